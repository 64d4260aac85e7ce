/*
 * A scene2d widget that draws the hint sprite, tinted by the actor color, with an optional pooled
 * particle effect on top. Its bounds form a box 1.8 times the sprite width on each side, centred
 * on the given point, while the sprite is drawn at its own size scaled around that centre. Scale
 * actions give an entry animation and an endless pulse that reset stops, and the effect goes back
 * to its pool when it completes or is cleared.
 */
package com.lanvivik.drawing.liner.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lanvivik.drawing.liner.GameApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class HintActor extends Widget {
    private Sprite region;
    private String text;

    private float size;
    private ParticleEffectPool.PooledEffect effect;
    private GameApp game;

    public HintActor(GameApp game, float x, float y, String text) {
        this.game = game;
        this.text = text;

        this.region = game.serviceManager.hintRegion;
        // size is half the sprite width; e.g. width 40 gives size 20, inset 36 and a 72 by 72 box
        // from (x-36, y-36), centred on (x, y).
        this.size = region.getWidth() / 2f;
        // apply initial color
        setColor(Colors.hintColor);
        float originInset = size * 1.8f;
        setBounds(x - originInset, y - originInset, 2f * size * 1.8f, 1.8f * 2f * size);

        // Set after setBounds so the origin is the centre of the final box, making scaling and
        // rotation pivot there.
        setOrigin(Align.center);

    }

    /**
     * Any effect already held is passed to free() and dropped first, so the actor holds at most one
     * effect.
     */
    public ParticleEffectPool.PooledEffect createEffect(ParticleEffectPool boltPool, boolean clear) {
        if (effect != null) {
            effect.free();
            effect = null;
        }

        effect = boltPool.obtain();
        effect.allowCompletion();
        // The effect is placed at the actor centre as it is now and does not follow later moves.
        effect.setPosition(getX(Align.center), getY(Align.center));
        // modify lightening objects color
        for (int i = 0; i < effect.getEmitters().size; i++) {
            ParticleEmitter lightening = effect.getEmitters().get(i);
            // Each element gets a new array of only r, g and b. a is not copied.
            lightening.getTint().setColors(new float[]{getColor().r, getColor().g, getColor().b});
        }

        effect.start();
        return effect;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Despite the name, this holds the whole packed batch color; it is restored at the end so
        // later drawing is not tinted by this actor.
        float oldAlpha = batch.getPackedColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        // Subtracts half the scaled region width from getX(Align.center). For example, width 40 and getScaleX() of 1.5
        // give an offset of 30.
        float x = getX(Align.center) - (region.getWidth() / 2f * getScaleX());
        float y = getY(Align.center) - (region.getHeight() / 2f * getScaleY());
        float originX = getOriginX();
        float originY = getOriginY();
        float width = region.getWidth() * getScaleX();
        float height = region.getHeight() * getScaleY();

        // The sprite size comes from the region and the scale, not from the actor bounds.
        batch.draw(region, x, y, originX, originY, width, height, getScaleX(), getScaleY(), getRotation());

        // The effect is dropped as soon as isComplete() reports true after a draw.
        if (effect != null && !effect.isComplete()) {
            effect.draw(batch, Gdx.graphics.getDeltaTime());
            if (effect.isComplete()) {
                effect.free();
                effect = null;
            }
        }
        batch.setPackedColor(oldAlpha);
    }

    public boolean isInside(float x, float y) {
        // Strict comparisons, so points exactly on the border count as outside; it tests the full
        // bounds box, not the sprite.
        return getX() < x && x < getX(Align.right) && getY() < y && y < getY(Align.top);
    }

    /**
     * Starts invisible at scale 1.4; after the delay it shrinks to 1 while fading in over 0.375 s,
     * then bounces to 1.1 and back, staying hidden while it waits.
     */
    public void showAnimated(float delay) {
        setColor(getColor().r, getColor().g, getColor().b, 0);
        setScale(1.4f);

        addAction(Actions.addAction(
                Actions.sequence(
                        Actions.delay(delay),
                        Actions.parallel(
                                Actions.scaleTo(1f, 1f, 0.375f),
                                Actions.fadeIn(0.375f)
                        ),
                        Actions.scaleTo(1.1f, 1.1f, 0.167f),
                        Actions.scaleTo(1f, 1f, 0.125f)
                )
        ));
    }

    public void shrinkOut() {
        // Loops a pulse to scale 1.2 with no end; only reset or another clearActions stops it.
        addAction(Actions.forever(
                Actions.sequence(
                        Actions.delay(0.3f),
                        Actions.scaleTo(1.2f, 1.2f, 0.3f),
                        Actions.scaleTo(1f, 1f, 0.3f)
                )
        ));
    }

    public void reset() {
        // Removes every action, including a running showAnimated, and restores scale 1; color and
        // alpha are left as they are.
        clearActions();
        setScale(1f, 1f);
    }


    public float getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public void clearEffect() {
        if (effect != null) {
            effect.free();
            effect = null;
        }
    }

    public GameApp getGame() {
        return game;
    }

    /**
     * Replaces the whole color including alpha; an effect picks up the new tint only at its next
     * createEffect.
     */
    public void setThemeColor(Color color) {
        setColor(color);
    }
}
