/*
 * Maps each pencil-mark visibility level to the set of constraint types it covers, and answers
 * membership checks through includes. The levels widen step by step: none, then standard and
 * squiggly, then the variants built on standard, then every listed type.
 */
package com.googlecode.mimevel;

import com.googlecode.mimevel.constraint.ConstraintType;

import java.util.EnumSet;

public enum PencilMarkVisibility {
    NEVER(EnumSet.noneOf(ConstraintType.class)),
    STANDARD_SQUIGGLY(EnumSet.of(ConstraintType.STANDARD, ConstraintType.SQUIGGLY)),
    STANDARD_X_HYPER_SQUIGGLY(EnumSet.of(ConstraintType.STANDARD, ConstraintType.STANDARD_X,
            ConstraintType.STANDARD_HYPER, ConstraintType.STANDARD_PERCENT,
            ConstraintType.SQUIGGLY, ConstraintType.STANDARD_DOT, ConstraintType.STANDARD_WHEEL)),
    ALWAYS(EnumSet.of(ConstraintType.STANDARD, ConstraintType.STANDARD_X,
            ConstraintType.STANDARD_HYPER, ConstraintType.STANDARD_PERCENT,
            ConstraintType.SQUIGGLY, ConstraintType.SQUIGGLY_X, ConstraintType.SQUIGGLY_HYPER,
            ConstraintType.SQUIGGLY_PERCENT, ConstraintType.STANDARD_DOT,
            ConstraintType.STANDARD_WHEEL, ConstraintType.SQUIGGLY_DOT,
            ConstraintType.SQUIGGLY_WHEEL));

    private final EnumSet<ConstraintType> types;

    PencilMarkVisibility(EnumSet<ConstraintType> types) {
        this.types = types;
    }

    /**
     * True only when ct is in this level's set, so NEVER answers false for any type.
     */
    public boolean includes(ConstraintType ct) {
        return types.contains(ct);
    }
}
