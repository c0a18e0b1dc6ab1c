/*
 * Captures an owner, a request and a callback at construction, then on run passes all three to
 * RequestHandler.handle on whichever thread runs it.
 */
package unnamed;

public final class BoundRunnable implements Runnable {
    public final RequestCallback callback;
    public final RequestHandler owner;
    public final com.google.android.gms.internal.firebase_perf.t request;

    public BoundRunnable(RequestHandler owner, com.google.android.gms.internal.firebase_perf.t request, RequestCallback callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestHandler.handle(this.owner, this.request, this.callback);
    }
}
