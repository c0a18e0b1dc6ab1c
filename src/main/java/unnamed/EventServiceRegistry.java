/*
 * Works like EventRegistry but has no clear: Holder.get creates one shared registry on its first
 * call and returns it afterwards, and register skips a dispatcher already listed by equals, so
 * registering twice keeps one entry.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The event dispatchers that also serve the event service of servers 5.3 and later. */
public final class EventServiceRegistry {
    public static final Holder instance = new Holder();
    public final List<ServerUrlBuilder> dispatchers = new ArrayList<>();

    public static final class Holder {
        private EventServiceRegistry registry;

        public synchronized EventServiceRegistry get(Context context) {
            if (registry == null) registry = new EventServiceRegistry();
            return registry;
        }
    }

    public synchronized void register(ServerUrlBuilder dispatcher) {
        if (!dispatchers.contains(dispatcher)) dispatchers.add(dispatcher);
    }
}
