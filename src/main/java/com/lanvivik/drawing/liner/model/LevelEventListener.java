package com.lanvivik.drawing.liner.model;

/**
 * Receives what happens on a board: the level's state changes and each connector drawn.
 */
public interface LevelEventListener {

    enum LevelEvent {
        IDLE,
        SHOW_ERROR,
        READY_FOR_END,
        WIN
    }

    void onLevelEvent(LevelEvent event);

    void onConnectorCompleted(Connector connector);
}
