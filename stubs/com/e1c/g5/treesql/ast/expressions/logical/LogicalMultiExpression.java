// Stand-in for the TreeSQL engine's syntax tree: AND or OR over several expressions.
package com.e1c.g5.treesql.ast.expressions.logical;

import com.e1c.g5.treesql.ast.expressions.IExpression;

import java.util.List;

public record LogicalMultiExpression(LogicalOperator operator, List<IExpression> operands) implements IExpression {

	public static final class Description {

		private Description() {}

		public static LogicalMultiExpression create(LogicalOperator operator, List<IExpression> operands) {
			return new LogicalMultiExpression(operator, List.copyOf(operands));
		}
	}
}
