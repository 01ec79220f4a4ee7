/*
 * Builds and runs TreeSQL select statements that each return one page of dynamic list rows,
 * optionally positioned next to a given key row. Each public fetch call first turns the query
 * description into a fresh QueryState holding the source view, fields, joins, filter and expanded
 * order items. fetchWindow then runs queryPage once in the requested direction and, when asked, a
 * second time in the inverse direction, and merges the two row lists. Keyed fetches need the order
 * values of the key row: fetchPageByKey looks them up with findKeyValues, while
 * fetchPageByKeyValues takes them from the caller. queryPage always appends the view's key column
 * as the last order item, so the cursor condition can continue from one exact row.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.g5.G5BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.views.INamedView;
import com.e1c.g5.datalayer.views.IReferenceView;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.datalayer.views.impl.CompoundViewProvider;
import com.e1c.g5.datalayer.views.impl.SimpleViewProvider;
import com.e1c.g5.treesql.ExpressionValidator;
import com.e1c.g5.treesql.ast.expressions.CompareExpression;
import com.e1c.g5.treesql.ast.expressions.CompareOperator;
import com.e1c.g5.treesql.ast.expressions.IExpression;
import com.e1c.g5.treesql.ast.expressions.column.ColumnAliasExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalMultiExpression;
import com.e1c.g5.treesql.ast.expressions.logical.LogicalOperator;
import com.e1c.g5.treesql.ast.expressions.related.ExpressionWithDirection;
import com.e1c.g5.treesql.ast.expressions.value.ConstantExpression;
import com.e1c.g5.treesql.ast.expressions.value.FieldExpression;
import com.e1c.g5.treesql.ast.misc.DeepCopyableKt;
import com.e1c.g5.treesql.ast.misc.OrderDirection;
import com.e1c.g5.treesql.ast.statements.ExpressionSelectListItem;
import com.e1c.g5.treesql.ast.statements.IFromListItem;
import com.e1c.g5.treesql.ast.statements.SelectStatement;
import com.e1c.g5.treesql.ast.statements.UnionPart;
import com.e1c.g5.treesql.cursor.OrderItem;
import com.e1c.g5.treesql.dsl.Expressions;
import com.e1c.g5.treesql.execution.ColumnInfo;
import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5.treesql.execution.ITreeSqlRow;
import com.e1c.g5.treesql.execution.ITreeSqlRowSet;
import com.e1c.g5.treesql.execution.TreeSqlExecuteOptions;
import com.e1c.g5.treesql.parser.TreeSqlParserFactory;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeComponent;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeEnvironment;
import com.e1c.g5rt.appengine.core.ui.shared.common.FilterSetting;
import com.e1c.g5rt.appengine.core.ui.shared.common.OrderSetting;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.TreeSqlUtil;
import com.e1c.g5rt.appengine.ui.dynamiclist.common.CollectionUtil;
import com.e1c.g5rt.appengine.ui.dynamiclist.common.IMessageList;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.CursorDirection;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListColumn;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListPage;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListQuery;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.DynamicListRow;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.PageProvider;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.G5Strings;
import com.e1c.g5rt.utils.common.LangAlias;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import org.threeten.bp.DayOfWeek;

/**
 * Fetches pages of dynamic list rows with TreeSQL cursor queries.
 */
@RuntimeComponent
public final class DynamicListCursorRuntime implements PageProvider {
	/**
	 * Prefix of the aliases given to order expressions that have no select-list alias of their
	 * own; orderFieldName appends an index, so index 2 gives _OrderField2.
	 */
	private static final String ORDER_FIELD_PREFIX = "_OrderField";

