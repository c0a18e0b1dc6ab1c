/*
 * texts measures and lays out a view at exactly 1080 by 1920 pixels, so a RecyclerView binds and
 * places its rows without being shown. It then hands the view to collect, which walks it
 * depth-first and adds each visible TextView's text in tree order.
 */
package com.welsanor.messaging.v2.conversation.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Lays a list out at phone size and reads the texts it shows. */
public final class ConversationListFragmentTestSupport {
    private ConversationListFragmentTestSupport() {
    }

    public static void texts(View list, List<String> texts) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        collect(list, texts);
    }

    static void collect(View view, List<String> texts) {
        // Only the view's own visibility is checked, so a visible TextView inside a GONE parent is
        // still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
