/*
 * Carries what a PageProvider fetch is asked to run: the main table, the selected fields, the
 * filter, the ordering and the joined tables. Jackson fills each field from the JSON property
 * named in its annotation, using G5Module's typed-value deserializer instead of plain bean
 * mapping. The setters let code build or adjust a query without JSON.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime;

import com.e1c.g5rt.appengine.core.ui.shared.common.FilterSetting;
import com.e1c.g5rt.appengine.core.ui.shared.common.JoinedTable;
import com.e1c.g5rt.appengine.core.ui.shared.common.OrderSetting;
import com.e1c.g5rt.appengine.ui.dynamiclist.common.DynamicListField;
import com.e1c.g5rt.appengine.ui.dynamiclist.common.MainTable;
import com.e1c.g5rt.serialization.G5Module;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Description of a dynamic list query, deserialized from JSON.
 */
public final class DynamicListQuery {

	/**
	 * Read from "MainTable". Like every field here, it stays null when the JSON leaves the
	 * property out, so readers of the getters must allow for null.
	 */
	@JsonDeserialize(using = G5Module.DeserializeTypedValue.class)
	@JsonProperty("MainTable")
	private MainTable mainTable;

	@JsonDeserialize(using = G5Module.DeserializeTypedValue.class)
	@JsonProperty("Fields")
	private IG5ReadableArray<DynamicListField> fields;

	/**
	 * Filter is one setting object, unlike Fields, Order and JoinedTables, which are G5 arrays.
	 */
	@JsonDeserialize(using = G5Module.DeserializeTypedValue.class)
	@JsonProperty("Filter")
	private FilterSetting filter;

	@JsonDeserialize(using = G5Module.DeserializeTypedValue.class)
	@JsonProperty("Order")
	private IG5ReadableArray<OrderSetting> order;

	@JsonDeserialize(using = G5Module.DeserializeTypedValue.class)
	@JsonProperty("JoinedTables")
	private IG5ReadableArray<JoinedTable> joinedTables;

	public MainTable getMainTable() {
		return mainTable;
	}

	public void setMainTable(MainTable value) {
		mainTable = value;
	}

	public IG5ReadableArray<DynamicListField> getFields() {
		return fields;
	}

	public void setFields(IG5ReadableArray<DynamicListField> value) {
		fields = value;
	}

	public FilterSetting getFilter() {
		return filter;
	}

	public void setFilter(FilterSetting value) {
		filter = value;
	}

	public IG5ReadableArray<OrderSetting> getOrder() {
		return order;
	}

	public void setOrder(IG5ReadableArray<OrderSetting> value) {
		order = value;
	}

	public IG5ReadableArray<JoinedTable> getJoinedTables() {
		return joinedTables;
	}

	public void setJoinedTables(IG5ReadableArray<JoinedTable> value) {
		joinedTables = value;
	}
}