	private final ITreeSqlExecutor executor;
	private final TreeSqlUtil treeSqlUtil;
	private final RuntimeEnvironment runtime;

	
	/**
	 * Wires up one TreeSqlUtil whose view lookups see both the injected view provider and the
	 * views of every injected ViewSource, joined in a CompoundViewProvider, with a validator using
	 * the default language alias.
	 */
	@Inject
	DynamicListCursorRuntime(
			Set<com.e1c.g5rt.appengine.core.datalayer.runtime.ViewSource> dataLayerProviders,
			ITreeSqlExecutor executor,
			IViewProvider viewProvider,
			ITypeMirrorRegistry<IG5Type> typeMirrorRegistry,
			IStructureLayoutExProvider structureLayoutProvider,
			IStructuralValueFactoryProvider<IG5Type> structureValueFactoryProvider,
			RuntimeEnvironment runtime) {

		this.executor = executor;
		this.runtime = runtime;

		// The source views are collected here once, when the component is constructed.
		List<INamedView> dataSourceViews = StreamSupport.stream(dataLayerProviders).map(v -> v.getView()).toList();

		CompoundViewProvider compoundViewProvider = new CompoundViewProvider(viewProvider,
				new SimpleViewProvider(dataSourceViews));
		TreeSqlParserFactory parserFactory = TreeSqlParserFactory.INSTANCE;
		BaseValueConverter valueConverter = G5BaseValueConverter.create(
				structureLayoutProvider,
				typeMirrorRegistry,
				structureValueFactoryProvider);
		ExpressionValidator expressionValidator = new ExpressionValidator(
				parserFactory,
				compoundViewProvider,
				typeMirrorRegistry,
				valueConverter,
				LangAlias.DEFAULT,
				// Fixed week start day.
				DayOfWeek.MONDAY);
		this.treeSqlUtil = new TreeSqlUtil(compoundViewProvider, expressionValidator,
				runtime.getTreeSqlContext());
	}
	
	/**
	 * Unkeyed fetch: no cursor condition is built, so rows start from the beginning of the order
	 * in the given direction, and aheadLimit -1 turns off the inverse query.
	 */
	@Override
	public DynamicListPage fetchPage(DynamicListQuery tableQuery, CursorDirection cursorDirection, int pageSize) {
		QueryState state = prepareState(tableQuery);
		return fetchWindow(state, null, cursorDirection, pageSize, null, -1);
	}

	/**
	 * Keyed fetch that first reads the key row's order values, so the caller needs only the key.
	 */
	@Override
	public DynamicListPage fetchPageByKey(DynamicListQuery tableQuery, Object key,
			CursorDirection cursorDirection, int pageSize, int aheadLimit) {

		QueryState state = prepareState(tableQuery);
		// Gives null when no row has the key, and an empty list without running a query when there
		// are no order items; an empty list keeps the key, and the rows are then ordered by the
		// key alone.
		List<Object> lastRecordOrderValues = findKeyValues(state.getSource().getView(), state, key);
		// If no row has the key, the page is fetched from the start as if no key was given, with no
		// rows ahead of it.
		Object effectiveKey = (lastRecordOrderValues == null)
				? null : key;

		return fetchWindow(state, effectiveKey, cursorDirection, pageSize,
				lastRecordOrderValues, effectiveKey == null ? -1 : aheadLimit);

	}

	/**
	 * The caller's values must line up with the expanded order items, with the key excluded;
	 * fetchWindow throws IllegalArgumentException when the count differs, or when a null key comes
	 * with non-null values.
	 */
	@Override
	public DynamicListPage fetchPageByKeyValues(DynamicListQuery tableQuery, Object key,
			List<Object> lastRecordOrderValues, CursorDirection cursorDirection, int pageSize, int aheadLimit) {

		QueryState state = prepareState(tableQuery);
		return fetchWindow(state, key, cursorDirection, pageSize, lastRecordOrderValues,
				aheadLimit);

	}

