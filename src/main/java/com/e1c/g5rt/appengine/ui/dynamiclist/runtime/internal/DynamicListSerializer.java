/*
 * Writes a DynamicListPage as JSON for the G5 serialization module, which reaches serialize after
 * SerializerRegistration has bound this serializer to the page class. The page becomes one object
 * holding the key column, the field columns, the order field names and the rows. Each row holds
 * its key and an array of field values in column order. Each column's compoundType flag picks
 * typed or untyped value output, and the same flag is also written into the column description, so
 * a reader can tell how to decode each value.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal;

import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5rt.appengine.core.commons.di.CommonScope;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListColumn;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListPage;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListRow;
import com.e1c.g5rt.serialization.ISerializer;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

@CommonScope
final class DynamicListSerializer implements ISerializer<DynamicListPage> {

	/**
	 * Single shared instance. The private constructor keeps callers on it, and
	 * SerializerRegistration registers this instance.
	 */
	static final DynamicListSerializer INSTANCE = new DynamicListSerializer();
	
	private DynamicListSerializer() {}

	private final static String KEY = "key";
	private final static String FIELDS = "fields";
	private final static String ORDER_FIELDS = "orderFields";
	private final static String NAME = "name";
	private final static String TYPE_NAME = "typeName";
	private final static String COMPOUND_TYPE = "compoundType";
	private final static String ROWS = "rows";
	
	/**
	 * Writes {name, typeName, compoundType}, and a null typeName comes out as a JSON null.
	 */
	private static void writeColumn(DynamicListColumn column, JsonGenerator jgen) throws IOException {

		jgen.writeStartObject();
		
		jgen.writeStringField(NAME, column.getName().getNamePlain());
		jgen.writeStringField(TYPE_NAME, column.getTypeName());
		jgen.writeBooleanField(COMPOUND_TYPE, column.isCompoundType());
		
		jgen.writeEndObject();		
	}
	
	public void writePage(
			DynamicListPage page,
			JsonGenerator jgen,
			ISerializer.SerializationServices serializers) throws IOException {
		jgen.writeStartObject();
		
		jgen.writeFieldName(KEY);
		writeColumn(page.getKey(), jgen);	

		jgen.writeArrayFieldStart(FIELDS);
		for (DynamicListColumn field : page.getFields()) {
			writeColumn(field, jgen);	
		}
		jgen.writeEndArray();

		jgen.writeArrayFieldStart(ORDER_FIELDS);
		for (ShortName orderField : page.getOrderFields()) {
			jgen.writeString(orderField.getNamePlain());
		}
		jgen.writeEndArray();
		
		jgen.writeArrayFieldStart(ROWS);
		
		for (DynamicListRow row : page.getRows()) {
			jgen.writeStartObject();	

			// Key
			jgen.writeFieldName(KEY);			
			// The key column's flag applies to every row key: a compound key goes through the
			// typed path, and any other key goes through the untyped path.
			if(page.getKey().isCompoundType()) {
				serializers.serializeTypedG5Value(row.getKey(), jgen);
			} else {
				serializers.serializeUntypedG5Value(row.getKey(), jgen);				
			}

			// Fields
			jgen.writeArrayFieldStart(FIELDS);
			// Values are paired with columns by index. A row with fewer values than fields throws
			// ArrayIndexOutOfBoundsException, and extra values are never written; with fields [A,
			// B] and values [1, 2, 3], only 1 and 2 are output.
			for (int i = 0; i < page.getFields().size(); i++) {
				DynamicListColumn field = page.getFields().get(i);
				Object fieldValue = row.getValues()[i];
				if(field.isCompoundType()) {
					serializers.serializeTypedG5Value(fieldValue, jgen);
				} else {
					serializers.serializeUntypedG5Value(fieldValue, jgen);	
				}
			}
			jgen.writeEndArray();
			
			jgen.writeEndObject();				
		}
		
		jgen.writeEndArray();
		
		jgen.writeEndObject();
	}

	@Override
	public void serialize(
			Object value,
			JsonGenerator jgen,
			SerializationServices serializers) throws IOException {
		// The cast throws ClassCastException for anything but a DynamicListPage, and the
		// registration binds this serializer to that class only.
		writePage((DynamicListPage) value, jgen, serializers);		
	}
}
