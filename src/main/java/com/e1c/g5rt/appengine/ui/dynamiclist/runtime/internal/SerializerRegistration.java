/*
 * Registers DynamicListSerializer.INSTANCE with a G5Module builder as the serializer for
 * DynamicListPage as an anonymous type. DynamicListModule adds this class to the set of
 * registrars.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal;

import com.e1c.g5rt.appengine.core.commons.spi.SerializerRegistrar;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListPage;
import com.e1c.g5rt.serialization.G5Module;

import javax.inject.Inject;

public final class SerializerRegistration implements SerializerRegistrar {

	/**
	 * Package-private injectable constructor, which SerializerRegistrationFactory also calls
	 * directly.
	 */
	@Inject
	SerializerRegistration() {
	}

	@Override
	public void registerSerializers(G5Module.Builder builder) {
		builder.registerSerializerForAnonymousType(DynamicListPage.class, DynamicListSerializer.INSTANCE);
	}
}
