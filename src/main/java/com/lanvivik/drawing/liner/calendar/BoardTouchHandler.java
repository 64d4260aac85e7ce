/*
 * Turns touches on a board into a dot-to-dot selection. touchDown starts a selection on the hint
 * dot under the finger. touchDragged and touchUp test the selection's start and the dot now under
 * the finger against each available connector; a match marks that connector complete, appends it
 * to the shared selectedConnectors array and reports it to the listener. Once every available
 * connector is complete, they play the win effects and sound, send READY_FOR_END at once and WIN
 * two seconds later. setListener must be called before any connector can be completed, because
 * onConnectorCompleted is called without a null check.
 */
package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.Board;
import com.lanvivik.drawing.liner.model.Connector;
import com.lanvivik.drawing.liner.model.DotSelection;
import com.lanvivik.drawing.liner.model.HintActor;
import com.lanvivik.drawing.liner.model.LevelEventListener;
import com.lanvivik.drawing.liner.Prefs;
import com.lanvivik.drawing.liner.Sound;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BoardTouchHandler extends ClickListener {

    /**
     * This is the caller's array; connectors are appended in the order they are completed, and
     * nothing here clears it.
     */
    private Array<Connector> selectedConnectors;
    private Board level;
    private LevelEventListener listener;
    /**
     * Recomputed on every drag that reaches the completion check.
     */
    private boolean boardComplete;
    private GameApp game;

    /**
     * The dot pool starts with one effect; both pools are capped at the number of hints, because
     * the win path takes one line effect per hint.
     */
    private ParticleEffectPool dotEffects;
    private ParticleEffectPool lineEffects;

    /**
     * Time in milliseconds of the last vibration during a drag, used to throttle it.
     */
    private long lastMoveTime;

    public BoardTouchHandler(GameApp game, Board board, Array<Connector> selectedConnectors) {
        level = board;
        this.selectedConnectors = selectedConnectors;
        this.game = game;
        // The hint count is read once here for both effect pools, so the board's hints must already be
        // in place.
        dotEffects = new ParticleEffectPool(game.serviceManager.dotEffect, 1, board.getHints().size);
        lineEffects = new ParticleEffectPool(game.serviceManager.lineEffect, board.getHints().size, board.getHints().size);
        if (listener != null) {
            listener.onLevelEvent(LevelEventListener.LevelEvent.IDLE);
        }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Every branch returns true, so this listener keeps receiving drag and release events even
        // when the touch misses every dot. If a selection already exists, the touch only moves its
        // free end.
        if (level.getSelection() == null) {
            // start a new selection on the dot under the finger
            for (int i = 0; i < level.getHints().size; i++) {
                HintActor dot = level.getHints().get(i);
                if (dot.isInside(x, y)) {
                    level.setSelection(new DotSelection(dot));
                    return true;
                }
            }
            return true;
        } else {
            level.getSelection().drag(x, y);
        }
        return true;

    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // Drags with no active selection are ignored.
        if (level.getSelection() != null) {
            level.getSelection().drag(x, y);
        } else {
            return;
        }
        HintActor selectedDot = null;
        // When dots overlap, the first one in hint order wins.
        for (int i = 0; i < level.getHints().size; i++) {
            if (level.getHints().get(i).isInside(x, y)) {
                selectedDot = level.getHints().get(i);
                break;
            }
        }

        boolean connectionCompleted = false;
        // NO_EQUAL is the default, so with no dot under the finger, or only the start dot, nothing
        // matches and no error follows.
        Connector.ConnectorState connectorState = Connector.ConnectorState.NO_EQUAL;

        if (selectedDot != null && !selectedDot.equals(level.getSelection().getStart())) {
            for (int i = 0; i < level.getConnectors().size; i++) {
                if (!(level.getConnectors().get(i).isAvailable())) {
                    continue;
                }
                Connector connector = level.getConnectors().get(i);
                // checkMatch receives the selection's start, the dot under the finger and the
                // connector's own end; the result is EQUAL, NO_EQUAL or another state such as
                // WRONG_ORDER.
                connectorState = connector.checkMatch(level.getSelection().getStart(), selectedDot, connector.getEnd());
                if (connectorState == Connector.ConnectorState.NO_EQUAL) {
                    continue;
                }
                // Matching a connector that is already finished resets the state to NO_EQUAL and
                // stops, so redrawing a done line neither scores nor counts as a wrong direction.
                if (level.getConnectors().get(i).isCompleted()) {
                    connectorState = Connector.ConnectorState.NO_EQUAL;
                    break;
                }
                if (connectorState == Connector.ConnectorState.EQUAL) {
                    connector.markComplete();
                    selectedConnectors.add(connector);
                    // extend moves the selection on to selectedDot.
                    level.getSelection().extend(selectedDot);
                    listener.onConnectorCompleted(connector);
                    connectionCompleted = true;
                }
                // any other match (such as a wrong direction) also ends the search
                break;
            }
        }

        // Connectors that are not available are skipped. The flag is acted on only after a new
        // connection, so a board with none available never wins here.
        boardComplete = true;
        for (int i = 0; i < level.getConnectors().size; i++) {
            if (!(level.getConnectors().get(i).isAvailable())) {
                continue;
            }
            if (!level.getConnectors().get(i).isCompleted()) {
                boardComplete = false;
                break;
            }
        }

        if (connectionCompleted) {
            if (boardComplete) {
                // Each hint gets a line effect from the pool and is reset.
                for (int i = 0; i < level.getHints().size; i++) {
                    level.getHints().get(i).createEffect(lineEffects, true);
                    level.getHints().get(i).reset();
                }
                // Clearing the selection makes the next touchDown start afresh.
                level.setSelection(null);
                // Listeners see READY_FOR_END at once and WIN two seconds later; the null check
                // runs when the delayed action fires.
                level.addAction(Actions.sequence(
                        Actions.delay(2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onLevelEvent(LevelEventListener.LevelEvent.WIN);
                                }
                            }
                        })));
                Sound.play(Sound.WIN);
                if (listener != null) {
                    listener.onLevelEvent(LevelEventListener.LevelEvent.READY_FOR_END);
                }
            } else {
                if (selectedDot != null) {
                    selectedDot.createEffect(dotEffects, false);
                }
                Sound.play(Sound.CLICK);
            }
        } else {
            // vibrate at most once a second while the finger rests on a dot that cannot be joined
            if (selectedDot != null &&
                    level.getSelection() != null &&
                    level.getSelection().getStart() != selectedDot &&
                    System.currentTimeMillis() - lastMoveTime > 1000
                    ) {
                game.eventTracker.vibrate(50);
                lastMoveTime = System.currentTimeMillis();
                // A wrong-direction attempt is cancelled unless lock_direction_show is set. The
                // same point is then passed to touchUp, so the release path runs with button getPressedButton().
                if (connectorState == Connector.ConnectorState.WRONG_ORDER && !Prefs.getBoolean("lock_direction_show")) {
                    level.getSelection().cancel();
                    touchUp(event, x, y, pointer, getPressedButton());
                }
            }
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // A release cancels the selection and then repeats the match test at the release point, so
        // a line can be completed by lifting the finger on its end dot. With no selection, the
        // release falls through to ClickListener's own handling.
        if (level.getSelection() != null) {
            level.getSelection().cancel();
        } else {
            super.touchUp(event, x, y, pointer, button);
            return;
        }

        HintActor selectedDot = null;
        for (int i = 0; i < level.getHints().size; i++) {
            if (level.getHints().get(i).isInside(x, y)) {
                selectedDot = level.getHints().get(i);
                break;
            }
        }

        boolean connectionCompleted = false;
        Connector.ConnectorState connectorState = Connector.ConnectorState.NO_EQUAL;

        // Same matching rules as touchDragged: skip unavailable connectors, stop at the first
        // match, and treat an already completed match as NO_EQUAL.
        if (selectedDot != null && !selectedDot.equals(level.getSelection().getStart())) {
            for (int i = 0; i < level.getConnectors().size; i++) {
                if (!(level.getConnectors().get(i).isAvailable())) {
                    continue;
                }
                Connector connector = level.getConnectors().get(i);
                connectorState = connector.checkMatch(level.getSelection().getStart(), selectedDot, connector.getEnd());
                if (connectorState == Connector.ConnectorState.NO_EQUAL) {
                    continue;
                }
                if (level.getConnectors().get(i).isCompleted()) {
                    connectorState = Connector.ConnectorState.NO_EQUAL;
                    break;
                }
                if (connectorState == Connector.ConnectorState.EQUAL) {
                    connector.markComplete();
                    selectedConnectors.add(connector);
                    level.getSelection().extend(selectedDot);
                    listener.onConnectorCompleted(connector);
                    connectionCompleted = true;
                }
                // any other match (such as a wrong direction) also ends the search
                break;
            }
        }

        // The selection is cleared only when no available connector is pending; otherwise the
        // cancelled selection stays on the board.
        if (!connectionCompleted) {
            boolean allComplete = true;
            for (int i = 0; i < level.getConnectors().size; i++) {
                if (!(level.getConnectors().get(i).isAvailable())) {
                    continue;
                }
                if (level.getConnectors().get(i).isPending()) {
                    allComplete = false;
                    break;
                }
            }
            if (allComplete) {
                level.setSelection(null);
            }
            // The error is shown only for a wrong-direction release, and only while
            // lock_direction_show is unset.
            if (listener != null && connectorState == Connector.ConnectorState.WRONG_ORDER  && !Prefs.getBoolean("lock_direction_show")) {
                listener.onLevelEvent(LevelEventListener.LevelEvent.SHOW_ERROR);
            }
        } else {

            // Same completion check as in touchDragged: every available connector must be
            // complete.
            boolean levelComplete = true;
            for (int i = 0; i < level.getConnectors().size; i++) {
                if (!(level.getConnectors().get(i).isAvailable())) {
                    continue;
                }
                if (!level.getConnectors().get(i).isCompleted()) {
                    levelComplete = false;
                    break;
                }
            }

            if (connectionCompleted) {
                if (levelComplete) {
                    // The win path mirrors touchDragged: line effects and reset on each hint, a
                    // cleared selection, READY_FOR_END now and WIN after two seconds.
                    for (int i = 0; i < level.getHints().size; i++) {
                        level.getHints().get(i).createEffect(lineEffects, true);
                        level.getHints().get(i).reset();
                    }
                    level.setSelection(null);
                    level.addAction(Actions.sequence(
                            Actions.delay(2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onLevelEvent(LevelEventListener.LevelEvent.WIN);
                                    }
                                }
                            })));
                    Sound.play(Sound.WIN);
                    if (listener != null) {
                        listener.onLevelEvent(LevelEventListener.LevelEvent.READY_FOR_END);
                    }
                } else {
                    if (selectedDot != null) {
                        selectedDot.createEffect(dotEffects, false);
                    }
                    Sound.play(Sound.CLICK);
                }
            } else {
                if (selectedDot != null &&
                        level.getSelection() != null &&
                        level.getSelection().getStart() != selectedDot
                        ) {
                    game.eventTracker.vibrate(50);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; it is read each time an event is sent, including by the
     * delayed WIN action.
     */
    public void setListener(LevelEventListener listener) {
        this.listener = listener;
    }

}
