package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;

/**
 * Icon centred on a button, tinted normalColor, or dimColor while isPressed() is true.
 */
public class TintedIcon extends Button {
    private Color dimColor,normalColor;
    protected Sprite icon;
    public TintedIcon(Sprite icon, Color color, Button.ButtonStyle style){
        super(style);
        this.icon = icon;
        normalColor = color.cpy();
        dimColor = new Color(color);
        dimColor = dimColor.mul(.6f);
        dimColor.a = 1;
    }

    /** An image button's style as a button's: its image is the button's face. */
    static Button.ButtonStyle buttonStyle(ImageButton.ImageButtonStyle style) {
        return new Button.ButtonStyle(style.imageUp, style.imageDown, style.imageChecked);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // alpha is read before the tint change and passed back after the icon, so super.a starts
        // from the caller's alpha.
        float alpha = batch.getPackedColor();
        // pressed state uses the dimmed tint
        if(isPressed()) {
            batch.setColor(dimColor);
        } else {
            batch.setColor(normalColor);
        }
        batch.draw(icon, getX(Align.center) - icon.getWidth() / 2, getY(Align.center) - icon.getHeight() / 2);
        batch.setPackedColor(alpha);
        super.draw(batch, parentAlpha);
    }
}
