// Stand-in for the TreeSQL engine's syntax tree: the direction of an ORDER BY item.
package com.e1c.g5.treesql.ast.misc;

public enum OrderDirection {
	ASC,
	DESC
}
