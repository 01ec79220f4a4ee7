// Stand-in for the TreeSQL engine's syntax tree: copies a node and the nodes under it.
package com.e1c.g5.treesql.ast.misc;

import com.e1c.g5.treesql.ast.expressions.CompareExpression;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;
import com.e1c.g5.treesql.ast.expressions.value.FieldExpression;

public final class DeepCopyableKt {

	private DeepCopyableKt() {}

	/**
	 * keepParents is ignored: the stand-in's nodes know no parents.
	 */
	public static Object deepCopy(Object node, boolean keepParents) {
		if (node instanceof FieldExpression f) {
			return new FieldExpression(f.table(), f.field());
		}
		if (node instanceof ConstantExpression c) {
			return new ConstantExpression(c.value());
		}
		if (node instanceof CompareExpression c) {
			return new CompareExpression(c.operator(), (IExpression) deepCopy(c.left(), keepParents),
					(IExpression) deepCopy(c.right(), keepParents), c.nullSafe());
		}
		throw new UnsupportedOperationException("Can't copy " + node);
	}
}
