package com.lanvivik.drawing.liner.model;

/**
 * The head of the stroke being drawn: the dot the line continues from, and the point the finger
 * drags the loose end of the line to.
 */
public class DotSelection {
    private HintActor hint;
    private boolean dragging;
    private float dragX, dragY;

    public DotSelection(HintActor hint) {
        this.hint = hint;
    }

    public HintActor getStart() {
        return hint;
    }

    public HintActor getHint() {
        return hint;
    }

    public void setHint(HintActor hint) {
        this.hint = hint;
    }

    /** The stroke reached the next dot: it continues from there. */
    public void extend(HintActor next) {
        this.hint = next;
    }

    public void drag(float x, float y) {
        dragX = x;
        dragY = y;
        dragging = true;
    }

    /** The finger left: the loose end of the line goes. */
    public void cancel() {
        dragging = false;
    }

    public void reset() {
        dragging = false;
    }

    public boolean isDragging() {
        return dragging;
    }

    public float getDragX() {
        return dragX;
    }

    public float getDragY() {
        return dragY;
    }
}
