/*
 * Runs the game from launch under Robolectric with a local game server and ad-config server.
 * GameHarness drives it frame by frame while the tests check consent, session settings, ads,
 * purchases, the away reminder and banner swapping. They judge results by what the servers
 * received, the shared preferences and the analytics events in FlurryAgent.events. setUp resets
 * static fields that outlive a test in the same process and starts both servers; tearDown stops
 * them. waitFor is the common wait, and count looks only at events recorded after a given index.
 */
package com.lanvivik.drawing.liner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.flurry.android.FlurryAgent;
import com.lanvivik.drawing.liner.ads.AdConfig;
import com.lanvivik.drawing.liner.ads.Banner;
import com.lanvivik.drawing.liner.ads.BannerSwapper;
import com.lanvivik.drawing.liner.model.LevelInfo;
import com.lanvivik.drawing.liner.push.MessageNotification;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.screens.BuyLevelPackScreen;
import com.lanvivik.drawing.liner.screens.GameplayScreen;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.lanvivik.drawing.liner.billing.BillingHelper;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;
import com.mopub.common.MoPub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import servers.AdConfigServer;
import servers.GameServer;

/** GameLauncher's platform jobs, run from the game's start with both server stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class PlatformTest {

  /**
   * A new server is started for each test. Tests set its gdprRegion, settings and debugDevices to
   * steer what the game is told, and read what the game sent with requests(action).
   */
  private GameServer server;
  private AdConfigServer adServer;

  @Before
  public void setUp() throws Exception {
    // A process starts with these as the class declares them; the test process keeps them between tests.
    set(GameLauncher.class, "underGdpr", false);
    set(GameLauncher.class, "gdprConsentDenied", false);
    set(MoPub.class, "personalInfoManager", null);
    set(GameSettings.class, "instance", null);
    ((Collection<?>) get(BillingHelper.class, "owned")).clear();
    ((Collection<?>) get(MoPubRewardedVideos.class, "loaded")).clear();
    // The ad SDK's test switches start with no GDPR from the SDK side and no ad fill; a test turns
    // them on when it needs them.
    MoPub.testGdprApplies = false;
    MoPub.testFill = false;
    // A launch sets both of these from server settings, so they are cleared to start as a first
    // launch would.
    GameApp.bannerCover = false;
    GameApp.debugMode = false;
    server = GameServer.start();
    adServer = AdConfigServer.start();
  }

  @After
  public void tearDown() {
    server.stop();
    adServer.stop();
  }

  /**
   * Writes a static field by reflection, private ones included; the null receiver limits this to
   * static fields.
   */
  private static void set(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  /**
   * Reads a static field by reflection, private ones included.
   */
  private static Object get(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  /** Frames until the condition holds, giving the network up to 20 s. */
  static boolean waitFor(GameHarness game, BooleanSupplier condition) throws InterruptedException {
    // The limit is wall-clock time, not frames, because server replies arrive on other threads;
    // the 5 ms sleep gives them time between frames.
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      if (condition.getAsBoolean()) return true;
      game.frame();
      Thread.sleep(5);
    }
    // One last check after the deadline, so a condition that turned true during the final sleep
    // still passes.
    return condition.getAsBoolean();
  }

  /**
   * Counts events named event from index from onward. Callers take FlurryAgent.events.size()
   * before an action, so only the action's events count; with from 12 on a list of 14, only the
   * last two are checked.
   */
  static int count(String event, int from) {
    int n = 0;
    for (Map.Entry<String, Map<String, String>> e : FlurryAgent.events.subList(from, FlurryAgent.events.size())) {
      if (e.getKey().equals(event)) n++;
    }
    return n;
  }

  private boolean started(GameHarness game) {
    // Started means a screen exists, it is past the splash, and the ad-config server has received
    // at least one request.
    return game.screen() != null && game.screen().getScreenType() != ScreenType.SPLASH_SCREEN && !adServer.requests.isEmpty();
  }

  @Test
  public void consentIsAskedWhenTheServerSaysGdprAndAcceptStartsTheServicesOnce() throws Exception {
    // The server puts this user under GDPR, so the launch must stop at the consent screen before
    // any confirm_new or ad-config request is sent.
    server.gdprRegion = true;
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> game.screen().getScreenType() == ScreenType.CONSENT_SCREEN));
    assertTrue(server.requests("confirm_new").isEmpty());
    assertTrue(adServer.requests.isEmpty());

    // Only events from the tap onward are counted, so APPLICATION_OPEN must appear exactly once
    // after accepting.
    int events = FlurryAgent.events.size();
    game.tapText(LocaleStrings.acceptText);
    assertTrue(waitFor(game, () -> started(game) && Prefs.getBoolean("confirm_end")));
    // Sixty more frames give a second start of the services time to show up as an extra ad-config
    // request or event before the counts are checked.
    game.frames(60);
    assertNotEquals(ScreenType.CONSENT_SCREEN, game.screen().getScreenType());
    assertEquals("true", server.requests("confirm_new").get(0).get("gdpr"));
    assertEquals(1, adServer.requests.size());
    assertEquals(1, count("APPLICATION_OPEN", events));
  }

  @Test
  public void consentDecision() throws Exception {
    // Neither the server nor the ad SDK puts this user under GDPR: no consent screen, the services start at once.
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game) && Prefs.getBoolean("confirm_end")));
    assertNotEquals(ScreenType.CONSENT_SCREEN, game.screen().getScreenType());
    // The confirm request reports gdpr as false because neither side applied it.
    assertEquals("false", server.requests("confirm_new").get(0).get("gdpr"));
    // The next lines flip only the ad SDK's switch, showing that the SDK alone is enough to
    // require consent.
    assertFalse(game.activity.needsConsent());
    // The ad SDK's own view asks for consent until it is granted.
    MoPub.testGdprApplies = true;
    assertTrue(game.activity.needsConsent());
    MoPub.getPersonalInformationManager().grantConsent();
    assertFalse(game.activity.needsConsent());
  }

  @Test
  public void consentIsAskedWhenTheServerCannotBeReached() throws Exception {
    // With the game server down before launch, the game must fall back to asking for consent and
    // store under_gdpr as true.
    server.stop();
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> game.screen().getScreenType() == ScreenType.CONSENT_SCREEN));
    assertTrue(Prefs.getBoolean("under_gdpr"));
  }

  @Test
  public void sessionStartTunesTheGameOnTheNextLaunch() throws Exception {
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game) && Prefs.getBoolean("confirm_end")));
    // The install request carries the game's guid; below it is checked to be sent once across both
    // launches.
    assertEquals(GameApp.guid, server.requests("install_new").get(0).get("guid"));
    server.settings.put("banner_cover", 1);
    server.settings.put("price_for_win", 7);
    // The device's alt_id from its confirm request is registered, and the next launch is expected
    // to turn debugMode on.
    server.debugDevices.add(server.requests("confirm_new").get(0).get("alt_id"));
    game.stop();

    // Settings changed after the first launch reach the game only on the second launch. Waiting
    // for bannerCover covers that reply, and after it debugMode and the price for a win are
    // checked.
    GameHarness again = GameHarness.launch();
    assertTrue(waitFor(again, () -> GameApp.bannerCover));
    assertTrue(GameApp.debugMode);
    assertEquals(7, GameSettings.getInstance().getPriceForWin());
    assertEquals(1, server.requests("install_new").size());
  }

  /** The ad unit id the ad-config stand-in hands this device for a kind of ad. */
  private static String unit(String kind) {
    // For example, deviceType phone with kind banner gives liner-android-phone-banner.
    return "liner-android-" + AdConfig.deviceType + "-" + kind;
  }

  /**
   * Depth-first search of the view tree for the first Banner; returns null when none is found.
   */
  private static Banner banner(View view) {
    if (view instanceof Banner) return (Banner) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Banner found = banner(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Reads an instance field declared on the object's own class only, not an inherited one.
   */
  private static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @Test
  public void adsUseTheConfigsUnitsAndBannerPlaces() throws Exception {
    // With ad fill on, the rewarded video for the config's unit loads, which shows the ads were
    // set up with the config's unit ids.
    MoPub.testFill = true;
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game) && MoPubRewardedVideos.hasRewardedVideo(unit("rewarded"))));

    game.game().adManager.showBanner("GAME_SCREEN");
    game.frames(2);
    Banner banner = banner(game.activity.getWindow().getDecorView());
    assertEquals(unit("banner"), banner.getAdUnitId());
    assertEquals(View.VISIBLE, banner.getVisibility());
    // Only the vertical bits of the gravity are compared, so any horizontal gravity set with them
    // does not matter: GAME_SCREEN places the banner at the bottom.
    assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
    game.game().adManager.showBanner("DAILY_CHALLENGE");
    banner.loadAd();
    game.frames(2);
    // The same Banner view is reused; DAILY_CHALLENGE moves it to the top.
    assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
    game.game().adManager.showBanner("WIN_SCREEN");
    // WIN_SCREEN hides the banner.
    assertNotEquals(View.VISIBLE, banner.getVisibility());
  }

  @Test
  public void theResumeAdWaitsForTheConfigsDelayAndReturnsToTheScreen() throws Exception {
    // A 60 s interstitial delay outlasts the whole test, so after one resume ad no second one may
    // show.
    adServer.configs.get("liner").put("interstitial_delay", 60000);
    MoPub.testFill = true;
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game)));
    game.frames(30);
    Prefs.putBoolean("is_not_first", true);
    BaseScreen screen = game.screen();
    int events = FlurryAgent.events.size();

    // A full background-and-foreground cycle: the resume ad passes through LOAD_SCREEN, and then
    // the very same screen object comes back.
    game.controller.pause().stop().restart().start().resume();
    assertTrue(waitFor(game, () -> game.screen().getScreenType() == ScreenType.LOAD_SCREEN));
    assertTrue(waitFor(game, () -> game.screen() == screen));
    assertEquals(1, count("ad_interstitial_impression", events));
    // The last recorded event carries placement onResume, which ties the impression to the resume.
    assertEquals("onResume", FlurryAgent.events.get(FlurryAgent.events.size() - 1).getValue().get("placement"));

    // Back at once: the config's delay since that ad has not passed.
    game.controller.pause().stop().restart().start().resume();
    // 240 frames give an ad time to show; none may, and the screen must stay the same.
    game.frames(240);
    assertEquals(screen, game.screen());
    assertEquals(1, count("ad_interstitial_impression", events));
  }

  @Test
  public void theResumeAdOverTheMenuKeepsTheScreenUnderTheMenu() throws Exception {
    MoPub.testFill = true;
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game)));
    game.frames(30);
    Prefs.putBoolean("is_not_first", true);
    BaseScreen screen = game.screen();
    // The menu opens over screen and becomes the current screen.
    game.game().openMenu(screen, 0, 0);
    BaseScreen menu = game.screen();

    game.controller.pause().stop().restart().start().resume();
    assertTrue(waitFor(game, () -> game.screen().getScreenType() == ScreenType.LOAD_SCREEN));
    assertTrue(waitFor(game, () -> game.screen() == menu));
    // The screen under the menu still has its actors after the ad.
    assertTrue(screen.stage.getRoot().hasChildren());
  }

  @Test
  public void purchasesAreGrantedOnlyWhenTheStoreReportsThemPaid() throws Exception {
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game)));
    GameApp app = game.game();

    // Unpaid: the store cancels, nothing is granted.
    app.purchases.purchaseRemoveAds();
    game.frames(10);
    // app.paused stays false because the store cancels an unpaid purchase and nothing is granted.
    assertFalse(app.paused);

    // A level pack from its offer.
    BillingHelper.reportPurchaseInTest(GameApp.hintTexts[3]);
    BuyLevelPackScreen offer = new BuyLevelPackScreen(app, 3);
    app.setScreen(offer);
    game.frames(30);
    // buyButton is read by reflection and tapped as a player would; the pack counts as granted
    // once levelpack_open_3 is set.
    game.tap((Actor) field(offer, "buyButton"));
    assertTrue(waitFor(game, () -> Prefs.getBoolean("levelpack_open_3")));
    // Restore purchases hands the owned pack on again.
    Prefs.putBoolean("levelpack_open_3", false);
    app.purchases.restorePurchases();
    assertTrue(waitFor(game, () -> Prefs.getBoolean("levelpack_open_3")));

    // Remove ads.
    BillingHelper.reportPurchaseInTest(GameApp.removeAdsSku);
    app.purchases.purchaseRemoveAds();
    assertTrue(waitFor(game, () -> app.paused));
    game.stop();

    // Owned items come back at the next start.
    GameHarness again = GameHarness.launch();
    assertTrue(waitFor(again, () -> again.game().paused));
  }

  @Test
  public void theRemoveAdsSlotShowsWhenTheServerAsksAndOpensThePurchase() throws Exception {
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game) && Prefs.getBoolean("confirm_end")));
    // bannerCover reaches the game only on the launch after it is set on the server, so a first
    // launch is made and stopped.
    game.stop();
    server.settings.put("banner_cover", 1);
    GameHarness again = GameHarness.launch();
    assertTrue(waitFor(again, () -> started(again) && GameApp.bannerCover));

    GameApp app = again.game();
    LevelInfo level = new LevelInfo(0, 1, 26);
    level.load(app);
    GameplayScreen screen = new GameplayScreen(app, level, false);
    app.setScreen(screen);
    again.frames(30);
    // The level's start reaches the game server as a level event.
    assertTrue(waitFor(again, () -> !server.requests("game").isEmpty()));
    // Starting the level sends a game request with sub_action start, and this level reports
    // level_id 2.
    assertEquals("start", server.requests("game").get(0).get("sub_action"));
    assertEquals("2", server.requests("game").get(0).get("level_id"));
    // removeAdsButton is expected to exist with bannerCover on; tapping its first child must open
    // the remove-ads purchase.
    Group slot = (Group) field(screen, "removeAdsButton");
    assertNotNull(slot);
    BillingHelper.reportPurchaseInTest(GameApp.removeAdsSku);
    again.tap(slot.getChildren().get(0));
    assertTrue(waitFor(again, () -> app.paused));
  }

  @Test
  public void theReminderIsScheduledWhileAwayAndItsTapOpensTheDailyChallenge() throws Exception {
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game)));
    Application context = RuntimeEnvironment.getApplication();
    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    // Going to the background must schedule the reminder alarm; coming back must cancel it so no
    // alarm is left.
    game.controller.pause().stop();
    assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    game.controller.restart().start().resume();
    assertNull(shadowOf(alarms).getNextScheduledAlarm());

    game.controller.pause().stop();
    // The reminder's receiver is run by hand to post the notification; its content intent is then
    // given to the activity as a new intent.
    new MessageNotification().onReceive(context, new Intent());
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification reminder = shadowOf(notifications).getNotification(MessageNotification.ID);
    Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
    int events = FlurryAgent.events.size();
    game.controller.newIntent(open).restart().start().resume();
    assertTrue(waitFor(game, () -> game.screen().getScreenType() == ScreenType.DAILY_CHALLENGE));
    // Opening from the reminder must land on the daily challenge and record launch_by_push once.
    assertEquals(1, count("launch_by_push", events));
  }

  @Test
  public void theBannerSwapperTakesTurnsAndGoesOnWhenAReloadFails() throws Exception {
    GameHarness game = GameHarness.launch();
    Banner first = new Banner(game.activity, false), second = new Banner(game.activity, false);
    FrameLayout box = new FrameLayout(game.activity);
    box.addView(first);
    // The swapper shows one banner in box at a time; nothing it schedules runs until the main
    // looper is idled by hand below.
    BannerSwapper swapper = new BannerSwapper(first, second, box, new Handler(Looper.getMainLooper()), 1000, 2000);
    swapper.swapBanner();
    first.onBannerLoaded(first);
    second.onBannerLoaded(second);
    swapper.setAutoRefresh(true);
    // After 2.5 s of looper time the second banner is current and attached to box.
    ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
    assertSame(second, swapper.getCurrentBanner());
    assertSame(box, second.getParent());

    // The first banner's reload finds no ad: the second stays, and the first is asked again.
    ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    assertSame(second, swapper.getCurrentBanner());
    MoPub.testFill = true;
    ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    assertSame(first, swapper.getCurrentBanner());
    assertSame(box, first.getParent());
  }
}
