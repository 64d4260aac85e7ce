package com.lanvivik.drawing.liner.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * A level on screen: its dots (HintActor) and the lines between them (Connector), the stroke
 * being drawn, and the shape pass that draws the lines under the dots.
 */
public class Board extends WidgetGroup {

    /** A dot off every board that GameplayScreen adds to the board's dots; LevelInfo makes it. */
    public static HintActor placeholderHint;

    /** Top to bottom, then left to right. */
    public static final Comparator<HintActor> hintOrder = new Comparator<HintActor>() {
        @Override
        public int compare(HintActor a, HintActor b) {
            int byY = Float.compare(a.getY(), b.getY());
            return byY != 0 ? byY : Float.compare(a.getX(), b.getX());
        }
    };

    private static final float LINE_WIDTH = 14f;

    private final Array<HintActor> hints = new Array<>();
    private final Array<Connector> connectors = new Array<>();
    private DotSelection selection;
    private final Vector2 from = new Vector2();
    private final Vector2 to = new Vector2();
    private final Color tint = new Color();

    public Array<HintActor> getHints() {
        return hints;
    }

    public Array<HintActor> getHintActors() {
        return hints;
    }

    public Array<Connector> getConnectors() {
        return connectors;
    }

    public DotSelection getSelection() {
        return selection;
    }

    public void setSelection(DotSelection selection) {
        this.selection = selection;
    }

    public void addDot(HintActor dot) {
        hints.add(dot);
        addActor(dot);
    }

    /** Connectors are numbered in the order they are added; that number is their saved id. */
    public void addConnector(Connector connector) {
        connector.setId(connectors.size);
        connectors.add(connector);
        addActor(connector);
    }

    /** Width and height of the dots' bounds; the dots are placed from (0, 0). */
    @Override
    public float getPrefWidth() {
        float w = 0;
        for (int i = 0; i < hints.size; i++) {
            w = Math.max(w, hints.get(i).getRight());
        }
        return w;
    }

    @Override
    public float getPrefHeight() {
        float h = 0;
        for (int i = 0; i < hints.size; i++) {
            h = Math.max(h, hints.get(i).getTop());
        }
        return h;
    }

    /**
     * Draws the lines (filled shapes, in stage coordinates): a line to draw in the grid colour, a
     * drawn one in the level colour, one band per pass for a line drawn more than once, an arrow
     * on a one-way line, and the loose end of the stroke up to the finger.
     */
    public void render(ShapeRenderer r) {
        Color drawn = Colors.currentColor;
        Color open = Colors.gridColor != null ? Colors.gridColor : Colors.lineColor;
        for (int i = 0; i < connectors.size; i++) {
            Connector c = connectors.get(i);
            if (!c.isAvailable()) {
                continue;
            }
            center(c.getFirst(), from);
            center(c.getSecond(), to);
            float alpha = c.getColor().a * getColor().a;
            int passes = Math.max(1, c.getPasses());
            float nx = -(to.y - from.y), ny = to.x - from.x;
            float len = (float) Math.sqrt(nx * nx + ny * ny);
            if (len == 0) {
                continue;
            }
            nx /= len;
            ny /= len;
            float band = LINE_WIDTH / passes;
            for (int p = 0; p < passes; p++) {
                boolean done = c.isActive() || p < c.getState();
                r.setColor(tint.set(done ? drawn : open).mul(1, 1, 1, alpha));
                float off = (p - (passes - 1) / 2f) * (band + 4);
                r.rectLine(from.x + nx * off, from.y + ny * off, to.x + nx * off, to.y + ny * off,
                        passes > 1 ? band : LINE_WIDTH);
            }
            if (c.isOneWay()) {
                float mx = (from.x + to.x) / 2, my = (from.y + to.y) / 2;
                float dx = -ny, dy = nx;
                r.setColor(tint.set(Colors.currentDark != null ? Colors.currentDark : drawn).mul(1, 1, 1, alpha));
                r.triangle(mx + dx * 16, my + dy * 16, mx - dx * 10 + nx * 14, my - dy * 10 + ny * 14,
                        mx - dx * 10 - nx * 14, my - dy * 10 - ny * 14);
            }
        }
        if (selection != null && selection.isDragging() && selection.getStart() != null) {
            center(selection.getStart(), from);
            localToStageCoordinates(to.set(selection.getDragX(), selection.getDragY()));
            r.setColor(drawn);
            r.rectLine(from, to, LINE_WIDTH);
        }
    }

    public void drawShapes(ShapeRenderer r) {
        render(r);
    }

    private void center(HintActor dot, Vector2 out) {
        localToStageCoordinates(out.set(dot.getX(Align.center), dot.getY(Align.center)));
    }
}
