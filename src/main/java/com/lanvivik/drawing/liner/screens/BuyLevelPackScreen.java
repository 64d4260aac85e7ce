package com.lanvivik.drawing.liner.screens;

import com.badlogic.gdx.f.a.b.f_2;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.d_2;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Sound;
import java.util.HashMap;

/**
 * Pop-up offering a locked level pack. It draws the screen that opened it under a half-dark
 * overlay.
 */
public class BuyLevelPackScreen extends BaseScreen {

    private n panelGroup;
    private com.badlogic.gdx.f.a.b.j buyButton;
    private f_2 descriptionLabel;
    private f_2 titleLabel;
    private j cancelButton;
    private float overlayAlpha;
    private com.badlogic.gdx.graphics.glutils.r shapeRenderer;
    private int levelPackIndex;
    private String titleText;
    private String descriptionText;

    public BuyLevelPackScreen(GameApp game, int levelPackIndex) {
        super(game);
        this.levelPackIndex = levelPackIndex;

        titleText = LocaleStrings.buyLevelPackText;
        descriptionText = LocaleStrings.lockedText;

        // "%s1" gets the 1-based pack number and "%s2" the 0-based index. For index 2 that is "3"
        // and "2". Only the first match of each token is replaced.
        titleText = titleText.replaceFirst("%s1", "" + (levelPackIndex + 1));
        titleText = titleText.replaceFirst("%s2", "" + (levelPackIndex));

        shapeRenderer = new com.badlogic.gdx.graphics.glutils.r();
        shapeRenderer.a(true);
        // The screen showing at construction is kept as previousScreen, and render draws it every
        // frame. That is why this screen skips its own clear.
        skipClear = true;
        previousScreen = game.getScreen();
        // animateIn lays out the widgets made in buildUi, so this order must hold.
        buildUi();
        animateIn();
    }

    @Override
    public void reportMenuOpened() {
        super.reportMenuOpened();
        HashMap<String, String> params = new HashMap<String, String>();
        // Ids are 1-based, matching the pack number in the title.
        params.put("banner_shown_id", "level_pack_buy_" + (levelPackIndex + 1));
        game.eventTracker.logEvent("IN_APP_BANNER_SHOWN", params, false);
    }

    @Override
    public void buildUi() {
        panelGroup = new n() {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                // The value read first is written back after the panel is drawn, so the panel's
                // alpha doesn't carry into the children drawn by super.
                float oldColor = batch.e();
                batch.a(1f, 1f, 1f, w().L * parentAlpha);
                batch.a(game.serviceManager.buyPanelRegion, k(), l(), r(), s(), m(), n(), t(), u(), v());
                batch.a(oldColor);
                super.a(batch, parentAlpha);
            }

            @Override
            public float K() {
                return game.serviceManager.buyPanelRegion.d();
            }

            @Override
            public float L() {
                return game.serviceManager.buyPanelRegion.e();
            }
        };
        panelGroup.c(1);

        descriptionLabel = new f_2(descriptionText, new f_2.a_2(game.serviceManager.regularFont, com.badlogic.gdx.graphics.b_2.c));
        descriptionLabel.d(descriptionLabel.m() / 2f, descriptionLabel.n() / 2f);
        descriptionLabel.e(1);

        titleLabel = new f_2(titleText, new f_2.a_2(game.serviceManager.titleFont, com.badlogic.gdx.graphics.b_2.b)) {
            @Override
            public float K() {
                return game.serviceManager.buyPanelRegion.d() * 0.9f;
            }
        };
        titleLabel.c(true);
        titleLabel.d(descriptionLabel.m() / 2f, descriptionLabel.n() / 2f);
        titleLabel.e(1);


        j.a_2 buySrStyle = new j.a_2();
        buySrStyle.a = new com.badlogic.gdx.f.a.c.k(game.serviceManager.buyButtonRegion);
        buySrStyle.m = game.serviceManager.regularFont;
        buySrStyle.n = Colors.buttonText;
        buySrStyle.o = Colors.buttonTextPressed;
        String btnTxt = LocaleStrings.playNowForText + " $";
        // Packs past the end of prizeTexts fall back to "0.99". With three prices, index 5 shows
        // "$0.99".
        if (levelPackIndex < GameApp.prizeTexts.length) {
            btnTxt += GameApp.prizeTexts[levelPackIndex];
        } else {
            btnTxt += "0.99";
        }
        buyButton = new j(btnTxt, buySrStyle);
        buyButton.c(true);
        buyButton.d(buyButton.m() / 2f, buyButton.n() / 2f);
        buyButton.a(new d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
                // The pop-up is closed before the purchase is reported. onBackPressed plays the
                // click and returns to previousScreen.
                onBackPressed();

                game.eventTracker.logEvent(getScreenType().name() + "_btn_buy_lp");
                // Unlike the price lookup, this needs levelPackIndex below hintTexts.length.
                game.purchases.purchase(GameApp.hintTexts[levelPackIndex], "" + levelPackIndex);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("banner_clicked_id", "level_pack_buy_" + (levelPackIndex + 1));
                game.eventTracker.logEvent("IN_APP_BANNER_CLICKED", params, false);
            }

