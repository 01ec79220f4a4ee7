/*
 * Describes one list column by a required name, an optional type name and a flag that
 * DynamicListSerializer reads to choose typed or untyped value output.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5rt.utils.common.G5Preconditions;

public final class DynamicListColumn {
	
	public DynamicListColumn(ShortName name, @Nullable String typeName, boolean compoundType) {
		// A null name is rejected here, while typeName may be null and is then written as a JSON
		// null.
		G5Preconditions.checkArgumentNotNull(name);
		
		this.name = name;
		this.typeName = typeName;
		this.compoundType = compoundType;
	}

	private DynamicListColumn() {}
	
	private ShortName name;
	private String typeName;
	private boolean compoundType;
	
	public ShortName getName() { return name; }
	
	@Nullable
	public String getTypeName() { return typeName; }
	
	public boolean isCompoundType() { return compoundType; }
}
