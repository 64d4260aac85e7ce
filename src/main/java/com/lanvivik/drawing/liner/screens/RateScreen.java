package com.lanvivik.drawing.liner.screens;

import java.util.HashMap;

import com.badlogic.gdx.twin.Gdx;
import com.badlogic.gdx.f.a.b.d_2;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.twin.Color;
import com.badlogic.gdx.twin.Batch;
import com.badlogic.gdx.twin.ShapeRenderer;
import com.badlogic.gdx.twin.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.twin.Actions;
import com.badlogic.gdx.twin.Label;
import com.badlogic.gdx.twin.TextButton;
import com.badlogic.gdx.twin.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;

/**
 * Экран оценивания
 */
public class RateScreen extends BaseScreen {
    private float overlayAlpha;
    private n overlay;
    private Label titleIcon;
    private Label subtitleIcon;
    private TextButton rateButton;
    private TextButton laterButton;
    private ShapeRenderer shapeRenderer = new ShapeRenderer();

    /**
     * Decides whether to prompt for a rating on this call, and returns NONE once the player has
     * rated. rate_count is compared to rate_next. A stored -1 sets the first threshold to 3, so
     * the prompt fires on the fourth call (-1 becomes 0, 1, 2, 3). After that the count resets to
     * 0 and the threshold is 10.
     */
    public static RateResult checkRate(GameApp game) {
        if(Prefs.isRated()){
            return RateResult.NONE;
        }

        long c = Prefs.getLong("rate_count");
        if (c == -1L){
            Prefs.putLong("rate_next", 3L);
        }
        c++;
        boolean shot = false;
        // This is an exact equality test, so only the call that brings the count to rate_next
        // fires.
        if(c == Prefs.getLong("rate_next")){
            c = 0L;
            Prefs.putLong("rate_next", 10L);
            shot = true;
        }
        // The count is saved on every call, whether it fired or not.
        Prefs.putLong("rate_count", c);


        if(!shot){
            return RateResult.NONE;
        } else {
            // is_not_first is set on both firing paths. The native result is chosen whenever the
            // tracker reports it available.
            if (game.eventTracker.isNativeRateAvailable()) {
                Prefs.putBoolean("is_not_first", true);
                return RateResult.NATIVE_RATE;
            }

            Prefs.putBoolean("is_not_first", true);
            return RateResult.RATE;
        }
    }

    enum RateResult{
        NONE,
        RATE,
        NATIVE_RATE
    }

    /**
     * Captures the current screen before this one is switched to, so previousScreen is the screen
     * beneath. skipClear stops the base render from clearing over it.
     */
    public RateScreen(GameApp game){
        super(game);
        shapeRenderer.a(true);
        skipClear = true;
        previousScreen = game.getScreen();

        buildUi();
        animateIn();
    }

