/*
 * Builds the contact screen in code as a vertical column of TextView rows, rebuilt on each show
 * call. The display name comes first, then either the chat address or each non-empty number as a
 * row that dials through CallMaker.starter. A contact given to setContact before the view exists
 * takes precedence over the arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A contact's screen (CONTACT): its name and numbers, a tap on a number calls it; with
 * "ChatAddressOnly" its chat address instead of the numbers. The contact comes as "Contact" in the
 * arguments or through setContact.
 */
public abstract class ContactViewFragment extends Fragment {
    private Contact contact;
    private LinearLayout root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Arguments are read only when setContact has not already supplied a contact, and the
        // stored value must be a Contact.
        if (contact == null && getArguments() != null) contact = (Contact) getArguments().getSerializable("Contact");
        show();
        return root;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
        // Before onCreateView, root is null, so the contact is only kept and is shown once the
        // view is created.
        if (root != null) show();
    }

    private void show() {
        // Clearing first makes repeated show calls replace the rows instead of appending to them.
        root.removeAllViews();
        if (contact == null) return;
        String name = contact.getDisplayName(requireContext());
        add(name, null);
        if (getArguments() != null && getArguments().getBoolean("ChatAddressOnly")) {
            add(contact.getImUser(), null);
            return;
        }
        for (String number : new String[]{contact.getPhoneNumber(), contact.getMobileNumber(), contact.getOtherNumber()}) {
            if (number != null && !number.isEmpty()) {
                // Each row captures its own number, with the name passed along with it for the
                // call.
                add(number, v -> CallMaker.starter.dialOrPrompt(requireActivity(), number, name));
            }
        }
    }

    private void add(String text, View.OnClickListener listener) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        // These paddings are raw pixels, so they look smaller on denser screens.
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(listener);
        root.addView(row);
    }
}
