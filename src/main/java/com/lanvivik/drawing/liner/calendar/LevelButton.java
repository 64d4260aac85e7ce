/*
 * Draws one level cell of a pack grid: a tinted background, the cell art, the level number, a
 * solved mark, an optional cached preview image and a pulsing badge. locked is taken from the
 * level's solved flag in Prefs. A cell with it set draws the mark in its top right and can load
 * its preview from a local .cim file; a cell without it gets the badge. setHighlighted starts or
 * stops the badge pulse and takes any preview off, and dispose frees the preview texture. The
 * cell's size comes from the cell sprite through the preferred width and height.
 */
package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

public class LevelButton extends WidgetGroup implements Disposable {
    private int level;
    private boolean locked;
    private boolean highlighted;
    GameApp game;
    private Sprite bgRegion;
    private Sprite cellRegion;
    private Sprite frameRegion;
    private Sprite lockRegion;
    private Sprite solvedFrame;
    private Image preview;
    private int pack;
    /**
     * The actor that draws the ring and the icon. It is built lazily and kept after removal so
     * setHighlighted can reattach it.
     */
    private Actor badge;
    private ClickListener clickListener;


    public LevelButton(final GameApp game, final int pack, final int level) {
        this.level = level;
        this.game = game;
        this.pack = pack;

        bgRegion = game.serviceManager.levelBackground;
        // Cell art repeats when there are more levels than sprites: with 4 cells, level 9 uses
        // sprite 1.
        int index = level >= game.serviceManager.levelCells.length ? level % game.serviceManager.levelCells.length : level;
        cellRegion = game.serviceManager.levelCells[index];

        lockRegion = game.serviceManager.levelSolvedMark;

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = game.serviceManager.levelNumberFont;
        style.fontColor = Colors.levelNumber;

        // Numbers are shown from 1, while levels are stored from 0.
        Label label = new Label(""+(level+1), style);
        // Anchored top-left, a third of the label's height in from the left. The compact layout
        // puts it half a label height below the top instead of a tenth.
        if(!GameApp.compactLayout) {
            label.setPosition(label.getHeight()*0.3f, getPrefHeight() - label.getHeight()*0.1f, Align.topLeft);
        }else {
            label.setPosition(label.getHeight()*0.3f, getPrefHeight() - label.getHeight()*0.5f, Align.topLeft);
        }
        addActor(label);

        // pack() sizes the group to the preferred size from cellRegion; the centred origin and the
        // pulse's scaling depend on that size.
        pack();
        setOrigin(getWidth() / 2, getHeight() / 2);
        setTouchable(Touchable.enabled);

        // locked mirrors the Prefs solved flag for this pack and level; nothing here writes the
        // flag.
        setLocked(Prefs.getBoolean("level_solved_"+pack + "_"+ level));

        if(!isLocked()) {
            buildBadge();

            if(isHighlighted()) {
                final RepeatAction seq = new RepeatAction();

                seq.setAction(
                        Actions.sequence(Actions.delay(0.1f),
                                Actions.parallel(Actions.fadeOut(1.2083f, Interpolation.fade), Actions.scaleTo(2.6f, 2.6f, 1.2083f)),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        badge.setColor(Colors.primary);
                                        badge.setScale(1);
                                    }
                                }),
                                Actions.delay(0.8f)
                        )
                );

