package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** The main screen's yes / no / cancel question before leaving a screen with unsaved changes. */
public class ConfirmDialog extends AlertDialog {
    /** When set, a tablet does not show a tab's screen a second time to reload its detail pane. */
    public static boolean reloadEnabled;

    public ConfirmDialog(Context context) {
        super(context);
    }
}
