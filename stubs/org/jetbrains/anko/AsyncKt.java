// Stand-in for anko's async helpers (org.jetbrains.anko.AsyncKt; anko is served by no registry):
// doAsyncResult runs a task on a background thread, uiThread and runOnUiThread hand work to the
// main thread.
package org.jetbrains.anko;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AsyncKt {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler handler;

    private AsyncKt() {
    }

    /** Runs task with the receiver on a background thread; a throw goes to exceptionHandler. */
    public static <T, R> Future<R> doAsyncResult(T receiver, Function1<? super Throwable, Unit> exceptionHandler,
                                                 Function1<? super AnkoAsyncContext<T>, ? extends R> task) {
        AnkoAsyncContext<T> context = new AnkoAsyncContext<>(new WeakReference<>(receiver));
        return executor.submit(() -> {
            try {
                return task.invoke(context);
            } catch (Throwable t) {
                if (exceptionHandler != null) exceptionHandler.invoke(t);
                throw t;
            }
        });
    }

    /** Runs f with the receiver on the main thread; false when the receiver is gone. */
    public static <T> boolean uiThread(AnkoAsyncContext<T> context, Function1<? super T, Unit> f) {
        T receiver = context.weakRef.get();
        if (receiver == null) return false;
        onMain(() -> f.invoke(receiver));
        return true;
    }

    /** Runs f with the context now when on the main thread, else posts it there. */
    public static void runOnUiThread(Context context, Function1<? super Context, Unit> f) {
        onMain(() -> f.invoke(context));
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (AsyncKt.class) {
            if (handler == null) handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }
}