	/**
	 * The steps run in this order because toOrderItems reads the source, fields and joined tables
	 * from the state, so these must be set first. Any TreeSqlUtilException is rethrown as a
	 * DynamicListException with the same message.
	 */
	private QueryState prepareState(DynamicListQuery tableQuery) {
		QueryState state = new QueryState();
		try {

			INamedView mainDataSourceView = treeSqlUtil.findView(tableQuery.getMainTable().getTableName());
			String mainTableAlias = tableQuery.getMainTable().getAlias();
			// With no alias in the query, one is derived from the table name.
			if (G5Strings.isNullOrEmpty(mainTableAlias)) {
				mainTableAlias = com.e1c.g5rt.appengine.core.ui.shared.common.AliasUtil
						.tableAlias(tableQuery.getMainTable().getTableName());
			}

			state.setSource(new ViewRef(
					mainDataSourceView.getName(), 
					TreeSqlUtil.toAlias(mainTableAlias),
					mainDataSourceView));

			state.setFields(collectFields(tableQuery));

			if (tableQuery.getJoinedTables() != null) {
				state.setJoinedTables(treeSqlUtil.resolveJoins(tableQuery.getJoinedTables().asCollection()));
			} else {
				state.setJoinedTables(Collections.emptyList());
			}

			// This only validates the filter; it is stored unchanged and turned into an expression
			// again by each queryPage call.
			if (tableQuery.getFilter() != null) {
				treeSqlUtil.validateFilter(tableQuery.getFilter());
			}

			state.setParentFilter(tableQuery.getFilter());

			// The main table alias and every joined table alias, checked together because they
			// share one FROM list.
			List<ShortName> aliases = new ArrayList<>();
			aliases.add(state.getSource().getAlias());
			StreamSupport.stream(state.getJoinedTables()).forEach(joinedTable -> {
				aliases.add(joinedTable.getAlias());
			});

			// Counts each alias and reports all those seen more than once in a single message.
			// Example: main alias T with joins T, J and J reports both T and J, joined by ", ".
			String duplicatedAliases = StreamSupport.stream(StreamSupport.stream(aliases)
					.collect(Collectors.groupingBy(alias -> alias, Collectors.counting())).entrySet())
					.filter(entry -> entry.getValue() > 1)
					.map(entry -> entry.getKey().getFullName()).collect(Collectors.joining(", "));
			if (!duplicatedAliases.isEmpty()) {
				throw new DynamicListException(IMessageList.Messages.duplicate_tables__0(duplicatedAliases));
			}

			// A query with no order settings still gets the key ordering that queryPage appends.
			if (tableQuery.getOrder() != null) {
				state.setOrderItems(toOrderItems(tableQuery.getOrder().asCollection(), state));
			} else {
				state.setOrderItems(Collections.emptyList());
			}

			return state;
		} catch (TreeSqlUtil.TreeSqlUtilException e) {
			throw new DynamicListException(e.getMessage(), e);
		}
	}

	/**
	 * A null or empty field list fails, and so does any field with an empty expression. Each alias
	 * comes from the setting or, when that is empty, is derived from the expression. Aliases must
	 * be unique because they name the page columns and are the keys used to resolve order
	 * settings.
	 */
	private List<FieldSpec> collectFields(DynamicListQuery tableQuery) {
		if (tableQuery.getFields() == null || tableQuery.getFields().isEmpty()) {
			throw new DynamicListException(IMessageList.Messages.dynamic_list_fields_not_specified());
		}

		List<FieldSpec> fields = StreamSupport.stream(tableQuery.getFields().asCollection()).map(f -> {

			if (G5Strings.isNullOrEmpty(f.getExpression())) {
				throw new DynamicListException(IMessageList.Messages.field_expression_not_specified());
			}

			String fieldExpression = f.getExpression();
			String fieldAlias = f.getAlias();
			if (G5Strings.isNullOrEmpty(fieldAlias)) {
				fieldAlias = com.e1c.g5rt.appengine.core.ui.shared.common.AliasUtil.fieldAlias(fieldExpression);
				// Fails when no alias can be derived from the expression either.
				if (G5Strings.isNullOrEmpty(fieldAlias)) {
					throw new DynamicListException(
							IMessageList.Messages.dynamic_list_field_alias_not_specified(fieldExpression));
				}
			}

				return new FieldSpec(fieldExpression, fieldAlias);
		}).collect(Collectors.toList());

		// Only aliases are compared, so the same expression under two different aliases is
		// accepted.
		List<String> duplicatedFields = CollectionUtil
				.findDuplicates(StreamSupport.stream(fields).map(FieldSpec::getAlias).toList());
		if (duplicatedFields.size() != 0) {
			throw new DynamicListException(
					IMessageList.Messages.duplicate_fields__0(String.join(", ", duplicatedFields)));
		}

		return fields;
	}

