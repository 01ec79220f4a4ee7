// Stand-in for the application engine's shared UI settings: aliases derived from names.
package com.e1c.g5rt.appengine.core.ui.shared.common;

public final class AliasUtil {

	private AliasUtil() {}

	/**
	 * The last part of a table's name: Catalog.Products gives Products.
	 */
	public static String tableAlias(String tableName) {
		return tableName.substring(tableName.lastIndexOf('.') + 1);
	}

	/**
	 * The last part of a dotted name (P.Name gives Name); empty for any other expression.
	 */
	public static String fieldAlias(String expression) {
		return expression.matches("\\w+(\\.\\w+)+") ? tableAlias(expression) : "";
	}
}
