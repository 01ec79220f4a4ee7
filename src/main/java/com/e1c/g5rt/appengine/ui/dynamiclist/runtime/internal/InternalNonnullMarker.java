package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Carries the non-null default for parameters; declares nothing itself.
 */
@ParametersAreNonnullByDefault
interface InternalNonnullMarker {
}
