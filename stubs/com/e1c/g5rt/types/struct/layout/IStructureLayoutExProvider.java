// Stand-in for the platform's type system: provides structure layouts (none here).
package com.e1c.g5rt.types.struct.layout;

public interface IStructureLayoutExProvider {
}
