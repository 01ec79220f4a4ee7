// Stand-in for the TreeSQL engine's syntax tree: one SELECT of a statement.
package com.e1c.g5.treesql.ast.statements;

import com.e1c.annotations.Nullable;
import com.e1c.g5.treesql.ast.expressions.IExpression;

import java.util.ArrayList;
import java.util.List;

public final class UnionPart {

	private final List<IFromListItem> fromList;
	private final List<ExpressionSelectListItem> selectList = new ArrayList<>();
	private IExpression where;

	public UnionPart(List<IFromListItem> fromList) {
		this.fromList = fromList;
	}

	public List<IFromListItem> getFromList() {
		return fromList;
	}

	public List<ExpressionSelectListItem> getSelectList() {
		return selectList;
	}

	@Nullable
	public IExpression getWhere() {
		return where;
	}

	public void setWhere(@Nullable IExpression where) {
		this.where = where;
	}
}
