package unnamed;

import android.content.Context;

/** The util library's hold on the app: the application context it works with. */
public final class LibManager {
    public static final LibManager INSTANCE = new LibManager();

    public Context context;

    private LibManager() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