    @Override
    public void reportMenuOpened() {
        super.reportMenuOpened();

        // Analytics failures are swallowed so that showing the screen never fails because of them.
        try {
            // This advances the same counter that checkRate compares to rate_next, so each
            // impression moves the next prompt one call closer.
            long c = Prefs.getLong("rate_count");
            c++;
            Prefs.putLong("rate_count", c);

            HashMap<String, String> eventMap = new HashMap<String, String>();
            if (previousScreen != null) {
                eventMap.put("name", previousScreen.toString());
            }
            eventMap.put("showNumber", "" + c);
            eventMap.put("sessionNumber", "" + Prefs.getLong("session_count"));
            game.eventTracker.logEvent("rate_impression", eventMap, false);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void buildUi() {
        overlay = new n() {
            @Override
            public void a(Batch batch, float parentAlpha) {
                // The value read from batch.e() is passed back before super.a, so children start
                // from it rather than from the w().L * parentAlpha tint used for dialogBackground.
                float c = batch.e();

                batch.a(1f, 1f, 1f, w().L * parentAlpha);
                batch.a(game.serviceManager.dialogBackground, k(), l(), r(), s(), m(), n(), t(), u(), v());
                batch.a(c);
                super.a(batch, parentAlpha);
            }

            // K() and L() come from dialogBackground, and animateIn lays everything out as
            // fractions of them.
            @Override
            public float K() {
                return game.serviceManager.dialogBackground.d();
            }

            @Override
            public float L() {
                return game.serviceManager.dialogBackground.e();
            }
        };

        titleIcon = new Label(LocaleStrings.rateTitle, new Label.LabelStyle(game.serviceManager.titleFont, Color.c));
        titleIcon.d(titleIcon.m() / 2f, titleIcon.n() / 2f);
        titleIcon.e(1);

        subtitleIcon = new Label(LocaleStrings.rateText, new Label.LabelStyle(game.serviceManager.textFont, Color.b));
        subtitleIcon.d(titleIcon.m() / 2f, titleIcon.n() / 2f);
        subtitleIcon.e(1);

        TextButton.TextButtonStyle tbStyle = new TextButton.TextButtonStyle();
        tbStyle.a = new k(game.serviceManager.buttonBackground); //Drawable background
        tbStyle.m = game.serviceManager.titleFont; //Font font
        tbStyle.n = Colors.buttonText; //Color fontColor
        tbStyle.o = Colors.buttonTextPressed; //Color downFontColor

        rateButton = new TextButton(LocaleStrings.rateButton, tbStyle);
        rateButton.c(true);
        rateButton.d(rateButton.m() / 2f, rateButton.n() / 2f);
        rateButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Gdx.f.a(GameApp.rateUrl);
                // The screen is marked rated here, so checkRate returns NONE from now on.
                Prefs.setRated(true);

                game.eventTracker.logEvent(getScreenType().name() + "_btn_rate");
                Sound.playClick();

                // Errors are swallowed so switchTo always runs. showNumber is only read here, not
                // incremented.
                try {
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    if (previousScreen != null) {
                        eventMap.put("name", previousScreen.toString());
                    }
                    eventMap.put("showNumber", "" + Prefs.getLong("rate_count"));
                    eventMap.put("sessionNumber", "" + Prefs.getLong("session_count"));
                    game.eventTracker.logEvent("rate_click_rate", eventMap, false);
                } catch (Exception ignored) {

                }
                switchTo(previousScreen);
            }

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                // The pressed and released text colors are set by hand on top of the style's
                // downFontColor.
                rateButton.a(Colors.buttonTextPressed);
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(InputEvent event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                rateButton.a(Colors.buttonText);
            }
        });

        tbStyle = new TextButton.TextButtonStyle();
        tbStyle.m = game.serviceManager.textFont; //Font font
        tbStyle.n = Colors.laterText; //Color fontColor
        tbStyle.o = Colors.laterTextPressed; //Color downFontColor

        laterButton = new TextButton(LocaleStrings.laterButton, tbStyle);
        laterButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Sound.playClick();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_later");

