/*
 * Dagger module that adds SerializerRegistration to the multibound set of SerializerRegistrar in
 * CommonScope, so whatever consumes that set can register the DynamicListPage serializer.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.component;

import com.e1c.g5rt.appengine.core.commons.di.CommonScope;
import com.e1c.g5rt.appengine.core.commons.spi.SerializerRegistrar;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal.SerializerRegistration;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoSet;

@Module
public interface DynamicListModule {
	@Binds
	@CommonScope
	@IntoSet
	SerializerRegistrar bindRegistration(SerializerRegistration registration);
}