	/**
	 * Resolves each order setting by field alias to that field's expression, parsed against a
	 * scratch select over the source and joins. The executor then expands automatic ordering on
	 * that same select. An alias that matches no field throws. The scratch select is not executed
	 * here.
	 */
	private List<OrderItem> toOrderItems(List<OrderSetting> orderList, QueryState state) {
		ShortName tableAlias = state.getSource().getAlias();

		Map<String, FieldSpec> fields = StreamSupport.stream(state.fields).collect(
				Collectors.toMap(FieldSpec::getAlias, f -> f));

		SelectStatement selectStatement = treeSqlUtil
				.createSelect(state.getSource().getName(),
						tableAlias, state.getJoinedTables());
		
		// createSelect is expected to produce exactly one union part; getOnlyElement throws
		// otherwise.
		UnionPart unionStatement = Iterables.getOnlyElement(selectStatement.getUnionParts());
		
		List<OrderItem> items = new ArrayList<>(orderList.size());

		for (OrderSetting o : orderList) {
			FieldSpec f = fields.get(o.getField());
			if (f == null) {
				throw new DynamicListException(IMessageList.Messages.incorrect_order_item_field__0(o.getField()));
			}

			// Each item built here holds exactly one expression; findKeyValues and queryPage call
			// getOnlyElement on the expressions of the expanded items.
			List<IExpression> expressions = Collections.singletonList(treeSqlUtil.parseExpression(f.getExpression(),
					unionStatement.getFromList()));

			items.add(new OrderItem(expressions, toOrderDirection(o.getOrder())));
		}
		
		// Add an unnamed constant column before the auto order is expanded.
		unionStatement.getSelectList().add(new ExpressionSelectListItem(constantOf(false), (ShortName) null));

		return executor.expandAutoOrder(selectStatement, items);
	}


	/**
	 * Any order value other than ascending or descending throws IllegalStateException.
	 */
	private static OrderDirection toOrderDirection(OrderEnum order) {
		switch (order) {
			case ASCENDING:
				return OrderDirection.ASC;
			case DESCENDING:
				return OrderDirection.DESC;
			default: throw new IllegalStateException();

		}
	}

	/**
	 * A field's expression text and its result alias; the alias names the page column and is what
	 * order settings refer to.
	 */
	private static class FieldSpec {
		private final String expression;
		private final String alias;

		public FieldSpec(String expression, String alias) {
			this.expression = expression;
			this.alias = alias;
		}

		public String getExpression() {
			return expression;
		}

		public String getAlias() {
			return alias;
		}
	}

	/**
	 * The resolved main view, with the name and alias used to build the FROM clause of every
	 * query.
	 */
	private static class ViewRef {
		private final LongName name;
		private final ShortName alias;
		private final INamedView view;

		public ViewRef(LongName name, ShortName tableAlias, INamedView view) {
			this.name = name;
			this.alias = tableAlias;
			this.view = view;
		}

		public LongName getName() {
			return name;
		}

		public ShortName getAlias() {
			return alias;
		}

		public INamedView getView() {
			return view;
		}
	}

//Prepared parts of a dynamic list query
	private static class QueryState {
		private ViewRef source;
		private List<FieldSpec> fields;
		private List<TreeSqlUtil.JoinedTable> joinedTables;
		private FilterSetting parentFilter;
		/**
		 * Expanded order items without the key column, each with one expression.
		 */
		private List<OrderItem> orderItems;

		public ViewRef getSource() {
			return source;
		}

		public void setSource(ViewRef source) {
			this.source = source;
		}

		public List<FieldSpec> getFields() {
			return fields;
		}

		public void setFields(List<FieldSpec> fields) {
			this.fields = fields;
		}

		public List<TreeSqlUtil.JoinedTable> getJoinedTables() {
			return joinedTables;
		}

		public void setJoinedTables(List<TreeSqlUtil.JoinedTable> joinedTables) {
			this.joinedTables = joinedTables;
		}

		public FilterSetting getParentFilter() {
			return parentFilter;
		}

		public void setParentFilter(FilterSetting parentFilter) {
			this.parentFilter = parentFilter;
		}

		public List<OrderItem> getOrderItems() {
			return orderItems;
		}

		public void setOrderItems(List<OrderItem> orderItems) {
			this.orderItems = orderItems;
		}
	}

