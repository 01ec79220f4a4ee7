/*
 * Exercises the page provider built by the example component over the sample data and query files.
 * It covers first and last pages, pages around a key or around given order values, the caps on
 * ahead rows and page size, query validation errors, the JSON form of pages, and the match between
 * the Dagger-built provider and a hand-built one. setUp rebuilds the module and the component
 * before each test, so tests share no state. The expected keys follow the ordered list in the
 * class comment.
 */
package com.e1c.g5rt.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.treesql.ast.expressions.CompareOperator;
import com.e1c.g5rt.appengine.core.commons.spi.SerializerRegistrar;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.TreeSqlUtil;
import com.e1c.g5rt.appengine.ui.dynamiclist.common.IMessageList.Messages;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.CursorDirection;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListColumn;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListPage;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListQuery;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListRow;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.PageProvider;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal.DynamicListException;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal.QueryFactory;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal.SerializerRegistration;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal.SerializerRegistrationFactory;
import com.e1c.g5rt.serialization.G5Module;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs through the example's component over the sample files. The sample list, filtered and
 * ordered by Price then key: Tea (1), Milk (4), Cocoa (6), Honey (5), Coffee (2); Milk and Cocoa
 * are tied on Price.
 */
public class DynamicListTest {

	/**
	 * Plain mapper with no platform module, used to read files and queries.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private ExampleModule module;
	private ExampleComponent component;
	private PageProvider provider;

	@Before
	public void setUp() throws IOException {
		module = new ExampleModule(MAPPER.readTree(new File("example/data.json")));
		component = DaggerExampleComponent.builder().exampleModule(module).build();
		provider = component.pageProvider();
	}

	private static DynamicListQuery sample() throws IOException {
		return MAPPER.readValue(new File("example/query.json"), DynamicListQuery.class);
	}

	private static DynamicListQuery query(String json) throws IOException {
		// Swaps single quotes for double quotes so JSON can sit inline in Java strings, which
		// means the texts cannot hold a literal apostrophe.
		return MAPPER.readValue(json.replace('\'', '"'), DynamicListQuery.class);
	}

	private static List<Object> keys(DynamicListPage page) {
		return page.getRows().stream().map(DynamicListRow::getKey).collect(Collectors.toList());
	}

	private static String write(DynamicListPage page, Set<? extends SerializerRegistrar> registrars)
			throws IOException {
		G5Module.Builder builder = new G5Module.Builder();
		registrars.forEach(r -> r.registerSerializers(builder));
		// Serializers come only from the given registrars, so two registrar sets can be compared
		// on the same page.
		return new ObjectMapper().registerModule(builder.build()).writeValueAsString(page);
	}

	@Test
	public void firstPageIsFilteredJoinedOrderedAndCut() throws IOException {
		DynamicListPage page = provider.fetchPage(sample(), CursorDirection.FORWARD, 3);

		assertEquals("Ref", page.getKey().getName().getNamePlain());
		assertEquals(List.of("Category", "Code", "Name", "Price"), page.getFields().stream()
				.map(f -> f.getName().getNamePlain()).collect(Collectors.toList()));
		assertEquals(List.of(ShortName.unqualified("Price")), page.getOrderFields());
		// Limit 3 forward keeps the first three of the five ordered rows: Tea, Milk, Cocoa.
		assertEquals(List.of(1, 4, 6), keys(page));
		assertEquals(List.of("Drinks", "T-1", "Tea", 12), List.of(page.getRows().get(0).getValues()));
		// Row 2 is Cocoa, and its first value, Category, is null.
		assertNull(page.getRows().get(2).getValues()[0]);
		// A limit of 0 returns all five filtered rows.
		assertEquals(5, provider.fetchPage(sample(), CursorDirection.FORWARD, 0).getRows().size());
	}

	@Test
	public void backwardReadFlipsTheOrder() throws IOException {
		// Backward starts at the end of the order, so Coffee (2) comes before Honey (5).
		assertEquals(List.of(2, 5), keys(provider.fetchPage(sample(), CursorDirection.BACKWARD, 2)));
	}

	@Test
	public void pageAtKeyHasAheadRowsInFront() throws IOException {
		// Key 6 is Cocoa. Ahead 1 puts Milk (4) in front, and the rest of the three rows read
		// forward: Cocoa, then Honey.
		assertEquals(List.of(4, 6, 5), keys(provider.fetchPageByKey(sample(), 6, CursorDirection.FORWARD, 3, 1)));
	}

	@Test
	public void tiedRowsAreToldApartByTheKey() throws IOException {
		// Milk and Cocoa share a Price, so only the key decides where the cursor stands. Forward
		// from Cocoa gives 6, 5, 2 without Milk, and backward from Milk gives 4, 1 without Cocoa.
		assertEquals(List.of(6, 5, 2), keys(provider.fetchPageByKey(sample(), 6, CursorDirection.FORWARD, 3, -1)));
		assertEquals(List.of(4, 1), keys(provider.fetchPageByKey(sample(), 4, CursorDirection.BACKWARD, 3, -1)));
	}

	@Test
	public void aheadRowsAndPrimaryRowsAreCappedAtThePageSize() throws IOException {
		// Key 5 is Honey. Ahead 2 brings Milk and Cocoa in front, and Honey completes the page of
		// three.
		assertEquals(List.of(4, 6, 5), keys(provider.fetchPageByKey(sample(), 5, CursorDirection.FORWARD, 3, 2)));
		// Ahead 3 is more than limit 2, so the two rows nearest before Honey fill the page and
		// Honey itself is left out.
		assertEquals(List.of(4, 6), keys(provider.fetchPageByKey(sample(), 5, CursorDirection.FORWARD, 2, 3)));
		// Limit 0 removes the cap: the whole list comes back, with Tea as the one row ahead of
		// Milk.
		assertEquals(List.of(1, 4, 6, 5, 2), keys(provider.fetchPageByKey(sample(), 4, CursorDirection.FORWARD, 0, 1)));
	}

	@Test
	public void keyThatNoRowHasReadsFromTheStart() throws IOException {
		// No row has key 99, so the page starts at the first row, just as fetchPage does.
		assertEquals(List.of(1, 4, 6), keys(provider.fetchPageByKey(sample(), 99, CursorDirection.FORWARD, 3, 2)));
	}

	@Test
	public void pageFromKeyValuesDoesNotReadTheKeyRow() throws IOException {
		// Cocoa's own Price is 15: at 14 the cursor stands before Milk, where the values say.
		assertEquals(List.of(1, 4, 6),
				keys(provider.fetchPageByKeyValues(sample(), 6, List.of(14), CursorDirection.FORWARD, 3, 1)));
		// With the sample ordered by one field, an empty list of order values is refused.
		assertThrows(IllegalArgumentException.class, () -> provider.fetchPageByKeyValues(
				sample(), 6, List.of(), CursorDirection.FORWARD, 3, 1));
	}

	/**
	 * Runs fetchPage on the query and checks that it fails with exactly the given message text.
	 */
	private void assertRefused(String message, String json) throws IOException {
		DynamicListQuery query = query(json);
		DynamicListException e = assertThrows(DynamicListException.class,
				() -> provider.fetchPage(query, CursorDirection.FORWARD, 3));
		assertEquals(message, e.getMessage());
	}

