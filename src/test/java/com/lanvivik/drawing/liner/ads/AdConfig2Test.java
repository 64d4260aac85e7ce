/*
 * Tests how AdManager loads the ad config from a local ad-config server, how it caches that
 * config, and the banner and interstitial rules read from it, all on the plain JVM. setUp connects
 * libGDX's Gdx.net to a real NetJavaImpl and Gdx.files to a temporary folder through dynamic
 * proxies, points AdConfig at the server, and fills in the app and device values the request
 * carries. load attaches a listener whose preloadAds call releases a semaphore and waits up to 10
 * s for it, so a config counts as applied once preloadAds is called.
 */
package com.lanvivik.drawing.liner.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.NetJavaImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import servers.AdConfigServer;

/** The ad config as AdManager loads it from the ad-config server stand-in, and the rules AdConfig2 reads from it. */
public class AdConfig2Test {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private AdConfigServer server;
  private final Semaphore preloads = new Semaphore(0);

  @Before
  public void setUp() throws Exception {
    server = AdConfigServer.start();
    final NetJavaImpl net = new NetJavaImpl();
    // Each Net call goes to NetJavaImpl's method with the same name and parameter types, so
    // requests travel over real HTTP.
    Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
        (proxy, method, args) -> NetJavaImpl.class.getMethod(method.getName(), method.getParameterTypes()).invoke(net, args));
    final File local = folder.getRoot();
    // Every Files method returns a FileHandle under the temporary folder: local paths at its root
    // and any other kind under its internal subfolder, so the cache is removed after each test.
    Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
        (proxy, method, args) -> new FileHandle(new File(method.getName().equals("local") ? local : new File(local, "internal"), (String) args[0])));
    // The server's URL is read from the system property it publishes when it starts.
    AdConfig.adServerUrl = System.getProperty(AdConfigServer.PROPERTY);
    AdConfig.appId = "liner";
    AdConfig.deviceType = "phone";
    AdConfig.softwareName = "Android14";
  }

  @After
  public void tearDown() {
    server.stop();
    // The timeout is static, so a test's raised value is set back to 20000 here.
    AdConfig.adRequestTimeoutMs = 20000;
  }

  private AdManager load() throws InterruptedException {
    AdManager manager = new AdManager();
    manager.attachListener(new AdListener2() {
      public void showBanner(String logicName, AdConfig2.Placement placement, int gravity) { }
      public void showMrec(String logicName, AdConfig2.Placement placement, int gravity) { }
      public void showInterstitial(String logicName) { }
      public boolean hasInterstitial(String logicName) { return false; }
      public void preloadAds() { preloads.release(); }
      public void loadRewardedVideo() { }
      public void showRewardedVideo() { }
      public boolean isRewardedVideoReady() { return false; }
      public boolean isAppInstalled(String appId) { return false; }
    });
    assertTrue("config loaded", preloads.tryAcquire(10, TimeUnit.SECONDS));
    return manager;
  }

  @Test
  public void downloadedConfigIsUsedCachedAndReadBackOnTheNextStart() throws Exception {
    AdConfig2 config = load().getConfig();
    assertEquals("liner-android-phone-banner", config.adIds.banner);
    assertEquals("liner-android-phone-interstitial", config.adIds.interstitial);
    assertEquals("liner-android-phone-rewarded", config.adIds.rewarded);
    assertEquals(AdConfig2.Placement.PLACE, config.getBannerPlacement("GAME_SCREEN"));
    // currentPlacement follows the last PLACE asked for: 2 after GAME_SCREEN, 1 after
    // DAILY_CHALLENGE.
    assertEquals(2, config.currentPlacement);
    assertEquals(AdConfig2.Placement.NONE, config.getBannerPlacement("LEVEL_SCREEN"));
    assertEquals(AdConfig2.Placement.PLACE, config.getBannerPlacement("DAILY_CHALLENGE"));
    assertEquals(1, config.currentPlacement);
    assertEquals(AdConfig2.Placement.HIDE, config.getBannerPlacement("WIN_SCREEN"));
    assertEquals(AdConfig2.Placement.HIDE, config.getBannerPlacement("SPLASH_SCREEN"));
    // The downloaded config is written to the local file config, which the next start reads back.
    assertTrue(new File(folder.getRoot(), "config").length() > 0);

    // Next start with the server gone: the cached config is read at once.
    server.stop();
    // With the server stopped and a 60 s request timeout, load's 10 s wait passes only if the
    // cached config is applied without waiting for the request.
    AdConfig.adRequestTimeoutMs = 60000;
    assertEquals("liner-android-phone-banner", load().getConfig().adIds.banner);
  }

  @Test
  public void interstitialsFollowTheConfigsChancesAndDelays() throws Exception {
    Map<String, Object> liner = server.configs.get("liner");
    // With no interstitial delay, only the chance decides: 100 allows onResume, 0 blocks
    // game_start, and an id missing from the list is not allowed.
    liner.put("interstitial_delay", 0);
    liner.put("after_rewarded_delay", 60000);
    liner.put("fullscreen_showing_config", java.util.List.of(AdConfigServer.place("id", "onResume", "chance", "100"),
        AdConfigServer.place("id", "game_start", "chance", "0")));
    AdManager manager = load();
    assertTrue(manager.canShowInterstitial("onResume"));
    assertFalse(manager.canShowInterstitial("game_start"));
    assertFalse(manager.canShowInterstitial("unlisted"));
    // After delayInterstitial even onResume is refused, and with interstitial_delay at 0 that
    // leaves the 60 s after_rewarded_delay as the rule in force.
    manager.delayInterstitial();
    assertFalse(manager.canShowInterstitial("onResume"));
  }

  @Test
  public void anInactiveModuleTurnsEveryAdOff() throws Exception {
    // ad_module_active set to 0 must block both an interstitial and a banner.
    server.configs.get("liner").put("ad_module_active", 0);
    AdManager manager = load();
    assertFalse(manager.canShowInterstitial("onFire"));
    assertFalse(manager.showBanner("GAME_SCREEN"));
  }
}
