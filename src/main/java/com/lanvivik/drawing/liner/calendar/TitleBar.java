package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.graphics.glutils.r;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.RenderCallback;
import com.lanvivik.drawing.liner.screens.BaseScreen;

/**
 * A bar across the full world width, 112 high plus 50 of padding on tall screens.
 */
public class TitleBar extends com.badlogic.gdx.f.a.b.n implements RenderCallback {
    private com.badlogic.gdx.f.a.b.f_2 titleLabel;

    private float topPadding;

    public TitleBar(GameApp game, String title) {
        a(0, 0);
        // The padding must be set before the label is added, because the b override offsets
        // children by it.
        if(GameApp.tallScreen) {
            topPadding = 50;
        }

        com.badlogic.gdx.f.a.b.f_2.a_2 style = new com.badlogic.gdx.f.a.b.f_2.a_2(game.serviceManager.titleFont, Colors.titleText);
        titleLabel = new com.badlogic.gdx.f.a.b.f_2(title, style);
        titleLabel.a(K()/2, L()/2, 1);
        b(titleLabel);
    }

    @Override
    public void b(com.badlogic.gdx.scenes.scene2d.Actor child) {
        super.b(child);

        // Each child is offset by half the padding, 25 on tall screens, once when added.
        child.setY(child.getY() + topPadding/2);
    }

    @Override
    public float K() {
        return BaseScreen.worldWidth;
    }

    @Override
    public float L() {
        return 112 + topPadding;
    }

    @Override
    public void render(r shapes) {
        shapes.a(Colors.primary);
        shapes.b(k(), l(), m(), n());

        shapes.a().set(0.85f, 0.85f, 0.85f, 1);
        shapes.a(k(), b(2) - 1, a(16), b(2) - 1, 3);
    }

    public void drawShapes(r shapes) {
        render(shapes);
    }
}
