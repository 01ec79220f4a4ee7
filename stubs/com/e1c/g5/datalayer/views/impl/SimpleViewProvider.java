// Stand-in for the data layer's views: finds views in a list.
package com.e1c.g5.datalayer.views.impl;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.views.INamedView;
import com.e1c.g5.datalayer.views.IViewProvider;

import java.util.List;

public final class SimpleViewProvider implements IViewProvider {

	private final List<INamedView> views;

	public SimpleViewProvider(List<INamedView> views) {
		this.views = views;
	}

	@Override
	public INamedView findView(LongName name) {
		return views.stream().filter(v -> v.getName().equals(name)).findFirst().orElse(null);
	}
}
