package unnamed;

import android.content.Context;

/** The controller TransportFactory makes on Android 5.0 (API 21) and later. */
public class ApiLevel21Controller extends Controller {
    public ApiLevel21Controller(Context context, Session session, Config config) {
        super(context, session, config);
    }
}
