package unnamed;

import androidx.fragment.app.Fragment;

/** The alarm history screen (ALARM_HISTORY); this app supplies none. */
public class AlarmHistoryFragment extends Fragment {
}
