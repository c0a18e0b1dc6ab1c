/*
 * Returns ApiLevel21Controller on API 21 or newer, otherwise LegacyController, the only one given
 * the logger.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public abstract class TransportFactory {

    public static Controller create(Context context, Session session, Config config, Logger logger) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            return new ApiLevel21Controller(context, session, config);

        return new LegacyController(context, session, logger, config);
    }
}
