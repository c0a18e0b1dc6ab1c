/*
 * Repackages an incoming event's name, timestamp and extras into one Bundle and hands it, tagged
 * 3, to whatever cz4.a returns for the owner.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsEventListener implements s9.a {
    public final cz4 owner;

    public AnalyticsEventListener(cz4 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String origin, String name, Bundle extras, long timestampInMillis) {
        // Events are dropped when the origin is null or "crash", or when bi4.h rejects the name.
        if (origin != null && !origin.equals("crash") && bi4.h(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putLong("timestampInMillis", timestampInMillis);
            bundle.putBundle("params", extras);
            cz4.a(this.owner).a(3, bundle);
        }
    }
}
