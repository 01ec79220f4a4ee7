// Stand-in for the TreeSQL engine's parser factory.
package com.e1c.g5.treesql.parser;

public enum TreeSqlParserFactory {
	INSTANCE
}
