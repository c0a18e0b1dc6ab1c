/*
 * Builds the settings view in code: a header TextView, hidden at first, above a ListView in a
 * vertical LinearLayout. The presenter must be set before the view is created, because
 * onViewCreated calls its start. That call fills the rows through showItems and, when asked for,
 * the header through showHeader. A tap hands the row position back to the presenter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.linphone.RootMainActivity;

import java.util.List;

/** The settings tab: an optional account header over the list of settings; its MainPresenter fills it and acts on taps. */
public abstract class MainFragment extends Fragment {
    private MainPresenter presenter;
    private TextView header;
    private ListView list;

    public void setPresenter(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(requireContext());
        // These padding values are raw pixels, not dp.
        header.setPadding(32, 24, 32, 24);
        // GONE takes no space, so the list sits at the top until showHeader reveals the header.
        header.setVisibility(View.GONE);
        list = new ListView(requireContext());
        // The position is the index into the labels last given to showItems, which the presenter
        // matches to its own action list.
        list.setOnItemClickListener((parent, row, position, id) -> presenter.onItemClicked(position));
        root.addView(header);
        root.addView(list);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hosting activity must be a RootMainActivity, or this cast throws ClassCastException.
        RootMainActivity activity = (RootMainActivity) requireActivity();
        activity.setCurrentScreen(Screen.SETTINGS);
        activity.selectSettingsTab();
    }

    public void showHeader(String text) {
        header.setText(text);
        header.setVisibility(View.VISIBLE);
    }

    public void showItems(List<String> labels) {
        // Each call sets a new adapter, which replaces all earlier rows.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, labels));
    }
}
