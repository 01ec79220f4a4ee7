// Stand-in for the TreeSQL engine's syntax tree: a field of a table in the FROM list, by the table's alias.
package com.e1c.g5.treesql.ast.expressions.value;

import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.treesql.ast.expressions.IExpression;

public record FieldExpression(ShortName table, ShortName field) implements IExpression {
}
