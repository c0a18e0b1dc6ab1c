package org.linphone;

import androidx.fragment.app.Fragment;

/** The status list screen (STATUSMANAGER); isDefaultStatus: the status being edited is the default one. */
public class StatusManager extends Fragment {
    public static boolean isDefaultStatus;
}
