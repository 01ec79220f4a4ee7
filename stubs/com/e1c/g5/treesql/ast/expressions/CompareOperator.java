// Stand-in for the TreeSQL engine's syntax tree: the operator of a comparison.
package com.e1c.g5.treesql.ast.expressions;

import java.util.function.IntPredicate;

public enum CompareOperator {
	EQ(c -> c == 0),
	NE(c -> c != 0),
	LT(c -> c < 0),
	LE(c -> c <= 0),
	GT(c -> c > 0),
	GE(c -> c >= 0);

	private final IntPredicate holds;

	CompareOperator(IntPredicate holds) {
		this.holds = holds;
	}

	/**
	 * Tells whether the operator holds for two values that compare as given (negative, zero, positive).
	 */
	public boolean holds(int comparison) {
		return holds.test(comparison);
	}
}
