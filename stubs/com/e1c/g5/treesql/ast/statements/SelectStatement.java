// Stand-in for the TreeSQL engine's syntax tree: a SELECT statement with its order and fetch limit.
package com.e1c.g5.treesql.ast.statements;

import com.e1c.annotations.Nullable;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.related.ExpressionWithDirection;

import java.util.List;

public final class SelectStatement {

	private final List<UnionPart> unionParts;
	private List<ExpressionWithDirection> orderBy = List.of();
	private IExpression fetch;

	public SelectStatement(List<UnionPart> unionParts) {
		this.unionParts = unionParts;
	}

	public List<UnionPart> getUnionParts() {
		return unionParts;
	}

	public List<ExpressionWithDirection> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(List<ExpressionWithDirection> orderBy) {
		this.orderBy = orderBy;
	}

	@Nullable
	public IExpression getFetch() {
		return fetch;
	}

	public void setFetch(@Nullable IExpression fetch) {
		this.fetch = fetch;
	}
}