                seq.setCount(RepeatAction.FOREVER);
                badge.addAction(seq);
            }
        }

        clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pressing multiplies the colour by 0.6. The preview takes the dimmed alpha before
                // the group's alpha is put back to 1, so at full alpha the preview fades to 0.6
                // while the background darkens.
                LevelButton.this.setColor(LevelButton.this.getColor().mul(0.6f));
                if(preview != null) {
                    preview.getColor().a = LevelButton.this.getColor().a;
                }
                LevelButton.this.getColor().a = 1f;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Release sets the colour to plain white rather than dividing the 0.6 back out, so
                // any tint set before the press becomes white. The preview returns to full alpha.
                LevelButton.this.setColor(1, 1, 1, 1);
                if(preview != null) {
                    preview.getColor().a = LevelButton.this.getColor().a;
                }
                LevelButton.this.getColor().a = 1f;
            }
        };
        addListener(clickListener);

    }

    private void buildBadge() {
        // solvedFrame is reused as the ring sprite, and frameRegion holds the badge icon.
        solvedFrame = game.serviceManager.badgeBackground;
        frameRegion = game.serviceManager.badgeIcon;

        badge = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The badge uses only its own colour, not parentAlpha.
                batch.setColor(getColor());

                // First pass: the ring, scaled about its origin and drawn in the actor's colour,
                // which the pulse fades and grows.
                if(badge.getColor().a > 0) {
                    batch.getColor().a = getColor().a;
                    batch.draw(solvedFrame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                }
                if(!isHighlighted()) {
                    batch.setColor(Colors.badgeInactive);
                }else {
                    batch.setColor(Colors.primary);
                }

                // Second pass: an unscaled ring at the badge centre, primary while highlighted and
                // the inactive colour otherwise, then the icon in white on top.
                batch.draw(solvedFrame, getX(Align.center) - solvedFrame.getWidth() / 2, getY(Align.center) - solvedFrame.getHeight() / 2);

                batch.setColor(Color.WHITE);
                batch.draw(frameRegion, getX(Align.center) - frameRegion.getWidth() / 2, getY(Align.center) - frameRegion.getHeight() / 2);
            }
        };
        badge.setSize(solvedFrame.getWidth(), solvedFrame.getHeight());
        badge.setOrigin(solvedFrame.getWidth() / 2, solvedFrame.getHeight() / 2);

        // Starts in the primary colour at alpha 0.4, centred in the cell; the pulse resets it to
        // full primary.
        badge.setColor(Colors.primary.r, Colors.primary.g, Colors.primary.b, 0.4f);
        badge.setPosition(getPrefWidth()/2, getPrefHeight()/2, Align.center);
        addActor(badge);
    }

    public void loadPreview() {
        if(isLocked()) {
            // The cached image name is built from pack and level, e.g. l2_5.cim for pack 2, level
            // index 5, and is read from local storage.
            final FileHandle file = Gdx.files.local("l"+pack+"_"+getLevel()+".cim");
            if(file.exists()) {
                // Posted to run on the render thread, since creating a Texture needs the GL
                // context. The highlight is checked when the runnable runs, not when it was
                // posted.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(!isHighlighted()) {
                                Pixmap data = PixmapIO.readCIM(file);
                                Texture texture = new Texture(data);
                                // The texture holds its own copy of the pixels.
                                data.dispose();
                                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                                TextureRegion region = new TextureRegion(texture);
                                // The new preview replaces the field. An earlier one goes through
                                // dispose() first, because afterwards nothing refers to it.
                                if(preview != null) {
                                    dispose();
                                    preview.remove();
                                }
                                preview = new Image(region);
                                // The preview is 75% of the cell on each side, scaled to fit
                                // inside and centred.
                                preview.setSize(getPrefWidth() * 0.75f, getPrefHeight() * 0.75f);
                                preview.setOrigin(preview.getWidth() / 2, preview.getHeight() / 2);
                                preview.setScaling(Scaling.fit);
                                preview.setAlign(Align.center);
                                preview.setPosition(getPrefWidth() / 2, getPrefHeight() / 2, Align.center);

                                addActor(preview);

                                // Sent behind the number label and the badge so they draw over it.
                                preview.toBack();
                            }
                        }catch (Exception e) {
                            // Any failure reading or uploading the image is logged and leaves the
                            // cell without a new preview.
                            Logger.log("load image from cache failed " + e.getMessage());
                        }
                    }
                });
            }
        }
    }


    @Override
    public float getPrefWidth() {
        // The preferred size is the cell sprite's size, whatever the label or preview would need.
        return cellRegion.getWidth();
    }

    @Override
    public float getPrefHeight() {
        return cellRegion.getHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background and cell art take the group's colour, so a press darkens them. Children
        // then draw with white so only their own colours apply.
        batch.setColor(getColor());
        batch.draw(bgRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

        if(!isHighlighted() && !isLocked()) {
            // Cell art shows only on a cell that is neither highlighted nor locked.
            batch.draw(cellRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }

        batch.setColor(Color.WHITE);
        super.draw(batch, parentAlpha);

        if(isLocked()) {
            // The mark is drawn last, over the children, inset from the top-right corner by 1.3
            // times its own size, and without the group's scale or rotation.
            batch.draw(lockRegion,
                    getX(Align.right) - lockRegion.getWidth()*1.3f,
                    getY(Align.top) - lockRegion.getHeight()*1.3f
                    );
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Only stores the flag; it neither loads a preview nor builds or removes the badge.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if(isHighlighted()) {
            if(badge == null) {
                buildBadge();
            }
            // A badge taken off when the highlight was cleared goes back on.
            if(badge.getParent() == null) {
                addActor(badge);
            }
            // Clearing first keeps repeated calls from stacking pulses. Each cycle waits 0.1 s,
            // fades out while growing to 2.6× over 1.2083 s, snaps back to full primary at scale 1
            // and waits 0.8 s: about 2.11 s in all, repeated forever.
            badge.clearActions();

            final RepeatAction seq = new RepeatAction();
            seq.setAction(
                    Actions.sequence(Actions.delay(0.1f),
                            Actions.parallel(Actions.fadeOut(1.2083f, Interpolation.fade), Actions.scaleTo(2.6f, 2.6f, 1.2083f)),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    badge.setColor(Colors.primary);
                                    badge.setScale(1);
                                }
                            }),
                            Actions.delay(0.8f)
                    )
            );

            seq.setCount(RepeatAction.FOREVER);
            badge.addAction(seq);

            if(preview != null) {
                // The preview is only detached; its texture stays until dispose.
                preview.remove();
            }
        }else if(badge != null) {
            // The badge is detached but kept, so a later highlight reattaches the same actor.
            badge.remove();
        }
    }

    @Override
    public void dispose() {
        // Detaches the preview and frees the texture behind its TextureRegionDrawable, the
        // drawable an Image built from a TextureRegion holds. The preview field itself is not
        // cleared.
        if(preview != null) {
            preview.remove();
            if(preview.getDrawable() != null) {
                ((TextureRegionDrawable)preview.getDrawable()).getRegion().getTexture().dispose();
            }
        }
    }

    public void disposePreview() {
        dispose();
    }
}
