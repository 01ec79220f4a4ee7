// Stand-in for the application engine's commons: a component that adds serializers to the JSON module.
package com.e1c.g5rt.appengine.core.commons.spi;

import com.e1c.g5rt.serialization.G5Module;

public interface SerializerRegistrar {

	void registerSerializers(G5Module.Builder builder);
}
