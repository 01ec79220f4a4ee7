// Stand-in for the data layer's views: a view known by its name.
package com.e1c.g5.datalayer.views;

import com.e1c.g5.datalayer.misc.LongName;

import java.util.List;

public interface INamedView {

	LongName getName();

	List<ViewField> getKeyFields();
}
