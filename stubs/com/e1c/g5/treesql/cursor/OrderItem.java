// Stand-in for the TreeSQL engine's cursors: an order item, its expressions and their direction.
package com.e1c.g5.treesql.cursor;

import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.misc.OrderDirection;

import java.util.List;

public final class OrderItem {

	private final List<IExpression> expressions;
	private final OrderDirection direction;

	public OrderItem(List<IExpression> expressions, OrderDirection direction) {
		this.expressions = expressions;
		this.direction = direction;
	}

	public List<IExpression> getExpressions() {
		return expressions;
	}

	public OrderDirection getDirection() {
		return direction;
	}
}
