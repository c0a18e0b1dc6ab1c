package unnamed;

import android.content.Context;

/** What the status notification shows: the idle (signed-out) state or not, and a count. */
public final class NotificationConfig {
    public static final Factory instance = new Factory();

    public final boolean idle;
    public final int count;
    public final Context context;

    NotificationConfig(Context context, boolean idle, int count) {
        this.context = context;
        this.idle = idle;
        this.count = count;
    }

    public static final class Factory {
        public NotificationConfig create(Context context, boolean idle, int count) {
            return new NotificationConfig(context.getApplicationContext(), idle, count);
        }
    }
}
