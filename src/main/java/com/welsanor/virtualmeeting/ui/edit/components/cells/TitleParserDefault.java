/*
 * Default titleParser for edit cells: it looks up the title resource of the given content type
 * through the string provider and returns that text. A single shared instance serves every cell.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import unnamed.CellType;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.StringProvider;

public final class TitleParserDefault extends Lambda<String> implements Function2<CellType, StringProvider, String> {

    public static final TitleParserDefault INSTANCE = new TitleParserDefault();

    public TitleParserDefault() {
        super(2);
    }

    @Override
    public final String invoke(CellType contentType, StringProvider stringProvider) {
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        Intrinsics.checkNotNullParameter(stringProvider, "stringGrabber");
        // An empty argument array is passed, so no values are substituted into the title resource.
        return stringProvider.getString(contentType.getTitleRes(), new Object[0]);
    }
}
