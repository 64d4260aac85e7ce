package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.f_2;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.lanvivik.drawing.liner.GameApp;

/**
 * TintedIcon plus a circle badge holding label, drawn in highlightColor over a larger white ring.
 */
public class HighlightIcon extends TintedIcon {
    private l icon2;
    private b_2 highlightColor, baseColor;
    private com.badlogic.gdx.graphics.g2d.b_2 font;
    private n innerIcon;
    private f_2 label;
    public HighlightIcon(GameApp game, b_2 base, b_2 highlight, b_2 baseC,
            com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle style) {
        this(game, base, highlight, baseC, buttonStyle(style));
    }

    public HighlightIcon(GameApp game, b_2 base, b_2 highlight, b_2 baseC, a_2.a_3 style){
        super(game.serviceManager.highlightIcon, base, style);
        icon2 = game.serviceManager.circle;
        highlightColor = highlight;
        baseColor = baseC;
        font = game.serviceManager.badgeFont;
        // draw reads label, which is assigned only after this object is built. The constructor
        // sets it below, before any draw.
        innerIcon = new n(){
            float ratio = .5f;
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                float alpha = batch.e();
                batch.a(b_2.c);
                // Both circles centre on label's position, not this group's. The outer one is
                // scaled by scale (1.15) on top of ratio.
                batch.a(icon2, label.a(1) - icon2.d() * scale * t() / 2 * ratio, label.b(1) - icon2.e() * scale * u() / 2 * ratio, icon2.d() * scale * t() * ratio, icon2.e() * scale * u() * ratio);
                batch.a(highlightColor);
                batch.a(icon2, label.a(1) - icon2.d() * t() / 2 * ratio, label.b(1) - icon2.e() * u() / 2 * ratio, icon2.d() * t() * ratio, icon2.e() * u() * ratio);
                batch.a(alpha);
                super.a(batch, parentAlpha);
            }

            @Override
            public float K() {
                return icon2.d();
            }

            @Override
            public float L() {
                return icon2.e();
            }
        };
        innerIcon.W();
        f_2.a_2 bstyle = new f_2.a_2(font, baseColor);
        label = new f_2("", bstyle);
        label.e(1);
        label.a(innerIcon.m() * .6f, innerIcon.n() / 2, 1);
        innerIcon.b(label);
        // x puts innerIcon's middle at half of this button's m(). y is minus 0.7 of innerIcon's
        // height. Both are read during construction.
        innerIcon.a(m() * .50f - innerIcon.m() / 2 * innerIcon.t(), -innerIcon.n() * .70f * innerIcon.u());
    }
    private float scale = 1.15f;
}
