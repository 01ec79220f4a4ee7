/*
 * User-facing texts for the dynamic list's validation errors, built by plain string concatenation.
 * Methods ending in __0 splice one argument into the text. The test compares exception messages
 * with the results of these methods, so a wording change here also changes what the test expects.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.common;

/**
 * Messages of the dynamic list for its users.
 */
public interface IMessageList {

	final class Messages {

		private Messages() {}

		public static String duplicate_tables__0(String aliases) {
			return "The query uses these table aliases more than once: " + aliases + ".";
		}

		public static String dynamic_list_fields_not_specified() {
			return "The dynamic list has no fields.";
		}

		public static String field_expression_not_specified() {
			return "A field of the dynamic list has no expression.";
		}

		public static String dynamic_list_field_alias_not_specified(String expression) {
			return "No alias is given for the field " + expression + ", and none can be derived from it.";
		}

		public static String duplicate_fields__0(String aliases) {
			return "The query uses these field aliases more than once: " + aliases + ".";
		}

		public static String incorrect_order_item_field__0(String field) {
			return "The order refers to the field " + field + ", which the dynamic list does not have.";
		}
	}
}
