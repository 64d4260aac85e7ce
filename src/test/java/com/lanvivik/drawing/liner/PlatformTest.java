package com.lanvivik.drawing.liner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.flluryy.aandroidde.FlurryAgent;
import com.lanvivik.drawing.liner.billing.BillingHelper;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;
import com.mopub.common.MoPub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import servers.AdConfigServer;
import servers.GameServer;

/** GameLauncher's platform jobs, run from the game's start with both server stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class PlatformTest {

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
    MoPub.testGdprApplies = false;
    MoPub.testFill = false;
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

  private static void set(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  private static Object get(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  /** Frames until the condition holds, giving the network up to 20 s. */
  static boolean waitFor(GameHarness game, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      if (condition.getAsBoolean()) return true;
      game.frame();
      Thread.sleep(5);
    }
    return condition.getAsBoolean();
  }

  static int count(String event, int from) {
    int n = 0;
    for (Map.Entry<String, Map<String, String>> e : FlurryAgent.events.subList(from, FlurryAgent.events.size())) {
      if (e.getKey().equals(event)) n++;
    }
    return n;
  }

  private boolean started(GameHarness game) {
    return game.screen() != null && game.screen().getScreenType() != ScreenType.SPLASH_SCREEN && !adServer.requests.isEmpty();
  }

  @Test
  public void consentIsAskedWhenTheServerSaysGdprAndAcceptStartsTheServicesOnce() throws Exception {
    server.gdprRegion = true;
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> game.screen().getScreenType() == ScreenType.CONSENT_SCREEN));
    assertTrue(server.requests("confirm_new").isEmpty());
    assertTrue(adServer.requests.isEmpty());

    int events = FlurryAgent.events.size();
    game.tapText(LocaleStrings.acceptText);
    assertTrue(waitFor(game, () -> started(game) && Prefs.getBoolean("confirm_end")));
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
    assertEquals("false", server.requests("confirm_new").get(0).get("gdpr"));
    assertFalse(game.activity.isConnected());
    // The ad SDK's own view asks for consent until it is granted.
    MoPub.testGdprApplies = true;
    assertTrue(game.activity.isConnected());
    MoPub.getPersonalInformationManager().grantConsent();
    assertFalse(game.activity.isConnected());
  }

  @Test
  public void consentIsAskedWhenTheServerCannotBeReached() throws Exception {
    server.stop();
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> game.screen().getScreenType() == ScreenType.CONSENT_SCREEN));
    assertTrue(Prefs.getBoolean("under_gdpr"));
  }

  @Test
  public void sessionStartTunesTheGameOnTheNextLaunch() throws Exception {
    GameHarness game = GameHarness.launch();
    assertTrue(waitFor(game, () -> started(game) && Prefs.getBoolean("confirm_end")));
    assertEquals(GameApp.guid, server.requests("install_new").get(0).get("guid"));
    server.settings.put("banner_cover", 1);
    server.settings.put("price_for_win", 7);
    server.debugDevices.add(server.requests("confirm_new").get(0).get("alt_id"));
    game.stop();

    GameHarness again = GameHarness.launch();
    assertTrue(waitFor(again, () -> GameApp.bannerCover));
    assertTrue(GameApp.debugMode);
    assertEquals(7, GameSettings.getInstance().getPriceForWin());
    assertEquals(1, server.requests("install_new").size());
  }
}
