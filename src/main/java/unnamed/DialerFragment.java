/*
 * Builds the dialer in code: an AddressText for the number, a three-column keypad of twelve keys
 * that each append their character, and call, video and delete buttons. On resume it becomes the
 * static instance and registers with RootMainActivity, marking the dialer screen and tab. The
 * instance is cleared when this fragment's view is destroyed. call trims the entered text and
 * hands it to CallMaker's starter for an audio or video call, and clearCall empties the field.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.welsanor.call.custom.views.AddressText;

import org.linphone.RootMainActivity;

import welsanor.com.root.R;

/**
 * The dialer tab: the number being entered, a keypad, and audio and video call buttons. The shown
 * one is kept (getInstance) so the main screen can clear it when the last call ends and hand it
 * the keys of a hardware keypad.
 */
public abstract class DialerFragment extends Fragment {
    /**
     * Holds the fragment most recently resumed. onDestroyView clears it only if it still points at
     * that same fragment, so an older fragment cannot wipe a newer one's reference.
     */
    private static DialerFragment instance;
    private AddressText number;

    public static DialerFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        number = new AddressText(requireContext(), null);
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        number.setGravity(Gravity.CENTER);
        number.setTextSize(28);
        root.addView(number, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        GridLayout keypad = new GridLayout(requireContext());
        // Twelve keys in three columns make four rows: 1–3, 4–6, 7–9, then * 0 #.
        keypad.setColumnCount(3);
        // Each lambda captures its own key char, so each button appends its own character.
        for (char key : "123456789*0#".toCharArray()) keypad.addView(button(String.valueOf(key), v -> addDigit(key)));
        root.addView(keypad);
        LinearLayout actions = new LinearLayout(requireContext());
        actions.addView(button(getString(R.string.call), v -> call(false)));
        actions.addView(button(getString(R.string.button_video), v -> call(true)));
        actions.addView(button(getString(R.string.dialer_delete), v -> deleteDigit()));
        root.addView(actions);
        return root;
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        // The host must be a RootMainActivity; any other activity throws ClassCastException at
        // this cast.
        RootMainActivity activity = (RootMainActivity) requireActivity();
        activity.setDialerFragment(this);
        activity.setCurrentScreen(Screen.DIALER);
        activity.selectDialerTab();
    }

    @Override
    public void onDestroyView() {
        if (instance == this) instance = null;
        super.onDestroyView();
    }

    public void addDigit(char digit) {
        number.append(String.valueOf(digit));
    }

    public void deleteDigit() {
        int length = number.length();
        // Removes only the last character, and does nothing on an empty field.
        if (length > 0) number.getText().delete(length - 1, length);
    }

    /** Empties the number once the call it was for is over. */
    public void clearCall() {
        number.setText("");
    }

    public void call(boolean video) {
        // Trimmed, so " 123 " dials "123" and text of only spaces places no call.
        String dialed = number.getText().toString().trim();
        if (dialed.isEmpty()) return;
        if (video) CallMaker.starter.dialVideoNoName(requireActivity(), dialed);
        else CallMaker.starter.dialNumberNoName(requireActivity(), dialed);
    }
}
