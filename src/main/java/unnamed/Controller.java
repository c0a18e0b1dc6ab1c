package unnamed;

import android.content.Context;

/** The transport controller that TransportFactory makes for a session and its config. */
public abstract class Controller {
    protected final Context context;
    protected final Session session;
    protected final Config config;

    protected Controller(Context context, Session session, Config config) {
        this.context = context;
        this.session = session;
        this.config = config;
    }
}
