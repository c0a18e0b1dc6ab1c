package unnamed;

import androidx.fragment.app.Fragment;

/** The detail screen of one of the account's own contacts (FRSIPCONTACTDETAIL). */
public abstract class FrsipContactFragment extends Fragment {
}
