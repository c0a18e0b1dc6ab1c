/*
 * Signs in, opens the main screen and clicks its About entry, then reads the fragment now in the
 * container, which is cast as a single TextView. Its text must be the app name, a space and the
 * versionName from the package manager. The About entry must be marked selected and the dialer
 * entry must not.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welsanor.com.root.R;

/** The main screen's About tab shows the app's name and installed version, its tab marked. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void aboutTabShowsNameAndVersion() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.menu_about_layout).performClick();
            // Idling makes any posted fragment change run before the container is read.
            shadowOf(Looper.getMainLooper()).idle();
            TextView about = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();
            String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
            assertEquals(main.getString(R.string.app_name) + " " + version, about.getText().toString());
            assertTrue(main.findViewById(R.id.menu_about_layout).isSelected());
            assertFalse(main.findViewById(R.id.menu_dialer_layout).isSelected());
        }
    }
}