	@Nullable
	private List<Object> findKeyValues(INamedView view, QueryState state, Object key) {
		if (state.getOrderItems().isEmpty()) {
			return Collections.emptyList();
		}

		ShortName tableAlias = state.getSource().getAlias();
		SelectStatement selectStatement = treeSqlUtil
				.createSelect(view.getName(), tableAlias,
						state.getJoinedTables());

		UnionPart unionStatement = Iterables.getOnlyElement(selectStatement.getUnionParts());

		List<ShortName> orderNames = new ArrayList<>(state.getOrderItems().size());
		for (OrderItem orderItem : state.getOrderItems()) {
			IExpression orderItemExpression = Iterables.getOnlyElement(orderItem.getExpressions());
			ShortName orderFieldName = orderFieldName(orderNames.size());
			// A deep copy, so the select list does not share expression nodes with the order items
			// that later queries reuse.
			unionStatement.getSelectList().add(new ExpressionSelectListItem(
					(IExpression) DeepCopyableKt.deepCopy(orderItemExpression, false), orderFieldName));
			orderNames.add(orderFieldName);
		}

		FilterBuilder filterBuilder = FilterBuilder.create(treeSqlUtil);
		// The key field is the reference field for a reference view, otherwise the view's single
		// key field.
		filterBuilder.addEquals(tableAlias, keyFieldName(view), key);
		unionStatement.setWhere(filterBuilder.build());

		try (ITreeSqlRowSet dataSourceResultSet = executor
				.executeQuery(selectStatement, TreeSqlExecuteOptions.NO_CURSOR)) {
			Iterator<ITreeSqlRow> iter = dataSourceResultSet.iterator();
			if (!iter.hasNext()) {
				return null;
			}
			ITreeSqlRow lastRow = iter.next();
			if (iter.hasNext()) {
				throw new IllegalStateException("Duplicate records by key.");
			}

			List<Object> keyValues = new ArrayList<>(state.getOrderItems().size());
			for (ShortName name : orderNames) {
				keyValues.add(lastRow.get(name));
			}

			return keyValues;
		}

	}

	/**
	 * The key and its order values must both be null or both be present, and the value count must
	 * equal the stored order item count. The primary query may use a backward cursor and the
	 * inverse one may not. Key column, columns and order names of the page come from the primary
	 * query only.
	 */
	private DynamicListPage fetchWindow(QueryState state, @Nullable Object key,
			CursorDirection direction, int pageSize, @Nullable List<Object> lastRecordOrderValues,
			int aheadLimit) {

		if (key == null && lastRecordOrderValues != null) {
			throw new IllegalArgumentException();
		}
		if (key != null && (lastRecordOrderValues == null
				|| lastRecordOrderValues.size() != state.getOrderItems().size())) {
			throw new IllegalArgumentException();
		}

		PageResult primary = queryPage(state, key, direction, pageSize,
				lastRecordOrderValues, true);

		List<DynamicListRow> rows = primary.rows;
		// The optional second query fills the page from the other side of the cursor. -1 turns it
		// off. inverseLimit is aheadLimit, raised to the primary query's shortfall when that is
		// larger. Example: pageSize 20, primary returns 15, aheadLimit 3, so the shortfall is 5
		// and 5 rows are asked for. If primary returns 20, 3 rows are asked for. An aheadLimit
		// above a nonzero pageSize asks for pageSize rows.
		if (aheadLimit != -1) {
			int inverseLimit = (pageSize != 0) ? Math.min(aheadLimit, pageSize) : aheadLimit;
			int primaryShortfall = pageSize - rows.size();
			if (primaryShortfall > aheadLimit) {
				inverseLimit = primaryShortfall;
			}
			// A limit of zero skips the second query; this happens when aheadLimit is 0 and the
			// primary query filled the page.
			if (inverseLimit > 0) {
				PageResult inversePage = queryPage(state, key, direction.invert(), inverseLimit,
						lastRecordOrderValues, false);
				// Inverse rows arrive in the opposite order; reversing them puts them ahead of the
				// primary rows in the primary direction.
				List<DynamicListRow> invertedRows = Lists.reverse(inversePage.rows);
				// The total is capped at pageSize by dropping primary rows from the tail. Example:
				// 3 inverse and 20 primary rows keep the first 17 primary rows. A pageSize of 0
				// has no cap.
				if (pageSize != 0 && invertedRows.size() + rows.size() > pageSize) {
					invertedRows.addAll(rows.subList(0, pageSize - invertedRows.size()));
				} else {
					invertedRows.addAll(rows);
				}

				rows = invertedRows;
			}
		}

		return new DynamicListPage(primary.keyColumn, primary.columns, primary.orderNames, rows);
	}

