/*
 * Turns a JSON data tree into views and hands them, an in-memory executor and empty platform
 * services to the component. Each top-level property becomes one view named by its key. A view
 * with Reference becomes a reference view, found by name through the view provider; every other
 * view is wrapped as a view source in a multibound set. The constructor fills the view list, which
 * viewProvider and viewSources later split by kind.
 */
package com.e1c.g5rt.example;

import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.views.INamedView;
import com.e1c.g5.datalayer.views.IReferenceView;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.datalayer.views.ViewField;
import com.e1c.g5.datalayer.views.impl.SimpleViewProvider;
import com.e1c.g5.datalayer.views.impl.TableView;
import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5.treesql.execution.impl.InMemoryTreeSqlExecutor;
import com.e1c.g5rt.appengine.core.datalayer.runtime.ViewSource;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeEnvironment;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

/**
 * The host's part of the wiring: the stand-in engine and the views of a data file,
 * {"View": {"Reference": "F" | "Keys": ["F"], "Fields": {"F": ["Type", ...]}, "Rows": [{"F": value}]}}.
 */
@Module
public final class ExampleModule {

	/**
	 * Shared converter from JSON trees to lists and maps; it has no modules registered.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * Filled once by the constructor, in data-file order; both provider methods read it.
	 */
	private final List<INamedView> views = new ArrayList<>();

	public ExampleModule(JsonNode data) {
		for (Map.Entry<String, JsonNode> view : data.properties()) {
			views.add(readView(new LongName(view.getKey()), view.getValue()));
		}
	}

	private static TableView readView(LongName name, JsonNode view) {
		// LinkedHashMap keeps the fields in the order the file lists them.
		Map<String, ViewField> fields = new LinkedHashMap<>();
		// Fields is required: without it, get returns null and the loop fails. Each entry is a
		// field name mapped to its list of type names.
		for (Map.Entry<String, JsonNode> field : view.get("Fields").properties()) {
			fields.put(field.getKey(), new ViewField(ShortName.unqualified(field.getKey()),
					MAPPER.convertValue(field.getValue(), new TypeReference<List<String>>() {})));
		}
		// Each row maps field names to values; a field that a row leaves out reads as null.
		List<Map<String, Object>> rows = MAPPER.convertValue(view.get("Rows"),
				new TypeReference<List<Map<String, Object>>>() {});
		// Reference is checked first, so a view that has both Reference and Keys uses Reference as
		// its only key field.
		if (view.has("Reference")) {
			return new TableView.Reference(name, fields, view.get("Reference").asText(), rows);
		}
		return new TableView(name, fields, MAPPER.convertValue(view.get("Keys"),
				new TypeReference<List<String>>() {}), rows);
	}

	@Provides
	static ITreeSqlExecutor executor() {
		return new InMemoryTreeSqlExecutor();
	}

	@Provides
	IViewProvider viewProvider() {
		// Only reference views can be found by name here; the other views reach the engine through
		// viewSources.
		return new SimpleViewProvider(views.stream().filter(v -> v instanceof IReferenceView)
				.collect(Collectors.toList()));
	}

	@Provides
	@ElementsIntoSet
	Set<ViewSource> viewSources() {
		return views.stream().filter(v -> !(v instanceof IReferenceView))
				.map(v -> (ViewSource) () -> v).collect(Collectors.toSet());
	}

	@Provides
	static RuntimeEnvironment runtimeEnvironment() {
		return () -> null;
	}

	@Provides
	static ITypeMirrorRegistry<IG5Type> typeMirrorRegistry() {
		// Anonymous implementations with no bodies, since these interfaces declare no methods.
		return new ITypeMirrorRegistry<IG5Type>() {};
	}

	@Provides
	static IStructureLayoutExProvider structureLayoutProvider() {
		return new IStructureLayoutExProvider() {};
	}

	@Provides
	static IStructuralValueFactoryProvider<IG5Type> structuralValueFactoryProvider() {
		return new IStructuralValueFactoryProvider<IG5Type>() {};
	}
}
