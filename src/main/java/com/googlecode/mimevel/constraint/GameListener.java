package com.googlecode.mimevel.constraint;

/**
 * The owner of a PuzzleState, handed to it on creation.
 */
public interface GameListener {
}
