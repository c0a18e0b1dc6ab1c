package org.linphone;

import androidx.fragment.app.Fragment;

/** The schedule override screen (ADDOVERRIDE). */
public class OverrideManager extends Fragment {
}
