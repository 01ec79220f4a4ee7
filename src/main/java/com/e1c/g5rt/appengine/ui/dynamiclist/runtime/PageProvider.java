/*
 * Contract for fetching one page of rows for a query in a given direction. A fetch can be made
 * without a position, from a key, or from a key plus its order values.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime;

import java.util.List;

public interface PageProvider {
	
	DynamicListPage fetchPage(
			DynamicListQuery query,
			CursorDirection direction,
			int limit);

	DynamicListPage fetchPageByKey(
			DynamicListQuery query,
			Object key,
			CursorDirection direction,
			int limit,
			int aheadLimit);

	DynamicListPage fetchPageByKeyValues(
			DynamicListQuery query,
			Object key,
			List<Object> orderValues,
			CursorDirection direction,
			int limit,
			int aheadLimit);
	
}