	@Test
	public void queryErrorsAreRefusedWithTheirMessage() throws IOException {
		// Shared main-table prefix; each case changes only the fields, the joins or the order.
		String main = "'MainTable': {'TableName': 'Catalog.Products'}, ";
		assertRefused(Messages.dynamic_list_fields_not_specified(), "{" + main + "'Fields': []}");
		// An empty expression counts as not specified.
		assertRefused(Messages.field_expression_not_specified(), "{" + main + "'Fields': [{'Expression': ''}]}");
		// A bare Name gets no derived alias, while Products.Name in the next case derives the
		// alias Name.
		assertRefused(Messages.dynamic_list_field_alias_not_specified("Name"),
				"{" + main + "'Fields': [{'Expression': 'Name'}]}");
		// The alias Name derived from Products.Name collides with the explicit alias Name.
		assertRefused(Messages.duplicate_fields__0("Name"), "{" + main
				+ "'Fields': [{'Expression': 'Products.Name'}, {'Expression': 'Products.Price', 'Alias': 'Name'}]}");
		// The main table takes the alias Products, and joining Catalog.Products again without an
		// alias repeats it.
		assertRefused(Messages.duplicate_tables__0("Products"), "{" + main + "'Fields': [{'Expression': 'Name', "
				+ "'Alias': 'N'}], 'JoinedTables': [{'TableName': 'Catalog.Products', 'Condition': 'Ref = Ref'}]}");
		// An order item must name one of the list's field aliases, and Price is not among the
		// fields here.
		assertRefused(Messages.incorrect_order_item_field__0("Price"), "{" + main
				+ "'Fields': [{'Expression': 'Products.Name'}], 'Order': [{'Field': 'Price', 'Order': 'ASCENDING'}]}");
	}

	@Test
	public void unknownTableAndFilterWithoutFieldAreWrapped() throws IOException {
		DynamicListQuery query = sample();
		// An unknown table and a filter without a field both come out as a DynamicListException
		// that wraps the TreeSqlUtil exception.
		query.getMainTable().setTableName("Catalog.Nothing");
		DynamicListException e = assertThrows(DynamicListException.class,
				() -> provider.fetchPage(query, CursorDirection.FORWARD, 3));
		assertTrue(e.getCause() instanceof TreeSqlUtil.TreeSqlUtilException);

		DynamicListQuery filtered = sample();
		filtered.getFilter().setField(null);
		e = assertThrows(DynamicListException.class, () -> provider.fetchPage(filtered, CursorDirection.FORWARD, 3));
		assertTrue(e.getCause() instanceof TreeSqlUtil.TreeSqlUtilException);
	}

