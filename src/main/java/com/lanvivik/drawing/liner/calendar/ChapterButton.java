/*
 * Draws a chapter (pack) button: a text button with a cover image, a solved-count label, a check
 * mark while disabled, an animated reveal and an optional particle effect. The constructor reads
 * each level's solved flag from Prefs to build the count. startReveal sets animating; act then
 * widens slideOffset every frame and, once the check mark has slid fully, enables the button and
 * flashes it white. During that animation, draw masks the sliding check mark through the frame
 * sprite. A negative index makes a plain button with none of these images.
 */
package com.lanvivik.drawing.liner.calendar;

import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ChapterButton extends TextButton {
    private Sprite coverRegion;
    private Sprite solvedRegion;
    private Sprite frameRegion;
    /**
     * How far the check mark has slid, in pixels. It grows by 10 per act call during the reveal
     * and is zeroed by every setDisabled.
     */
    private float slideOffset;
    private boolean animating;
    private ClickListener clickListener;
    /**
     * The pooled effect being played. draw returns it to its pool and drops the reference once the
     * effect is complete.
     */
    private ParticleEffectPool.PooledEffect unlockEffect;
    private Label counterLabel;
    private int index;

    public ChapterButton(GameApp game, String text, int index, TextButton.TextButtonStyle style) {
        super(text, style);
        this.index = index;

        padLeft(getWidth()/20);
        padRight(getWidth()/20);

        getLabel().setAlignment(Align.left);

        clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pressing multiplies RGB by 0.6 and touchUp divides it back out, so a white
                // button goes 1 → 0.6 → 1. Alpha is forced to 1 both times so the dimming never
                // shows as transparency.
                ChapterButton.this.setColor(ChapterButton.this.getColor().mul(0.6f));
                ChapterButton.this.getColor().a = 1f;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                ChapterButton.this.setColor(ChapterButton.this.getColor().mul(1.0f/0.6f));
                ChapterButton.this.getColor().a = 1f;
            }
        };
        addListener(clickListener);


        // A negative index builds no counter, cover or check sprites, so draw skips all of them.
        // setDisabled uses counterLabel, which exists only for an index of zero or more.
        if(index < 0) {
            padBottom(getHeight() * 0.55f);
        }else {
            int solved = 0;
            // Counts the Prefs flags keyed by pack and level number, e.g. level_solved_2_0 through
            // level_solved_2_(PACK_LEVELS-1) for pack 2.
            for (int i = 0; i < LevelInfo.PACK_LEVELS; i++) {
                if(Prefs.getBoolean("level_solved_"+index + "_"+ i)) {
                    solved++;
                }
            }

            counterLabel = new Label(""+ Math.max(0, solved)+"/"+LevelInfo.PACK_LEVELS, getLabel().getStyle());
            add(counterLabel);

            // Covers repeat when there are more packs than cover images: with 5 covers, pack 7
            // uses cover 2.
            int coverIndex = index >= game.serviceManager.chapterCovers.length ? index % game.serviceManager.chapterCovers.length : index;
            coverRegion = game.serviceManager.chapterCovers[coverIndex];
            solvedRegion = game.serviceManager.chapterCheck;
            frameRegion = game.serviceManager.chapterMask;
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if(index >= 0) {
            batch.setColor(Color.WHITE);
            batch.draw(coverRegion, getX(Align.center) - coverRegion.getWidth()/2, getY(Align.center) - coverRegion.getHeight()/2, getOriginX(), getOriginY(), coverRegion.getWidth(), coverRegion.getHeight(), getScaleX(), getScaleY(), getRotation());

            // The still check mark shows only on a disabled button that is not revealing. Once the
            // reveal ends the button is enabled, so the mark is gone.
            if(!animating && isDisabled()) {
                batch.draw(solvedRegion, getX(Align.right) + slideOffset - solvedRegion.getWidth(), getY(Align.center) - solvedRegion.getHeight()/2, getOriginX(), getOriginY(), solvedRegion.getWidth(), solvedRegion.getHeight(), getScaleX(), getScaleY(), getRotation());
            }

            if(isDisabled() && animating) {
                // src receives the destination factor and dst the source factor, so
                // setBlendFunction(dst, src) at the end puts back the batch's original pair.
                int src = batch.getBlendDstFunc();
                int dst = batch.getBlendSrcFunc();

                // draw the mask into the alpha channel only, then blend the check mark through it
                batch.end();
                // With only alpha writable and GL_ONE, GL_ZERO blending, the frame's alpha
                // replaces the destination alpha and leaves the colour untouched.
                Gdx.gl.glColorMask(false, false, false, true);

                batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
                batch.begin();
                batch.draw(frameRegion, getX(), getY(), getOriginX(), getOriginY(), frameRegion.getWidth(), frameRegion.getHeight(), getScaleX(), getScaleY(), getRotation());
                batch.end();

                Gdx.gl.glColorMask(true, true, true, true);
                // Destination-alpha blending lets the check mark show only where the frame wrote
                // alpha. Its drawn width and source width both shrink by slideOffset while its
                // right edge stays at the button's right edge, so it narrows away as the offset
                // grows.
                batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);

                batch.begin();
                batch.draw(solvedRegion.getTexture(), getX(Align.right) + slideOffset - solvedRegion.getWidth(),
                        getY(Align.center) - solvedRegion.getHeight()/2,
                        getOriginX(), getOriginY(), solvedRegion.getWidth() - slideOffset, solvedRegion.getHeight(),
                        getScaleX(), getScaleY(), getRotation(),
                        solvedRegion.getRegionX() + 1, solvedRegion.getRegionY() - solvedRegion.getRegionHeight(), (int)(solvedRegion.getRegionWidth() - slideOffset) , solvedRegion.getRegionHeight(), false, true);
                batch.end();
                batch.setBlendFunction(dst, src);
                // Begun again so the caller gets the batch back in the state it passed in.
                batch.begin();
            }
            if(unlockEffect != null) {
                // Advanced here by the frame time; this class steps the effect nowhere else.
                unlockEffect.draw(batch, Gdx.graphics.getDeltaTime());
                if(unlockEffect.isComplete()) {
                    unlockEffect.free();
                    unlockEffect = null;
                }
            }
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(animating) {
            // Steps by a fixed 10 per frame rather than by delta, so a 60-pixel mark takes six
            // frames whatever the frame rate.
            slideOffset += 10;
            if(slideOffset >= solvedRegion.getWidth()) {
                slideOffset = solvedRegion.getWidth();
                // setDisabled zeroes slideOffset right after it was set to the full width, and it
                // also shows the counter.
                setDisabled(false);
                animating = false;

                Color color = getColor().cpy();
                // Flashes to white in 0.05 s, then back in 0.1 s to the colour copied before the
                // flash.
                addAction(Actions.sequence(Actions.color(Color.WHITE, 0.05f), Actions.color(color, 0.1f)));
            }
        }
    }

    public void playEffect(ParticleEffectPool source) {
        unlockEffect = source.obtain();
        unlockEffect.start();
        // Centred horizontally on the world and vertically on this button, wherever the button
        // sits across the screen.
        unlockEffect.setPosition(BaseScreen.worldWidth/2, getY(Align.center));
    }

    /**
     * Every call zeroes slideOffset and shows the counter only when isDisabled() is false.
     */
    @Override
    public void setDisabled(boolean predicate) {
        super.setDisabled(predicate);
        slideOffset = 0f;

        counterLabel.setVisible(!isDisabled());
    }

    public int getIndex() {
        return index;
    }

    public void startReveal() {
        animating = true;
    }

    // A locked pack's button is a disabled one.
    public boolean isLocked() {
        return isDisabled();
    }

    public void setLocked(boolean locked) {
        setDisabled(locked);
    }
}
