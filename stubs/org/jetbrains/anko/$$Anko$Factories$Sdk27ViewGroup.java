// Stand-in for anko (org.jetbrains.anko, not served): the factory of anko's view-group DSL, only
// the vertical LinearLayout builder that the cells use.
package org.jetbrains.anko;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class $$Anko$Factories$Sdk27ViewGroup {
    public static final $$Anko$Factories$Sdk27ViewGroup INSTANCE = new $$Anko$Factories$Sdk27ViewGroup();

    private final Function1<Context, _LinearLayout> LINEAR_LAYOUT = ctx -> {
        _LinearLayout layout = new _LinearLayout(ctx);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        return layout;
    };

    private $$Anko$Factories$Sdk27ViewGroup() {
    }

    public Function1<Context, _LinearLayout> getLINEAR_LAYOUT() {
        return LINEAR_LAYOUT;
    }
}
