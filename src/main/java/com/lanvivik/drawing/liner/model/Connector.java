package com.lanvivik.drawing.liner.model;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * One line between two dots. Its state counts the passes drawn over it; it is completed when
 * that count reaches the passes it needs (2 for a line drawn twice). A one-way line is drawn
 * only from its first dot to its second. A level whose path walks a line again holds a second,
 * unavailable entry for that walk: it keeps the path's order for hints while the first entry
 * takes the passes.
 */
public class Connector extends Actor {

    public enum ConnectorState {
        NO_EQUAL,
        EQUAL,
        WRONG_ORDER
    }

    private final HintActor first;
    private final HintActor second;
    private int passes;
    private int state;
    public int initialState;
    private int id;
    private boolean oneWay;
    private boolean available = true;
    private boolean active;
    private Sprite texture;

    public Connector(HintActor first, HintActor second, int state, int passes) {
        this.first = first;
        this.second = second;
        this.state = state;
        this.initialState = state;
        this.passes = passes;
    }

    public HintActor getFirst() {
        return first;
    }

    public HintActor getStartHint() {
        return first;
    }

    public HintActor getSecond() {
        return second;
    }

    public HintActor getEndHint() {
        return second;
    }

    public HintActor getEnd() {
        return second;
    }

    /**
     * Whether a stroke from start to selected runs along this line: NO_EQUAL when the line does
     * not join those two dots, WRONG_ORDER when it is one-way and selected is not its end.
     */
    public ConnectorState checkMatch(HintActor start, HintActor selected, HintActor end) {
        if (!joins(start, selected)) {
            return ConnectorState.NO_EQUAL;
        }
        return oneWay && selected != end ? ConnectorState.WRONG_ORDER : ConnectorState.EQUAL;
    }

    /** As checkMatch, with the direction of a one-way line heeded only when directed is true. */
    public ConnectorState compare(HintActor from, HintActor to, boolean directed) {
        if (!joins(from, to)) {
            return ConnectorState.NO_EQUAL;
        }
        return directed && oneWay && to != second ? ConnectorState.WRONG_ORDER : ConnectorState.EQUAL;
    }

    private boolean joins(HintActor a, HintActor b) {
        return (a == first && b == second) || (a == second && b == first);
    }

    /** One more pass drawn. */
    public void markComplete() {
        if (state < passes) {
            state++;
        }
    }

    /** The newest pass taken back. */
    public void undo() {
        if (state > 0) {
            state--;
        }
    }

    /** A hint draws the next pass for the player. */
    public void showHint() {
        markComplete();
    }

    public boolean isCompleted() {
        return state >= passes;
    }

    /** Drawn at least once: the stroke has passed here. */
    public boolean isPending() {
        return state > 0;
    }

    public boolean isAvailable() {
        return available;
    }

    /** A line of its own, not a later walk of an earlier line (hints count such walks on that line). */
    public boolean isConnected() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getState() {
        return state;
    }

    public void restore(int state) {
        this.state = Math.max(0, Math.min(state, passes));
    }

    public int getPasses() {
        return passes;
    }

    void addPass() {
        passes++;
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public boolean isOneWay() {
        return oneWay;
    }

    public void setOneWay(boolean oneWay) {
        this.oneWay = oneWay;
    }

    /** An active line is drawn as completed, whatever its state (the solved preview). */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void showAnimated(float delay) {
        getColor().a = 0;
        clearActions();
        addAction(Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.25f)));
    }

    public void animateIn(float delay) {
        showAnimated(delay);
    }

    public Sprite getTexture() {
        return texture;
    }

    public void setTexture(Sprite texture) {
        this.texture = texture;
    }

    public int getInitialState() {
        return initialState;
    }
}
