// Stand-in for the platform's type system: the order of a list's column.
package com.e1c.g5rt.types.enums;

public enum OrderEnum {
	ASCENDING,
	DESCENDING
}
