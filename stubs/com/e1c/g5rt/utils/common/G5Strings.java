// Stand-in for the platform's utilities: string helpers.
package com.e1c.g5rt.utils.common;

public final class G5Strings {

	private G5Strings() {}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
