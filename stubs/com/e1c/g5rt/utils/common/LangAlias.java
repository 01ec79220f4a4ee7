// Stand-in for the platform's utilities: the language that names are given in.
package com.e1c.g5rt.utils.common;

public enum LangAlias {
	DEFAULT
}
