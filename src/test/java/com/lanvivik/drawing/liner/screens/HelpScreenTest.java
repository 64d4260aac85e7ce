package com.lanvivik.drawing.liner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanvivik.drawing.liner.GameHarness;
import com.lanvivik.drawing.liner.Screens;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class HelpScreenTest {

    /** Resumes pack 0 at the level, waits for its help and for the demo to finish drawing. */
    private static GameHarness helpOn(int level, String text) {
        Screens.saved().putLong("last_lp", 0).putLong("last_lv", level).commit();
        GameHarness game = Screens.start(BaseScreen.ScreenType.HELP_SCREEN);
        assertTrue(game.texts().contains(text));
        Actor ok = Screens.part(game.screen(), "okButton");
        assertTrue("the demo draws its line and brings up OK", game.until(() -> ok.getColor().a == 1, 600));
        return game;
    }

    @Test
    public void aOneWayLevelExplainsItsArrowsUntilOk() {
        GameHarness game = helpOn(10, LocaleStrings.lockDirectionText);
        game.tapText(LocaleStrings.okText);
        game.frames(2);
        assertEquals(BaseScreen.ScreenType.GAME_SCREEN, game.screen().getScreenType());
    }

    @Test
    public void aLevelWithLinesDrawnTwiceExplainsThat() {
        GameHarness game = helpOn(18, LocaleStrings.repeatText);
        game.screen().onBackPressed();
        assertEquals(BaseScreen.ScreenType.GAME_SCREEN, game.screen().getScreenType());
    }
}
