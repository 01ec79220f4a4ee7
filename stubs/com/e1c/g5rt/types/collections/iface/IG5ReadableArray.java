// Stand-in for the platform's collections: a read-only array over a list.
package com.e1c.g5rt.types.collections.iface;

import java.util.List;

public interface IG5ReadableArray<T> {

	List<T> asCollection();

	default boolean isEmpty() {
		return asCollection().isEmpty();
	}
}
