// Stand-in for anko's AnkoAsyncContext (anko is served by no registry): what a doAsyncResult task
// runs in; it holds its receiver weakly so uiThread skips a receiver that is gone.
package org.jetbrains.anko;

import java.lang.ref.WeakReference;

public final class AnkoAsyncContext<T> {
    public final WeakReference<T> weakRef;

    public AnkoAsyncContext(WeakReference<T> weakRef) {
        this.weakRef = weakRef;
    }
}
