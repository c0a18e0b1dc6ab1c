package org.linphone;

import androidx.fragment.app.Fragment;

/** The status list screen of newer servers (FRSIPSTATUSMANAGERNEW); isDirty: its status was changed. */
public class StatusManagerNew extends Fragment {
    public static boolean isDirty;
}
