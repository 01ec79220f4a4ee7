// Stand-in for the TreeSQL engine's cursors: the direction a cursor reads in.
package com.e1c.g5.treesql.cursor;

public enum CursorDirection {
	Forward,
	Backward
}
