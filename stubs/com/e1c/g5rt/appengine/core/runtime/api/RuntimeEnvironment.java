// Stand-in for the application engine's runtime API: the environment a runtime works in.
package com.e1c.g5rt.appengine.core.runtime.api;

public interface RuntimeEnvironment {

	/**
	 * The context TreeSQL statements are built in; the stand-ins keep no such context.
	 */
	Object getTreeSqlContext();
}