	/**
	 * Builds one select: fields sorted by alias, the key column if no field already has its name,
	 * then the order expressions plus the key. ORDER BY uses select aliases, with directions
	 * flipped for a backward cursor. WHERE is the AND of the parent filter and the cursor
	 * condition. FETCH is pageSize unless it is 0.
	 */
	private PageResult queryPage(QueryState state, @Nullable Object key,
			CursorDirection cursorDirection, int pageSize, @Nullable List<Object> lastRecordOrderValues,
			boolean supportsBackwardCursor) {

		if (key == null && lastRecordOrderValues != null) {
			throw new IllegalArgumentException();
		}
		if (key != null && (lastRecordOrderValues == null
				|| lastRecordOrderValues.size() != state.getOrderItems().size())) {
			throw new IllegalArgumentException();
		}

		ShortName tableAlias = state.getSource().getAlias();
		SelectStatement selectStatement = treeSqlUtil
				.createSelect(state.getSource().getName(), tableAlias,
						state.getJoinedTables());

		UnionPart unionStatement = Iterables.getOnlyElement(selectStatement.getUnionParts());

		// Sorts the state's field list in place, so page columns follow alias order, not request
		// order.
		Collections.sort(state.getFields(), Comparator.comparing(FieldSpec::getAlias));
		for (FieldSpec field : state.getFields()) {
			IExpression fieldExpression = treeSqlUtil.parseExpression(field.getExpression(),
					unionStatement.getFromList());
			unionStatement.getSelectList().add(new ExpressionSelectListItem(fieldExpression,
					ShortName.unqualified(field.getAlias())));
		}

		ShortName currentKeyFieldName = keyFieldName(state.getSource().getView());
		ShortName keyAlias = ShortName.unqualified(currentKeyFieldName.getFullName());
		// When a field's alias equals the key field name, that column is used as the key and no
		// extra key column is added.
		boolean fieldListIncludesKey = StreamSupport.stream(state.getFields()).filter(
				f -> f.getAlias().equals(currentKeyFieldName.getFullName())).findAny().isPresent();
		if (!fieldListIncludesKey) {
			unionStatement.getSelectList().add(new ExpressionSelectListItem(
					fieldOf(tableAlias, currentKeyFieldName), keyAlias));
		}

		// A copy, so appending the key item leaves the stored order items unchanged. The key takes
		// the direction of the last order item, or ASC when there are none.
		List<OrderItem> orderItems = Lists.newArrayList(state.getOrderItems());
		OrderDirection orderDirection;
		if (orderItems.isEmpty()) {
			orderDirection = OrderDirection.ASC;
		} else {
			orderDirection = orderItems.get(orderItems.size() - 1).getDirection();
		}

		orderItems.add(new OrderItem(Lists.newArrayList(fieldOf(tableAlias, currentKeyFieldName)),  
				orderDirection));

		List<ShortName> orderNames = new ArrayList<>(orderItems.size());
		for (OrderItem orderItem : orderItems) {
			IExpression orderItemExpression = Iterables.getOnlyElement(orderItem.getExpressions());
			
			// Reuses the alias of a select item whose expression is equal, so ordering by a
			// selected field, or by the key, adds no column. The casts expect every select item to
			// be an ExpressionSelectListItem.
			ShortName orderExpressionAlias = StreamSupport.stream(unionStatement.getSelectList()).filter(
					item -> ((ExpressionSelectListItem) item).getExpression().equals(orderItemExpression)).map(
					item -> ((ExpressionSelectListItem) item).getAlias()).findFirst().orElse(null);
			if (orderExpressionAlias == null) {
				// The index is the item's position in the order list, so numbers can skip; if item
				// 0 reused a field alias, the first added name is _OrderField1.
				orderExpressionAlias = orderFieldName(orderNames.size());
				unionStatement.getSelectList().add(new ExpressionSelectListItem(
						(IExpression) DeepCopyableKt.deepCopy(orderItemExpression, false), orderExpressionAlias));
			}
			orderNames.add(orderExpressionAlias);
		}

		selectStatement.setOrderBy(toOrderWithDirection(orderItems, orderNames, cursorDirection));

		List<ShortName> returnOrderNames;
		// The trailing key item is dropped from the names returned with the page. Example: names
		// [A, key] give [A], and [key] alone gives an empty list.
		if (orderNames.size() == 1) {
			returnOrderNames = Collections.emptyList();
		} else {
			returnOrderNames = orderNames.subList(0, orderNames.size() - 1);
		}

		// Row values follow this list: fields in sorted order, then order columns that are not
		// already fields, with duplicates removed.
		List<ShortName> returnFieldNames = RefStreams.concat(
				StreamSupport.stream(state.getFields()).map(f -> ShortName.unqualified(f.getAlias())),
				StreamSupport.stream(returnOrderNames))
				.distinct().collect(Collectors.toList());

		FilterBuilder filterBuilder = FilterBuilder.create(treeSqlUtil);

		if (state.getParentFilter() != null) {
			filterBuilder.addFilter(state.getParentFilter(), unionStatement.getFromList());
		}

		if (key != null) {
			// The order values plus the key line up one to one with the order items, the key item
			// included; checkState guards this.
			List<Object> fieldValues = Lists.newArrayList(lastRecordOrderValues);
			fieldValues.add(key);
			Preconditions.checkState(fieldValues.size() == orderItems.size());

			com.e1c.g5.treesql.cursor.CursorDirection translatedDirection;
			switch (cursorDirection) {
			case FORWARD:
				translatedDirection = com.e1c.g5.treesql.cursor.CursorDirection.Forward;
				break;
			case BACKWARD:
				translatedDirection = com.e1c.g5.treesql.cursor.CursorDirection.Backward;
				break;
			default:
				throw new IllegalStateException();
			}

			// The executor must return exactly one cursor condition for the values and direction;
			// getOnlyElement throws otherwise.
			filterBuilder.add(Iterables.getOnlyElement(executor.createCursorCondition(
					orderItems,
					StreamSupport.stream(fieldValues).map(DynamicListCursorRuntime::constantOf)
							.collect(Collectors.toList()),
					translatedDirection,
					supportsBackwardCursor)));
		}

		unionStatement.setWhere(filterBuilder.build());

		// A pageSize of 0 sets no fetch limit.
		if (pageSize != 0) {
			selectStatement.setFetch(constantOf(pageSize));
		}

		try (ITreeSqlRowSet dataSourceResultSet = executor
				.executeQuery(selectStatement)) {

			List<ColumnInfo> dataSourceColumns = dataSourceResultSet.getColumnsInfo();

			// pageSize is only the initial capacity here.
			List<DynamicListRow> rows = new ArrayList<>(pageSize);

			for (ITreeSqlRow row : dataSourceResultSet) {
				rows.add(new DynamicListRow(row.get(keyAlias), StreamSupport.stream(returnFieldNames).map(e -> row.get(e))
						.toArray()));
			}

			// Column metadata comes from the result set: the key column plus one column per
			// returned name, in the same order as the row values.
			KeyColumns columns = mapColumns(dataSourceColumns, keyAlias, returnFieldNames);

			return new PageResult(rows,
					columns.keyColumn, columns.columns, returnOrderNames);
		}
	}

