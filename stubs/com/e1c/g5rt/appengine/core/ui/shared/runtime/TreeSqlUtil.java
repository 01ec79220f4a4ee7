// Stand-in for the application engine's TreeSQL helpers: finds views, parses simple expressions, builds selects and filters.
package com.e1c.g5rt.appengine.core.ui.shared.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.views.INamedView;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.datalayer.views.impl.TableView;
import com.e1c.g5.treesql.ExpressionValidator;
import com.e1c.g5.treesql.ast.expressions.CompareExpression;
import com.e1c.g5.treesql.ast.expressions.CompareOperator;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.value.FieldExpression;
import com.e1c.g5.treesql.ast.statements.IFromListItem;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.ast.statements.UnionPart;
import com.e1c.g5.treesql.dsl.Expressions;
import com.e1c.g5rt.appengine.core.ui.shared.common.AliasUtil;
import com.e1c.g5rt.appengine.core.ui.shared.common.FilterSetting;
import com.e1c.g5rt.utils.common.G5Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TreeSqlUtil {

	private static final Pattern FIELD = Pattern.compile("(?:(\\w+)\\.)?(\\w+)");

	private final IViewProvider viewProvider;

	public TreeSqlUtil(IViewProvider viewProvider, ExpressionValidator expressionValidator,
			Object treeSqlContext) {
		this.viewProvider = viewProvider;
	}

	public INamedView findView(String tableName) {
		INamedView view = viewProvider.findView(new LongName(tableName));
		if (view == null) {
			throw new TreeSqlUtilException("Unknown table: " + tableName);
		}
		return view;
	}

	public static ShortName toAlias(String alias) {
		return ShortName.unqualified(alias);
	}

	public List<JoinedTable> resolveJoins(
			List<com.e1c.g5rt.appengine.core.ui.shared.common.JoinedTable> joinedTables) {
		List<JoinedTable> result = new ArrayList<>();
		for (com.e1c.g5rt.appengine.core.ui.shared.common.JoinedTable table : joinedTables) {
			String alias = G5Strings.isNullOrEmpty(table.getAlias())
					? AliasUtil.tableAlias(table.getTableName()) : table.getAlias();
			result.add(new JoinedTable(toAlias(alias), (TableView) findView(table.getTableName()),
					table.getCondition()));
		}
		return result;
	}

	public void validateFilter(FilterSetting filter) {
		if (G5Strings.isNullOrEmpty(filter.getField()) || filter.getComparison() == null) {
			throw new TreeSqlUtilException("The filter has no Field or no Comparison.");
		}
	}

	/**
	 * One union part: the view under its alias, then each joined table left-joined on its condition.
	 */
	public SelectStatement createSelect(LongName viewName, ShortName alias, List<JoinedTable> joinedTables) {
		List<IFromListItem> fromList = new ArrayList<>();
		fromList.add(new IFromListItem.Table(alias, (TableView) viewProvider.findView(viewName), null));
		for (JoinedTable table : joinedTables) {
			fromList.add(new IFromListItem.Table(table.getAlias(), table.view, null));
			fromList.set(fromList.size() - 1, new IFromListItem.Table(table.getAlias(), table.view,
					parseExpression(table.condition, fromList)));
		}
		return new SelectStatement(List.of(new UnionPart(fromList)));
	}

	/**
	 * Parses Alias.Field, Field (of the first table that has it) or X = Y of two such.
	 */
	public IExpression parseExpression(@Nullable String text, List<IFromListItem> fromList) {
		String[] sides = (text == null ? "" : text).split("=", -1);
		if (sides.length == 2) {
			return new CompareExpression(CompareOperator.EQ, parseField(sides[0], fromList),
					parseField(sides[1], fromList), true);
		}
		return parseField(sides[0], fromList);
	}

	private static FieldExpression parseField(String text, List<IFromListItem> fromList) {
		Matcher matcher = FIELD.matcher(text.trim());
		if (!matcher.matches()) {
			throw new TreeSqlUtilException("Can't parse the expression: " + text.trim());
		}
		String alias = matcher.group(1);
		String field = matcher.group(2);
		for (IFromListItem item : fromList) {
			if ((alias == null || item.alias().getNamePlain().equals(alias)) && item.view().getField(field) != null) {
				return new FieldExpression(item.alias(), ShortName.unqualified(field));
			}
		}
		throw new TreeSqlUtilException("Unknown field: " + text.trim());
	}

	public IExpression buildFilter(FilterSetting filter, List<IFromListItem> fromList) {
		return new CompareExpression(filter.getComparison(), parseExpression(filter.getField(), fromList),
				Expressions.constant(filter.getValue()), true);
	}

	/**
	 * A joined table's alias, its view and its condition's text.
	 */
	public static final class JoinedTable {

		private final ShortName alias;
		private final TableView view;
		private final String condition;

		JoinedTable(ShortName alias, TableView view, String condition) {
			this.alias = alias;
			this.view = view;
			this.condition = condition;
		}

		public ShortName getAlias() {
			return alias;
		}
	}

	public static final class TreeSqlUtilException extends RuntimeException {

		public TreeSqlUtilException(String message) {
			super(message);
		}
	}
}
