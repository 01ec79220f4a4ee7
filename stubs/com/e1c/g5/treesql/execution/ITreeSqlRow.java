// Stand-in for the TreeSQL engine's results: one row, its values by column name.
package com.e1c.g5.treesql.execution;

import com.e1c.g5.datalayer.misc.ShortName;

public interface ITreeSqlRow {

	Object get(ShortName column);
}
