package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.f.a.b.f_2;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.ads.AdManager;

/**
 * Icon with a count label drawn over a two-layer badge backdrop.
 */
public class AdCountBadge extends TintedIcon {

    float elapsed;

    private l region;
    private com.badlogic.gdx.graphics.g2d.b_2 font;

    private int count;
    private AdManager adManager;

    private f_2 label;
    private b_2 shadowColor;

    private b_2 textColor;

    private float scale = 1.15f;

    public AdCountBadge(GameApp game, b_2 tintColor, b_2 shadowColor, com.badlogic.gdx.graphics.Color textColor,
            com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle style) {
        this(game, tintColor, shadowColor, new b_2(textColor), buttonStyle(style));
    }

    public AdCountBadge(GameApp game, b_2 tintColor, b_2 shadowColor, b_2 textColor,
            com.badlogic.gdx.f.a.b.a_2.a_3 style) {
        super(game.serviceManager.adIcon, tintColor, style);
        this.adManager = game.adManager;
        this.region = game.serviceManager.badgeRegion;
        this.font = game.serviceManager.badgeFont;
        this.shadowColor = shadowColor;
        this.textColor = textColor;
        f_2.a_2 labelStyle = new f_2.a_2(font, textColor);
        label = new f_2(count + "", labelStyle) {

            @Override
            public float K() {
                return region.d();
            }

            @Override
            public float L() {
                return region.e();
            }

            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                // The value read from the batch before tinting is written back afterwards, so the
                // backdrop tints do not carry into super.a or later draws.
                float savedColor = batch.e();
                // enlarged backdrop first, then the tinted badge on top of it
                batch.a(b_2.c);
                // The outer layer is the region scaled by scale and by t() and u(), centred on the
                // label's a(1), b(1) point. For example, a 40-wide region with t() = 1 draws 46
                // wide, starting 23 left of that point.
                batch.a(
                        region,
                        label.a(1) - region.d() * scale * t() / 2,
                        label.b(1) - region.e() * scale * u() / 2,
                        region.d() * scale * t(),
                        region.e() * scale * u()
                );
                batch.a(shadowColor);
                batch.a(
                        region,
                        label.a(1) - region.d() * t() / 2,
                        label.b(1) - region.e() * u() / 2,
                        region.d() * t(),
                        region.e() * u()
                );
                batch.a(savedColor);

                super.a(batch, parentAlpha);
            }

        };
        label.e(1);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // The check runs once the summed delta passes 1. It then restarts from 0, dropping any
        // excess rather than carrying it over.
        if ((elapsed += delta) > 1) {
            elapsed = 0;
            if (count == 0) {
                if (adManager.isRewardedReady()) {
                    label.a("AD");
                } else {
                    label.a("AD");
                }
            }
        }
    }

    public void showLabel() {
        b(label);
        // The label is centred at 90% of the icon's width and 10% of its height, and the same spot
        // is reapplied when the parent changes.
        label.a(icon.d() * 0.90f, icon.e() * 0.10f, 1);
    }

    public void hideLabel() {
        label.a();
    }

    /**
     * Negative counts are stored as 0.
     */
    public void setCount(int count) {
        this.count = Math.max(count, 0);
        label.a(this.count + "");
        label.f(0.5f);
        label.a(
                com.badlogic.gdx.f.a.a.a_2.a(
                        com.badlogic.gdx.f.a.a.a_2.b(1.10f, 1.10f, 1 / 8f),
                        com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.0833f)
                )
        );
    }

    @Override
    protected void setParent(com.badlogic.gdx.scenes.scene2d.Group parent) {
        super.setParent(parent);
        // label is assigned only after the super constructor returns, so this guard covers any
        // call made during construction.
        if (label != null) {
            label.a(icon.d() * 0.90f, icon.e() * 0.10f, 1);
        }
    }

}
