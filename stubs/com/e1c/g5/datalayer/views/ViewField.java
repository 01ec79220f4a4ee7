// Stand-in for the data layer's views: a field of a view and the names of its types.
package com.e1c.g5.datalayer.views;

import com.e1c.g5.datalayer.misc.ShortName;

import java.util.List;

public final class ViewField {

	private final ShortName name;
	private final List<String> typeNames;

	public ViewField(ShortName name, List<String> typeNames) {
		this.name = name;
		this.typeNames = typeNames;
	}

	public ShortName getName() {
		return name;
	}

	public List<String> getTypeNames() {
		return typeNames;
	}
}
