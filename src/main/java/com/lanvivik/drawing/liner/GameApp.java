/*
 * A libGDX application listener that owns the one active screen, forwards every lifecycle call
 * (render, resize, pause, resume, dispose) to it, and keeps app-wide state in static fields that
 * screens and services read. create() prepares preferences, session and user ids, the world size
 * and the services, then shows the splash screen; sendSessionStart() later overwrites settings
 * from the server reply. resume() decides whether a return from the background is a new session,
 * whether to open the daily challenge and whether to go through the load screen for an
 * interstitial. setScreen() decides which previous screens are disposed when screens are stacked
 * as overlays.
 */
package com.lanvivik.drawing.liner;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.lanvivik.drawing.liner.ads.AdManager;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.interfaces.PlatformServices;
import com.lanvivik.drawing.liner.interfaces.ScreenCallbacks;
import com.lanvivik.drawing.liner.interfaces.ScreenNavigator;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.screens.DailyChallengeScreen;
import com.lanvivik.drawing.liner.screens.GameplayScreen;
import com.lanvivik.drawing.liner.screens.LoadScreen;
import com.lanvivik.drawing.liner.screens.SettingsScreen;
import com.lanvivik.drawing.liner.screens.SettingsScreen2;
import com.lanvivik.drawing.liner.screens.SettingsScreen3;
import com.lanvivik.drawing.liner.screens.SplashScreen;
import com.lanvivik.drawing.liner.calendar.MonthView;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.UUID;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.JsonValue;

public class GameApp implements ApplicationListener {
    /**
     * Set only by the constructor and read as a static value. It selects desktop debug mode, the
     * settings menu type and the tall-screen flag.
     */
    public static Platform platform;
    public static String[] prizeTexts;
    public static String[] hintTexts;
    public static String serverUrl = "";
    public static String minVersion = "0.99";
    public static String currentVersion = "0.99";

    public static String storeUrl = "";

    public static String privacyUrl = "";

    public static String termsUrl = "";

    public static String contactEmail = "";

    public static String rateUrl = "";

    public static String appId = "";

    public static String facebookId = "";

    public static String region = "";

    public static String communityUrl = "https://www.facebook.com/Community/";

    public static String packageName = "";

    /**
     * Turned on only for IPHONE when updateScreenLayout finds an aspect ratio below 0.49. Nothing
     * here turns it off again.
     */
    public static boolean tallScreen = false;

    /**
     * Default value until updateScreenLayout replaces it with a density-scaled margin.
     */
    public static float topMargin = 115.0f;

    public static float maxWidth = 1000.0f;

    public static float sideWidth = 250.0f;

    public static float maxHeight = 300.0f;

    /**
     * Set from the server's banner_cover field, and true only when that field is exactly 1.
     */
    public static boolean bannerCover = false;

    /**
     * Recomputed in updateScreenLayout: true while maxHeight is no more than 90% of the world
     * width.
     */
    public static boolean fitsScreen = true;

    /**
     * Reset to 0 when the app resumes on a game screen.
     */
    public static float scrollOffset = 0.0f;

    public static boolean adsLoaded = false;

    public static boolean loggingEnabled = false;

    /**
     * Comes from the need_debug preference, is forced true on DESKTOP, and can be overwritten by
     * the session-start reply.
     */
    public static boolean debugMode = false;

    /**
     * When true at resume, the app opens the daily challenge screen once and then clears the flag.
     */
    public static boolean localPushPending = false;

    public static String localeTag = "";

    public static boolean consentGiven = false;

    /**
     * Consecutive days the app was opened, as kept by updateDailySequence.
     */
    public static int streakCount = 0;

    /**
     * A new random UUID on every create() and after each background stay longer than 60 s.
     */
    public static String sessionId = "";

    /**
     * Kept across launches under the user_id preference.
     */
    public static String userId = "";

