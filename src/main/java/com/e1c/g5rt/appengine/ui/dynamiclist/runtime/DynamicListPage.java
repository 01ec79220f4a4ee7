/*
 * Holds one fetched page of a dynamic list: the key column, the value columns, the names of the
 * ordering fields and the rows. Rows are tied to columns only by position, because
 * DynamicListSerializer reads each row's values array at index i against fields.get(i). Both lists
 * therefore must share their order, and each row needs at least as many values as there are
 * fields.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime;

import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.util.List;

public final class DynamicListPage {
	
	public DynamicListPage(
			DynamicListColumn key,
			List<DynamicListColumn> fields,
			List<ShortName> orderFields,
			List<DynamicListRow> rows) {
		G5Preconditions.checkArgumentNotNull(key);
		G5Preconditions.checkArgumentNotNull(fields);
		G5Preconditions.checkArgumentNotNull(orderFields);
		G5Preconditions.checkArgumentNotNull(rows);
		
		// The lists are stored as given, with no copy, so later changes by the caller show through
		// the getters.
		this.key = key;
		this.fields = fields;
		this.orderFields = orderFields;
		this.rows = rows;	
	}

	private final DynamicListColumn key;
	private final List<DynamicListColumn> fields;
	private final List<ShortName> orderFields;
	private final List<DynamicListRow> rows;
	
	public DynamicListColumn getKey() { return key; }

	public List<DynamicListColumn> getFields() { return fields; }
	
	public List<ShortName> getOrderFields() { return orderFields; }
	
	public List<DynamicListRow> getRows() { return rows; }
}
