/*
 * Checks connector matching, the one-way and repeat flags, lines walked more than once, and the
 * shipped level files, all on boards built from level lines with no device. The @BeforeClass
 * method must run first: it installs proxy GL and Graphics objects, a GameApp with a
 * ServiceManager, and a 48 x 48 hint sprite on a texture with no pixels. Every board built later
 * reaches that sprite through the shared game. Each call to the level helper builds a new
 * LevelInfo, so no two checks share a board.
 */
package com.lanvivik.drawing.liner.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.ServiceManager;
import com.lanvivik.drawing.liner.model.Connector.ConnectorState;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import com.badlogic.gdx.graphics.g2d.Sprite;

/** The move rules of a level and its data, without a device: boards built from level lines. */
public class LevelModelTest {
    /**
     * Shared by every test; each level built here is built through it.
     */
    private static GameApp game;

    @BeforeClass
    public static void dots() {
        // Dots need a region to size themselves; a texture that holds no pixels is enough here.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (p, m, a) -> m.getReturnType() == int.class ? 1 : null);
        // The GL proxy answers 1 to any call returning int and null otherwise; Graphics answers
        // false to boolean queries and null otherwise.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        game = new GameApp(GameApp.Platform.ANDROID);
        game.serviceManager = new ServiceManager(game);
        // The TextureData reports itself prepared, of Custom type and 48 x 48, so the Texture goes
        // to the empty consumeCustomData instead of loading a Pixmap.
        game.serviceManager.hintRegion = new Sprite(new Texture(new TextureData() {
            public TextureDataType getType() { return TextureDataType.Custom; }
            public boolean isPrepared() { return true; }
            public void prepare() { }
            public Pixmap consumePixmap() { return null; }
            public boolean disposePixmap() { return false; }
            public void consumeCustomData(int target) { }
            public int getWidth() { return 48; }
            public int getHeight() { return 48; }
            public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
            public boolean useMipMaps() { return false; }
            public boolean isManaged() { return false; }
        }));
    }

    /**
     * Builds a fresh LevelInfo and its board from one line, using the shared game.
     */
    private static LevelInfo level(String line) {
        LevelInfo info = new LevelInfo(0, 0, 26);
        info.build(game, line);
        return info;
    }

    private static HintActor dot(Board board, int i) {
        return board.getHints().get(i);
    }

    @Test
    public void aLineMatchesItsTwoDotsEitherWayAndNoOthers() {
        Board board = level("00 10 20|0 1 2").board;
        Connector first = board.getConnectors().get(0);
        // With no arrow in the line, checkMatch should answer EQUAL for either order of the joined
        // pair and NO_EQUAL for a pair the connector does not join; a plain level sets no lock
        // flags.
        assertEquals(ConnectorState.EQUAL, first.checkMatch(dot(board, 0), dot(board, 1), first.getEnd()));
        assertEquals(ConnectorState.EQUAL, first.checkMatch(dot(board, 1), dot(board, 0), first.getEnd()));
        assertEquals(ConnectorState.NO_EQUAL, first.checkMatch(dot(board, 0), dot(board, 2), first.getEnd()));
        assertEquals(0, level("00 10 20|0 1 2").getLockFlags());
    }

    @Test
    public void aOneWayLineIsRefusedBackwards() {
        // The '>' before the second index should make this line one-way and give the level the
        // ONE_WAY flag.
        LevelInfo info = level("00 10|0 >1");
        Connector line = info.board.getConnectors().get(0);
        assertEquals(LevelInfo.ONE_WAY, info.getLockFlags());
        assertEquals(ConnectorState.EQUAL, line.checkMatch(dot(info.board, 0), dot(info.board, 1), line.getEnd()));
        // Backwards, checkMatch should report WRONG_ORDER, while compare with false as its last
        // argument should still match the reversed pair as EQUAL.
        assertEquals(ConnectorState.WRONG_ORDER, line.checkMatch(dot(info.board, 1), dot(info.board, 0), line.getEnd()));
        assertEquals(ConnectorState.EQUAL, line.compare(dot(info.board, 1), dot(info.board, 0), false));
    }

    @Test
    public void aLineWalkedTwiceTakesTwoPassesAndUndoTakesOneBack() {
        // The path 0 1 0 2 walks the 0-1 line twice, which should set only REPEAT and give the
        // first connector two passes.
        LevelInfo info = level("00 10 20|0 1 0 2");
        Board board = info.board;
        assertEquals(LevelInfo.REPEAT, info.getLockFlags());
        Connector twice = board.getConnectors().get(0);
        assertEquals(2, twice.getPasses());
        // The path's later walks of that line stay in order for hints but take no touch.
        assertFalse(board.getConnectors().get(1).isAvailable());
        // On a two-pass line, one markComplete should leave it pending, not completed; the second
        // should complete it.
        twice.markComplete();
        assertTrue(twice.isPending());
        assertFalse(twice.isCompleted());
        twice.markComplete();
        assertTrue(twice.isCompleted());
        // undo should take back one pass, and restore(5) should then leave the state at 2 for this
        // two-pass line.
        twice.undo();
        assertFalse(twice.isCompleted());
        twice.restore(5);
        assertEquals(2, twice.getState());
    }

    @Test
    public void everyLevelBuildsAlongOneUnbrokenPath() throws Exception {
        int oneWay = 0, repeat = 0;
        // Paths are relative to the working directory, so the files must be found under
        // src/main/assets/levels from where the test runs; packs.txt must hold 30 times
        // PACK_LEVELS lines and daily.txt 372.
        for (String file : new String[]{"packs.txt", "daily.txt"}) {
            List<String> lines = Files.readAllLines(Paths.get("src/main/assets/levels", file));
            assertEquals(file.equals("packs.txt") ? 30 * LevelInfo.PACK_LEVELS : 372, lines.size());
            for (String line : lines) {
                LevelInfo info = level(line);
                Board board = info.board;
                // Starts at 1 because each connector is compared with the one before it: its first
                // dot must be the very object, by ==, that ended the previous connector, so the
                // level is one stroke.
                for (int i = 1; i < board.getConnectors().size; i++) {
                    assertTrue(line, board.getConnectors().get(i).getFirst() == board.getConnectors().get(i - 1).getSecond());
                }
                oneWay += (info.getLockFlags() & LevelInfo.ONE_WAY) != 0 ? 1 : 0;
                repeat += (info.getLockFlags() & LevelInfo.REPEAT) != 0 ? 1 : 0;
            }
        }
        // Each kind must appear in more than 100 levels across both files.
        assertTrue(oneWay > 100 && repeat > 100);
        // The help screens open on the first level of each kind: one-way alone, then twice alone.
        List<String> packs = Files.readAllLines(Paths.get("src/main/assets/levels/packs.txt"));
        assertEquals(LevelInfo.ONE_WAY, level(packs.get(10)).getLockFlags());
        assertEquals(LevelInfo.REPEAT, level(packs.get(18)).getLockFlags());
    }
}
