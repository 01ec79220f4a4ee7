// Stand-in for the data layer's type mirrors: provides factories of structural values (none here).
package com.e1c.g5.datalayer.typemirrors.spi;

public interface IStructuralValueFactoryProvider<T> {
}
