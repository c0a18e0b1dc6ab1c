package unnamed;

import android.app.Activity;

/** The corporate directory picker screen driven by a {@link CorporateContactPickerPresenter}. */
public interface CorporateContactPickerView extends MvpView<CorporateContactPickerPresenter> {
    void setAdapter(CorporateContactAdapter adapter);

    void setSearchText(String text);

    Activity getActivity();

    /** Draws the list again from its adapter. */
    void refreshView();
}
