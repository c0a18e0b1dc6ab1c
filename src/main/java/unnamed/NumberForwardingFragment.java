package unnamed;

import androidx.fragment.app.Fragment;

/** The number forwarding screen (NUMBERFORWARDINGVIEW). */
public class NumberForwardingFragment extends Fragment {
}
