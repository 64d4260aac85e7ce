/*
 * Slides a rewarded-video bonus button in from the left edge, shows a countdown ring over it,
 * slides it back out, then waits before offering it again. attachTo places it off-screen and
 * starts two timers: one sets ready, the other asks the ad manager to load a video. act checks
 * about once a second. While ready, scheduleBanner slides the button in once a video is loaded.
 * While shown, the end of the countdown leads to dismissBanner, whose slide-out calls
 * resetAfterDelay and starts a new ready timer. The shown and clicked events carry the same id for
 * each showing.
 */
package com.lanvivik.drawing.liner.calendar;

import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.GameSettings;
import java.util.HashMap;
import java.util.UUID;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

public class BonusAdBanner extends Button {
    private ProgressRing spinner;
    /**
     * Seconds left in the current showing. act counts it down only while bannerVisible, and it is
     * refilled to the full show time whenever a showing is scheduled or ended.
     */
    private float remainingSeconds;
    private Label countLabel;
    /**
     * Set by timers and by restart. While true, each one-second tick in act calls scheduleBanner,
     * which clears it only once a rewarded video is ready.
     */
    private boolean ready;
    /**
     * Seconds since the last check in act. attachTo seeds it with -1, so the first check comes two
     * seconds after attaching.
     */
    private float tickAccumulator;
    private GameApp game;
    /**
     * A fresh random id for each showing, written by showBanner. It is sent with both the shown
     * and the opened events so the two can be paired.
     */
    String bannerId = "";
    private boolean bannerVisible;
    /**
     * Latch so that an empty coin balance triggers only one load-and-restart. It is cleared when
     * the balance goes above zero.
     */
    private boolean outOfCoins;

    public BonusAdBanner(final GameApp game) {
        super(new Button.ButtonStyle(new SpriteDrawable(game.serviceManager.bonusButton), null, null));

        this.game = game;

        remainingSeconds = GameSettings.getInstance().getBonusShowTime() / 1000;

        final Label.LabelStyle style = new Label.LabelStyle();
        style.font = game.serviceManager.bonusFont;
        style.fontColor = Color.WHITE;

        countLabel = new Label("" + GameSettings.getInstance().getPrizeFairy(), style);
        countLabel.setFontScale(0.8f);
        countLabel.pack();
        // The counter sits at a fixed fraction of the button's size, slightly left of centre and
        // just above the middle.
        countLabel.setPosition(getWidth() * 0.425f, getHeight() * 0.52f, Align.center);

        addActor(countLabel);

        spinner = new ProgressRing(game.serviceManager.bonusTimer);
        spinner.setOrigin(spinner.getWidth()/2, spinner.getHeight()/2);

        // A click only logs the opened event with the current showing's id. It does not dismiss
        // the banner or change any timer.
        addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HashMap<String, String> bannerShownProps = new HashMap<String, String>();
                    bannerShownProps.put("banner_shown_id", bannerId);
                    bannerShownProps.put("banner_shown_type", "MAGIC_BUTTON");
                    game.eventTracker.logEvent("AD_TIPS_BONUS_OPENED", bannerShownProps, false);
                }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if(bannerVisible) {
            if(remainingSeconds > 0) {
                // The sweep is the elapsed share of the show time in degrees. With a 10000 ms show
                // time and 2.5 s left, (1 - 2.5/10) × 360 = 270. The clamp keeps it within 0..360.
                float angle = MathUtils.clamp((1f - remainingSeconds/(GameSettings.getInstance().getBonusShowTime()/1000f))*360f, 0, 360);

                spinner.draw((SpriteBatch)batch, getX(), getY(), angle);
            }

        }
    }

    public void restart() {
        clearActions();
        // Clearing the actions drops the pending "ready" timer, so the button waits for the video
        // asked for with the restart.
        ready = true;
        scheduleBanner();
    }

    private void scheduleBanner() {
        // If no video is loaded yet, ready stays true and the next one-second tick tries again.
        if(game.adManager.isRewardedReady()) {
            ready = false;
            remainingSeconds = GameSettings.getInstance().getBonusShowTime() / 1000;
            // Slides the left edge to x = 5 over 0.2 s. Only when the slide finishes does the
            // banner count as visible, so only then does the countdown start.
            addAction(Actions.sequence(
                    Actions.moveToAligned(5, getY(Align.center), Align.left, 0.2f, Interpolation.exp5Out),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showBanner();
                        }
                    })));
        }
    }

    private void showBanner() {
        // Raised above its sibling actors so that widgets added after it do not cover the banner.
        toFront();
        bannerVisible = true;

        bannerId = UUID.randomUUID().toString();

        HashMap<String, String> bannerShownProps = new HashMap<String, String>();
        bannerShownProps.put("banner_shown_id", bannerId);
        bannerShownProps.put("banner_shown_type", "MAGIC_BUTTON");
        game.eventTracker.logEvent("AD_TIPS_BONUS_SHOWN", bannerShownProps, false);
    }

    private void resetAfterDelay() {
        // Hidden and not ready until the interval delay below has elapsed; the countdown is
        // refilled for the next showing.
        bannerVisible = false;
        ready = false;
        remainingSeconds = GameSettings.getInstance().getBonusShowTime() / 1000;

        addAction(Actions.sequence(
                Actions.delay(GameSettings.getInstance().getBonusInterval() / 1000),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                    }
                })
                ));


    }

    @Override
    public void act(float delta) {
        super.act(delta);
        tickAccumulator += delta;

        if(bannerVisible) {
            remainingSeconds -= delta;
        }

        // Checks run at most about once a second. Resetting to 0 rather than subtracting 1 drops
        // the leftover fraction, so after a 1.3 s gap the next second starts from zero.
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
                // Only while hidden: the first tick that sees a balance of zero or less loads a
                // video and restarts. An exception from either call is swallowed with outOfCoins
                // still set, so this is not retried until coins rise above zero again.
                if(GameSettings.getInstance().getCoins() <= 0) {
                    if(!outOfCoins) {
                        outOfCoins = true;
                        try{
                            game.adManager.loadRewarded();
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

    public void attachTo(Stage parent) {
        // Right-aligned at x = 0, so the whole button starts left of the stage origin. The height
        // offset uses the same 112, plus 50 on tall screens, that TitleBar uses for its preferred
        // height.
        setPosition(0, (GameApp.tallScreen ? 50 : 0) + 112 + getHeight() * 0.6f, Align.right);
        parent.addActor(this);

        tickAccumulator = -1;
        addAction(Actions.sequence(Actions.delay(GameSettings.getInstance().getActiveFairyShowTime()/1000),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                    }
                })));

        // A separate timer asks for a video after the request time, independent of the ready timer
        // above. Load failures are ignored.
        addAction(Actions.sequence(Actions.delay(GameSettings.getInstance().getBonusRequestTime()/1000),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            game.adManager.loadRewarded();
                        } catch (Exception e) {
                        }
                    }
                }))
        );
    }

    public void dismissBanner() {
        // Clearing actions stops any pending slide-in or timer before the button slides back
        // off-screen over 0.2 s. The delayed reset starts only once the slide-out ends.
        clearActions();
        addAction(Actions.sequence(
                Actions.moveToAligned(0, getY(Align.center), Align.right, 0.2f, Interpolation.circle),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        resetAfterDelay();
                    }
                })));
    }
}
