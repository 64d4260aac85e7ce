package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.d_2;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.Sound;

/**
 * Placeholder that opens the remove-ads request when tapped. The field named icon holds
 * removeAdsBackground; the tappable image inside it is removeAdsIcon.
 */
public class RemoveAdsButton extends n {

    private a_2 button;
    private l icon;
    private GameApp game;

    public RemoveAdsButton(GameApp game) {
        this.game = game;
        icon = this.game.serviceManager.removeAdsBackground;
        // The first value is the world width, but never more than GameApp.maxWidth.
        c(Math.min(BaseScreen.worldWidth, GameApp.maxWidth), GameApp.topMargin);
        a(BaseScreen.worldWidth / 2f, BaseScreen.worldHeight - GameApp.scrollOffset, 2);
        a_2.a_3 buttonStyle = new a_2.a_3();
        buttonStyle.a = new k(this.game.serviceManager.removeAdsIcon);
        button = new a_2(buttonStyle);
        button.a(new d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 event, float x, float y) {
                Sound.playClick();
                // The event is logged before requestRemoveAds, so the tap is counted even if the
                // request throws.
                game.eventTracker.logEvent("remove_ads_from_placeholder");
                game.purchases.purchaseRemoveAds();
            }
        });
        button.a(m(), 1f, 18);
        b(button);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        // icon goes to the batch before super.a, so the child button ends up over it.
        batch.a(icon, k(), l(), r(), s(), m(), n(), t(), u(), v());
        super.a(batch, parentAlpha);
    }
}
