/*
 * Shows the app's name and version in a single centred text, and on each resume marks the about
 * tab as the main activity's current screen.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.linphone.RootMainActivity;

import welsanor.com.root.R;

/** The about tab: the app's name and version. */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain TextView built in code stands in for a layout file.
        TextView text = new TextView(requireContext());
        text.setGravity(Gravity.CENTER);
        String version;
        try {
            version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown version ends up as an empty string, so the text still shows the app name.
            version = null;
        }
        text.setText(getString(R.string.about_version, getString(R.string.app_name), version == null ? "" : version));
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        RootMainActivity activity = (RootMainActivity) requireActivity();
        // Done in onResume rather than once at creation, so returning to this tab selects it again
        // in the main activity.
        activity.setCurrentScreen(Screen.ABOUT);
        activity.selectAboutTab();
    }
}
