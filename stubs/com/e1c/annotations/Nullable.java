// Stand-in for the platform's annotations: marks a value that may be null.
package com.e1c.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface Nullable {
}
