// Stand-in for the application engine's shared UI settings: a table joined to the main one on a condition.
package com.e1c.g5rt.appengine.core.ui.shared.common;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class JoinedTable {

	@JsonProperty("TableName")
	private String tableName;

	@JsonProperty("Alias")
	private String alias;

	@JsonProperty("Condition")
	private String condition;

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

	public String getCondition() {
		return condition;
	}

	public void setCondition(String value) {
		condition = value;
	}
}
