// Stand-in for the TreeSQL engine's execution options.
package com.e1c.g5.treesql.execution;

public enum TreeSqlExecuteOptions {
	/**
	 * Reads the rows without a server cursor; the stand-in engine reads every query the same way.
	 */
	NO_CURSOR
}