                try {
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    if (previousScreen != null) {
                        eventMap.put("name", previousScreen.toString());
                    }
                    eventMap.put("showNumber", "" + Prefs.getLong("rate_count"));
                    eventMap.put("sessionNumber", "" + Prefs.getLong("session_count"));
                    game.eventTracker.logEvent("rate_click_later", eventMap, false);
                } catch (Exception ignored) {

                }
                switchTo(previousScreen);
            }


        });
        laterButton.d(laterButton.m() / 2f, laterButton.n() / 2f);
    }

    @Override
    public void animateIn() {
        overlay.W();
        if (AppConfig.tablet) {
            overlay.f(0.6f);
        }

        d_2 subtitleGroup = new d_2();
        subtitleGroup.c(true);
        subtitleGroup.b(subtitleIcon);
        subtitleGroup.W();

        // Title sits at 0.13 of L(), the subtitle group at 0.4, and the rate button at 0.65. The
        // later button is top-aligned one n() above L().
        titleIcon.a(overlay.K() / 2f, overlay.L() * 0.13f, Align.center);
        subtitleGroup.a(overlay.K() / 2f, overlay.L() * 0.4f, Align.center);

        rateButton.a(overlay.K() / 2f, overlay.L() * 0.65f, Align.center);

        laterButton.a(overlay.K() / 2f, overlay.L() - laterButton.n(), Align.top);

        overlay.b(rateButton);
        overlay.b(laterButton);
        overlay.b(titleIcon);
        overlay.b(subtitleGroup);

        stage.b(overlay);

        overlay.b(1f, 1f, 1f, 0f);
        // The +30f on y pairs with the -30f in the first action below.
        overlay.a(worldWidth / 2f - overlay.m() / 2f * overlay.t(), worldHeight / 2f - overlay.n() / 2f * overlay.u() + 30f);

        overlay.a(Actions.b(
                Actions.b(
                        Actions.b(0f, -30f, 0.3f, Interpolation.G),
                        Actions.b(0.3f)
                )));

        titleIcon.b(1f, 1f, 1f, 0f);
        titleIcon.a(Actions.a(Actions.c(0.1333f), Actions.c(Actions.b(0.4f))));

        subtitleIcon.b(1f, 1f, 1f, 0f);
        subtitleIcon.a(Actions.a(Actions.c(0.1333f), Actions.c(Actions.b(0.4f))));

        rateButton.f(0.9f);
        // The buttons start with a zero-alpha Color, so they stay invisible until their action
        // sequences run. These open with 0.466 for rate and 0.6 for later, against 0.1333 for the
        // title and subtitle.
        rateButton.a(new Color(1f, 1f, 1f, 0f));
        rateButton.a(Actions.a(Actions.c(0.466f), Actions.b(Actions.b(0.3f), Actions.b(1f, 1f, 0.3f))));

        laterButton.f(0.9f);
        laterButton.a(new Color(1f, 1f, 1f, 0f));
        laterButton.a(Actions.a(Actions.c(0.6f), Actions.b(Actions.b(0.3f), Actions.b(1f, 1f, 0.3f))));
    }

    @Override
    public void render(float delta) {
        // The previous screen is drawn first, then dimmed, then this stage goes on top.
        // BaseScreen.render does not clear because skipClear is set.
        previousScreen.render(delta);
        shapeRenderer.a(camera.f);
        // Each frame eases overlayAlpha toward 0.5 with factor 0.1, independent of delta. From
        // 0.49 it snaps to 0.5 instead of creeping closer.
        if (overlayAlpha < 0.49f) {
            overlayAlpha = Interpolation.h.apply(overlayAlpha, 0.5f, 0.1f);
        } else {
            overlayAlpha = 0.5f;
        }

        // 3042 = GL_BLEND
        Gdx.g.glEnable(3042);
        shapeRenderer.a(batch.i());
        shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.a(0f, 0f, 0f, overlayAlpha);
        shapeRenderer.b(0, 0, worldWidth, worldHeight);
        shapeRenderer.e();
        Gdx.g.glDisable(3042);

        super.render(delta);
    }

    @Override
    public boolean onBackPressed() {
        Sound.playClick();

        try {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            if (previousScreen != null) {
                eventMap.put("name", previousScreen.toString());
            }
            eventMap.put("type", "back");
            eventMap.put("showNumber", "" + Prefs.getLong("rate_count"));
            eventMap.put("sessionNumber", "" + Prefs.getLong("session_count"));
            game.eventTracker.logEvent("rate_click", eventMap, false);
        } catch (Exception ignored) {

        }

        switchTo(previousScreen);
        // Returning false keeps the stage's key-up handler from calling Gdx.a.d(); this screen
        // only returns to previousScreen.
        return false;
    }

    @Override
    public void e() {
        super.e();
        shapeRenderer.c();
    }

    @Override
    public BaseScreen.ScreenType getScreenType() {
        return ScreenType.RATE_SCREEN;
    }
}
