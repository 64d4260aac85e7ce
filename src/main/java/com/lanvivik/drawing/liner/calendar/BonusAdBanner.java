package com.lanvivik.drawing.liner.calendar;

import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.GameSettings;
import java.util.HashMap;
import java.util.UUID;

/**
 * A button that slides in when an ad is loaded and shows a countdown ring. It then slides out and
 * waits the bonus interval before trying again.
 */
public class BonusAdBanner extends com.badlogic.gdx.f.a.b.a_2 {
    private ProgressRing spinner;
    private float remainingSeconds;
    private com.badlogic.gdx.f.a.b.f_2 countLabel;
    private boolean ready;
    private float tickAccumulator;
    private GameApp game;
    String bannerId = "";
    private boolean bannerVisible;
    private boolean outOfCoins;

    public BonusAdBanner(final GameApp game) {
        super(new com.badlogic.gdx.f.a.b.a_2.a_3(new com.badlogic.gdx.f.a.c.k(game.serviceManager.bonusButton), null, null));

        this.game = game;

        // Settings times are in milliseconds, so 5000 becomes 5 seconds.
        remainingSeconds = GameSettings.getInstance().getBonusShowTime() / 1000;

        final com.badlogic.gdx.f.a.b.f_2.a_2 style = new com.badlogic.gdx.f.a.b.f_2.a_2();
        style.a = game.serviceManager.bonusFont;
        style.b = com.badlogic.gdx.graphics.b_2.c;

        countLabel = new com.badlogic.gdx.f.a.b.f_2("" + GameSettings.getInstance().getPrizeFairy(), style);
        countLabel.i(0.8f);
        countLabel.H();
        countLabel.a(m() * 0.425f, n() * 0.52f, 1);

        b(countLabel);

        spinner = new ProgressRing(game.serviceManager.bonusTimer);
        spinner.setOrigin(spinner.getWidth()/2, spinner.getHeight()/2);

        a(new com.badlogic.gdx.f.a.c.d_2() {
                @Override
                public void b(com.badlogic.gdx.f.a.f_2 event, float x, float y) {
                    HashMap<String, String> bannerShownProps = new HashMap<String, String>();
                    // bannerId is empty until the first showBanner, so a tap before that logs an
                    // empty id.
                    bannerShownProps.put("banner_shown_id", bannerId);
                    bannerShownProps.put("banner_shown_type", "MAGIC_BUTTON");
                    game.eventTracker.logEvent("AD_TIPS_BONUS_OPENED", bannerShownProps, false);
                }
        });
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        super.a(batch, parentAlpha);

        if(bannerVisible) {
            if(remainingSeconds > 0) {
                // The ring shows the fraction of show time already elapsed. With 10 s total and 4
                // s left, the angle is 0.6 × 360 = 216, clamped to 0–360.
                float angle = com.badlogic.gdx.math.e_2.a((1f - remainingSeconds/(GameSettings.getInstance().getBonusShowTime()/1000f))*360f, 0, 360);

                spinner.draw((com.badlogic.gdx.graphics.g2d.m)batch, k(), l(), angle);
            }

        }
    }

    public void restart() {
        d();
        // Clearing the actions drops the pending "ready" timer, so the button waits for the video
        // asked for with the restart.
        ready = true;
        scheduleBanner();
    }

    /**
     * If no ad is loaded, ready stays true and act retries every tick. Clearing ready when an ad
     * is loaded stops repeat scheduling while the banner slides in.
     */
    private void scheduleBanner() {
        if(game.adManager.isAdLoaded()) {
            ready = false;
            remainingSeconds = GameSettings.getInstance().getBonusShowTime() / 1000;
            a(com.badlogic.gdx.f.a.a.a_2.a(
                    com.badlogic.gdx.f.a.a.a_2.a(5, b(1), 8, 0.2f, com.badlogic.gdx.math.d_2.w),
                    com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                        @Override
                        public void run() {
                            showBanner();
                        }
                    })));
        }
    }

    private void showBanner() {
        x();
        bannerVisible = true;

        // A fresh id for each showing lets the shown and opened events be paired.
        bannerId = UUID.randomUUID().toString();

        HashMap<String, String> bannerShownProps = new HashMap<String, String>();
        bannerShownProps.put("banner_shown_id", bannerId);
        bannerShownProps.put("banner_shown_type", "MAGIC_BUTTON");
        game.eventTracker.logEvent("AD_TIPS_BONUS_SHOWN", bannerShownProps, false);
    }

    private void resetAfterDelay() {
        bannerVisible = false;
        ready = false;
        remainingSeconds = GameSettings.getInstance().getBonusShowTime() / 1000;

        a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.c(GameSettings.getInstance().getBonusInterval() / 1000),
                com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                    }
                })
                ));


    }

    @Override
    public void a(float delta) {
        super.a(delta);
        tickAccumulator += delta;

        if(bannerVisible) {
            remainingSeconds -= delta;
        }

        // Dismissal is checked only on these ticks, so the banner can stay up to about a second
        // past zero. Resetting to 0 drops any fraction over 1.
        if(tickAccumulator >= 1) {
            tickAccumulator = 0;

            if(ready) {
                scheduleBanner();
            }

            if(bannerVisible) {
                if(remainingSeconds <= 0) {
                    remainingSeconds = 0;
                    dismissBanner();
                }
            }else {
                if(GameSettings.getInstance().getCoins() <= 0) {
                    // The ad is requested once each time coins drop to zero. The flag clears only
                    // after coins are above zero again.
                    if(!outOfCoins) {
                        outOfCoins = true;
                        try{
                            game.adManager.loadAd();
                            restart();
                        }catch (Exception e) {
                        }
                    }
                }else {
                    outOfCoins = false;
                }

            }

        }
    }

    public void attachTo(com.badlogic.gdx.f.a.h parent) {
        // 112 and 50 are TitleBar's height and tall-screen padding, so the banner is placed
        // relative to that bar.
        a(0, (GameApp.tallScreen ? 50 : 0) + 112 + n() * 0.6f, 16);
        parent.b(this);

        // Starting at -1 makes the first per-second check come after about two seconds.
        tickAccumulator = -1;
        a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(GameSettings.getInstance().getActiveFairyShowTime()/1000),
                com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                    }
                })));

        a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(GameSettings.getInstance().getBonusRequestTime()/1000),
                com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            game.adManager.loadAd();
                        } catch (Exception e) {
                        }
                    }
                }))
        );
    }

    public void dismissBanner() {
        d();
        a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.a(0, b(1), 16, 0.2f, com.badlogic.gdx.math.d_2.x),
                com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        resetAfterDelay();
                    }
                })));
    }
}