    // Set by the platform: the install's id, the remove-ads and hint-pack products, the store page.
    public static String guid = "";
    public static String partnersUrl = "";
    public static String removeAdsSku = "";
    public static String hintPackSku = "";
    /** The language has Chinese, Japanese or Korean letters. */
    public static boolean cjkLocale = false;
    /** Level pack entries without their counters and covers. */
    public static boolean compactLayout = false;
    /** Logs what reaches a screen's stage while the game is in debug mode. */
    public static EventListener stageDebug = new EventListener() {
        @Override
        public boolean handle(Event event) {
            if (debugMode) {
                Logger.log("stage: " + event);
            }
            return false;
        }
    };
    /** Screens report the medium-rectangle ad place too. */
    public static boolean extendedTracking = false;
    /** The next rewarded video pays the bonus button's prize. */
    public static boolean rewardPending = false;

    /** Told when the resume cover screen opens; the platform may hand one in. */
    public interface MenuListener {
        void onMenuOpened();
    }

    /**
     * A no-op default, so the field is not null until a platform replaces it.
     */
    public MenuListener menuListener = new MenuListener() {
        @Override
        public void onMenuOpened() {
        }
    };

    public ServiceManager serviceManager;
    public ScreenCallbacks purchases;
    public ScreenNavigator navigator;
    /**
     * May be null. create, sendSessionStart and resume check it before use.
     */
    public PlatformServices eventTracker;

    public AdManager adManager;

    /**
     * Both calendars are rebuilt on every updateDailySequence call.
     */
    GregorianCalendar today;

    GregorianCalendar sequenceDate;

    /**
     * Starts at 0, so a resume with no earlier pause always counts as a new session.
     */
    protected long lastActiveTime;
    protected BaseScreen currentScreen;
    /**
     * Built lazily by openMenu and then reused for every later call.
     */
    private BaseScreen.ScreenCallback settingsMenu;
    public AssetManager assetManager;
    protected TextureLoader.TextureParameter textureParameter;
    public boolean paused;

    public enum Platform {
        ANDROID,
        AMAZON,
        IPHONE,
        DESKTOP,
        HTML
    }

    public GameApp(Platform appPlatform) {
        platform = appPlatform;
    }

