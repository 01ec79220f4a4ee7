// Stand-in for the TreeSQL engine's syntax tree: a table of the FROM list under its alias.
package com.e1c.g5.treesql.ast.statements;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.views.impl.TableView;
import com.e1c.g5.treesql.ast.expressions.IExpression;

public interface IFromListItem {

	ShortName alias();

	TableView view();

	/**
	 * The condition the table is left-joined on; null for the first table.
	 */
	@Nullable
	IExpression condition();

	record Table(ShortName alias, TableView view, IExpression condition) implements IFromListItem {
	}
}
