// Stand-in for the TreeSQL engine: runs a statement over the rows that the stand-in views hold in memory.
package com.e1c.g5.treesql.execution.impl;

import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.views.ViewField;
import com.e1c.g5.treesql.ast.expressions.CompareExpression;
import com.e1c.g5.treesql.ast.expressions.CompareOperator;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.column.ColumnAliasExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalMultiExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalOperator;
import com.e1c.g5.treesql.ast.expressions.related.ExpressionWithDirection;
import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;
import com.e1c.g5.treesql.ast.expressions.value.FieldExpression;
import com.e1c.g5.treesql.ast.misc.OrderDirection;
import com.e1c.g5.treesql.ast.statements.ExpressionSelectListItem;
import com.e1c.g5.treesql.ast.statements.IFromListItem;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.ast.statements.UnionPart;
import com.e1c.g5.treesql.cursor.CursorDirection;
import com.e1c.g5.treesql.cursor.OrderItem;
import com.e1c.g5.treesql.execution.ColumnInfo;
import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5.treesql.execution.ITreeSqlRow;
import com.e1c.g5.treesql.execution.ITreeSqlRowSet;
import com.e1c.g5.treesql.execution.TreeSqlExecuteOptions;
import com.e1c.g5rt.types.IG5Type;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InMemoryTreeSqlExecutor implements ITreeSqlExecutor {

	@Override
	public ITreeSqlRowSet executeQuery(SelectStatement statement) {
		return executeQuery(statement, TreeSqlExecuteOptions.NO_CURSOR);
	}

	@Override
	public ITreeSqlRowSet executeQuery(SelectStatement statement, TreeSqlExecuteOptions options) {
		UnionPart part = Iterables.getOnlyElement(statement.getUnionParts());

		List<Map<ShortName, Map<String, Object>>> sources = List.of(Map.of());
		for (IFromListItem item : part.getFromList()) {
			sources = join(sources, item);
		}

		List<Map<ShortName, Object>> rows = new ArrayList<>();
		for (Map<ShortName, Map<String, Object>> source : sources) {
			if (part.getWhere() == null || Boolean.TRUE.equals(evaluate(part.getWhere(), source, null))) {
				Map<ShortName, Object> row = new HashMap<>();
				for (ExpressionSelectListItem item : part.getSelectList()) {
					row.put(item.getAlias(), evaluate(item.getExpression(), source, null));
				}
				rows.add(row);
			}
		}

		Comparator<Map<ShortName, Object>> order = (a, b) -> 0;
		for (ExpressionWithDirection item : statement.getOrderBy()) {
			Comparator<Map<ShortName, Object>> byItem = (a, b) -> compare(
					evaluate(item.expression(), null, a), evaluate(item.expression(), null, b));
			order = order.thenComparing(item.direction() == OrderDirection.ASC ? byItem : byItem.reversed());
		}
		rows.sort(order);

		if (statement.getFetch() != null) {
			int fetch = ((Number) evaluate(statement.getFetch(), null, null)).intValue();
			rows = rows.subList(0, Math.min(fetch, rows.size()));
		}

		List<ColumnInfo> columns = new ArrayList<>();
		for (ExpressionSelectListItem item : part.getSelectList()) {
			columns.add(new ColumnInfo(item.getAlias(), typesOf(item.getExpression(), part.getFromList())));
		}
		List<ITreeSqlRow> result = new ArrayList<>();
		for (Map<ShortName, Object> row : rows) {
			result.add(row::get);
		}
		return new ITreeSqlRowSet() {
			@Override
			public Iterator<ITreeSqlRow> iterator() {
				return result.iterator();
			}

			@Override
			public List<ColumnInfo> getColumnsInfo() {
				return columns;
			}

			@Override
			public void close() {
			}
		};
	}

	/**
	 * Joins each source to the rows of the item's table where the item's condition holds; a source
	 * that no row matches is kept with all of the table's fields null (a left join).
	 */
	private static List<Map<ShortName, Map<String, Object>>> join(
			List<Map<ShortName, Map<String, Object>>> sources, IFromListItem item) {
		List<Map<ShortName, Map<String, Object>>> result = new ArrayList<>();
		for (Map<ShortName, Map<String, Object>> source : sources) {
			boolean matched = false;
			for (Map<String, Object> tableRow : item.view().getRows()) {
				Map<ShortName, Map<String, Object>> joined = new HashMap<>(source);
				joined.put(item.alias(), tableRow);
				if (item.condition() == null || Boolean.TRUE.equals(evaluate(item.condition(), joined, null))) {
					result.add(joined);
					matched = true;
				}
			}
			if (!matched && item.condition() != null) {
				Map<ShortName, Map<String, Object>> joined = new HashMap<>(source);
				joined.put(item.alias(), Map.of());
				result.add(joined);
			}
		}
		return result;
	}

	/**
	 * Evaluates an expression over the tables' rows of a source, or over a result row for a column
	 * alias.
	 */
	private static Object evaluate(IExpression expression, Map<ShortName, Map<String, Object>> source,
			Map<ShortName, Object> row) {
		if (expression instanceof FieldExpression field) {
			return source.get(field.table()).get(field.field().getNamePlain());
		}
		if (expression instanceof ConstantExpression constant) {
			return constant.value();
		}
		if (expression instanceof ColumnAliasExpression column) {
			return row.get(column.alias());
		}
		if (expression instanceof CompareExpression comparison) {
			return comparison.operator().holds(compare(evaluate(comparison.left(), source, row),
					evaluate(comparison.right(), source, row)));
		}
		if (expression instanceof LogicalMultiExpression logical) {
			boolean and = logical.operator() == LogicalOperator.AND;
			for (IExpression operand : logical.operands()) {
				if (Boolean.TRUE.equals(evaluate(operand, source, row)) != and) {
					return !and;
				}
			}
			return and;
		}
		throw new UnsupportedOperationException("Can't evaluate " + expression);
	}

	/**
	 * The one rule values compare by: null first, numbers by value whatever their class, else
	 * natural order, values of different classes by their class names.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		}
		if (a.getClass() != b.getClass()) {
			return a.getClass().getName().compareTo(b.getClass().getName());
		}
		return ((Comparable) a).compareTo(b);
	}

	private static Set<IG5Type> typesOf(IExpression expression, List<IFromListItem> fromList) {
		Set<IG5Type> types = new LinkedHashSet<>();
		if (expression instanceof FieldExpression field) {
			for (IFromListItem item : fromList) {
				ViewField viewField = item.view().getField(field.field().getNamePlain());
				if (item.alias().equals(field.table()) && viewField != null) {
					for (String typeName : viewField.getTypeNames()) {
						types.add(lang -> typeName);
					}
				}
			}
		}
		return types;
	}

	@Override
	public List<OrderItem> expandAutoOrder(SelectStatement statement, List<OrderItem> items) {
		// The stand-in's views have no automatic order.
		return new ArrayList<>(items);
	}

	@Override
	public List<IExpression> createCursorCondition(List<OrderItem> items, List<ConstantExpression> values,
			CursorDirection direction, boolean inclusive) {
		// OR over i of (item 0 = value 0 AND ... AND item i beyond value i).
		List<IExpression> alternatives = new ArrayList<>();
		List<IExpression> equal = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			// Each order item must hold exactly one expression here, because getOnlyElement throws
			// otherwise, even though OrderItem keeps its expressions as a list.
			IExpression item = Iterables.getOnlyElement(items.get(i).getExpressions());
			boolean greater = (items.get(i).getDirection() == OrderDirection.ASC) == (direction == CursorDirection.Forward);
			List<IExpression> beyond = new ArrayList<>(equal);
			beyond.add(new CompareExpression(greater ? CompareOperator.GT : CompareOperator.LT, item, values.get(i), true));
			alternatives.add(LogicalMultiExpression.Description.create(LogicalOperator.AND, beyond));
			equal.add(new CompareExpression(CompareOperator.EQ, item, values.get(i), true));
		}
		if (inclusive) {
			alternatives.add(LogicalMultiExpression.Description.create(LogicalOperator.AND, equal));
		}
		return List.of(LogicalMultiExpression.Description.create(LogicalOperator.OR, alternatives));
	}
}
