package com.lanvivik.drawing.liner.model;

import com.badlogic.gdx.Gdx;
import com.lanvivik.drawing.liner.GameApp;

/**
 * One level: its pack, its number in the pack and the board built from the level data.
 * Packs 0-29 read line pack * 26 + level of assets/levels/packs.txt; daily levels (pack 1000 and
 * up, one a day) read assets/levels/daily.txt, day by day, round the file. A line is
 * "xy xy ...|i i >i ...": the dots on a grid (column, row), then the solution path as dot
 * indices, '>' marking a step along a one-way line. A step along a line walked before makes
 * that line one to draw once more.
 */
public class LevelInfo {
    public static final int PACK_LEVELS = 26;
    public static final int DAILY_PACK = 1000;
    /** Grid step, in world units. */
    static final float CELL = 130f;
    /** Lock flag bits: one-way lines, lines drawn more than once. */
    public static final int ONE_WAY = 2, REPEAT = 4;

    private static String[] packLines, dailyLines;

    public Board board;
    private final int pack;
    private final int level;
    private final int levelCount;
    private boolean daily;
    private int lockFlags;

    public LevelInfo(int pack, int level, int levelCount) {
        this.pack = pack;
        this.level = level;
        this.levelCount = levelCount;
        this.daily = pack >= DAILY_PACK;
    }

    /** Builds the board from the level data. */
    public LevelInfo load(GameApp game) {
        String[] lines;
        int index;
        if (pack >= DAILY_PACK) {
            if (dailyLines == null) {
                dailyLines = read("levels/daily.txt");
            }
            lines = dailyLines;
            index = ((pack - DAILY_PACK) * 31 + level) % lines.length;
        } else {
            if (packLines == null) {
                packLines = read("levels/packs.txt");
            }
            lines = packLines;
            index = pack * PACK_LEVELS + level;
        }
        build(game, lines[index]);
        return this;
    }

    private static String[] read(String path) {
        return Gdx.files.internal(path).readString("UTF-8").trim().split("\n");
    }

    void build(GameApp game, String line) {
        if (Board.placeholderHint == null) {
            Board.placeholderHint = new HintActor(game, -10000f, -10000f, "");
        }
        String[] parts = line.trim().split("\\|");
        String[] cells = parts[0].split(" ");
        board = new Board();
        HintActor[] dots = new HintActor[cells.length];
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        for (int i = 0; i < cells.length; i++) {
            dots[i] = new HintActor(game, (cells[i].charAt(0) - '0') * CELL, (cells[i].charAt(1) - '0') * CELL, "" + i);
            minX = Math.min(minX, dots[i].getX());
            minY = Math.min(minY, dots[i].getY());
        }
        for (HintActor dot : dots) {
            dot.moveBy(-minX, -minY);
            board.addDot(dot);
        }
        lockFlags = 0;
        String[] path = parts[1].split(" ");
        int prev = Integer.parseInt(path[0]);
        for (int i = 1; i < path.length; i++) {
            boolean oneWay = path[i].startsWith(">");
            int next = Integer.parseInt(oneWay ? path[i].substring(1) : path[i]);
            Connector walked = null;
            for (int c = 0; c < board.getConnectors().size; c++) {
                Connector connector = board.getConnectors().get(c);
                if (connector.isAvailable() && connector.compare(dots[prev], dots[next], false) != Connector.ConnectorState.NO_EQUAL) {
                    walked = connector;
                    break;
                }
            }
            Connector connector = new Connector(dots[prev], dots[next], 0, 1);
            connector.setOneWay(oneWay);
            if (walked != null) {
                walked.addPass();
                connector.setAvailable(false);
                lockFlags |= REPEAT;
            }
            if (oneWay) {
                lockFlags |= ONE_WAY;
            }
            board.addConnector(connector);
            prev = next;
        }
        board.pack();
    }

    public int getPackIndex() {
        return pack;
    }

    public int getPack() {
        return pack;
    }

    public int getLevelIndex() {
        return level;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public int getLockFlags() {
        return lockFlags;
    }

    public boolean isDaily() {
        return daily;
    }

    public void setDaily(boolean daily) {
        this.daily = daily;
    }
}
