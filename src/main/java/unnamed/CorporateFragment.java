package unnamed;

/** The corporate directory screen (CONTACTS_CORP), driven by a CorporateContactPickerPresenter. */
public abstract class CorporateFragment extends CorporateContactPickerTempFragment {
}
