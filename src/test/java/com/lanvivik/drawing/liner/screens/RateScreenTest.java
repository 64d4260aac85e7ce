package com.lanvivik.drawing.liner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanvivik.drawing.liner.GameHarness;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Screens;
import com.lanvivik.drawing.liner.ShadowAndroidGraphics;
import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.model.Connector;
import com.lanvivik.drawing.liner.screens.BaseScreen.ScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class RateScreenTest {

    private static Vector2 at(Actor dot) {
        return dot.localToStageCoordinates(new Vector2(dot.getWidth() / 2, dot.getHeight() / 2));
    }

    @Test
    public void theFourthWinAsksForARatingAndARatingEndsTheAsking() {
        // Three wins counted before: the next one asks.
        Screens.saved().putLong("rate_count", 2).putLong("rate_next", 3).commit();
        GameHarness game = Screens.start(ScreenType.TUTORIAL_SCREEN);
        game.frames(120);
        Board board = Screens.part(game.screen(), "levelGroup");
        List<Vector2> stroke = new ArrayList<>();
        stroke.add(at(board.getConnectors().get(0).getFirst()));
        for (Connector line : board.getConnectors()) {
            stroke.add(at(line.getSecond()));
        }
        game.stroke(stroke.toArray(new Vector2[0]));
        new java.io.File("l0_0.cim").delete();
        assertTrue(game.untilScreen(ScreenType.WIN_SCREEN, 300));
        game.frames(120);
        game.tapText(LocaleStrings.continueText);

        assertEquals(ScreenType.RATE_SCREEN, game.screen().getScreenType());
        BaseScreen next = game.screen().previousScreen;
        assertEquals(ScreenType.GAME_SCREEN, next.getScreenType());
        game.frames(60);
        game.tapText(LocaleStrings.laterButton);
        assertSame(next, game.screen());
        assertFalse(Prefs.isRated());

        next.setScreen(new RateScreen(game.game()));
        game.frames(60);
        game.tapText(LocaleStrings.rateButton);
        assertSame(next, game.screen());
        Intent store = Shadows.shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + game.activity.getPackageName(), store.getDataString());

        // Rated: the count no longer brings the question back.
        for (int i = 0; i < 20; i++) {
            assertEquals(RateScreen.RateResult.NONE, RateScreen.checkRate(game.game()));
        }
    }
}
