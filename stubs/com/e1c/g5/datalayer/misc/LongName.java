// Stand-in for the data layer's names: the full name of a view, such as Catalog.Products.
package com.e1c.g5.datalayer.misc;

import java.util.Objects;

public final class LongName {

	private final String name;

	public LongName(String name) {
		this.name = Objects.requireNonNull(name);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof LongName && ((LongName) other).name.equals(name);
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
