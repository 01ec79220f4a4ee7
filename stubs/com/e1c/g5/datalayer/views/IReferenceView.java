// Stand-in for the data layer's views: a view whose rows are told apart by a reference field.
package com.e1c.g5.datalayer.views;

public interface IReferenceView extends INamedView {

	ViewField getReferenceField();
}
