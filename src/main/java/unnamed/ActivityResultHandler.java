package unnamed;

import android.content.Intent;

/** Gets the main activity's results of the requests 291 and 294 that a screen of it started. */
public interface ActivityResultHandler {
    void handleResult(int requestCode, Intent data);
}
