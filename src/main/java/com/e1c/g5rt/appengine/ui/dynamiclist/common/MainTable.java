package com.e1c.g5rt.appengine.ui.dynamiclist.common;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The main table of a dynamic list query: a table name and an optional alias.
 */
public final class MainTable {

	@JsonProperty("TableName")
	private String tableName;

	@JsonProperty("Alias")
	private String alias;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String value) {
		tableName = value;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String value) {
		alias = value;
	}
}
