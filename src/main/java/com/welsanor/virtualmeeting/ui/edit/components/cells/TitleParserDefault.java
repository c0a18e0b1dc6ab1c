package com.welsanor.virtualmeeting.ui.edit.components.cells;

import unnamed.CellType;
import unnamed.Function2;
import unnamed.Intrinsics;
import unnamed.Lambda;
import unnamed.StringProvider;

/**
 * Default title: the content type's title string resource, formatted with no arguments.
 */
public final class TitleParserDefault extends Lambda<String> implements Function2<CellType, StringProvider, String> {

    public static final TitleParserDefault INSTANCE = new TitleParserDefault();

    public TitleParserDefault() {
        super(2);
    }

    @Override
    public final String invoke(CellType contentType, StringProvider stringProvider) {
        Intrinsics.f(contentType, "contentType");
        Intrinsics.f(stringProvider, "stringGrabber");
        return stringProvider.getString(contentType.getTitleRes(), new Object[0]);
    }
}
