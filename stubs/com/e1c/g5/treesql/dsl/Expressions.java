// Stand-in for the TreeSQL engine's expression builders.
package com.e1c.g5.treesql.dsl;

import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;

public final class Expressions {

	private Expressions() {}

	public static ConstantExpression constant(Object value) {
		return new ConstantExpression(value);
	}
}
