/*
 * Runnable that, when run, passes the owner, tag and delay it was built with to Scheduler.fire.
 */
package unnamed;

public final class DelayedCallback implements Runnable {
    public final long delayMillis;
    public final Scheduler owner;
    public final String tag;

    public DelayedCallback(Scheduler owner, String tag, long delayMillis) {
        this.owner = owner;
        this.tag = tag;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        Scheduler.fire(this.owner, this.tag, this.delayMillis);
    }
}
