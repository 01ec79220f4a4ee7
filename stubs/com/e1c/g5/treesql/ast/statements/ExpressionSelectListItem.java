// Stand-in for the TreeSQL engine's syntax tree: a select list column.
package com.e1c.g5.treesql.ast.statements;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.treesql.ast.expressions.IExpression;

public final class ExpressionSelectListItem {

	private final IExpression expression;
	private final ShortName alias;

	public ExpressionSelectListItem(IExpression expression, @Nullable ShortName alias) {
		this.expression = expression;
		this.alias = alias;
	}

	public IExpression getExpression() {
		return expression;
	}

	@Nullable
	public ShortName getAlias() {
		return alias;
	}
}
