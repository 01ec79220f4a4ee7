/*
 * Reads a data file and a query file, builds the Dagger component over the data, and registers
 * every serializer the component supplies into one Jackson module. It then asks the page provider
 * for a page and prints the page as one JSON line. The first argument picks one of three provider
 * calls. The key and the ahead count are used only by key and values, and every argument from
 * index 7 on is an order value. Argument errors and query errors print their message and end the
 * process with exit code 1.
 */
package com.e1c.g5rt.example;

import com.e1c.g5rt.appengine.core.commons.spi.SerializerRegistrar;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.TreeSqlUtil;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.CursorDirection;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListPage;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListQuery;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.PageProvider;
import com.e1c.g5rt.serialization.G5Module;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Prints one page of a dynamic list as a line of JSON:
 * page|key|values DATA QUERY DIRECTION LIMIT [KEY AHEAD [ORDER_VALUE...]].
 */
public final class DynamicListExample {

	private DynamicListExample() {}

	public static void main(String[] args) throws IOException {
		try {
			// Five arguments are enough for page. Key and values need seven, since both read
			// args[5] and args[6]. For values the order values may be absent, so exactly seven
			// arguments give an empty order list.
			if (args.length < 5 || (!args[0].equals("page") && args.length < 7)) {
				throw new IllegalArgumentException(
						"Usage: page|key|values DATA QUERY DIRECTION LIMIT [KEY AHEAD [ORDER_VALUE...]]");
			}
			ObjectMapper mapper = new ObjectMapper();
			// The data tree goes into the module before build, because the module's constructor
			// turns it into views.
			ExampleComponent component = DaggerExampleComponent.builder()
					.exampleModule(new ExampleModule(mapper.readTree(new File(args[1])))).build();
			G5Module.Builder builder = new G5Module.Builder();
			for (SerializerRegistrar registrar : component.serializerRegistrars()) {
				registrar.registerSerializers(builder);
			}
			// Registered before the mapper reads the query or writes the page, so both go through
			// the component's serializers.
			mapper.registerModule(builder.build());

			DynamicListQuery query = mapper.readValue(new File(args[2]), DynamicListQuery.class);
			// valueOf matches names exactly and throws IllegalArgumentException for any other
			// text, which the catch reports.
			CursorDirection direction = CursorDirection.valueOf(args[3]);
			// A non-numeric limit throws NumberFormatException, which is an
			// IllegalArgumentException, so the catch reports it too.
			int limit = Integer.parseInt(args[4]);
			PageProvider provider = component.pageProvider();
			DynamicListPage page;
			switch (args[0]) {
			case "page":
				page = provider.fetchPage(query, direction, limit);
				break;
			case "key":
				page = provider.fetchPageByKey(query, value(mapper, args[5]), direction, limit,
						Integer.parseInt(args[6]));
				break;
			case "values":
				List<Object> orderValues = new ArrayList<>();
				// Order values start at index 7: with args.length 9, indices 7 and 8 become two
				// values.
				for (int i = 7; i < args.length; i++) {
					orderValues.add(value(mapper, args[i]));
				}
				page = provider.fetchPageByKeyValues(query, value(mapper, args[5]), orderValues, direction,
						limit, Integer.parseInt(args[6]));
				break;
			default:
				throw new IllegalArgumentException("Unknown command: " + args[0]);
			}
			System.out.println(mapper.writeValueAsString(page));
		} catch (IllegalArgumentException | TreeSqlUtil.TreeSqlUtilException e) {
			// When getMessage is null, toString gives the exception's class name instead, so the
			// line is never empty.
			System.err.println(Objects.toString(e.getMessage(), e.toString()));
			System.exit(1);
		}
	}

	/**
	 * A JSON value where the text parses as one (3, "3", true), else the text itself.
	 */
	private static Object value(ObjectMapper mapper, String text) {
		try {
			// Text that is valid JSON becomes a number, string, boolean or null. Other text, such
			// as abc, fails to parse and is passed on unchanged.
			return mapper.readValue(text, Object.class);
		} catch (JsonProcessingException e) {
			return text;
		}
	}
}
