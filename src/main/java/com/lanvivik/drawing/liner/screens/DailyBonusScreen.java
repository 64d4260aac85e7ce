package com.lanvivik.drawing.liner.screens;

import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.calendar.MonthView;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DailyBonusScreen extends BaseScreen {

    private static boolean claimChecked = false;

    // Opens the bonus screen when the current date differs from the last stored claim date.
    public static boolean showIfAvailable(GameApp game) {
        boolean available = false;

        // Any one of these conditions skips the date check entirely, so nothing is read from or
        // written to Prefs and false is returned.
        if (claimChecked || game.paused || GameSettings.getInstance().isHintCountNow()) {
            available = false;
        } else {
            GregorianCalendar calendar = new GregorianCalendar();

            MonthView.CalendarDate lastTime = new MonthView.CalendarDate();
            MonthView.CalendarDate thisTime = new MonthView.CalendarDate();

            thisTime.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0), so the stored month ranges 0 to 11 and
            // never collides with the -1 marker.
            thisTime.month = calendar.get(Calendar.MONTH);
            thisTime.day = calendar.get(Calendar.DAY_OF_MONTH);

            lastTime.year = (int) Prefs.get("daily_bonus_y");
            lastTime.month = (int) Prefs.get("daily_bonus_m");
            lastTime.day = (int) Prefs.get("daily_bonus_d");

            // A -1 in any one of the three keys counts as no stored date. All three are then
            // overwritten with today's date, so the very first check never shows the bonus.
            if (lastTime.year == -1 || lastTime.month == -1 || lastTime.day == -1) {
                Prefs.put("daily_bonus_y", thisTime.year);
                Prefs.put("daily_bonus_m", thisTime.month);
                Prefs.put("daily_bonus_d", thisTime.day);
                available = false;
            } else {
                if (thisTime.isBefore(lastTime)) {
                    Prefs.put("daily_bonus_y", thisTime.year);
                    Prefs.put("daily_bonus_m", thisTime.month);
                    Prefs.put("daily_bonus_d", thisTime.day);

                    // The screen must be constructed before navigateTo, because the constructor
                    // stores game.getScreen() as previousScreen. Constructing it credits the prize
                    // at once through addCoins.
                    DailyBonusScreen bonusScreen = new DailyBonusScreen(game, GameSettings.getInstance().getPrizeDaily());
                    game.getScreen().navigateTo(bonusScreen);
                    available = true;
                }
            }
        }

        return available;
    }

    private com.badlogic.gdx.f.a.b.n panel;
    private com.badlogic.gdx.f.a.b.f_2 iconLabel;
    private com.badlogic.gdx.graphics.glutils.r shapeRenderer;
    private com.badlogic.gdx.f.a.b_2 glow;
    private com.badlogic.gdx.f.a.b.j okButton;
    private com.badlogic.gdx.f.a.b.f_2 amountLabel, currencyLabel;
    private int bonusDay;

    private float fade;
    private com.badlogic.gdx.graphics.g2d.g.a_2 effect;
    private com.badlogic.gdx.graphics.g2d.g effectCache;

    public DailyBonusScreen(GameApp game, int value) {
        super(game);

        // Coins are credited here rather than on dismissal, so every construction of this screen
        // adds value again.
        GameSettings.getInstance().addCoins(value);

        // Created before animateIn because the badge action's Runnable takes its effect from this
        // cache.
        effectCache = new com.badlogic.gdx.graphics.g2d.g(game.serviceManager.effectTemplate, 1, 2);

        // Must be set before buildUi, which builds the amount text from it. A value of 5 shows
        // "+5".
        bonusDay = value;

        shapeRenderer = new com.badlogic.gdx.graphics.glutils.r();
        shapeRenderer.a(true);
        skipClear = true;

        // Captured before any navigation so that act and onBackPressed refer to the screen
        // underneath, not to this one.
        previousScreen = game.getScreen();
        buildUi();
        animateIn();
    }

    @Override
    public void buildUi() {
        glow = new com.badlogic.gdx.f.a.b_2() {
            @Override
            public void a(float delta) {
                super.a(delta);
                g(v() + 0.3f);
            }

            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                batch.a(1, 1, 1, w().L * parentAlpha);
                batch.a(game.serviceManager.glowRegion,
                        k(), l(), r(), s(), m(), n(), t(),
                        u(), v());
            }
        };
        glow.c(game.serviceManager.glowRegion.d(), game.serviceManager.glowRegion.e());
        glow.d(glow.m() / 2f, glow.n() / 2f);

        panel = new com.badlogic.gdx.f.a.b.n() {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                // The batch colour is saved and restored around the panel region, so the alpha
                // tint set for the panel is not left on the batch when the children draw.
                float color = batch.e();
                batch.a(1f, 1f, 1f, w().L * parentAlpha);
                batch.a(game.serviceManager.panelRegion, k(), l(), r(), s(), m(), n(), t(), u(), v());
                batch.a(color);

                super.a(batch, parentAlpha);
            }

            @Override
            public float K() {
                return game.serviceManager.panelRegion.d();
            }

            @Override
            public float L() {
                return game.serviceManager.panelRegion.e();
            }
        };

        iconLabel = new com.badlogic.gdx.f.a.b.f_2(LocaleStrings.dailyBonusText, new com.badlogic.gdx.f.a.b.f_2.a_2(game.serviceManager.font, com.badlogic.gdx.graphics.b_2.b));
        iconLabel.d(iconLabel.m() / 2f, iconLabel.n() / 2f);
        iconLabel.e(1);

        amountLabel = new com.badlogic.gdx.f.a.b.f_2("+" + bonusDay, new com.badlogic.gdx.f.a.b.f_2.a_2(game.serviceManager.font, new com.badlogic.gdx.graphics.b_2(0.27450982f, 0.80784315f, 0.6745098f, 1)));
        amountLabel.d(iconLabel.m() / 2f, iconLabel.n() / 2f);
        amountLabel.e(1);

        currencyLabel = new com.badlogic.gdx.f.a.b.f_2(" " + LocaleStrings.hintText, new com.badlogic.gdx.f.a.b.f_2.a_2(game.serviceManager.font, new com.badlogic.gdx.graphics.b_2(0.25882354f, 0.28235295f, 0.32156864f, 1)));
        currencyLabel.d(iconLabel.m() / 2f, iconLabel.n() / 2f);
        currencyLabel.e(1);

        com.badlogic.gdx.f.a.b.j.a_2 style = new com.badlogic.gdx.f.a.b.j.a_2();
        style.a = new com.badlogic.gdx.f.a.c.k(game.serviceManager.buttonBackground);
        style.m = game.serviceManager.font;
        style.n = Colors.NORMAL;
        style.o = Colors.PRESSED;

        okButton = new com.badlogic.gdx.f.a.b.j(LocaleStrings.okText, style);
        okButton.c(true);
        okButton.d(okButton.m() / 2f, okButton.n() / 2f);
        okButton.a(new com.badlogic.gdx.f.a.c.d_2() {
            @Override
            public void b(com.badlogic.gdx.f.a.f_2 event, float x, float y) {
                onBackPressed();
                // The event name is built from the enum name, giving "DAILY_SCREEN_btn_ok". It is
                // sent after navigation has already been requested.
                game.eventTracker.logEvent(getScreenType().name() + "_btn_ok");
            }

            @Override
            public boolean a(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer, int button) {
                okButton.a(Colors.PRESSED);
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                okButton.a(Colors.NORMAL);
            }
        });

        rewardBadge = new com.badlogic.gdx.f.a.b.e_2(game.serviceManager.badgeRegion) {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                batch.a(1, 1, 1, w().L);
                super.a(batch, parentAlpha * w().L);
                if (t() > 1) {
                    // The second region's alpha rises 7 per unit of t() above 1. At 1.1 it is 0.7,
                    // and from about 1.143 upward it is fully opaque.
                    batch.a(1, 1, 1, Math.min((t() - 1) * 7f, 1f));
                    batch.a(game.serviceManager.shineRegion, k(), l(),
                            r(), s(), m(), n(),
                            t(), u(), v());
                }
                batch.a(com.badlogic.gdx.graphics.b_2.c);
            }
        };
        rewardBadge.e(4);
        rewardBadge.d(rewardBadge.m() / 2f, 0);
    }

    private com.badlogic.gdx.f.a.b.e_2 rewardBadge;

    @Override
    public void animateIn() {
        panel.W();

        if (AppConfig.tablet) {
            panel.f(0.6f);
        }

        com.badlogic.gdx.f.a.b.d_2 statsLayout = new com.badlogic.gdx.f.a.b.d_2();
        statsLayout.c(true);
        statsLayout.b(amountLabel);
        statsLayout.b(currencyLabel);
        statsLayout.W();

        // Children are placed at fixed fractions of the sizes returned by the K and L overrides
        // above: 0.23, 0.5 and 0.8 of L.
        iconLabel.a(panel.K() / 2f, panel.L() * 0.23f, 1);
        statsLayout.a(panel.K() / 2f, panel.L() / 2f, 1);
        okButton.a(panel.K() / 2f, panel.L() * 0.8f, 1);

        panel.b(okButton);
        panel.b(iconLabel);
        panel.b(statsLayout);

        panel.a(worldWidth / 2f - panel.m() / 2 * panel.t(), worldHeight / 2f - panel.n() / 2 * panel.u() + 30);
        glow.a(worldWidth / 2f, panel.l(), 1);

        stage.b(glow);
        stage.b(panel);

        panel.b(1f, 1f, 1f, 0);

        panel.a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(0f, -30f, 0.3f, com.badlogic.gdx.math.d_2.G), com.badlogic.gdx.f.a.a.a_2.b(0.3f)),
                com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        rewardBadge.a(panel.K() / 2f, 0f, 4);
                        // The badge is added to the panel inside this Runnable, not with the other
                        // children, so it joins only after the preceding part of the panel's
                        // action.
                        panel.b(rewardBadge);
                        iconLabel.x();
                    }
                })
        ));

        iconLabel.b(1f, 1f, 1f, 0);

        iconLabel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1333f), com.badlogic.gdx.f.a.a.a_2.c(com.badlogic.gdx.f.a.a.a_2.b(0.4f))));

        amountLabel.b(1f, 1f, 1f, 0);

        amountLabel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1333f), com.badlogic.gdx.f.a.a.a_2.c(com.badlogic.gdx.f.a.a.a_2.b(0.4f))));

        currencyLabel.b(1f, 1f, 1f, 0);

        currencyLabel.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1333f), com.badlogic.gdx.f.a.a.a_2.c(com.badlogic.gdx.f.a.a.a_2.b(0.4f))));
        rewardBadge.f(0.5f);
        rewardBadge.b(1, 1, 1, 0);
        rewardBadge.a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.a(panel.K() / 2f, 0f, 2, 0.13f), com.badlogic.gdx.f.a.a.a_2.b(0.13f), com.badlogic.gdx.f.a.a.a_2.b(0.62f, 0.62f, 0.13f)),
                com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.a(panel.K() / 2f, 0f, 1, 0.23f), com.badlogic.gdx.f.a.a.a_2.b(1.2f, 1.2f, 0.23f), com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        //add sparks
                        effect = (com.badlogic.gdx.graphics.g2d.g.a_2) effectCache.c();
                        // The effect is placed at a point of the glow actor, and sound plays
                        // together with it.
                        effect.a(glow.a(1), glow.b(1));
                        effect.a();

                        Sound.play(Sound.SOUND_REWARD);
                    }
                })),
                com.badlogic.gdx.f.a.a.a_2.c(com.badlogic.gdx.f.a.a.a_2.b(0.95f, 0.95f, 0.15f)),
                com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.1f)
        ));

        glow.b(1, 1, 1, 0);
        glow.f(0.2f);
        glow.a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.c(1f * 0.5f),
                com.badlogic.gdx.f.a.a.a_2.b(
                        com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 1f * 0.2f),
                        com.badlogic.gdx.f.a.a.a_2.b(0.2f)
                )
        ));

        okButton.f(0.9f);
        okButton.a(new com.badlogic.gdx.graphics.b_2(1f, 1f, 1f, 0f));
        okButton.a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.c(0.466f),
                com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(1f * 0.3f), com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 1f * 0.3f))
        ));
    }

    /** A frame of this overlay is drawn by act: the screen beneath, the dim, the panel and its sparks. */
    @Override
    public void render(float delta) {
        act(delta);
    }

    @Override
    public void act(float delta) {
        // The previous screen keeps running each frame so it stays drawn beneath the overlay and
        // this stage.
        previousScreen.act(delta);

        camera.a();
        batch.a(camera.f);
        shapeRenderer.a(camera.f);

        // Easing alone only approaches 0.5, so once fade passes 0.49 it is snapped to exactly 0.5.
        // The overlay alpha therefore never exceeds 0.5.
        if (fade < 0.49f) {
            fade = com.badlogic.gdx.math.d_2.h.a(fade, 0.5f, 0.1f);
        } else {
            fade = 0.5f;
        }

        // 3042 is GL_BLEND, needed for the translucent dimming overlay
        com.badlogic.gdx.f_2.g.glEnable(3042);
        shapeRenderer.a(batch.i());
        shapeRenderer.a(com.badlogic.gdx.graphics.glutils.r.a_2.Filled);
        shapeRenderer.a(0, 0, 0, fade);
        shapeRenderer.b(0, 0, worldWidth, worldHeight);
        shapeRenderer.e();
        com.badlogic.gdx.f_2.g.glDisable(3042);

        stage.a(delta);
        stage.a();
        batch.a();
        // The effect is drawn only while e() is false, and b() is called once on the frame it
        // turns true. The field stays non-null afterwards, so later frames skip it.
        if (effect != null && !effect.e()) {
            effect.a(batch, com.badlogic.gdx.f_2.b.f());
            if (effect.e()) {
                effect.b();
            }
        }
        batch.b();
    }

    @Override
    public boolean onBackPressed() {
        // effect is null until the badge Runnable has run, so pressing back early skips this call.
        if (effect != null) {
            effect.h();
        }

        Sound.stop();
        navigateTo(previousScreen);
        // Returns false even though the screen has navigated back.
        return false;
    }

    @Override
    public void e() {
        super.e();
        shapeRenderer.c();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.DAILY_SCREEN;
    }
}
