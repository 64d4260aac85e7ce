package com.googlecode.mimevel.constraint;

/**
 * The name under which the puzzle view holds a cell's candidates; all behaviour is Cell2's.
 */
public class CandidateSet extends Cell2 {

	public CandidateSet() {
	}

	public CandidateSet(Cell2 other) {
		super(other);
	}
}
