// Stand-in for the data layer's views: asks the first provider, then the second.
package com.e1c.g5.datalayer.views.impl;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.views.INamedView;
import com.e1c.g5.datalayer.views.IViewProvider;

public final class CompoundViewProvider implements IViewProvider {

	private final IViewProvider first;
	private final IViewProvider second;

	public CompoundViewProvider(IViewProvider first, IViewProvider second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public INamedView findView(LongName name) {
		INamedView view = first.findView(name);
		return view != null ? view : second.findView(name);
	}
}
