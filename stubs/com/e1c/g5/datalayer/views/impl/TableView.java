// Stand-in for the data layer's views: a view that holds its fields, its key fields and its rows.
package com.e1c.g5.datalayer.views.impl;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.views.INamedView;
import com.e1c.g5.datalayer.views.IReferenceView;
import com.e1c.g5.datalayer.views.ViewField;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TableView implements INamedView {

	private final LongName name;
	private final Map<String, ViewField> fields;
	private final List<ViewField> keyFields;
	private final List<Map<String, Object>> rows;

	/**
	 * fields are by name; each row holds values by field name, a missing one being null.
	 */
	public TableView(LongName name, Map<String, ViewField> fields, List<String> keyFields,
			List<Map<String, Object>> rows) {
		this.name = name;
		this.fields = fields;
		this.keyFields = keyFields.stream().map(fields::get).collect(Collectors.toList());
		this.rows = rows;
	}

	@Override
	public LongName getName() {
		return name;
	}

	@Override
	public List<ViewField> getKeyFields() {
		return keyFields;
	}

	@Nullable
	public ViewField getField(String fieldName) {
		return fields.get(fieldName);
	}

	public List<Map<String, Object>> getRows() {
		return rows;
	}

	/**
	 * A view whose one key field is its reference field.
	 */
	public static final class Reference extends TableView implements IReferenceView {

		public Reference(LongName name, Map<String, ViewField> fields, String referenceField,
				List<Map<String, Object>> rows) {
			super(name, fields, List.of(referenceField), rows);
		}

		@Override
		public ViewField getReferenceField() {
			return getKeyFields().get(0);
		}
	}
}
