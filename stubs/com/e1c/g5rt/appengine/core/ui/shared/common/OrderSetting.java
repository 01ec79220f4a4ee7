// Stand-in for the application engine's shared UI settings: one order item, a field's alias and its order.
package com.e1c.g5rt.appengine.core.ui.shared.common;

import com.e1c.g5rt.types.enums.OrderEnum;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class OrderSetting {

	@JsonProperty("Field")
	private String field;

	@JsonProperty("Order")
	private OrderEnum order;

	public String getField() {
		return field;
	}

	public void setField(String value) {
		field = value;
	}

	public OrderEnum getOrder() {
		return order;
	}

	public void setOrder(OrderEnum value) {
		order = value;
	}
}