	/**
	 * The key column and value columns produced by mapColumns; both must be non-null.
	 */
	private static final class KeyColumns {
		final DynamicListColumn keyColumn;
		final List<DynamicListColumn> columns;

		private KeyColumns(DynamicListColumn keyColumn, List<DynamicListColumn> columns) {
			G5Preconditions.checkArgumentNotNull(keyColumn);
			G5Preconditions.checkArgumentNotNull(columns);

			this.keyColumn = keyColumn;
			this.columns = columns;
		}
	}

	private static ShortName orderFieldName(int orderFieldIndex) {
		return ShortName.unqualified(ORDER_FIELD_PREFIX + orderFieldIndex);
	}

	/**
	 * Throws when a non-reference view does not have exactly one key field.
	 */
	private static ShortName keyFieldName(INamedView view) {
		if (view instanceof IReferenceView) {
			return ((IReferenceView) view).getReferenceField().getName();
		} else {
			return Iterables.getOnlyElement(view.getKeyFields()).getName();
		}
	}

	/**
	 * One query's rows plus the page metadata; none of its parts may be null.
	 */
	private static final class PageResult {
		final List<DynamicListRow> rows;
		final DynamicListColumn keyColumn;
		final List<DynamicListColumn> columns;
		final List<ShortName> orderNames;

		private PageResult(List<DynamicListRow> rows, DynamicListColumn keyColumn,
				List<DynamicListColumn> columns, List<ShortName> orderNames) {

			G5Preconditions.checkArgumentNotNull(rows);
			G5Preconditions.checkArgumentNotNull(keyColumn);
			G5Preconditions.checkArgumentNotNull(columns);
			G5Preconditions.checkArgumentNotNull(orderNames);

			this.rows = rows;
			this.keyColumn = keyColumn;
			this.columns = columns;
			this.orderNames = orderNames;
		}
	}

