/*
 * One list row: its key and its column values, indexed to match the page's fields list.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime;

public final class DynamicListRow {
	
	public DynamicListRow(Object key, Object[] values) {
		this.key = key;
		this.values = values;		
	}
	
	private final Object key;
	
	private final Object[] values;
	
	public Object getKey() { return key; }
	
	public Object[] getValues() { return values; }
}
