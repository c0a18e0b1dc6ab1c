package unnamed;

import com.welsanor.settings.timeslot.RootTimeslotListFragment;

/** This app's list of time slots. */
public class TimeslotListFragment extends RootTimeslotListFragment {
    public static TimeslotListFragment newInstance() {
        return new TimeslotListFragment();
    }
}
