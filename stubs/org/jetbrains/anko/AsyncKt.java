// Stand-in for the anko library's org.jetbrains.anko.AsyncKt (no registry serves anko): runs a
// block on the main thread.
package org.jetbrains.anko;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AsyncKt {
    private AsyncKt() {
    }

    /** Runs f with the context now when on the main thread, else posts it there. */
    public static void runOnUiThread(Context context, Function1<? super Context, Unit> f) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            f.invoke(context);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> f.invoke(context));
        }
    }
}
