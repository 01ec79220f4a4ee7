// Stand-in for the TreeSQL engine's syntax tree: an expression.
package com.e1c.g5.treesql.ast.expressions;

public interface IExpression {
}
