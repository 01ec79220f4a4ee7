// Stand-in for the data layer's type mirrors: the platform's value converter (the stand-in values need none).
package com.e1c.g5.datalayer.typemirrors.g5;

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;

public final class G5BaseValueConverter implements BaseValueConverter {

	private G5BaseValueConverter() {}

	public static BaseValueConverter create(
			IStructureLayoutExProvider structureLayoutProvider,
			ITypeMirrorRegistry<IG5Type> typeMirrorRegistry,
			IStructuralValueFactoryProvider<IG5Type> structuralValueFactoryProvider) {
		return new G5BaseValueConverter();
	}
}
