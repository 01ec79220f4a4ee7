// Stand-in for the TreeSQL engine's results: the rows of a query and its columns.
package com.e1c.g5.treesql.execution;

import java.util.List;

public interface ITreeSqlRowSet extends Iterable<ITreeSqlRow>, AutoCloseable {

	List<ColumnInfo> getColumnsInfo();

	@Override
	void close();
}
