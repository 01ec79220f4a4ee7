package com.e1c.g5rt.appengine.ui.dynamiclist.common;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One field of a dynamic list query: an expression and an optional alias.
 */
public final class DynamicListField {

	@JsonProperty("Expression")
	private String expression;

	@JsonProperty("Alias")
	private String alias;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String value) {
		expression = value;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String value) {
		alias = value;
	}
}
