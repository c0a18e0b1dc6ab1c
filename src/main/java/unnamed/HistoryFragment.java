/*
 * Shows the call log as a list that can be filtered to all or missed calls, tapped to dial back,
 * and switched into an edit mode where taps delete entries. Entries are loaded from
 * CallLogRepository into the shared calls list. refreshList then toggles the empty-state labels
 * and installs a fresh HistoryAdapter, which renders rows from that list under day separators.
 * onResume and the type spinner reload calls according to missedOnly before refreshing, and the
 * delete actions reload or clear the list the same way. Selection is kept in selectedCall and the
 * static lastLongPressed and shown as a grey row background.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsanor.call.CallUtils;

import welsanor.com.root.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.linphone.RootMainActivity;
import org.linphone.core.Address;
import org.linphone.core.Factory;

/**
 * Abstract base that concrete history screens extend by supplying icon and colour resource ids.
 * The class itself is the click listener for the buttons and the list items.
 */
public abstract class HistoryFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public ListView historyList;
    public FrameLayout editButton;
    public TextView okButton;
    public TextView deleteAllButton;
    public LinearLayout editModeLayout;
    public TextView noCallHistoryView;
    public TextView noMissedCallHistoryView;
    public Spinner historyTypeSpinner;

    /**
     * Chooses between the missed-only and all-calls repository queries. It also decides whether
     * HistoryAdapter decodes the incoming and outgoing icons.
     */
    public boolean missedOnly;
    /**
     * While true, each row shows its delete icon instead of the detail icon, and tapping a row
     * deletes that entry instead of dialling it.
     */
    public boolean editMode;

    /**
     * Read directly by HistoryAdapter. It must be non-null before refreshList runs, because
     * refreshList calls isEmpty on it.
     */
    public List<CallLogEntry> calls;

    public LayoutInflater inflater;

    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * view. It is set by long presses and by the tablet preselection in onResume.
     */
    public static CallLogEntry lastLongPressed;
    /**
     * Row shown with the grey highlight. HistoryAdapter matches it by reference against the list
     * items.
     */
    public CallLogEntry selectedCall;

    @Override
    public void onResume() {
        // The list must be reloaded here because entries may have been added or deleted while the
        // screen was away.
        super.onResume();
        ((RootMainActivity) getActivity()).setCurrentScreen(Screen.HISTORY);
        ((RootMainActivity) getActivity()).setPttHistoryTabsVisible(true);
        HistoryNotifier.onHistoryViewed(requireContext());
        if (missedOnly) {
            calls = getMissedCalls();
        } else {
            calls = getAllCalls();
        }

        // preselect the newest entry when nothing is selected yet
        if (((RootMainActivity) getActivity()).isTablet()) {
            // Only on tablets, and only while nothing was long-pressed: showHistoryScreen shows that entry's detail.
            if (calls != null && calls.size() > 0 && lastLongPressed == null) {
                // Selects the newest entry, assuming the repository returns the list newest first.
                selectedCall = calls.get(0);
                lastLongPressed = calls.get(0);
            }
        }

        // Runs after calls is assigned, because refreshList reads it and builds a new adapter from
        // it.
        refreshList();

        // change background
        for (int i = 0; i < historyList.getChildCount(); i++) {
            historyList.getChildAt(i).setBackgroundResource(R.drawable.list_selector);
        }

        ((RootMainActivity) getActivity()).selectHistoryTab();
    }

    /**
     * Reads the same preference key as HistoryAdapter's listLimit, but with 0 as the default when
     * it is unset.
     */
    public final int getHistoryListSize() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(getString(R.string.pref_default_history_list_size), 0);
    }

    public final ArrayList<CallLogEntry> getAllCalls() {
        // The log source depends on whether the account is in direct mode. The final false asks
        // for every call rather than only missed ones.
        return CallLogRepository.INSTANCE.getCalls(getActivity(), CallLogEntry.getLogSource(getActivity(), AccountMode.isDirectMode()), getHistoryListSize(), false);
    }

    public final ArrayList<CallLogEntry> getMissedCalls() {
        // Same query as getAllCalls, except that the final flag is true to restrict the result to
        // missed calls.
        return CallLogRepository.INSTANCE.getCalls(getActivity(), CallLogEntry.getLogSource(getActivity(), AccountMode.isDirectMode()), getHistoryListSize(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.history_simple, container, false);

        noCallHistoryView = (TextView) view.findViewById(R.id.noCallHistory);
        noMissedCallHistoryView = (TextView) view.findViewById(R.id.noMissedCallHistory);
        historyTypeSpinner = (Spinner) view.findViewById(R.id.spinHistoryTypes);

        // The order of R.array.history_types must match the switch below: position 0 is all calls
        // and position 1 is missed calls.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_title, getResources().getStringArray(R.array.history_types));
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        historyTypeSpinner.setAdapter(arrayAdapter);
        historyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A position other than 0 or 1 leaves calls and missedOnly unchanged, but the list
                // is still rebuilt.
                switch (i) {
                    case 0:
                        // All calls
                        missedOnly = false;
                        calls = getAllCalls();
                        break;
                    case 1:
                        // Missed calls
                        missedOnly = true;
                        calls = getMissedCalls();
                        break;
                }

                // Rebuilding the adapter, rather than only notifying it, is what makes the icon
                // set follow the new missedOnly value.
                refreshList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        historyList = (ListView) view.findViewById(R.id.historyList);
        historyList.setOnItemClickListener(this);
        historyList.setOnItemLongClickListener(this);
        // Registers the list for a context menu, whose contents are not built in this class.
        registerForContextMenu(historyList);

        deleteAllButton = (TextView) view.findViewById(R.id.deleteAll);
        deleteAllButton.setOnClickListener(this);
        deleteAllButton.setVisibility(View.GONE);

        editModeLayout = (LinearLayout) view.findViewById(R.id.llEditMode);
        editModeLayout.setVisibility(View.GONE);

        // Every new view starts in all-calls mode, matching spinner position 0.
        missedOnly = false;

        editButton = (FrameLayout) view.findViewById(R.id.edit);
        editButton.setOnClickListener(this);

        okButton = (TextView) view.findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        RelativeLayout topBar = (RelativeLayout) view.findViewById(R.id.rlMenu);
        // A subclass returning 0 gets a black top bar.
        int primaryColorResId = getBackgroundColorResId() == 0 ? android.R.color.black : getBackgroundColorResId();
        topBar.setBackground(ColorResolver.getDrawable(getActivity(), primaryColorResId));

        return view;
    }

    /**
     * Turns the current calls list into rows. The icons and the row limit are fixed when the
     * adapter is constructed, so refreshList creates a new adapter whenever they could change.
     */
    public class HistoryAdapter extends BaseAdapter {
        /**
         * Caps the number of rows. For example, with 250 calls and a limit of 200, only the first
         * 200 rows are shown. The value defaults to 200 when the preference is unset.
         */
        public final int listLimit;
        public final SharedPreferences preferences;

        public Context context;

        /**
         * The missed icons are decoded in every mode. The four other icons stay null when the
         * adapter is built in missed-only mode.
         */
        public final Bitmap missedIcon;
        public final Bitmap missedVideoIcon;
        public Bitmap outgoingIcon;
        public Bitmap incomingIcon;
        public Bitmap videoOutgoingIcon;
        public Bitmap videoIncomingIcon;

        public HistoryAdapter(Context context) {
            this.context = context;
            int missedIconResId = getMissedIconResId() == 0 ? R.drawable.call_status_missed : getMissedIconResId();
            int videoMissedIconResId = getVideoMissedIconResId() == 0 ? R.drawable.video_call_status_missed : getVideoMissedIconResId();

            missedIcon = BitmapFactory.decodeResource(getResources(), missedIconResId);
            missedVideoIcon = BitmapFactory.decodeResource(getResources(),
                    videoMissedIconResId);

            // Icons below are not needed when only missed calls are to be shown
            if(!missedOnly) {
                int outIconResId = getOutgoingIconResId() == 0 ? R.drawable.call_status_outgoing : getOutgoingIconResId();
                outgoingIcon = BitmapFactory.decodeResource(
                        getResources(), outIconResId);
                int inIconResId = getIncomingIconResId() == 0 ? R.drawable.call_status_incoming : getIncomingIconResId();
                incomingIcon = BitmapFactory.decodeResource(
                        getResources(), inIconResId);

                int videoOutResId = getVideoOutgoingIconResId() == 0 ? R.drawable.video_call_status_outgoing : getVideoOutgoingIconResId();
                videoOutgoingIcon = BitmapFactory.decodeResource(
                        getResources(), videoOutResId);
                int videoInResId = getVideoIncomingIconResId() == 0 ? R.drawable.video_call_status_incoming : getVideoIncomingIconResId();
                videoIncomingIcon = BitmapFactory.decodeResource(
                        getResources(), videoInResId);
            }

            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            listLimit = preferences.getInt(context.getString(R.string.pref_default_history_list_size), 200);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list and otherwise the smaller of the list size and listLimit.
            return calls == null ? 0 : calls.size() > listLimit ? listLimit : calls == null ? 0 : calls.size();
        }

        @Override
        public Object getItem(int position) {
            // Indexes calls directly, so positions are only valid up to getCount.
            return calls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public final boolean isSameDay(Calendar first, Calendar second) {
            // Comparing era, year and day of year means that, for example, 31 December and 1
            // January fall on different days even though they are only hours apart.
            return first != null && second != null
                    && first.get(Calendar.ERA) == second.get(Calendar.ERA)
                    && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                    && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
        }

        public final boolean isToday(Calendar day) {
            return isSameDay(day, Calendar.getInstance());
        }

        public final boolean isYesterday(Calendar day) {
            Calendar calendar = Calendar.getInstance();
            // Going back one day rolls over month and year boundaries. For example, 1 March
            // becomes the last day of February.
            calendar.add(Calendar.DATE, -1);
            return isSameDay(day, calendar);
        }

        @SuppressLint("SimpleDateFormat")
        public final String formatDate(Calendar dateToFormat) {
            // Dates from today or yesterday get localised words. Any other date gets the locale's
            // medium date format.
            if (isToday(dateToFormat)) {
                return getString(R.string.today);
            } else if (isYesterday(dateToFormat)) {
                return getString(R.string.yesterday);
            }

            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

            return dateFormat.format(dateToFormat.getTime());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one, so every field below must be set
            // again for each position.
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = inflater.inflate(R.layout.history_cell_simple, parent, false);
            }

            final CallLogEntry entry = calls.get(position);
            long time = entry.getTimestamp();

            TextView sipUri = (TextView) view.findViewById(R.id.sipUri);
            sipUri.setSelected(true);
            TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
            tvNumber.setText(entry.getNumber());
            // The number line is hidden when it is null, empty, or when CallUtils.shouldHideNumber
            // says so.
            tvNumber.setVisibility(entry.getNumber() == null || entry.getNumber().isEmpty() || CallUtils.shouldHideNumber(entry.getNumber()) ?
                    View.GONE : View.VISIBLE);
            TextView sipUriTime = (TextView) view.findViewById(R.id.sipUriTime);
            ImageView contactPicture = (ImageView) view.findViewById(R.id.detail);
            // A subclass value of 0 selects the default detail icon. The same fallback pattern
            // applies to the divider background and the separator text colour below.
            int historyDetailsIconResId = getDetailIconResId() == 0 ? R.drawable.list_detail_default : getDetailIconResId();
            ImageView delete = (ImageView) view.findViewById(R.id.delete);

            contactPicture.setImageResource(historyDetailsIconResId);

            ImageView callInformation = (ImageView) view.findViewById(R.id.icon);
            TextView lineSeparator = (TextView) view.findViewById(R.id.lineSeparator);
            int dividerResId = getDividerBackgroundResId() == 0 ? R.drawable.contact_list_divider_background : getDividerBackgroundResId();
            int dividerTextResId = getSeparatorTextColorResId() == 0 ? android.R.color.white : getSeparatorTextColorResId();
            lineSeparator.setBackground(ColorResolver.getDrawable(context, dividerResId));
            lineSeparator.setTextColor(ColorResolver.getColor(context, dividerTextResId));

            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(time);
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            sipUriTime.setText(timeFormat.format(current.getTime()));

            lineSeparator.setText(formatDate(current));

            // The day header is shown only on the first row or where the day changes. For example,
            // if rows 0 and 1 are both from today, row 1 hides its header, so each day appears
            // once above its group.
            if (position > 0) {
                long previousTime = calls.get(position -1).getTimestamp();
                Calendar previous = Calendar.getInstance();
                previous.setTimeInMillis(previousTime);
                if (isSameDay(previous, current)) {
                    lineSeparator.setVisibility(View.GONE);
                } else {
                    lineSeparator.setVisibility(View.VISIBLE);
                }
            } else {
                lineSeparator.setVisibility(View.VISIBLE);
            }

            String addressText;
            String displayName;

            // Incoming calls use the caller's address and name and choose a missed or received
            // icon. Outgoing calls use the callee's address and name.
            if (entry.isIncoming()) {
                addressText = entry.getFromAddress();
                displayName = entry.getFromDisplayName();
                if (entry.isMissed()) {
                    callInformation.setImageBitmap(entry.isVideo() ? missedVideoIcon : missedIcon);
                } else {
                    callInformation.setImageBitmap(entry.isVideo() ? videoIncomingIcon : incomingIcon);
                }
            } else {
                addressText = entry.getToAddress();
                displayName = entry.getToDisplayName();
                callInformation.setImageBitmap(entry.isVideo() ? videoOutgoingIcon : outgoingIcon);
            }

            // A contact lookup happens only when the stored address parses and no display name was
            // saved with the entry.
            Address address = Factory.instance().createAddress(addressText);
            if (address != null && (displayName == null || displayName.isEmpty())) {
                // no display name stored, look the address up in the contact address book
                displayName = ContactLookup.findContact(getActivity(), address, view.getContext().getContentResolver());
            }

            sipUri.setText(displayName);
            // The row's tag carries the raw address text of the entry it currently shows.
            view.setTag(addressText);

            // Edit mode swaps the detail icon for the delete icon. A click listener on the detail
            // icon is set only outside edit mode.
            if (editMode) {
                delete.setVisibility(View.VISIBLE);
                contactPicture.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.GONE);
                contactPicture.setVisibility(View.VISIBLE);

                // Captured so the click listener can highlight this row, since the listener's own
                // parameter is the icon that was tapped.
                final View row = view;

                contactPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // clear selection of previously selected items
                        for (int i = 0; i < historyList.getChildCount(); i++) {
                            historyList.getChildAt(i).setBackgroundResource(R.drawable.list_selector);
                        }

                        // select current item
                        selectedCall = (CallLogEntry) historyList.getAdapter().getItem(position);

                        // Only highlights the row and records selectedCall. Nothing is dialled or
                        // opened from the icon.
                        row.setBackgroundColor(Color.rgb(147, 147, 147));

                    }
                });
            }

            // change background
            if (getItem(position) == selectedCall) {
                // The comparison is by reference, so the highlight appears only while selectedCall
                // is the very object held at this position.
                view.setBackgroundColor(Color.rgb(147, 147, 147));
            } else {
                view.setBackgroundResource(R.drawable.list_selector);
            }

            return view;
        }
    }

    public final void hideDeleteAllButton() {
        // The visibility check keeps repeated calls from restarting the slide-out. When animated,
        // the button counts as visible until the animation ends.
        if (deleteAllButton != null && deleteAllButton.getVisibility() == View.VISIBLE) {
            if (((RootMainActivity) getActivity()).isAnimationDisabled()) {
                deleteAllButton.setVisibility(View.GONE);
            } else {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right_to_left);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteAllButton.setVisibility(View.GONE);
                        // The listener detaches itself once it has run, so the animation object
                        // does not keep a reference to it.
                        anim.setAnimationListener(null);
                    }
                });
                deleteAllButton.startAnimation(anim);
            }
        }
    }

    public final void showDeleteAllButton() {
        // Mirror of hideDeleteAllButton. The button is made visible only when the slide-in
        // finishes, unless animations are disabled.
        if (deleteAllButton != null && deleteAllButton.getVisibility() != View.VISIBLE) {
            if (((RootMainActivity) getActivity()).isAnimationDisabled()) {
                deleteAllButton.setVisibility(View.VISIBLE);
            } else {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left_to_right);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteAllButton.setVisibility(View.VISIBLE);
                        anim.setAnimationListener(null);
                    }
                });
                deleteAllButton.startAnimation(anim);
            }
        }
    }

    public final void refreshList() {
        // Exactly one of the two empty-state labels is shown, depending on missedOnly, and the
        // list is hidden while there are no calls.
        if(calls.isEmpty()) {
            if(missedOnly) {
                noMissedCallHistoryView.setVisibility(View.VISIBLE);
                noCallHistoryView.setVisibility(View.GONE);
            } else {
                noMissedCallHistoryView.setVisibility(View.GONE);
                noCallHistoryView.setVisibility(View.VISIBLE);
            }

            historyList.setVisibility(View.GONE);
        } else {
            noCallHistoryView.setVisibility(View.GONE);
            noMissedCallHistoryView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }

        // A new adapter rereads listLimit and decodes icons for the current missedOnly value.
        HistoryAdapter historyAdapter = new HistoryAdapter(getActivity());
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (historyList.getAdapter() != null) {
            if (historyList.getAdapter().getCount() > 0) {
                for (int i = 0; i < historyList.getAdapter().getCount(); i++) {
                }
            }
        }
        // Drops the selection and detaches the list listeners when the view is torn down.
        selectedCall = null;
        historyList.setOnItemClickListener(null);
        historyList.setOnItemLongClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // OK leaves edit mode and Edit enters it. Each one hides itself, shows the other, and
        // slides the delete-all button out or in.
        if (id == R.id.ok) {
            editButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
            hideDeleteAllButton();
            editMode = false;
            editModeLayout.setVisibility(View.GONE);

        } else if (id == R.id.edit) {
            editButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            showDeleteAllButton();
            editMode = true;
            editModeLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.deleteAll) {
            // Nothing is deleted until the user confirms. Cancel only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.clear_all_history);
            builder.setMessage(R.string.about_to_delete_all_phone_call_history);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setNegativeButton(getString(R.string.cancel_add), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Clears the repository for the current log source, then empties the local
                    // list so that the empty-state label appears.
                    CallLogRepository.INSTANCE.deleteAll(getActivity(), CallLogEntry.getLogSource(getActivity(), AccountMode.isDirectMode()));
                    calls = new ArrayList<>();
                    refreshList();
                }
            });
            builder.show();
        }
        ((HistoryAdapter) historyList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        // In edit mode a tap deletes by entry id and reloads from the repository with the current
        // filter, rather than removing the row locally.
        if (editMode) {
            // we are in edit mode, delete the entry
            CallLogEntry entry = calls.get(position);

            CallLogRepository.INSTANCE.delete(getActivity(), entry.getId());

            if (missedOnly) {
                calls = getMissedCalls();
            } else {
                calls = getAllCalls();
            }
            refreshList();

        } else {
            // call the entry's address
            CallLogEntry entry = calls.get(position);
            Address address;
            if (entry.isIncoming()) {
                address = Factory.instance().createAddress(entry.getFromAddress());
                // If the stored address cannot be parsed, the tap is ignored and no call is
                // placed.
                if (address == null) return;
                address.setDisplayName(entry.getFromDisplayName());
            } else {
                address = Factory.instance().createAddress(entry.getToAddress());
                if (address == null) return;
                address.setDisplayName(entry.getToDisplayName());
            }
            // By default only the user part of the address is dialled.
            String addressText = address.getUsername();
            // Outside direct mode, an address whose domain differs from the account's domain is
            // dialled through ContactLookup's lookup address instead of the bare user name.
            if (!AccountMode.isDirectMode()) {
                // for a domain other than the account's, use the lookup address
                if (!address.getDomain().equals(AccountKeys.getDomain(getActivity()))) {
                    addressText = ContactLookup.getLookupAddress(address);
                }
            }

            // Video entries are redialled as video calls. Every other entry goes through
            // dialOrPrompt.
            if (entry.isVideo()) {
                CallMaker.dialWithVideo(requireActivity(),
                        addressText,
                        address.getDisplayName());
            } else {
                CallMaker.dialOrPrompt(requireActivity(),
                        addressText,
                        address.getDisplayName());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> list, View view, int position, long id) {
        CallLogEntry entry = calls.get(position);
        // Records the entry so the tablet preselection in onResume leaves it in place.
        lastLongPressed = entry;

        if (entry.isIncoming()) {
            Factory.instance().createAddress(entry.getFromAddress());
        } else {
            Factory.instance().createAddress(entry.getToAddress());
        }

        // Clears the highlight from every visible row before marking the pressed one.
        for (int i = 0; i < historyList.getChildCount(); i++) {
            historyList.getChildAt(i).setBackgroundResource(R.drawable.list_selector);
        }

        // select current item
        selectedCall = (CallLogEntry) historyList.getAdapter().getItem(position);

        view.setBackgroundColor(Color.rgb(147, 147, 147));
        // Returning true marks the long press as handled.
        return true;
    }

    /**
     * Reverses the talk tab change made in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        ((RootMainActivity) getActivity()).setPttHistoryTabsVisible(false);
    }

    // Custom icons
    public abstract int getIncomingIconResId();
    /**
     * A getter in this group may return 0 to select the built-in drawable for that call type or
     * for the detail icon.
     */
    public abstract int getOutgoingIconResId();
    public abstract int getMissedIconResId();
    public abstract int getVideoIncomingIconResId();
    public abstract int getVideoOutgoingIconResId();
    public abstract int getVideoMissedIconResId();
    public abstract int getDetailIconResId();

    // Custom color
    public abstract int getBackgroundColorResId();
    /**
     * Returning 0 selects the defaults: black for the top bar, the contact list divider
     * background, and white separator text.
     */
    public abstract int getDividerBackgroundResId();
    public abstract int getSeparatorTextColorResId();
}
