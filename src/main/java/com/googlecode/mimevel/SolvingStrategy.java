/*
 * Links each of three solving orders to a factory. Each call to createStrategy builds a new
 * Strategy of the matching class around the given SolverState, so callers can keep the enum
 * constant and create strategies when needed.
 */
package com.googlecode.mimevel;

import com.googlecode.mimevel.solver.AutomaticStrategy;
import com.googlecode.mimevel.solver.CellFirstStrategy;
import com.googlecode.mimevel.solver.SolverState;
import com.googlecode.mimevel.solver.Strategy;
import com.googlecode.mimevel.solver.ValuesFirstStrategy;

public enum SolvingStrategy {
	CELL_THEN_VALUES {
		@Override
		public Strategy createStrategy(SolverState solverState) {
			return new CellFirstStrategy(solverState);
		}
	},

	VALUES_THEN_CELL {
		@Override
		public Strategy createStrategy(SolverState solverState) {
			return new ValuesFirstStrategy(solverState);
		}
	},

	AUTOMATIC {
		@Override
		public Strategy createStrategy(SolverState solverState) {
			return new AutomaticStrategy(solverState);
		}
	};

	public abstract Strategy createStrategy(SolverState solverState);
}
