/*
 * Holder.get creates the one shared registry on its first call and returns it on every later call.
 * register adds a dispatcher only when no equal one is listed, so a second registration leaves one
 * entry, and clear empties the list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The event dispatchers the signed-in account receives its events from; cleared at sign-out. */
public final class EventRegistry {
    public static final Holder instance = new Holder();
    public final List<ServerUrlBuilder> dispatchers = new ArrayList<>();

    public static final class Holder {
        private EventRegistry registry;

        public synchronized EventRegistry get(Context context) {
            if (registry == null) registry = new EventRegistry();
            return registry;
        }
    }

    public synchronized void register(ServerUrlBuilder dispatcher) {
        if (!dispatchers.contains(dispatcher)) dispatchers.add(dispatcher);
    }

    public synchronized void clear() {
        dispatchers.clear();
    }
}
