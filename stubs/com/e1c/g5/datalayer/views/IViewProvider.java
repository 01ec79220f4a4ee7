// Stand-in for the data layer's views: finds views by name.
package com.e1c.g5.datalayer.views;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;

public interface IViewProvider {

	@Nullable
	INamedView findView(LongName name);
}
