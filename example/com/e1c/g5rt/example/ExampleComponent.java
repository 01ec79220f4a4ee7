/*
 * Dagger component that joins the dynamic list's two modules with ExampleModule, which supplies
 * the executor, the views and the platform services. Both scope annotations are present so that
 * scoped bindings from either module can live in it.
 */
package com.e1c.g5rt.example;

import com.e1c.g5rt.appengine.core.commons.di.CommonScope;
import com.e1c.g5rt.appengine.core.commons.spi.SerializerRegistrar;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeScope;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.PageProvider;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.component.DynamicListBindingModule;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.component.DynamicListModule;

import java.util.Set;

import dagger.Component;

/**
 * The host's component: the dynamic list's two modules and the host's own.
 */
@CommonScope
@RuntimeScope
@Component(modules = { DynamicListBindingModule.class, DynamicListModule.class, ExampleModule.class })
public interface ExampleComponent {

	PageProvider pageProvider();

	// A multibound set; the test expects exactly one element in it.
	Set<SerializerRegistrar> serializerRegistrars();
}
