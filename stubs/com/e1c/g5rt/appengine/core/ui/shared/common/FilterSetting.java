// Stand-in for the application engine's shared UI settings: a filter, a field compared with a value.
package com.e1c.g5rt.appengine.core.ui.shared.common;

import com.e1c.g5.treesql.ast.expressions.CompareOperator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class FilterSetting {

	@JsonProperty("Field")
	private String field;

	@JsonProperty("Comparison")
	private CompareOperator comparison;

	@JsonProperty("Value")
	private Object value;

	public String getField() {
		return field;
	}

	public void setField(String value) {
		field = value;
	}

	public CompareOperator getComparison() {
		return comparison;
	}

	public void setComparison(CompareOperator value) {
		comparison = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
