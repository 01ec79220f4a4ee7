package com.e1c.g5rt.appengine.ui.dynamiclist.common;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtil {

	private CollectionUtil() {}

	/**
	 * Returns the values met more than once, each once, in the order of their second occurrence.
	 */
	public static List<String> findDuplicates(List<String> values) {
		Set<String> seen = new HashSet<>();
		Set<String> duplicates = new LinkedHashSet<>();
		for (String value : values) {
			if (!seen.add(value)) {
				duplicates.add(value);
			}
		}
		return List.copyOf(duplicates);
	}
}
