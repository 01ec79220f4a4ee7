// Stand-in for the TreeSQL engine's results: a column's name and the types its values may have.
package com.e1c.g5.treesql.execution;

import com.e1c.g5.datalayer.misc.ShortName;
import com.e1c.g5rt.types.IG5Type;

import java.util.Set;

public final class ColumnInfo {

	private final ShortName name;
	private final TypeDomain typeDomain;

	public ColumnInfo(ShortName name, Set<IG5Type> types) {
		this.name = name;
		this.typeDomain = new TypeDomain(types);
	}

	public ShortName getName() {
		return name;
	}

	public TypeDomain getTypeDomain() {
		return typeDomain;
	}

	public record TypeDomain(Set<IG5Type> types) {

		public Set<IG5Type> getTypesProbablyNull() {
			return types;
		}
	}
}
