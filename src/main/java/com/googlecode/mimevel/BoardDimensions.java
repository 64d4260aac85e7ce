/*
 * Copies the board layout settings from TutorialState's static fields into one mutable object, so
 * a drawing pass such as CanvasRenderer.drawBoard reads a single consistent set of sizes. Every
 * field is a primitive copied once in the constructor, so later changes to TutorialState do not
 * reach an existing instance; build a new one to pick them up.
 */
package com.googlecode.mimevel;

import com.sudokustrategytutorial.tutorial.TutorialState;

public class BoardDimensions {
    public int originX;
    public int originY;

    /**
     * drawBoard uses this as the length of every grid line, so it spans the whole grid rather than
     * one cell.
     */
    public int cellStride;
    /**
     * drawBoard moves from one grid line to the next by this amount and derives the border's
     * outset from it.
     */
    public int cellSize;
    public int cellPadding;

    public int candidateTextSize;
    public int candidateGap;
    public int candidateOffsetX;
    public int candidateOffsetY;

    public int valueTextSize;
    public int valueOffsetX;
    public int valueOffsetY;

    public int noteTextSize;
    public int noteOffsetX;
    public int noteOffsetY;

    public float strokeScale;
    public int lineWidth;
    public int highlightWidth;
    public int borderWidth;

    public int thinLineWidth;

    /**
     * When false, drawBoard draws the box lines at positions 4 and 7 as ordinary thin lines.
     */
    public boolean showThickLines;
    public boolean highlightSelection;

    public BoardDimensions() {
        originX = TutorialState.originX;
        originY = TutorialState.originY;
        cellStride = TutorialState.cellStride;
        cellSize = TutorialState.cellSize;
        cellPadding = TutorialState.cellPadding;
        candidateTextSize = TutorialState.candidateTextSize;
        candidateGap = TutorialState.candidateGap;
        candidateOffsetX = TutorialState.candidateOffsetX;
        candidateOffsetY = TutorialState.candidateOffsetY;
        valueTextSize = TutorialState.valueTextSize;
        valueOffsetX = TutorialState.valueOffsetX;
        valueOffsetY = TutorialState.valueOffsetY;
        noteTextSize = TutorialState.noteTextSize;
        noteOffsetX = TutorialState.noteOffsetX;
        noteOffsetY = TutorialState.noteOffsetY;
        strokeScale = TutorialState.strokeScale;
        lineWidth = TutorialState.lineWidth;
        highlightWidth = TutorialState.highlightWidth;
        borderWidth = TutorialState.borderWidth;
        thinLineWidth = TutorialState.thinLineWidth;
        showThickLines = TutorialState.showThickLines;
        highlightSelection = TutorialState.highlightSelection;
    }


}
