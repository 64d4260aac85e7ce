package com.lanvivik.drawing.liner.model;

import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.l;
import com.lanvivik.drawing.liner.GameApp;

public class HintActor extends m {
    private l region;
    private String text;

    private float size;
    private com.badlogic.gdx.graphics.g2d.g.a_2 effect;
    private GameApp game;

    public HintActor(GameApp game, float x, float y, String text) {
        this.game = game;
        this.text = text;

        this.region = game.serviceManager.hintRegion;
        this.size = region.d() / 2f;
        // apply initial color
        a(Colors.h);
        float originInset = size * 1.8f;
        // Both offsets equal 1.8 * size and both sides are twice that. For example, size 20 gives
        // offsets of 36 and sides of 72.
        a(x - originInset, y - originInset, 2f * size * 1.8f, 1.8f * 2f * size);

        c(1);

    }

    /**
     * Any effect already held is passed to h() and dropped first, so the actor holds at most one
     * effect.
     */
    public com.badlogic.gdx.graphics.g2d.g.a_2 createEffect(com.badlogic.gdx.graphics.g2d.g boltPool, boolean clear) {
        if (effect != null) {
            effect.h();
            effect = null;
        }

        effect = (com.badlogic.gdx.graphics.g2d.g.a_2) boltPool.c();
        effect.d();
        effect.a(a(1), b(1));
        // modify lightening objects color
        for (int i = 0; i < effect.g().b; i++) {
            com.badlogic.gdx.graphics.g2d.h lightening = (com.badlogic.gdx.graphics.g2d.h) effect.g().a(i);
            // Each element gets a new array of only I, J and K. L is not copied.
            lightening.f().a(new float[]{w().I, w().J, w().K});
        }

        effect.a();
        return effect;
    }


    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        // The value read from the batch here is written back at the end, so later draws are not
        // affected by this actor's settings.
        float oldAlpha = batch.e();
        batch.a(w().I, w().J, w().K, w().L * parentAlpha);

        // Subtracts half the scaled region width from a(1). For example, width 40 and t() of 1.5
        // give an offset of 30.
        float x = a(1) - (region.d() / 2f * t());
        float y = b(1) - (region.e() / 2f * u());
        float originX = r();
        float originY = s();
        float width = region.d() * t();
        float height = region.e() * u();

        batch.a(region, x, y, originX, originY, width, height, t(), u(), v());

        // The effect is dropped as soon as e() reports true after a draw.
        if (effect != null && !effect.e()) {
            effect.a(batch, com.badlogic.gdx.f_2.b.f());
            if (effect.e()) {
                effect.h();
                effect = null;
            }
        }
        batch.a(oldAlpha);
    }

    public boolean isInside(float x, float y) {
        // Comparisons are strict, so points exactly on an edge return false.
        return k() < x && x < a(16) && l() < y && y < b(2);
    }

    /**
     * The value set by f starts at 1.4. After the delay, two actions run together for 0.375 s,
     * then 1.1 over 0.167 s, then 1 over 0.125 s. The whole run takes the delay plus 0.667 s.
     */
    public void showAnimated(float delay) {
        b(w().I, w().J, w().K, 0);
        f(1.4f);

        a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.a(
                        com.badlogic.gdx.f.a.a.a_2.c(delay),
                        com.badlogic.gdx.f.a.a.a_2.b(
                                com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.375f),
                                com.badlogic.gdx.f.a.a.a_2.b(0.375f)
                        ),
                        com.badlogic.gdx.f.a.a.a_2.b(1.1f, 1.1f, 0.167f),
                        com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.125f)
                )
        ));
    }

    /**
     * One pass is a 0.3 s wait, 1.2 over 0.3 s, then 1 over 0.3 s, which is 0.9 s in all.
     */
    public void shrinkOut() {
        a(com.badlogic.gdx.f.a.a.a_2.d(
                com.badlogic.gdx.f.a.a.a_2.a(
                        com.badlogic.gdx.f.a.a.a_2.c(0.3f),
                        com.badlogic.gdx.f.a.a.a_2.b(1.2f, 1.2f, 0.3f),
                        com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.3f)
                )
        ));
    }

    public void reset() {
        d();
        e(1f, 1f);
    }


    public float getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public void clearEffect() {
        // Does nothing when no effect is held.
        if (effect != null) {
            effect.h();
            effect = null;
        }
    }

    public GameApp getGame() {
        return game;
    }

    public void setThemeColor(com.badlogic.gdx.graphics.Color color) {
        setColor(color);
    }
}