	@Test
	public void pageIsWrittenWithCompoundColumnsTyped() throws IOException {
		// Code is the compound column: its typeName is empty, compoundType is true, and its row
		// value is written as an object with #type and #value. All other values are written plain.
		assertEquals("{\"key\":{\"name\":\"Ref\",\"typeName\":\"Number\",\"compoundType\":false},\"fields\":["
				+ "{\"name\":\"Category\",\"typeName\":\"String\",\"compoundType\":false},"
				+ "{\"name\":\"Code\",\"typeName\":\"\",\"compoundType\":true},"
				+ "{\"name\":\"Name\",\"typeName\":\"String\",\"compoundType\":false},"
				+ "{\"name\":\"Price\",\"typeName\":\"Number\",\"compoundType\":false}],\"orderFields\":[\"Price\"],"
				+ "\"rows\":[{\"key\":1,\"fields\":[\"Drinks\",{\"#type\":\"String\",\"#value\":\"T-1\"},\"Tea\",12]}]}",
				write(provider.fetchPage(sample(), CursorDirection.FORWARD, 1), component.serializerRegistrars()));
	}

	@Test
	public void compoundKeyIsWrittenTypedAndNullTypeNameAsNull() throws IOException {
		// Hand-built page with a compound key whose type name is null. The Boolean key is written
		// typed, and typeName is written as null rather than left out.
		DynamicListPage page = new DynamicListPage(new DynamicListColumn(ShortName.unqualified("K"), null, true),
				List.of(), List.of(), List.of(new DynamicListRow(true, new Object[0])));
		assertEquals("{\"key\":{\"name\":\"K\",\"typeName\":null,\"compoundType\":true},\"fields\":[],"
				+ "\"orderFields\":[],\"rows\":[{\"key\":{\"#type\":\"Boolean\",\"#value\":true},\"fields\":[]}]}",
				write(page, component.serializerRegistrars()));
	}

	@Test
	public void queryIsReadWithEveryPart() throws IOException {
		DynamicListQuery query = sample();
		assertEquals("Catalog.Products", query.getMainTable().getTableName());
		// Field 2 is the joined category title, aliased Category.
		assertEquals("C.Title", query.getFields().asCollection().get(2).getExpression());
		assertEquals("Category", query.getFields().asCollection().get(2).getAlias());
		assertEquals(CompareOperator.GT, query.getFilter().getComparison());
		assertEquals(10, query.getFilter().getValue());
		assertEquals(OrderEnum.ASCENDING, query.getOrder().asCollection().get(0).getOrder());
		assertEquals("C.Id = Products.Category", query.getJoinedTables().asCollection().get(0).getCondition());

		DynamicListQuery bare = query("{'MainTable': {'TableName': 'InformationRegister.Categories'}, "
				+ "'Fields': [{'Expression': 'Categories.Title'}]}");
		// Parts missing from the JSON stay null, and fetchPage still works without a filter, order
		// or joins, returning keys 1 to 3.
		assertNull(bare.getFilter());
		assertNull(bare.getOrder());
		assertNull(bare.getJoinedTables());
		assertEquals(List.of(1, 2, 3), keys(provider.fetchPage(bare, CursorDirection.FORWARD, 0)));
	}

	@Test
	public void componentAndHandMadeFactoriesBuildTheSameObjects() throws IOException {
		// The provider is scoped: the component returns the same instance each time.
		assertSame(provider, component.pageProvider());
		assertEquals(1, component.serializerRegistrars().size());
		assertTrue(component.serializerRegistrars().iterator().next() instanceof SerializerRegistration);

		// QueryFactory.create takes one supplier per dependency, given here as method references
		// on the module; get builds the provider without Dagger.
		PageProvider byHand = QueryFactory.create(module::viewSources, ExampleModule::executor, module::viewProvider,
				ExampleModule::typeMirrorRegistry, ExampleModule::structureLayoutProvider,
				ExampleModule::structuralValueFactoryProvider, ExampleModule::runtimeEnvironment).get();
		DynamicListPage page = byHand.fetchPage(sample(), CursorDirection.FORWARD, 3);
		assertEquals(List.of(1, 4, 6), keys(page));
		// Both registrar sets must write identical JSON for the same page.
		assertEquals(write(page, component.serializerRegistrars()),
				write(page, Set.of(SerializerRegistrationFactory.create().get())));
	}
}
