// Stand-in for the TreeSQL engine's syntax tree: an ORDER BY item.
package com.e1c.g5.treesql.ast.expressions.related;

import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.misc.OrderDirection;

public record ExpressionWithDirection(IExpression expression, OrderDirection direction) {
}
