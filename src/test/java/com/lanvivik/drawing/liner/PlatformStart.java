package com.lanvivik.drawing.liner;

import android.app.AlarmManager;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.lanvivik.drawing.liner.model.GameSettings;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import servers.AdConfigServer;
import servers.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The line game's platform services at work: starts the game server and the ad-config server stand-ins on
 * loopback, launches the game as a phone would (a first and a later launch) and prints what each service did.
 * Run with: mvn -B -q test -Dtest=PlatformStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class PlatformStart {

  @Test
  public void start() throws Exception {
    GameServer server = GameServer.start();
    AdConfigServer ads = AdConfigServer.start();
    // This server's users are under GDPR, so the game asks for consent.
    server.gdprRegion = true;
    System.out.println("game server " + server.url() + ", ad-config server " + ads.url());

    GameHarness game = GameHarness.launch();
    PlatformTest.waitFor(game, () -> game.screen().getScreenType() == ScreenType.CONSENT_SCREEN);
    System.out.println("first launch: install " + server.requests("install_new") + " -> " + game.screen().getScreenType());
    game.tapText(LocaleStrings.acceptText);
    PlatformTest.waitFor(game, () -> Prefs.getBoolean("confirm_end") && !ads.requests.isEmpty());
    game.frames(60);
    System.out.println("accepted: confirm " + server.requests("confirm_new").get(0).get("gdpr") + ", ad config asked "
        + ads.requests.size() + "x, banner unit " + game.game().adManager.getConfig().adIds.banner + ", screen "
        + game.screen().getScreenType());
    System.out.println("analytics: " + FlurryAgent.events);

    // A remove-ads tap: the store stand-in answers unpaid, so ads stay.
    game.game().purchases.purchaseRemoveAds();
    game.frames(10);
    System.out.println("remove ads tapped, unpaid: ads removed = " + game.game().paused);

    AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    game.controller.pause().stop();
    ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
    System.out.println("left the game: reminder at " + new java.util.Date(reminder.getTriggerAtMs()));
    game.controller.restart().start().resume();
    System.out.println("back in the game: reminder " + (shadowOf(alarms).getNextScheduledAlarm() == null ? "cancelled" : "still set"));
    game.stop();

    server.settings.put("price_for_win", 15);
    GameHarness again = GameHarness.launch();
    PlatformTest.waitFor(again, () -> !server.requests("session_start").isEmpty() && GameSettings.getInstance().getPriceForWin() == 15);
    System.out.println("later launch: session start " + server.requests("session_start").size() + "x, hints for a win "
        + GameSettings.getInstance().getPriceForWin() + ", screen " + again.screen().getScreenType());
    again.stop();
    server.stop();
    ads.stop();
  }
}
