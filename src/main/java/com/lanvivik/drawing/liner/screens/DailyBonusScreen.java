/*
 * Grants a daily coin reward and shows it as an overlay above whatever screen is current.
 * showIfAvailable compares today's date with a date kept in Prefs and, when it decides to show the
 * bonus, stores today and navigates to a new instance. The constructor credits the coins at once,
 * builds the actors in buildUi and then starts their timed entry in animateIn, which needs
 * buildUi's actors to exist. Each frame, act runs the previous screen, draws a darkening rectangle
 * over it, then draws the stage and the spark effect. Pressing OK frees the effect and returns to
 * the stored previous screen.
 */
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
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

public class DailyBonusScreen extends BaseScreen {

    /**
     * When true, showIfAvailable returns false before reading or writing any stored date.
     */
    private static boolean claimChecked = false;

    // Opens the bonus screen when the current date differs from the last stored claim date.
    public static boolean showIfAvailable(GameApp game) {
        boolean available = false;

        if (claimChecked || game.paused || GameSettings.getInstance().isHintCountNow()) {
            available = false;
        } else {
            GregorianCalendar calendar = new GregorianCalendar();

            MonthView.CalendarDate lastTime = new MonthView.CalendarDate();
            MonthView.CalendarDate thisTime = new MonthView.CalendarDate();

            // Calendar.MONTH is zero-based, so March is stored as 2; both dates use the same
            // convention, so they compare consistently.
            thisTime.year = calendar.get(Calendar.YEAR);
            thisTime.month = calendar.get(Calendar.MONTH);
            thisTime.day = calendar.get(Calendar.DAY_OF_MONTH);

            // A stored value of -1 in any of the three keys is treated as no date recorded yet.
            lastTime.year = (int) Prefs.get("daily_bonus_y");
            lastTime.month = (int) Prefs.get("daily_bonus_m");
            lastTime.day = (int) Prefs.get("daily_bonus_d");

            // On the first check nothing is shown; today is only recorded, so the earliest bonus
            // comes on a later call.
            if (lastTime.year == -1 || lastTime.month == -1 || lastTime.day == -1) {
                Prefs.put("daily_bonus_y", thisTime.year);
                Prefs.put("daily_bonus_m", thisTime.month);
                Prefs.put("daily_bonus_d", thisTime.day);
                available = false;
            } else {
                // The screen opens only when thisTime.isBefore(lastTime) is true. Today then
                // replaces the stored date before navigating, so the next call compares against
                // today.
                if (thisTime.isBefore(lastTime)) {
                    Prefs.put("daily_bonus_y", thisTime.year);
                    Prefs.put("daily_bonus_m", thisTime.month);
                    Prefs.put("daily_bonus_d", thisTime.day);

                    // The constructor credits the coins, so the reward is granted as soon as this
                    // instance is built, before anything is drawn.
                    DailyBonusScreen bonusScreen = new DailyBonusScreen(game, GameSettings.getInstance().getPrizeDaily());
                    game.getScreen().navigateTo(bonusScreen);
                    available = true;
                }
            }
        }

        return available;
    }

    private WidgetGroup panel;
    private Label iconLabel;
    private ShapeRenderer shapeRenderer;
    private Actor glow;
    private TextButton okButton;
    private Label amountLabel, currencyLabel;
    private int bonusDay;

    private float fade;
    private ParticleEffectPool.PooledEffect effect;
    private ParticleEffectPool effectCache;

    public DailyBonusScreen(GameApp game, int value) {
        super(game);

        // Coins are added here rather than on OK, so the reward does not depend on how the screen
        // is left.
        GameSettings.getInstance().addCoins(value);

        // The pool starts with 1 effect and keeps at most 2 free ones; one is obtained when the
        // badge grows in animateIn and is returned in onBackPressed.
        effectCache = new ParticleEffectPool(game.serviceManager.bonusEffect, 1, 2);

        // Holds the credited amount that amountLabel shows with a plus sign; a value of 25 is
        // displayed as "+25".
        bonusDay = value;

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
        skipClear = true;

        // Captured before this screen becomes current: act keeps running it underneath the
        // overlay, and onBackPressed returns to it.
        previousScreen = game.getScreen();
        buildUi();
        animateIn();
    }

