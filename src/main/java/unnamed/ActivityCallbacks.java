/*
 * Declares the lifecycle hooks a host passes on to a delegate: creation with the owning Activity
 * and both saved-state bundles, view creation and state restore, start, resume, pause, stop, state
 * saving, low memory and teardown.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ActivityCallbacks {
    void onCreate(Activity activity, Bundle savedInstanceState, Bundle persistentState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroy();

    void onDestroyView();

    void onLowMemory();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onViewStateRestored(Bundle savedInstanceState);
}