	/**
	 * Indexes the result set columns by name; toMap throws IllegalStateException if two columns
	 * share a name.
	 */
	private static KeyColumns mapColumns(List<ColumnInfo> dataSourceColumns, 
			ShortName keyFieldName, List<ShortName> fieldNames) {

		Map<ShortName, ColumnInfo> columnsByName = StreamSupport.stream(dataSourceColumns)
				.collect(Collectors.toMap(ColumnInfo::getName, i -> i));

		DynamicListColumn keyColumn = toColumn(columnsByName.get(keyFieldName));

		List<DynamicListColumn> columns = new ArrayList<>(dataSourceColumns.size());
		for (ShortName field : fieldNames) {
			columns.add(toColumn(columnsByName.get(field)));
		}

		return new KeyColumns(keyColumn, columns);
	}

	/**
	 * A column whose type domain holds exactly one type gets that type's signature. Any other
	 * count gives an empty type name and the complex flag; two possible types, for example, give
	 * "" and true.
	 */
	private static DynamicListColumn toColumn(ColumnInfo column) {
		Set<IG5Type> types = column.getTypeDomain().getTypesProbablyNull();
		boolean complexType = types.size() != 1;
		String typeName;
		if (complexType) {
			typeName = "";
		} else {
			typeName = Iterables.getOnlyElement(types).getSignature(LangAlias.DEFAULT); 
		}

		return new DynamicListColumn(
				column.getName(),
				typeName,
				complexType);
	}

	/**
	 * Order items and column names are paired by index, so both lists must have the same length.
	 */
	private static List<ExpressionWithDirection> toOrderWithDirection(List<OrderItem> orderItems,
			List<ShortName> orderColumnNames, CursorDirection direction) {
		ArrayList<ExpressionWithDirection> result = new ArrayList<>(orderItems.size());
		for (int orderItemIndex = 0; orderItemIndex < orderItems.size(); ++orderItemIndex) {
			OrderItem item = orderItems.get(orderItemIndex);
			ShortName orderColumnName = orderColumnNames.get(orderItemIndex);
			OrderDirection effectiveDirection = resolveDirection(item.getDirection(), direction);
			result.add(new ExpressionWithDirection(
					new ColumnAliasExpression(orderColumnName), effectiveDirection));
		}
		return result;
	}

	/**
	 * A forward cursor keeps each direction, and a backward cursor flips it, so ASC becomes DESC.
	 * The backward query then reads the rows nearest the cursor first.
	 */
	private static OrderDirection resolveDirection(OrderDirection direction,
			CursorDirection directionOption) {
		if (directionOption == CursorDirection.FORWARD) {
			return direction;
		}
		if (direction == OrderDirection.ASC) {
			return OrderDirection.DESC;
		} else {
			return OrderDirection.ASC;
		}
	}

	private static FieldExpression fieldOf(ShortName table, ShortName field) {
		return new FieldExpression(table, field);
	}

	/**
	 * A deep copy gives each use its own constant node.
	 */
	private static ConstantExpression constantOf(Object value) {
		return (ConstantExpression) DeepCopyableKt.deepCopy(Expressions.constant(value), false);
	}

	/**
	 * Collects conditions and joins them with AND; build returns null when nothing was added.
	 */
	static final class FilterBuilder {
		private final List<IExpression> condition = new ArrayList<>();
		private final TreeSqlUtil treeSqlUtil;

		FilterBuilder(TreeSqlUtil treeSqlUtil) {
			this.treeSqlUtil = treeSqlUtil;
		}

		/**
		 * A filter that builds to null adds no condition.
		 */
		FilterBuilder addFilter(FilterSetting value, List<IFromListItem> joinsWithThis) {
			IExpression filterExpression = treeSqlUtil.buildFilter(value, joinsWithThis);
			if (filterExpression != null) {
				add(filterExpression);
			}
			return this;
		}

		FilterBuilder addEquals(ShortName tableAlias, ShortName fieldName, Object value) {
			return add(new CompareExpression(CompareOperator.EQ,
					fieldOf(tableAlias, fieldName),
					constantOf(value),
					true));
		}

		FilterBuilder add(IExpression expression) {
			condition.add(expression);
			return this;
		}

		@Nullable
		IExpression build() {
			if (condition.isEmpty()) {
				return null;
			}
			// Even a single condition is wrapped in an AND expression.
			return LogicalMultiExpression.Description.create(LogicalOperator.AND, condition);
		}

		static FilterBuilder create(TreeSqlUtil treeSqlUtil) {
			return new FilterBuilder(treeSqlUtil);
		}

	}
}