    // Application start-up.
    @Override
    public void create() {
        // Made first, ahead of every Prefs call below.
        new Prefs();
        sessionId = UUID.randomUUID().toString();
        // An empty value means no id has been stored yet, so a new UUID is made and saved.
        userId = Prefs.getString("user_id");
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            Prefs.putString("user_id", userId);
        }
        // The world size is computed before any screen is built. setScreen's resize then lays out
        // the splash screen with these values.
        updateScreenLayout();
        LocaleStrings.setLocale(localeTag);
        this.serviceManager = new ServiceManager(this);
        this.adManager = new AdManager();
        setScreen(new SplashScreen(this));
        Gdx.input.setCatchBackKey(true);
        // Read after the splash screen is already constructed and shown, so the splash constructor
        // sees the earlier debugMode value.
        debugMode = Prefs.getBoolean("need_debug");
        if (platform == Platform.DESKTOP) {
            debugMode = true;
        }
        this.adManager.setLogging(debugMode);
        if (this.eventTracker != null) {
            this.eventTracker.initPlatform();
        }
        // Written only on the first launch, so the stored time stays the install's first start.
        if (!Prefs.hasKey("first_launch_time")) Prefs.putLong("first_launch_time", System.currentTimeMillis());
    }

    public void sendSessionStart() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "session_start");
        // Sends action=session_start. The reply is applied only when it is VALID_SUCCESS. If
        // banner_cover can't be read, the method returns and skips both settings groups below.
        ServerClient.resendStatus(new ServerClient.ResponseListener() {
            @Override
            public void onResponse(ServerClient.ServerResponse response) {
                boolean debugFlag = true;
                Logger.log(response == null ? "no response" : String.valueOf(response.json));
                if (response != null && response.status == ServerClient.ResponseStatus.VALID_SUCCESS) {
                    try {
                        GameApp.bannerCover = response.json.getInt("banner_cover") == 1;
                        if (GameApp.platform != Platform.DESKTOP) {
                            try {
                                // debugFlag starts true, so the stored debug mode becomes false
                                // unless need_debug is exactly 1. Desktop skips this block because
                                // create() always forces debug mode there.
                                if (response.json.has("need_debug")) {
                                    if (response.json.getInt("need_debug") != 1) {
                                        debugFlag = false;
                                    }
                                    GameApp.debugMode = debugFlag;
                                    GameApp.this.adManager.setLogging(GameApp.debugMode);
                                    Prefs.putBoolean("need_debug", GameApp.debugMode);
                                    Logger.log("need_debug = " + response.json.getInt("need_debug"));
                                } else {
                                    Logger.log("need_debug unset");
                                }
                            } catch (Exception e) {
                                Logger.log("need_debug unset");
                            }
                        }
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        // Each setter group has its own try block. A missing key stops only the
                        // rest of its own group. Example: if fairy_show_time is absent, the bonus
                        // interval and show time are already set, and the two fairy times and the
                        // request time keep their old values.
                        JsonValue fairyConfig = response.json.get("fairy_config");
                        GameSettings.getInstance().setBonusInterval(fairyConfig.getInt("timingBonusInterval"));
                        GameSettings.getInstance().setBonusShowTime(fairyConfig.getInt("timingBonusShowTime"));
                        GameSettings.getInstance().setFairyShowTime(fairyConfig.getInt("fairy_show_time"));
                        GameSettings.getInstance().setFairyShowTimeFast(fairyConfig.getInt("fairy_show_time_fast"));
                        GameSettings.getInstance().setBonusRequestTime(fairyConfig.getInt("fairy_request_time"));
                    } catch (Exception ignored) {
                    }
                    try {
                        GameSettings.getInstance().setPrizeFairy(response.json.getInt("prize_fairy_hint"));
                        GameSettings.getInstance().setPrizeDaily(response.json.getInt("prize_daily_hint"));
                        GameSettings.getInstance().setPriceForWin(response.json.getInt("price_for_win"));
                        GameSettings.getInstance().setPrizeRewarded(response.json.getInt("prize_rewarded_hint"));
                        GameSettings.getInstance().setInitialHint(response.json.getInt("initial_hint"));
                    } catch (Exception ignored) {
                    }
                }
            }
        }, hashMap);
        // Logged once resendStatus returns, whether or not any reply arrives.
        if (this.eventTracker != null) {
            this.eventTracker.logEvent("session_start_game", null, false);
        }
    }

    public void updateDailySequence() {
        this.today = new GregorianCalendar();
        this.sequenceDate = new GregorianCalendar();
        MonthView.CalendarDate storedDate = new MonthView.CalendarDate();
        MonthView.CalendarDate todayDate = new MonthView.CalendarDate();
        todayDate.year = this.today.get(Calendar.YEAR);
        todayDate.month = this.today.get(Calendar.MONTH);
        todayDate.day = this.today.get(Calendar.DAY_OF_MONTH);
        // A value of -1 in any of these fields is treated as no stored streak. The month is stored
        // zero-based, as Calendar gives it.
        storedDate.year = (int) Prefs.getNumber("daily_sequence_y");
        storedDate.month = (int) Prefs.getNumber("daily_sequence_m");
        storedDate.day = (int) Prefs.getNumber("daily_sequence_d");
        if (storedDate.year == -1 || storedDate.month == -1 || storedDate.day == -1) {
            Prefs.putInt("daily_sequence_y", todayDate.year);
            Prefs.putInt("daily_sequence_m", todayDate.month);
            Prefs.putInt("daily_sequence_d", todayDate.day);
            Prefs.putLong("count_sequence", 1L);
            return;
        }
        // Only this branch loads the stored count. On the first run the method returns above with
        // count 1 in the preferences, and the static field is left unchanged.
        streakCount = (int) Prefs.getNumber("count_sequence");
        this.sequenceDate.set(Calendar.YEAR, storedDate.year);
        this.sequenceDate.set(Calendar.MONTH, storedDate.month);
        this.sequenceDate.set(Calendar.DAY_OF_MONTH, storedDate.day);
        // The expected date for today is the anchor date plus the count. Example: anchor day 10
        // with count 3 gives day 13. Opening on day 13 makes the count 4, opening on day 14 or
        // later resets it to 1, and opening on day 12 changes nothing.
        this.sequenceDate.add(Calendar.DAY_OF_MONTH, streakCount);
        // The match is on the whole date (year and day of year). A later date resets the streak to
        // today with count 1. An earlier date, such as a second open on the same day, changes nothing.
        if (this.today.get(Calendar.YEAR) == this.sequenceDate.get(Calendar.YEAR) && this.today.get(Calendar.DAY_OF_YEAR) == this.sequenceDate.get(Calendar.DAY_OF_YEAR)) {
            streakCount++;
            Prefs.putInt("count_sequence", streakCount);
        } else if (this.today.compareTo(this.sequenceDate) > 0) {
            Prefs.putInt("daily_sequence_y", todayDate.year);
            Prefs.putInt("daily_sequence_m", todayDate.month);
            Prefs.putInt("daily_sequence_d", todayDate.day);
            Prefs.putLong("count_sequence", 1L);
            streakCount = 1;
        }
    }

    public void checkStreakRewards() {
        // The streak is refreshed before the thresholds are checked.
        updateDailySequence();
        // Only the highest tier reached is checked, and each flag makes its event fire once.
        // Example: a count of 8 looks at the 7-day flag only, so the 3- and 5-day flags are not
        // set by this call.
        if (streakCount >= 14) {
            if (!Prefs.getBoolean("m_open_app_day_inrow_14")) {
                Prefs.putBoolean("m_open_app_day_inrow_14", true);
                this.eventTracker.logEvent("m_open_app_day_inrow_14", null, false);
            }
        } else if (streakCount >= 7) {
            if (!Prefs.getBoolean("m_open_app_day_inrow_7")) {
                Prefs.putBoolean("m_open_app_day_inrow_7", true);
                this.eventTracker.logEvent("m_open_app_day_inrow_7", null, false);
            }
        } else if (streakCount >= 5) {
            if (!Prefs.getBoolean("m_open_app_day_inrow_5")) {
                Prefs.putBoolean("m_open_app_day_inrow_5", true);
                this.eventTracker.logEvent("m_open_app_day_inrow_5", null, false);
            }
        } else if (streakCount >= 3 && !Prefs.getBoolean("m_open_app_day_inrow_3")) {
            Prefs.putBoolean("m_open_app_day_inrow_3", true);
            this.eventTracker.logEvent("m_open_app_day_inrow_3", null, false);
        }
    }

    public void updateScreenLayout() {
        // Width divided by height. For example, a portrait screen of 1080x2400 gives 0.45.
        float aspectRatio = Gdx.graphics.getWidth() / (Gdx.graphics.getHeight() * 1.0f);
        if (aspectRatio < 0.49f) {
            if (platform == Platform.IPHONE) {
                tallScreen = true;
            }
            // For very tall screens the width is fixed at 750. Example: 1080x2400 gives a height
            // of 750 / 0.45 = about 1666.7.
            BaseScreen.worldWidth = 750.0f;
            BaseScreen.worldHeight = BaseScreen.worldWidth / (Gdx.graphics.getWidth() / (Gdx.graphics.getHeight() * 1.0f));
        } else {
            // Otherwise the height is fixed at 1336 and the width follows the aspect ratio.
            // Example: 1080x1920 gives 1336 × 0.5625 = 751.5.
            BaseScreen.worldHeight = 1336.0f;
            BaseScreen.worldWidth = BaseScreen.worldHeight / (Gdx.graphics.getHeight() / (Gdx.graphics.getWidth() * 1.0f));
        }
        float widthPx = Gdx.graphics.getWidth();
        float heightPx = Gdx.graphics.getHeight();
        float densityX = Gdx.graphics.getPpiX();
        float densityY = Gdx.graphics.getPpiY();
        // Screen diagonal from pixel size and density
        float diagonal = (float) Math.sqrt(Math.pow(widthPx / densityX, 2.0d) + Math.pow(heightPx / densityY, 2.0d));
        // uiScaleX is world height per pixel of height, and uiScaleY is world width per pixel of
        // width.
        BaseScreen.uiScaleX = BaseScreen.worldHeight / heightPx;
        BaseScreen.uiScaleY = BaseScreen.worldWidth / widthPx;
        // This also sets AppConfig.tablet, which openMenu reads to choose the IPHONE
        // settings screen.
        if (diagonal >= 6.0f) {
            AppConfig.tablet = true;
            topMargin = Logger.scale(90) * BaseScreen.uiScaleX + 3.0f;
            maxWidth = Logger.scale(728) * BaseScreen.uiScaleY;
        } else {
            topMargin = Logger.scale(50) * BaseScreen.uiScaleX + 3.0f;
            maxWidth = Logger.scale(320) * BaseScreen.uiScaleY;
        }
        sideWidth = Logger.scale(250) * BaseScreen.uiScaleX;
        maxHeight = Logger.scale(300) * BaseScreen.uiScaleY;
        // Example: a maxHeight of 300 on a world width of 751.5 fits, since 300 is no more than
        // 676.35.
        fitsScreen = maxHeight <= BaseScreen.worldWidth * 0.9;
    }

    public void openMenu(BaseScreen screen, float x, float y) {
        // The menu is built once, on the first call, and then shared by every screen passed in
        // later. x and y are used only on that first call.
        if (this.settingsMenu == null) {
            switch (platform) {
                case ANDROID:
                    this.settingsMenu = new SettingsScreen(this, x, y);
                    break;
                case AMAZON:
                    this.settingsMenu = new SettingsScreen(this, x, y);
                    break;
                case IPHONE:
                    // AppConfig.tablet picks between SettingsScreen3 and SettingsScreen2 on
                    // IPHONE.
                    if (!AppConfig.tablet) {
                        this.settingsMenu = new SettingsScreen3(this, x, y);
                        break;
                    } else {
                        this.settingsMenu = new SettingsScreen2(this, x, y);
                        break;
                    }
                case DESKTOP:
                    this.settingsMenu = new SettingsScreen2(this, x, y);
                    break;
                default:
                    break;
            }
        }
        // No menu is made for HTML, so no menu opens there.
        if (this.settingsMenu == null) {
            return;
        }
        // The overlay opens on the given screen, and then the shared menu's parent is changed to
        // that screen. One menu object can move between screens in this way.
        screen.showOverlay((BaseScreen) this.settingsMenu);
        this.settingsMenu.setParent(screen);
    }

    public void showRewardedAd() {
        // The interstitial is delayed first, then the current screen gets a map with rewarded=1
        // through onPurchaseCallback. If there is no screen, only the delay happens.
        this.adManager.delayInterstitial();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rewarded", "1");
        if (getScreen() != null) {
            getScreen().onPurchaseCallback(hashMap);
        }
    }

    // Application shutdown.
    @Override
    public void dispose() {
        // The screen is disposed before the services.
        if (this.currentScreen != null) {
            this.currentScreen.dispose();
        }
        // Both calls share one try block. If serviceManager.dispose throws, Sound.release is
        // skipped.
        try {
            this.serviceManager.dispose(this);
            Sound.release();
        } catch (Exception ignored) {
        }
    }

    // Application returns to the foreground.
    @Override
    public void resume() {
        // On the splash and load screens the resume is only forwarded. The session, push and
        // interstitial steps below run for every other screen, or when there is no screen.
        if (getScreen() == null || getScreen().getScreenType() != BaseScreen.ScreenType.SPLASH_SCREEN) {
            if (getScreen() == null || getScreen().getScreenType() != BaseScreen.ScreenType.LOAD_SCREEN) {
                // The scroll offset is cleared only when resuming on a game screen.
                if (getScreen() != null && getScreen().getScreenType() == BaseScreen.ScreenType.GAME_SCREEN) {
                    scrollOffset = 0.0f;
                }
                if (this.currentScreen != null) {
                    this.currentScreen.resume();
                }
                try {
                    // lastActiveTime is set in pause(), so only a background stay longer than 60 s
                    // counts as a new session with a fresh sessionId.
                    if (System.currentTimeMillis() - this.lastActiveTime > 60000L) {
                        this.lastActiveTime = System.currentTimeMillis();
                        sessionId = UUID.randomUUID().toString();
                        if (this.eventTracker != null) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("LAUNCH_TYPE", "RESUME");
                            hashMap.put("PUSH_TYPE_ID", localPushPending ? "local" : "null");
                            this.eventTracker.logEvent("APPLICATION_OPEN", hashMap, false);
                        }
                    }
                } catch (Exception ignored) {
                }
                // Runs after the session check. If a daily challenge screen opens here, it becomes
                // the screen that the load screen check below receives.
                if (localPushPending) {
                    localPushPending = false;
                    if (getScreen() != null) {
                        setScreen(new DailyChallengeScreen(this, -1, -1));
                    }
                }
                try {
                    // An interstitial check is made only when the is_not_first preference is set.
                    // The LoadScreen is given the current screen.
                    if (Prefs.getBoolean("is_not_first") && this.adManager != null && this.adManager.canShowInterstitial("onResume")) {
                        setScreen(new LoadScreen(getScreen()));
                    }
                } catch (Exception ignored) {
                }
            } else if (this.currentScreen != null) {
                this.currentScreen.resume();
            }
        } else if (this.currentScreen != null) {
            this.currentScreen.resume();
        }
    }

    // Application goes to the background.
    @Override
    public void pause() {
        if (this.currentScreen != null) {
            this.currentScreen.pause();
        }
        // This timestamp drives the 60 s new-session check in resume().
        this.lastActiveTime = System.currentTimeMillis();
    }

    // Frame render.
    @Override
    public void render() {
        if (this.currentScreen != null) {
            // Gets the time since the last frame from Gdx.graphics.
            this.currentScreen.render(Gdx.graphics.getDeltaTime());
        }
    }

    // Window resize.
    @Override
    public void resize(int width, int height) {
        if (this.currentScreen != null) {
            // Forwarded only while a screen exists.
            this.currentScreen.resize(width, height);
        }
    }

    /**
     * The old screen is disposed before the new one is shown, unless the new one opens over it.
     * Passing null leaves no current screen.
     */
    public void setScreen(BaseScreen screen) {
        // The current screen is kept only when the new screen names it as its previous screen,
        // meaning it opens over it. Example: A is shown, then B opens over A, so A is kept.
        if (this.currentScreen != null && (screen == null || screen.previousScreen != this.currentScreen)) {
            this.currentScreen.dispose();
        }
        // An overlay keeps the screen it opened over (it draws it and returns to it); when it
        // leads elsewhere, that screen goes too. A screen opened over the overlay keeps both.
        BaseScreen under = this.currentScreen != null ? this.currentScreen.previousScreen : null;
        // Example: with B over A, setScreen(A) disposes B and keeps A because under equals the new
        // screen. A screen C over B keeps both B and A. An unrelated screen C disposes both B and
        // A.
        if (under != null && under != screen && (screen == null || screen.previousScreen != under && screen.previousScreen != this.currentScreen)) {
            under.dispose();
        }
        this.currentScreen = screen;
        if (this.currentScreen != null) {
            this.currentScreen.show();
            // Called with the current window size so the new screen lays out at once, without
            // waiting for a resize event.
            this.currentScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public BaseScreen getScreen() {
        return this.currentScreen;
    }
}
