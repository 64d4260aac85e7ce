package com.googlecode.mimevel.constraint;

/**
 * The content of a cell as a bit mask: bit d is the (0-based) digit d, and bit 11 is the flag that
 * PuzzleState sets on a cell reduced to one candidate by elimination. count, get and getMask see the
 * flag; size, isEmpty, nextValue and nextSetBit see the digits only.
 */
public class CandidateSet {

	private static final int FIXED = 11;
	private static final int DIGITS = (1 << FIXED) - 1;

	private int mask;

	public CandidateSet() {
	}

	public CandidateSet(CandidateSet other) {
		this.mask = other.mask;
	}

	public CandidateSet(int mask) {
		this.mask = mask;
	}

	/**
	 * The digits 0..size-1.
	 */
	public static CandidateSet full(int size) {
		return new CandidateSet((1 << size) - 1);
	}

	public void add(int d) {
		mask |= 1 << d;
	}

	public void remove(int d) {
		mask &= ~(1 << d);
	}

	public boolean contains(int d) {
		return d >= 0 && d < 32 && (mask & (1 << d)) != 0;
	}

	/**
	 * Set bits, the flag included.
	 */
	public int count() {
		return Integer.bitCount(mask);
	}

	/**
	 * The i-th set bit in ascending order, so get(0) is the digit of a single.
	 */
	public int get(int i) {
		int m = mask;
		for (int k = 0; k < i; k++)
			m &= m - 1;
		return Integer.numberOfTrailingZeros(m);
	}

	/**
	 * True when the cell carries the flag of a single found by elimination.
	 */
	public boolean hasValue() {
		return contains(FIXED);
	}

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	/**
	 * The number of digits held; 1 means solved.
	 */
	public int size() {
		return Integer.bitCount(mask & DIGITS);
	}

	public boolean isEmpty() {
		return (mask & DIGITS) == 0;
	}

	/**
	 * The lowest digit at or above from, or -1.
	 */
	public int nextValue(int from) {
		int m = from > 10 ? 0 : mask & DIGITS & (-1 << from);
		return m == 0 ? -1 : Integer.numberOfTrailingZeros(m);
	}

	public int nextSetBit(int from) {
		return nextValue(from);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CandidateSet && ((CandidateSet) o).mask == mask;
	}

	@Override
	public int hashCode() {
		return mask;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (int d = nextValue(0); d != -1; d = nextValue(d + 1))
			sb.append(sb.length() > 1 ? "," : "").append(d);
		return sb.append(hasValue() ? "}*" : "}").toString();
	}
}
