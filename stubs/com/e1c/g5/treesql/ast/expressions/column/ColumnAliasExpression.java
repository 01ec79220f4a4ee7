// Stand-in for the TreeSQL engine's syntax tree: a reference to a select list column by its alias.
package com.e1c.g5.treesql.ast.expressions.column;

import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.treesql.ast.expressions.IExpression;

public record ColumnAliasExpression(ShortName alias) implements IExpression {
}
