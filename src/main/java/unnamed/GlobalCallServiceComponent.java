package unnamed;

import android.content.Context;

/** GlobalCallService's ServiceComponent, made on the application context. */
public class GlobalCallServiceComponent implements ServiceComponent {
    public final Context context;

    public GlobalCallServiceComponent(Context context) {
        this.context = context;
    }
}
