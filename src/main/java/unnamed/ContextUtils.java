package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** A screen's context as a presenter uses it: texts and starting other screens. */
public final class ContextUtils {
    private final Context context;

    private ContextUtils(Context context) {
        this.context = context;
    }

    public static ContextUtils from(Context context) {
        return new ContextUtils(context);
    }

    public String getString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    public void startActivity(Class<? extends Activity> screen) {
        context.startActivity(new Intent(context, screen));
    }
}
