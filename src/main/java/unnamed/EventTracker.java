package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** View helpers for tracked screens: names a view for event tracking, layout state, elevation. */
public final class EventTracker {
    private EventTracker() {
    }

    /** Gives the view the event name it is tracked under (its tag). */
    public static void tagView(View view, String eventName) {
        view.setTag(eventName);
    }

    public static boolean isLaidOut(View view) {
        return ViewCompat.isLaidOut(view);
    }

    public static void applyElevation(View view, float elevationDp) {
        ViewCompat.setElevation(view, elevationDp * view.getResources().getDisplayMetrics().density);
    }
}