    @Override
    public void buildUi() {
        // Rotation grows by 0.3 degrees per act call and is not scaled by delta; at 60 frames per
        // second that is about 18 degrees per second.
        glow = new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                setRotation(getRotation() + 0.3f);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.setColor(1, 1, 1, getColor().a * parentAlpha);
                batch.draw(game.serviceManager.glowRegion,
                        getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
                        getScaleY(), getRotation());
            }
        };
        glow.setSize(game.serviceManager.glowRegion.getWidth(), game.serviceManager.glowRegion.getHeight());
        // A centred origin makes the rotation and the scale from 0.2 to 1 in animateIn pivot
        // around the middle of the region.
        glow.setOrigin(glow.getWidth() / 2f, glow.getHeight() / 2f);

        panel = new WidgetGroup() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The batch colour is saved and restored so the panel's alpha tints only its
                // background, not the children drawn by super.draw.
                float color = batch.getPackedColor();
                batch.setColor(1f, 1f, 1f, getColor().a * parentAlpha);
                batch.draw(game.serviceManager.panelRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                batch.setPackedColor(color);

                super.draw(batch, parentAlpha);
            }

            // These preferred sizes are what pack() applies in animateIn, and what the child
            // positions there are computed from.
            @Override
            public float getPrefWidth() {
                return game.serviceManager.panelRegion.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return game.serviceManager.panelRegion.getHeight();
            }
        };

        iconLabel = new Label(LocaleStrings.dailyBonusText, new Label.LabelStyle(game.serviceManager.font, Color.BLACK));
        iconLabel.setOrigin(iconLabel.getWidth() / 2f, iconLabel.getHeight() / 2f);
        iconLabel.setAlignment(Align.center);

        amountLabel = new Label("+" + bonusDay, new Label.LabelStyle(game.serviceManager.font, new Color(0.27450982f, 0.80784315f, 0.6745098f, 1)));
        amountLabel.setOrigin(iconLabel.getWidth() / 2f, iconLabel.getHeight() / 2f);
        amountLabel.setAlignment(Align.center);

        currencyLabel = new Label(" " + LocaleStrings.hintText, new Label.LabelStyle(game.serviceManager.font, new Color(0.25882354f, 0.28235295f, 0.32156864f, 1)));
        currencyLabel.setOrigin(iconLabel.getWidth() / 2f, iconLabel.getHeight() / 2f);
        currencyLabel.setAlignment(Align.center);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new SpriteDrawable(game.serviceManager.buttonBackground);
        style.font = game.serviceManager.font;
        style.fontColor = Colors.NORMAL;
        style.downFontColor = Colors.PRESSED;

        okButton = new TextButton(LocaleStrings.okText, style);
        // A Group's scale only affects how it and its label are drawn when transform is on, so the
        // scale from 0.9 to 1 in animateIn depends on this.
        okButton.setTransform(true);
        okButton.setOrigin(okButton.getWidth() / 2f, okButton.getHeight() / 2f);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The screen is left first, then an event named from the screen type is logged,
                // for example DAILY_SCREEN_btn_ok.
                onBackPressed();
                game.eventTracker.logEvent(getScreenType().name() + "_btn_ok");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The tint is set while the pointer is held down, and touchUp restores it whether
                // or not the release counts as a click.
                okButton.setColor(Colors.PRESSED);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                okButton.setColor(Colors.NORMAL);
            }
        });

        rewardBadge = new Image(game.serviceManager.badgeRegion) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.setColor(1, 1, 1, getColor().a);
                super.draw(batch, parentAlpha * getColor().a);
                if (getScaleX() > 1) {
                    // The second region's alpha rises 7 per unit of getScaleX() above 1. At 1.1 it is 0.7,
                    // and from about 1.143 upward it is fully opaque.
                    batch.setColor(1, 1, 1, Math.min((getScaleX() - 1) * 7f, 1f));
                    batch.draw(game.serviceManager.shineRegion, getX(), getY(),
                            getOriginX(), getOriginY(), getWidth(), getHeight(),
                            getScaleX(), getScaleY(), getRotation());
                }
                // The colour is reset to white so the badge's alpha does not tint whatever the
                // batch draws next.
                batch.setColor(Color.WHITE);
            }
        };
        rewardBadge.setAlign(Align.bottom);
        // The pivot sits at the bottom centre, so the scale steps in animateIn grow the badge
        // upward from that point.
        rewardBadge.setOrigin(rewardBadge.getWidth() / 2f, 0);
    }

    private Image rewardBadge;

    @Override
    public void animateIn() {
        // Sizes the panel to the region's preferred size before the scale and centring below use
        // getWidth and getHeight.
        panel.pack();

        if (AppConfig.tablet) {
            panel.setScale(0.6f);
        }

        HorizontalGroup statsLayout = new HorizontalGroup();
        statsLayout.setTransform(true);
        statsLayout.addActor(amountLabel);
        statsLayout.addActor(currencyLabel);
        // Packing gives the row its real width, so the centre alignment below puts the amount and
        // the currency text together in the middle.
        statsLayout.pack();

        // Children are placed at fixed fractions of the sizes returned by the getPrefWidth and getPrefHeight overrides
        // above: 0.23, 0.5 and 0.8 of getPrefHeight().
        iconLabel.setPosition(panel.getPrefWidth() / 2f, panel.getPrefHeight() * 0.23f, Align.center);
        statsLayout.setPosition(panel.getPrefWidth() / 2f, panel.getPrefHeight() / 2f, Align.center);
        okButton.setPosition(panel.getPrefWidth() / 2f, panel.getPrefHeight() * 0.8f, Align.center);

        panel.addActor(okButton);
        panel.addActor(iconLabel);
        panel.addActor(statsLayout);

        // The scaled panel is centred and raised 30 units, so the moveBy of -30 in the entry
        // animation lands it in the centre. Example: worldWidth 480, width 400 and scale 0.6 give
        // x = 240 - 120 = 120.
        panel.setPosition(worldWidth / 2f - panel.getWidth() / 2 * panel.getScaleX(), worldHeight / 2f - panel.getHeight() / 2 * panel.getScaleY() + 30);
        // The glow's centre is placed at the screen's horizontal middle on the panel's bottom
        // edge, the same point the badge is centred on later.
        glow.setPosition(worldWidth / 2f, panel.getY(), Align.center);

        stage.addActor(glow);
        stage.addActor(panel);

        panel.setColor(1f, 1f, 1f, 0);

        // The panel drops 30 units with a bounce while fading in over 0.3 s. Only after that is
        // the badge added, at the bottom centre, and iconLabel is brought to the front so it draws
        // over the badge.
        panel.addAction(Actions.sequence(
                Actions.parallel(Actions.moveBy(0f, -30f, 0.3f, Interpolation.bounce), Actions.fadeIn(0.3f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        rewardBadge.setPosition(panel.getPrefWidth() / 2f, 0f, Align.bottom);
                        panel.addActor(rewardBadge);
                        iconLabel.toFront();
                    }
                })
        ));

        iconLabel.setColor(1f, 1f, 1f, 0);

        // These labels are already on the stage through the panel, so their 0.1333 s delay counts
        // from the first frame.
        iconLabel.addAction(Actions.sequence(Actions.delay(0.1333f), Actions.parallel(Actions.fadeIn(0.4f))));

        amountLabel.setColor(1f, 1f, 1f, 0);

        amountLabel.addAction(Actions.sequence(Actions.delay(0.1333f), Actions.parallel(Actions.fadeIn(0.4f))));

        currencyLabel.setColor(1f, 1f, 1f, 0);

        currencyLabel.addAction(Actions.sequence(Actions.delay(0.1333f), Actions.parallel(Actions.fadeIn(0.4f))));
        rewardBadge.setScale(0.5f);
        rewardBadge.setColor(1, 1, 1, 0);
        // The badge is not on the stage until the panel's run step adds it, so none of these steps
        // advance before about 0.3 s. It then fades in while scaling 0.5 to 0.62 over 0.13 s,
        // grows to 1.2 over 0.23 s (showing the shine overlay above scale 1), shrinks to 0.95 and
        // settles at 1.
        rewardBadge.addAction(Actions.sequence(
                Actions.parallel(Actions.moveToAligned(panel.getPrefWidth() / 2f, 0f, Align.top, 0.13f), Actions.fadeIn(0.13f), Actions.scaleTo(0.62f, 0.62f, 0.13f)),
                Actions.parallel(Actions.moveToAligned(panel.getPrefWidth() / 2f, 0f, Align.center, 0.23f), Actions.scaleTo(1.2f, 1.2f, 0.23f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        //add sparks
                        effect = effectCache.obtain();
                        effect.setPosition(glow.getX(Align.center), glow.getY(Align.center));
                        effect.start();

                        Sound.play(Sound.REWARD);
                    }
                })),
                Actions.parallel(Actions.scaleTo(0.95f, 0.95f, 0.15f)),
                Actions.scaleTo(1f, 1f, 0.1f)
        ));

        glow.setColor(1, 1, 1, 0);
        glow.setScale(0.2f);
        // The glow waits 0.5 s, then scales from 0.2 to 1 and fades in together over 0.2 s.
        glow.addAction(Actions.sequence(
                Actions.delay(1f * 0.5f),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, 1f * 0.2f),
                        Actions.fadeIn(0.2f)
                )
        ));

        okButton.setScale(0.9f);
        okButton.setColor(new Color(1f, 1f, 1f, 0f));
        // The button appears last: after 0.466 s it fades in and grows from 0.9 to 1 over 0.3 s.
        okButton.addAction(Actions.sequence(
                Actions.delay(0.466f),
                Actions.parallel(Actions.fadeIn(1f * 0.3f), Actions.scaleTo(1f, 1f, 1f * 0.3f))
        ));
    }

    /** A frame of this overlay is drawn by act: the screen beneath, the dim, the panel and its sparks. */
    @Override
    public void render(float delta) {
        act(delta);
    }

    @Override
    public void act(float delta) {
        // The screen underneath keeps acting, so it stays visible behind the dimming rectangle.
        previousScreen.act(delta);

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);

        // Each frame moves fade 27.1% of the remaining gap toward 0.5, because pow3Out at 0.1 is 1
        // - 0.9^3. From 0 that gives 0.1355, then 0.2343, and it snaps to 0.5 once it reaches
        // 0.49. The speed depends on frame count, not delta.
        if (fade < 0.49f) {
            fade = Interpolation.pow3Out.apply(fade, 0.5f, 0.1f);
        } else {
            fade = 0.5f;
        }

        // Blending is needed for the translucent dimming overlay
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, fade);
        shapeRenderer.rect(0, 0, worldWidth, worldHeight);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // The stage is drawn after the dimming rectangle, so the panel and badge appear at full
        // brightness.
        stage.act(delta);
        stage.draw();
        batch.begin();
        // The effect is drawn only while isComplete() is false, and reset() is called once on the frame it
        // turns true. The field stays non-null afterwards, so later frames skip it.
        if (effect != null && !effect.isComplete()) {
            effect.draw(batch, Gdx.graphics.getDeltaTime());
            if (effect.isComplete()) {
                effect.reset();
            }
        }
        batch.end();
    }

    @Override
    public boolean onBackPressed() {
        // The effect stays null if OK is pressed before the badge's run step; otherwise free
        // returns it to effectCache.
        if (effect != null) {
            effect.free();
        }

        Sound.stop();
        navigateTo(previousScreen);
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The ShapeRenderer was created by this screen's constructor and is released here, after
        // the base class cleanup.
        shapeRenderer.dispose();
    }

    @Override
    public ScreenType getScreenType() {
        // This name is the prefix of the event logged when OK is clicked.
        return ScreenType.DAILY_SCREEN;
    }
}
