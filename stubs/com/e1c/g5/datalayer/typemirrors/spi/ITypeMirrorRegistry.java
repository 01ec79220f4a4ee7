// Stand-in for the data layer's type mirrors: the registry of type mirrors (none here).
package com.e1c.g5.datalayer.typemirrors.spi;

public interface ITypeMirrorRegistry<T> {
}
