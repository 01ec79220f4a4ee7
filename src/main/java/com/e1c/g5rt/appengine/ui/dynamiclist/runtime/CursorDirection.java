/*
 * Names the two directions a page fetch can run, and invert returns the opposite one.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime;

public enum CursorDirection {
	FORWARD,
	BACKWARD;
	
	public CursorDirection invert() {
		return equals(FORWARD) ? BACKWARD : FORWARD;
	}
}
