package com.lanvivik.drawing.liner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.lanvivik.drawing.liner.GameHarness;
import com.lanvivik.drawing.liner.Screens;
import com.lanvivik.drawing.liner.LocaleStrings;
import com.lanvivik.drawing.liner.ShadowAndroidGraphics;
import com.lanvivik.drawing.liner.calendar.LineChainAnimator;
import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.model.Connector;
import com.lanvivik.drawing.liner.model.HintActor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class TutorialScreenTest {

    private static Vector2 at(HintActor dot) {
        return dot.localToStageCoordinates(new Vector2(dot.getWidth() / 2, dot.getHeight() / 2));
    }

    @Test
    public void theFirstLaunchShowsTheStrokeAndDrawingItWins() {
        GameHarness game = GameHarness.launch();
        // Consent comes first where the game server asks for it (or can't be reached).
        game.until(() -> game.screen().getScreenType() == BaseScreen.ScreenType.CONSENT_SCREEN
                || game.screen().getScreenType() == BaseScreen.ScreenType.TUTORIAL_SCREEN, 900);
        if (game.screen().getScreenType() == BaseScreen.ScreenType.CONSENT_SCREEN) {
            game.tapText(LocaleStrings.acceptText);
        }
        assertTrue(game.untilScreen(BaseScreen.ScreenType.TUTORIAL_SCREEN, 300));
        game.frames(120);
        assertTrue(game.texts().contains(LocaleStrings.tutorTitle));

        // The hand walks the level's one stroke: the first dot, then each line's end.
        Board board = Screens.part(game.screen(), "levelGroup");
        LineChainAnimator hand = Screens.part(game.screen(), "pathLayer");
        assertSame(board, hand.getParent());
        assertEquals(board.getConnectors().size + 1, hand.getItems().size);
        assertTrue(hand.hasActions());

        List<Vector2> stroke = new ArrayList<>();
        stroke.add(at(board.getConnectors().get(0).getFirst()));
        for (Connector line : board.getConnectors()) {
            stroke.add(at(line.getSecond()));
        }
        game.stroke(stroke.toArray(new Vector2[0]));
        assertTrue(game.untilScreen(BaseScreen.ScreenType.WIN_SCREEN, 300));
        // The board's picture for the level list lands in the game's local files (here the working folder).
        new java.io.File("l0_0.cim").delete();
    }
}
