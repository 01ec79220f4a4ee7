/*
 * Argument error for dynamic list handling. As an IllegalArgumentException it is unchecked, and it
 * also carries the support-engineer exception marker.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal;

import com.e1c.g5rt.exceptions.model.IExceptionForSupportEngineer;

public class DynamicListException extends IllegalArgumentException
	implements IExceptionForSupportEngineer {

	public DynamicListException(String s) {
		super(s);
	}

	public DynamicListException(String s, Throwable e) {
		super(s, e);
	}
}
