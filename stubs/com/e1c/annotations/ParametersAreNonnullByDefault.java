// Stand-in for the platform's annotations: parameters in the annotated scope are non-null.
package com.e1c.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface ParametersAreNonnullByDefault {
}
