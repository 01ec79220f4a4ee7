// Stand-in for the application engine's runtime API: marks a runtime component.
package com.e1c.g5rt.appengine.core.runtime.api;

import java.lang.annotation.Documented;

@Documented
public @interface RuntimeComponent {
}