            @Override
            public boolean a(com.badlogic.gdx.f.a.f_2 actor, float x, float y, int pointer, int button) {
                // Text takes the pressed color on touch down and gets the normal color back on
                // release.
                buyButton.a(Colors.buttonTextPressed);
                return super.a(actor, x, y, pointer, button);
            }

            @Override
            public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y, int pointer, int button) {
                super.b(actor, x, y, pointer, button);
                buyButton.a(Colors.buttonText);
            }
        });

        j.a_2 calcelStyle = new j.a_2();
        calcelStyle.m = game.serviceManager.titleFont;
        calcelStyle.n = Colors.secondaryText;
        calcelStyle.o = Colors.secondaryTextPressed;
        cancelButton = new j(LocaleStrings.cancelText, calcelStyle);
        cancelButton.a(new d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 actor, float x, float y) {
                onBackPressed();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_cancel");
            }
        });
        cancelButton.d(cancelButton.m() / 2f, cancelButton.n() / 2f);
    }

    @Override
    public void animateIn() {
        panelGroup.W();
        if (AppConfig.tablet) {
            panelGroup.f(0.6f);
        }

        // 74% of the panel's L() value, minus the n() of the title and both buttons, is split into
        // six gaps. For 1000 and heights 100, 120 and 80, that gives (740 - 300) / 6 = 73.33 per
        // gap.
        float gapSize = (panelGroup.L() * 0.74f - cancelButton.n() - buyButton.n() - titleLabel.n()) / 6f;
        l buttonColumn = new l();
        buttonColumn.I();
        buttonColumn.b(titleLabel);
        buttonColumn.b(buyButton);
        buttonColumn.b(cancelButton);
        buttonColumn.i(gapSize);
        buttonColumn.k(gapSize);
        buttonColumn.j(gapSize);
        buttonColumn.W();
        buttonColumn.c(true);

        // The description sits at 13% and the column at 62% of the panel's L() value.
        descriptionLabel.a(panelGroup.K() / 2f, panelGroup.L() * 0.13f, 1);
        buttonColumn.a(panelGroup.K() / 2f, panelGroup.L() * 0.62f, 1);

        panelGroup.b(descriptionLabel);
        panelGroup.b(buttonColumn);

        stage.b(panelGroup);
        panelGroup.b(1f, 1f, 1f, 0f);
        // Placed 30 units above center, then moved down by 30
        panelGroup.a(worldWidth / 2f - panelGroup.m() / 2f * panelGroup.t(), worldHeight / 2f - panelGroup.n() / 2f * panelGroup.u() + 30f);
        // This -30 offset must match the +30 added on the line above, or the panel settles off
        // centre.
        panelGroup.a(com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(0f, -30f, 0.30f,
                com.badlogic.gdx.math.d_2.G), com.badlogic.gdx.f.a.a.a_2.b(0.3f))));

        descriptionLabel.b(1f, 1f, 1f, 0f);
        // Start delays stagger the entrance: labels at 0.1333 s, buy at 0.466 s, cancel at 0.6 s.
        descriptionLabel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1333f),
                com.badlogic.gdx.f.a.a.a_2.c(com.badlogic.gdx.f.a.a.a_2.b(0.4f))));

        titleLabel.b(1f, 1f, 1f, 0f);
        titleLabel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1333f),
                com.badlogic.gdx.f.a.a.a_2.c(com.badlogic.gdx.f.a.a.a_2.b(0.4f))));

        buyButton.f(0.9f);
        buyButton.a(new com.badlogic.gdx.graphics.b_2(1f, 1f, 1f, 0f));
        buyButton.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.466f),
                com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(0.3f),
                com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.3f))));

        cancelButton.f(0.9f);
        cancelButton.a(new com.badlogic.gdx.graphics.b_2(1f, 1f, 1f, 0f));
        cancelButton.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.6f),
                com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(0.3f),
                com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.3f))));
    }

    @Override
    public void render(float delta) {
        // previousScreen must not be null. It is drawn first so the overlay and pop-up land on
        // top.
        previousScreen.render(delta);

        shapeRenderer.a(camera.f);
        // Darken the previous screen gradually up to half opacity
        if (overlayAlpha < 0.49f) {
            // The step is taken once per frame and ignores delta, so fade speed follows frame
            // rate. The else branch pins the value at exactly 0.5.
            overlayAlpha = com.badlogic.gdx.math.d_2.h.a(overlayAlpha, 0.5f, 0.10f);
        } else {
            overlayAlpha = 0.5f;
        }

        // 3042 = GL_BLEND
        com.badlogic.gdx.f_2.g.glEnable(3042);
        shapeRenderer.a(batch.i());
        shapeRenderer.a(com.badlogic.gdx.graphics.glutils.r.a_2.Filled);
        shapeRenderer.a(0f, 0f, 0f, overlayAlpha);
        // The overlay covers the whole world area, from 0,0 to worldWidth by worldHeight.
        shapeRenderer.b(0f, 0f, worldWidth, worldHeight);
        shapeRenderer.e();

        com.badlogic.gdx.f_2.g.glDisable(3042);

        // The pop-up itself is drawn last, above the overlay.
        super.render(delta);
    }

    @Override
    public boolean onBackPressed() {
        Sound.playClick();
        changeScreen(previousScreen);
        return false;
    }

    @Override
    public void e() {
        super.e();
        shapeRenderer.c();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.BUY_LEVELPACK_SCREEN;
    }
}
