// Stand-in for the platform's serialization: writes one type's values to JSON.
package com.e1c.g5rt.serialization;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public interface ISerializer<T> {

	void serialize(Object value, JsonGenerator jgen, SerializationServices serializers) throws IOException;

	/**
	 * Writes the platform's values that a serializer meets inside its own.
	 */
	interface SerializationServices {

		/**
		 * Writes {"#type": T, "#value": V}, or null for null.
		 */
		void serializeTypedG5Value(Object value, JsonGenerator jgen) throws IOException;

		/**
		 * Writes the plain JSON value.
		 */
		void serializeUntypedG5Value(Object value, JsonGenerator jgen) throws IOException;
	}
}
