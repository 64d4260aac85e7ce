package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.l;

/**
 * Icon centred on a button, tinted normalColor, or dimColor while H() is true.
 */
public class TintedIcon extends a_2 {
    private b_2 dimColor,normalColor;
    protected l icon;
    public TintedIcon(l icon, b_2 color, a_2.a_3 style){
        super(style);
        this.icon = icon;
        normalColor = color.d();
        dimColor = new b_2(color);
        dimColor = dimColor.a(.6f);
        dimColor.a = 1;
    }

    /** An image button's style as a button's: its image is the button's face. */
    static a_2.a_3 buttonStyle(com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle style) {
        return new a_2.a_3(style.imageUp, style.imageDown, style.imageChecked);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        // alpha is read before the tint change and passed back after the icon, so super.a starts
        // from the caller's alpha.
        float alpha = batch.e();
        // pressed state uses the dimmed tint
        if(H()) {
            batch.a(dimColor);
        } else {
            batch.a(normalColor);
        }
        batch.a(icon, a(1) - icon.d() / 2, b(1) - icon.e() / 2);
        batch.a(alpha);
        super.a(batch, parentAlpha);
    }
}
