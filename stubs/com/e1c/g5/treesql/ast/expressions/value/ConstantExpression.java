// Stand-in for the TreeSQL engine's syntax tree: a constant value.
package com.e1c.g5.treesql.ast.expressions.value;

import com.e1c.g5.treesql.ast.expressions.IExpression;

public record ConstantExpression(Object value) implements IExpression {
}
