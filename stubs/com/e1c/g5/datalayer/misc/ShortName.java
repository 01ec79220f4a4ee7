// Stand-in for the data layer's names: the name of a field, a column or a table alias.
package com.e1c.g5.datalayer.misc;

import java.util.Objects;

public final class ShortName {

	private final String name;

	private ShortName(String name) {
		this.name = Objects.requireNonNull(name);
	}

	public static ShortName unqualified(String name) {
		return new ShortName(name);
	}

	public String getNamePlain() {
		return name;
	}

	public String getFullName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ShortName && ((ShortName) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
