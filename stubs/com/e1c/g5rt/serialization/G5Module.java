// Stand-in for the platform's serialization: the Jackson module that writes and reads the platform's values.
package com.e1c.g5rt.serialization;

import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public final class G5Module extends SimpleModule {

	private G5Module() {
		super("G5Module");
	}

	public static final class Builder {

		private final G5Module module = new G5Module();

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public Builder registerSerializerForAnonymousType(Class type, ISerializer serializer) {
			module.addSerializer(type, new JsonSerializer<Object>() {
				@Override
				public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
						throws IOException {
					serializer.serialize(value, jgen, new Services(provider));
				}
			});
			return this;
		}

		public G5Module build() {
			return module;
		}
	}

	private static final class Services implements ISerializer.SerializationServices {

		private final SerializerProvider provider;

		Services(SerializerProvider provider) {
			this.provider = provider;
		}

		@Override
		public void serializeTypedG5Value(Object value, JsonGenerator jgen) throws IOException {
			if (value == null) {
				jgen.writeNull();
				return;
			}
			jgen.writeStartObject();
			jgen.writeStringField("#type", value instanceof String ? "String"
					: value instanceof Number ? "Number"
					: value instanceof Boolean ? "Boolean" : value.getClass().getSimpleName());
			jgen.writeFieldName("#value");
			serializeUntypedG5Value(value, jgen);
			jgen.writeEndObject();
		}

		@Override
		public void serializeUntypedG5Value(Object value, JsonGenerator jgen) throws IOException {
			provider.defaultSerializeValue(value, jgen);
		}
	}

	/**
	 * Reads a property as its declared type, an IG5ReadableArray&lt;T&gt; from a JSON array of T.
	 */
	public static final class DeserializeTypedValue extends JsonDeserializer<Object>
			implements ContextualDeserializer {

		private final JavaType type;

		public DeserializeTypedValue() {
			this(null);
		}

		private DeserializeTypedValue(JavaType type) {
			this.type = type;
		}

		@Override
		public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property) {
			return new DeserializeTypedValue(property.getType());
		}

		@Override
		public Object deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
			if (!type.hasRawClass(IG5ReadableArray.class)) {
				return ctxt.readValue(parser, type);
			}
			List<Object> items = ctxt.readValue(parser,
					ctxt.getTypeFactory().constructCollectionType(List.class, type.containedType(0)));
			return (IG5ReadableArray<Object>) () -> items;
		}
	}
}
