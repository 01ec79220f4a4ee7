// Stand-in for the TreeSQL engine's syntax tree: AND or OR.
package com.e1c.g5.treesql.ast.expressions.logical;

public enum LogicalOperator {
	AND,
	OR
}
