package unnamed;

import android.content.Context;

/** The controller TransportFactory makes before Android 5.0; it also gets a logger. */
public class LegacyController extends Controller {
    protected final Logger logger;

    public LegacyController(Context context, Session session, Logger logger, Config config) {
        super(context, session, config);
        this.logger = logger;
    }
}
