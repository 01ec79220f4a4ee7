// Stand-in for the TreeSQL engine's expression validator: holds what it is built with; TreeSqlUtil's stand-in parses on its own.
package com.e1c.g5.treesql;

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.treesql.parser.TreeSqlParserFactory;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.LangAlias;

import org.threeten.bp.DayOfWeek;

public final class ExpressionValidator {

	public ExpressionValidator(TreeSqlParserFactory parserFactory, IViewProvider viewProvider,
			ITypeMirrorRegistry<IG5Type> typeMirrorRegistry, BaseValueConverter valueConverter,
			LangAlias lang, DayOfWeek firstDayOfWeek) {
	}
}
