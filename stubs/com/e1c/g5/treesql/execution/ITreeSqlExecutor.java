// Stand-in for the TreeSQL engine's executor.
package com.e1c.g5.treesql.execution;

import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.cursor.CursorDirection;
import com.e1c.g5.treesql.cursor.OrderItem;

import java.util.List;

public interface ITreeSqlExecutor {

	ITreeSqlRowSet executeQuery(SelectStatement statement);

	ITreeSqlRowSet executeQuery(SelectStatement statement, TreeSqlExecuteOptions options);

	/**
	 * Adds the items of the statement's automatic order to the given ones.
	 */
	List<OrderItem> expandAutoOrder(SelectStatement statement, List<OrderItem> items);

	/**
	 * The condition that keeps the rows beyond the cursor's values in the given direction; the row
	 * equal to them on every item is kept when inclusive is true.
	 */
	List<IExpression> createCursorCondition(List<OrderItem> items, List<ConstantExpression> values,
			CursorDirection direction, boolean inclusive);
}
