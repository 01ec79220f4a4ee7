// Stand-in for the application engine's data layer: a source of one view.
package com.e1c.g5rt.appengine.core.datalayer.runtime;

import com.e1c.g5.datalayer.views.INamedView;

public interface ViewSource {

	INamedView getView();
}
