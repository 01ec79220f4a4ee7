// Stand-in for the TreeSQL engine's syntax tree: a comparison of two expressions.
package com.e1c.g5.treesql.ast.expressions;

/**
 * nullSafe is kept as given; the stand-in engine compares nulls by one rule anyway.
 */
public record CompareExpression(CompareOperator operator, IExpression left, IExpression right, boolean nullSafe)
		implements IExpression {
}
