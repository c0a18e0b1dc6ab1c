/*
 * Runs the app's main screen. It shows a tab menu (dialer or push-to-talk, contacts, history,
 * settings, chat, about) and swaps fragments into one main container, or on tablets into a main
 * and a secondary container. All navigation goes through showScreen, which first asks about
 * unsaved edits when an editor fragment is open, then builds the target fragment and commits it.
 * SIP call and registration callbacks, plus local broadcasts (XMPP state, network, doze,
 * push-to-talk, message fetching), update the status icons, badges and chat tab label. onCreate
 * binds views and picks the first screen, onResume rebinds tab views and registers the receivers
 * that onPause unregisters, and a number to dial waits in pendingNumber until the SIP registration
 * is Ok. Subclasses supply the concrete fragments, activity classes, icons and colours through the
 * abstract hooks at the end.
 */
package org.linphone;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welsanor.blockage.BlockListActivity;
import com.welsanor.call.FrsipCallScreenActivity;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.CallEvents;
import com.welsanor.call.healthcare.activities.FrsipWebActivity;
import com.welsanor.contacts.picker.corporate.CorporateContact;
import com.welsanor.contacts.refactor.edit.ContactEditorActivity;
import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.frsiplibrary.network.NetworkManager;
import com.welsanor.messaging.activities.MessagingBaseActivity;
import com.welsanor.pushtotalk.fragments.TalkFragment;
import com.welsanor.settings.diagnose.DiagnoseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import welsanor.com.root.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.setup.RootLoginActivity;

import unnamed.KeyEventHandler;
import unnamed.FrsipPermissions;
import unnamed.TimeSlot;
import unnamed.ContactOptionsFragment;
import unnamed.LocalContactLookup;
import unnamed.MessageMigration;
import unnamed.ActivityResultHandler;
import unnamed.ContactRepository;
import unnamed.FrsipContactFragment;
import unnamed.ContactDetailFragment;
import unnamed.FrsipContactEditFragment;
import unnamed.ChatApi;
import unnamed.MissedCallCounter;
import unnamed.PermissionHelper;
import unnamed.DisplayUtils;
import unnamed.MainFragment;
import unnamed.LoadStateCallbacks;
import unnamed.MainNavigation;
import unnamed.PttViewModel;
import unnamed.HostConfig;
import unnamed.LegacySettingsFragment;
import unnamed.ServerSession;
import unnamed.TimeSlotHolder;
import unnamed.DialerFragment;
import unnamed.ContactsFragment;
import unnamed.CorporateContactPickerPresenter;
import unnamed.HistoryDetailFragment;
import unnamed.Logger;
import unnamed.CorporateFragment;
import unnamed.LoaderFragment;
import unnamed.NumberForwardingFragment;
import unnamed.ContactViewFragment;
import unnamed.Contact;
import unnamed.ProcessUtils;
import unnamed.ConfirmDialog;
import unnamed.ContactEditFragment;
import unnamed.FeatureChecker;
import unnamed.BroadcastSender;
import unnamed.ColorResolver;
import unnamed.DeviceRegistration;
import unnamed.ApiRequestQueue;
import unnamed.Screen;
import unnamed.AddressUtils;
import unnamed.DeviceUtils;
import unnamed.PermissionUtils;
import unnamed.DpContactLookup;
import unnamed.HistoryFragment;
import unnamed.CallLogEntry;
import unnamed.NetworkTypeUtils;
import unnamed.XmppConnection;
import unnamed.AccountKeys;
import unnamed.CallMaker;
import unnamed.PhonebookSync;
import unnamed.PttUnreadCounter;
import unnamed.AlarmHistoryFragment;
import unnamed.WeeklySchedule;

public abstract class RootMainActivity extends MessagingBaseActivity implements
        CallEvents.Listener, CallEvents, MainNavigation.Navigator, KeyEventHandler.Listener,
        CallEvents.ViewListener, CorporateContactPickerPresenter.Listener {

    /**
     * One day in seconds (60 * 60 * 24 = 86400). addSyncAccount passes it to
     * ContentResolver.addPeriodicSync, which takes its period in seconds, so contacts sync about
     * once a day.
     */
    public static final Integer SYNC_INTERVAL_SECONDS = (int) (60 * 60 *
            24);
    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass filled once at class
     * load. ProceedClickListener only uses it with contains(), to decide whether a tablet
     * navigation is repeated, so the order of entries has no effect.
     */
    public static final ArrayList<Screen> MAIN_TABS = new ArrayList<Screen>() {{
        add(Screen.ABOUT);
        add(Screen.CHAT);
        add(Screen.SETTINGS);
        add(Screen.DIALER);
        add(Screen.CONTACTS);
        add(Screen.HISTORY);
    }};

    /**
     * Created lazily by showMigrationSnackbar on the first call that finds topLayout, then reused
     * to show or dismiss the same indefinite snackbar.
     */
    public Snackbar migrationSnackbar;

    /**
     * Menu tab containers bound in bindMenuViews. clearTabSelection resets the selected state of
     * all seven before a single tab is marked selected again.
     */
    public RelativeLayout dialerLayout;
    public RelativeLayout historyLayout;
    public RelativeLayout contactsLayout;
    public RelativeLayout settingsLayout;
    public RelativeLayout chatLayout;
    public RelativeLayout aboutLayout;
    public RelativeLayout talkLayout;
    public RelativeLayout completeChatLayout;

    /**
     * Badge views for missed calls, missed chats and unread push-to-talk items. They are shown or
     * hidden only from runnables posted to handler.
     */
    public TextView missedCallsView;
    public TextView missedChatsView;
    public TextView pttUnreadCountView;

    /**
     * mainMenuLayout and screenLayout are positioned against each other by updateMainMenuLayout.
     * secondaryContainer is looked up again on every showSecondaryFragment call and can be null on
     * layouts that lack fragmentContainer2.
     */
    public LinearLayout mainMenuLayout;
    public LinearLayout screenLayout;
    public LinearLayout secondaryContainer;
    public TabLayout pttHistoryTabs;

    /**
     * currentScreen is the screen last committed. It drives animation direction, back handling and
     * onNavigateNext/Back, so it must be set before the first replaceMainFragment call, which
     * onCreate does. requestedScreen is set at the start of each showScreen.
     */
    public Screen currentScreen;
    public Screen requestedScreen;

    /**
     * mainFragment is the fragment showScreen built most recently. Its type gates the
     * unsaved-changes prompts, and onKeyDown clears it on back. contactsFragment and
     * dialerFragment keep the last contacts and dialer instances, and shownFragment is the last
     * fragment put into the main container.
     */
    public Fragment contactsFragment;
    public Fragment shownFragment;
    public Fragment mainFragment;

    /**
     * Headless LoaderFragment that runs permission requests. ensurePermissionFragment finds it by
     * tag or adds it, and getLoadStateCallbacks exposes it as the callback interface.
     */
    public LoaderFragment permissionFragment;
    public RootApplication app;

    /**
     * Tab icons, labels and indicators are looked up in onResume, not onCreate. Before the first
     * onResume they are null, which is why updateDialerTabIcon checks dialerTabIcon for null.
     */
    public ImageView historyTabIcon;
    public ImageView contactsTabIcon;
    public ImageView dialerTabIcon;
    public ImageView chatTabIcon;
    public ImageView settingsTabIcon;
    public TextView historyTabLabel;
    public TextView contactsTabLabel;
    public TextView dialerTabLabel;
    public TextView chatTabLabel;
    public TextView settingsTabLabel;
    public View historyTabIndicator;
    public View contactsTabIndicator;
    public View dialerTabIndicator;
    public View chatTabIndicator;
    public View settingsTabIndicator;

    /**
     * Bound in onCreate to the same view id (tvChatTabLabel) that onResume later stores in
     * chatTabLabel, so both fields refer to one view.
     */
    public TextView chatStatusLabel;

    /**
     * When true, showScreen skips every unsaved-changes prompt. The Yes and No handlers set it to
     * true before navigating; in this class it goes back to false only through the Cancel buttons.
     */
    public boolean saveDialogConfirmed;
    /**
     * Set to true by the No button of the back-key contact-edit prompt in onKeyDown.
     */
    public boolean userSignOutDiscard;
    /**
     * True between onNewIntent and the next onPause.
     */
    public boolean intentPending;


    /**
     * Builds one batch request from the permission ids not yet granted, adding ids 4 and 14 only
     * when their feature checks pass. Ids 11, 6 and, in healthcare or talk mode, 8 are then
     * requested one by one without a grant check. onCreate posts this method through a Handler so
     * it runs after onCreate returns, once the LoaderFragment committed in
     * ensurePermissionFragment has been added.
     */
    private void requestStartupPermissions() {
        ArrayList<Integer> permissions = new ArrayList<>();

        if (!PermissionHelper.hasPermission(this, 13)) {
            permissions.add(13);
        }

        if (!PermissionHelper.hasPermission(this, 5)) {
            permissions.add(5);
        }

        if (!PermissionHelper.hasPermission(this, 3)) {
            permissions.add(3);
        }

        if (!PermissionHelper.hasPermission(this, 12)) {
            permissions.add(12);
        }

        if (PermissionUtils.isPhoneFeatureOn(this) && !PermissionHelper.hasPermission(this, 4)) {
            permissions.add(4);
        }

        if (PermissionUtils.isPushToTalkAvailable(this) && !PermissionHelper.hasPermission(this, 14)) {
            permissions.add(14);
        }

        // The array holds only the ids missing above, so it can be empty when everything is
        // already granted. A null callback means nobody here is told the outcome.
        permissionFragment.requestPermissions(
                permissions.toArray(new Integer[permissions.size()]), null);

        permissionFragment.requestPermission(11, null);

        permissionFragment.requestPermission(6, null);

        if (PermissionUtils.isHealthcare() || PermissionUtils.isTalkEnabled(getApplicationContext())) {
            permissionFragment.requestPermission(8, null);
        }
    }

    /**
     * Shows or hides one indefinite snackbar with an inline ProgressBar while messages are
     * migrated. It is driven by the MessageMigration LiveData observer set up at the end of
     * onCreate.
     */
    private void showMigrationSnackbar(Boolean migrating) {
        View layout = findViewById(R.id.topLayout);

        // The snackbar is built only once, and only when topLayout exists. If the layout is
        // missing, no snackbar exists and both show and dismiss are skipped.
        if (migrationSnackbar == null && layout != null) {
            migrationSnackbar = Snackbar.make(layout, "Migrating messages. Please wait", Snackbar.LENGTH_INDEFINITE);

            // The ProgressBar is added to the parent of the snackbar's text view, so it sits
            // beside the message inside the snackbar.
            ViewGroup textParent = (ViewGroup) migrationSnackbar.getView()
                    .findViewById(com.google.android.material.R.id.snackbar_text).getParent();
            textParent.addView(new ProgressBar(this));
        }

        if (migrationSnackbar != null) {
            if (migrating) {
                migrationSnackbar.show();
            } else {
                migrationSnackbar.dismiss();
            }
        }
    }

    /**
     * Signs out of the application and kills the process when required.
     */
    public void restartApp() {
        // Signs out with the flag true, then kills its own process only when
        // ProcessUtils.shouldKillProcess says so. Otherwise the process keeps running after
        // sign-out.
        RootApplication app = (RootApplication) getApplication();
        app.signOut(true);
        if (ProcessUtils.shouldKillProcess(this))
            android.os.Process.killProcess(android.os.Process.myPid());
    }




    /**
     * The enum contains the main menu tabs
     */
    public enum MenuTab {
        /**
         * Stored as the tag of dialerLayout (Dialpad or Talk) and in currentMenu.
         * onSaveInstanceState saves the constant's name and onRestoreInstanceState parses it with
         * valueOf, so renaming a constant breaks restoring older saved state.
         */
        Dialpad,
        Contacts,
        History,
        Settings,
        Chat,
        About, Talk
    }





    /**
     * Selects the dialer tab from the main menu.
     */
    public void selectDialerTab() {
        // Clears every tab first so exactly one tab ends up selected.
        clearTabSelection();
        dialerLayout.setSelected(true);
    }

    /**
     * Sets the current screen the user is on.
     *
     * @param screen The screen to set as current screen.
     */
    public void setCurrentScreen(Screen screen) {
        // Also clears all tab selection, so callers that want a highlighted tab must select it
        // afterwards, as the CONTACTS case in showScreen does with selectContactsTab.
        currentScreen = screen;
        clearTabSelection();
    }

    /**
     * Selects the chat tab from the main menu.
     */
    public void selectChatTab() {
        clearTabSelection();
        chatLayout.setSelected(true);
    }

    /**
     * Selects the settings tab from the main menu.
     */
    public void selectSettingsTab() {
        clearTabSelection();
        settingsLayout.setSelected(true);
    }

    /**
     * The method displays fetching messages error
     */
    public final void showFetchingError() {
        // Uses screenLayout as the anchor, which is only set in onCreate, so this must not run
        // before onCreate has bound it.
        Snackbar.make(screenLayout, R.string.fetching_messages_error, Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Status bar views bound in onCreate. updateNetworkStatus, updateCallStatusIcon and
     * updatePttStatusIcon write to them.
     */
    public TextView connectionStatusText;
    public View statusView;

    public ImageView messageStatusIcon;
    public ImageView callStatusIcon;

    /**
     * Sets the chat tab label from the XMPP state. The second argument only matters for Connected:
     * true shows "fetching", false shows the plain chat label. Connecting has its own label and
     * every other state shows the disconnected text. onCreate and onResume pass
     * ChatApi.isConnected() here, while FetchingMessagesReceiver passes the fetching flag from its
     * broadcast.
     */
    public final void updateChatTabLabel(XmppConnection.ConnectionState xmppState, boolean isFetching) {
        switch (xmppState) {
            case Connected:
                if (isFetching) {
                    chatStatusLabel.setText(R.string.fetching);
                } else {
                    chatStatusLabel.setText(R.string.button_chat);
                }
                break;

            case Connecting:
                chatStatusLabel.setText(R.string.connecting);
                break;

            default:
                chatStatusLabel.setText(R.string.talk_disconnected);
                break;
        }
    }

    /**
     * Last SIP registration state this activity has seen. It starts as None, is seeded from
     * LinphoneManager in onCreate, and is refreshed by the registration callback and
     * DozeModeReceiver2.
     */
    public RegistrationState registrationState = RegistrationState.None;
    public Fragment dialerFragment;

    @Override
    public void onRegistrationStateChanged(final ProxyConfig cfg, final RegistrationState state) {
        Logger.info("registrationState = " + state.toString());
        // Repeated Ok reports are dropped so they neither redial nor redraw. For example, a stored
        // Ok followed by Ok returns here, while Progress followed by Ok continues and may dial
        // pendingNumber.
        if (registrationState == RegistrationState.Ok && state == RegistrationState.Ok) {
            Logger.info("mRegistrationState and state are both okay. won't do anything.");
            return;
        } else {
            registrationState = state;
        }
        if (state == RegistrationState.Ok && !pendingNumber.isEmpty()) {
            // The runnable reads the pendingNumber field when it runs, not when it is posted, and
            // clears it after dialing so the same number is not dialed again on a later Ok.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CallMaker.starter.dialNumberNoName(RootMainActivity.this, pendingNumber);
                    pendingNumber = "";
                }
            });
        }
        // runOnUiThread keeps the view updates on the main thread whatever thread delivers the
        // callback. It passes the stored field, which at this point equals state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info("Updating mRegistrationState in UI thread");
                updateNetworkStatus(registrationState, DeviceRegistration.getRegistrationState(RootMainActivity.this));
                updateCallStatusIcon(registrationState);
            }
        });
    }

    /**
     * Only the SIP-contacts mode shows this icon, and only once an account id exists. States other
     * than Ok, Failed, None and Progress leave the current drawable unchanged.
     */
    public void updateCallStatusIcon(RegistrationState regState) {
        if (!PermissionUtils.isSipContactsEnabled()) {
            return;
        }
        if (!AccountKeys.getAccountId(this).isEmpty()) {
            if (regState == RegistrationState.Ok) {
                callStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.status_connected));
            } else if (regState == RegistrationState.Failed ||
                    regState == RegistrationState.None) {
                callStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.status_error));
            } else if (regState == RegistrationState.Progress) {
                callStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.status_connecting));
            }
        }
    }

    /**
     * Opens the subclass's call screen; the two boolean extras tell it whether video is on and
     * whether the call is incoming.
     */
    public final void startCallScreen(boolean incomingCall, boolean isVideoCall) {
        Logger.info("TAG_VIDEO: startCallActivity(): isVideoCall: " + isVideoCall);
        Intent mCallViewIntent = new Intent(this, getCallScreenClass());
        mCallViewIntent.putExtra("com.welsanor.call.FrsipCallScreenActivity.VIDEO_ENABLED", isVideoCall);
        mCallViewIntent.putExtra("com.welsanor.call.FrsipCallScreenActivity.INCOMING", incomingCall);
        startActivity(mCallViewIntent);
    }

    /**
     * Opens the call screen in call-list mode when the extras carry the CALL_LIST key. It then
     * removes that key from the activity's current intent, so resumeActiveCall does not open the
     * list a second time for the same intent.
     */
    public final boolean handleCallListExtra(Bundle extras) {
        if (extras != null && extras.containsKey("org.linphone.RootMainActivity.CALL_LIST")) {
            Intent mCallViewIntent = new Intent(this, getCallScreenClass());
            mCallViewIntent.putExtra("com.welsanor.call.FrsipCallScreenActivity.OPEN_CALL_LIST", true);
            startActivity(mCallViewIntent);
            getIntent().removeExtra("org.linphone.RootMainActivity.CALL_LIST");
            return true;
        }
        return false;
    }

    /**
     * Sets the connection label from NetworkManager's type code: 2 is mobile data (or roaming
     * data), 1 is Wi-Fi, and any other value keeps the "not connected" text. The call icon is set
     * here only while there is no account id; with an account, updateCallStatusIcon owns it.
     */
    public void updateNetworkStatus(RegistrationState pRegistrationState, int pDeviceRegistration) {

        if (!PermissionUtils.isSipContactsEnabled()) {
            return;
        }

        int networkType = NetworkManager.getNetworkType(this);
        String networkTypeName = getString(R.string.not_connected);

        switch (networkType) {
            case 2:
                if (NetworkTypeUtils.isRoaming(this)) {
                    networkTypeName = getString(R.string.roaming_data);
                } else
                    networkTypeName = getString(R.string.mobile_data);

                break;
            case 1:
                networkTypeName = getString(R.string.wifi);
                break;
            default:
                break;
        }

        connectionStatusText.setText(networkTypeName);

        // Without an account, the icon follows network reachability: type 0 shows the error
        // drawable, 1 or 2 shows connected, and any other code leaves it as it was.
        if (AccountKeys.getAccountId(this).isEmpty()) {
            switch (networkType) {
                case 0:
                    callStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.status_error));
                    break;
                case 1:
                case 2:
                    callStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.status_connected));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onSignOut() {
        Logger.info("signOut()");
        userSignOut = true;
        ((RootApplication) getApplication()).signOut(true);
        goToLogin();
    }

    @Override
    public void onCallStateChanged(Call linphoneCall, Call.State callState, String message) {
        Core core = LinphoneManager.getCore();

        if (callState == Call.State.OutgoingInit) {
            // The display name is checked for null before equals. Calls whose remote display name
            // matches the diagnosis_call string never open the call screen from here.
            if (!((linphoneCall.getRemoteAddress().getDisplayName() != null)
                    && linphoneCall.getRemoteAddress().getDisplayName()
                    .equals (getString(R.string.diagnosis_call)))){


                if (!PermissionUtils.isPhoneFeatureOn(this)) {
                    startCallActivity2(linphoneCall.getCurrentParams().isVideoEnabled());
                }
            }
        } else if (callState == Call.State.End ||
                callState == Call.State.Error ||
                callState == Call.State.Released) {

            // The reason text must match one of three exact strings to get a toast; any other
            // message, or null, ends the call silently.
            if (message != null && message.equals("Call onIncomingCallDeclined.")) {
                showToast(getString(R.string.error_call_declined), Toast.LENGTH_LONG);
            } else if (message != null && message.equals("User not found.")) {
                showToast(getString(R.string.error_user_not_found), Toast.LENGTH_LONG);
            } else if (message != null && message.equals("Incompatible media parameters.")) {
                showToast(getString(R.string.error_incompatible_media), Toast.LENGTH_LONG);
            }

            // Runs for End, Error and Released alike, so it can run several times for one call;
            // closeCallScreenIfIdle only acts once the core reports no calls.
            closeCallScreenIfIdle();
        }

        // getCore() can return null before the core starts, in which case the badge is left as it
        // is.
        if (core != null)
            updateMissedCallsBadge(core.getMissedCallsCount());
    }

    /**
     * If dialerTabIcon variable is set, this will update the dialer tab icon to either dialer or talk tab icon, according to
     * the selected item in the tab. If there is no ptt group, the icon will always be of dialer.
     */
    public final void updateDialerTabIcon() {
        // Check if the icon variable has been set.
        if (dialerTabIcon != null) {
            // With push-to-talk enabled, the icon and label follow dialerLayout's tag: Dialpad
            // shows the call-PTT icon with the keypad label, and any other tag (Talk) shows the
            // talk icon and label. Without push-to-talk, the subclass dialer icon and keypad label
            // are used whatever the tag is.
            if (isPttEnabled()) {
                if ((MenuTab) dialerLayout.getTag() == MenuTab.Dialpad) {
                    dialerTabIcon.setImageResource(R.drawable.ic_tab_call_ptt);
                    dialerTabLabel.setText(getString(R.string.button_keypad));
                } else {
                    dialerTabIcon.setImageResource(R.drawable.ic_tab_talk_ptt);
                    dialerTabLabel.setText(getString(R.string.button_talk));
                }
            } else {
                dialerTabIcon.setImageResource(getDialerTabIcon());
                dialerTabLabel.setText(getString(R.string.button_keypad));
            }
        }
    }

    /**
     * Sets the message status icon from the XMPP state. Connected is green, Connecting and
     * WaitingForRetry show progress, and the three disconnected states show an error. Any state
     * not listed leaves the drawable unchanged, and nothing happens outside SIP-contacts mode.
     */
    public void updatePttStatusIcon(XmppConnection.ConnectionState xmppState) {
        if (!PermissionUtils.isSipContactsEnabled()) {
            return;
        }
        switch (xmppState) {
            case Connected:
                messageStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.status_connected));
                break;

            case Connecting:
            case WaitingForRetry:
                messageStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.status_connecting));
                break;

            case Disconnected:
            case InstantDisconnected:
            case WaitingForNetwork:
                messageStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.status_error));
                break;
        }
    }

    /**
     * Creates an account of the subclass's account type with no password or user data, turns on
     * automatic contacts sync for it, and schedules a periodic sync every SYNC_INTERVAL_SECONDS
     * with empty extras. onResume calls it when no account of that type exists or when the
     * existing one has a different name.
     */
    public final void addSyncAccount(AccountManager accountManager, String username) {
        Account account = new Account(username, getAccountType());
        accountManager.addAccountExplicitly(account, null, null);
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        ContentResolver.addPeriodicSync(account, ContactsContract.AUTHORITY, new Bundle(), SYNC_INTERVAL_SECONDS);
    }

    /**
     * Opens the system "insert contact" screen prefilled with the given name and phone.
     */
    public void openNewContactIntent(String displayName, String phoneNumber) {
        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        contactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, displayName);
        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);

        startActivity(contactIntent);
    }

    /**
     * Takes the user part of a SIP URI and opens the system insert-contact screen with it as the
     * phone number. For example, "sip:1234@host" splits to "sip:1234" and then to "1234", while
     * "5678@host" gives "5678" directly.
     */
    public final void addContactWithNumber(String uri) {
        String username = uri.split("@")[0];
        String address = uri.startsWith("sip:") ? username.split("sip:")[1] : username;

        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, address);
        startActivity(intent);
    }

    /**
     * The cursor must already be on a row with CONTACT_ID and LOOKUP_KEY columns. The id is parsed
     * as a long and combined with the lookup key into a lookup URI, which stays valid if the
     * contact's row id changes.
     */
    public void openContactView(Cursor cursor) {
        String contactId2 = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
        String lookup = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
        Intent openContactIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = ContactsContract.Contacts.getLookupUri(Long.parseLong(contactId2), lookup);
        openContactIntent.setDataAndType(uri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // This extra asks the contacts app to close itself once the user has saved.
        openContactIntent.putExtra("finishActivityOnSaveCompleted", true);
        startActivity(openContactIntent);
    }

    /**
     * Places the menu at the top or bottom of its parent and the screen area below or above it,
     * depending on useTopMenu, which returns true here but may be overridden. The rules are added
     * to the existing layout params, which are then reapplied.
     */
    public final void updateMainMenuLayout() {
        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) mainMenuLayout.getLayoutParams();
        RelativeLayout.LayoutParams screenParams = (RelativeLayout.LayoutParams) screenLayout.getLayoutParams();
        if (useTopMenu()) {
            menuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mainMenuLayout.setLayoutParams(menuParams);

            screenParams.addRule(RelativeLayout.BELOW, R.id.llMainMenu);
            screenLayout.setLayoutParams(screenParams);
        } else {
            menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mainMenuLayout.setLayoutParams(menuParams);

            screenParams.addRule(RelativeLayout.ABOVE, R.id.llMainMenu);
            screenLayout.setLayoutParams(screenParams);
        }
    }

    /**
     * Finds the LoaderFragment by tag, so a fragment restored after recreation is reused instead
     * of a second one being added. commit() is asynchronous, so the new fragment is attached only
     * after the current main-thread work finishes.
     */
    public final void ensurePermissionFragment() {
        permissionFragment = (LoaderFragment) getSupportFragmentManager()
                .findFragmentByTag(LoaderFragment.getFragmentTag());
        if (permissionFragment == null) {
            permissionFragment = LoaderFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(permissionFragment, LoaderFragment.getFragmentTag())
                    .commit();
        }
    }

    /**
     * Convenience overload that allows animations.
     */
    public void showScreen(Screen screen, Bundle bundle) {
        showScreen(screen, bundle, false);
    }


    /**
     * Central navigation. It cancels a pending contacts detail task, asks about unsaved edits when
     * an editor is open (returning and re-entering from the dialog buttons), prepares the
     * time-slot drafts, builds the fragment for the screen, sets the bundle as its arguments, and
     * shows it in the tablet or phone container.
     */
    public void showScreen(final Screen screen, final Bundle bundle,
                           final boolean forceAnimationDisable) {


        // cancel the pending detail request of the contacts fragment
        if (mainFragment != null && mainFragment instanceof ContactsTabFragment &&
                ((ContactsTabFragment) mainFragment).pendingTask != null) {
            ((ContactsTabFragment) mainFragment).pendingTask.cancel();
        }

        // The first of five unsaved-changes gates, one per editor type. Each is skipped once
        // saveDialogConfirmed is true. Yes asks the editor to save and then navigate itself, No
        // goes through ProceedClickListener (mark confirmed, then call showScreen again), and
        // Cancel only resets the flag. This one applies to StatusEditorNew while
        // StatusManagerNew.isDirty is false.
        if (mainFragment != null && mainFragment instanceof StatusEditorNew && !StatusManagerNew.isDirty && !saveDialogConfirmed) {

            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setCancelable(false);
            String text;

            // The wording depends on StatusManager.isDefaultStatus: a save prompt for the default
            // status, a save-changes prompt otherwise.
            text = StatusManager.isDefaultStatus ? getString(R.string.status_save_confirm) : getString(R.string.status_save_changes_confirm);

            confirmDialog.setMessage(text);
            confirmDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = true;
                    ((StatusEditorNew) mainFragment).saveThenNavigate(screen, bundle, forceAnimationDisable);
                }
            });
            confirmDialog.setButton2(getString(R.string.no), new ProceedClickListener(screen, bundle, forceAnimationDisable));
            confirmDialog.setButton3(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = false;
                }
            });
            confirmDialog.show();
            // Returning here leaves navigation to the dialog buttons; nothing below runs until a
            // button calls showScreen again.
            return;

        } else if (mainFragment != null && mainFragment instanceof StepsActivity && !((StepsActivity) mainFragment).saving && !saveDialogConfirmed) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setCancelable(false);
            String text;

            text = StatusManager.isDefaultStatus ? getString(R.string.status_save_confirm) : getString(R.string.status_save_changes_confirm);

            confirmDialog.setMessage(text);
            confirmDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = true;
                    ((StepsActivity) mainFragment).saveThenNavigate(screen, bundle, forceAnimationDisable);
                }
            });
            confirmDialog.setButton2(getString(R.string.no), new ProceedClickListener(screen, bundle, forceAnimationDisable));
            confirmDialog.setButton3(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = false;
                }
            });
            confirmDialog.show();
            return;
        } else if (mainFragment != null && mainFragment instanceof TimeSlotEditor && (
                (TimeSlotHolder.savedSlot != null && !TimeSlotHolder.savedSlot.isSameAs(TimeSlotHolder.draftSlot)) || TimeSlotHolder.slotChanged) && !saveDialogConfirmed) {

            TimeSlotHolder.slotChanged = false;

            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setCancelable(false);
            confirmDialog.setMessage(getString(R.string.save_confirm));
            confirmDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = true;
                    ((TimeSlotEditor) mainFragment).saveThenNavigate(screen, bundle, forceAnimationDisable);
                }
            });
            // No handler for time slots: when the target is the time-slot editor itself, both
            // holder slots are reloaded from SettingsActivityNew.timeSlots so the editor reopens
            // on stored values. showScreen is then called again, and the confirmed flag lets it
            // pass this gate.
            confirmDialog.setButton2(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = true;
                    if (screen == Screen.TIMESLOTEDITOR) {
                        // Index guard: with 3 slots and slotIndex 3 the first check passes (3 >=
                        // 3), but the second (3 <= 3) returns. A negative index also returns.
                        // Either return also skips the showScreen call below, so the dialog closes
                        // without navigating.
                        if (SettingsActivityNew.timeSlots != null && SettingsActivityNew.timeSlots.size() >= TimeSlotHolder.slotIndex) {
                            if (TimeSlotHolder.slotIndex < 0) {
                                return;
                            }
                            if (SettingsActivityNew.timeSlots == null || (SettingsActivityNew.timeSlots.size() <= TimeSlotHolder.slotIndex)) {
                                return;
                            }
                            TimeSlotHolder.savedSlot = new WeeklySchedule(SettingsActivityNew.timeSlots.get(TimeSlotHolder.slotIndex));
                            TimeSlotHolder.draftSlot = new WeeklySchedule(SettingsActivityNew.timeSlots.get(TimeSlotHolder.slotIndex));
                        }
                    }
                    showScreen(screen, bundle, forceAnimationDisable);
                }
            });
            confirmDialog.setButton3(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = false;
                }
            });
            confirmDialog.show();
            return;
        } else if (mainFragment != null && mainFragment instanceof ContactEditFragment && !ContactsTabFragment.isSaving && !saveDialogConfirmed) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setCancelable(false);
            String text;

            text = ContactsTabFragment.isNewContact ? getString(R.string.save_contact) : getString(R.string.save_changes_to_contact);

            confirmDialog.setMessage(text);
            confirmDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveDialogConfirmed = true;
                    dialog.dismiss();
                    ((ContactEditFragment) mainFragment).saveThenNavigate(screen, bundle, forceAnimationDisable);
                }
            });
            confirmDialog.setButton2(getString(R.string.no), new ProceedClickListener(screen, bundle, forceAnimationDisable));
            confirmDialog.setButton3(getString(R.string.cancel_add), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = false;
                }
            });
            confirmDialog.show();
            return;
        } else if (mainFragment != null && mainFragment instanceof FrsipContactEditFragment && !ContactsTabFragment.isSaving && !saveDialogConfirmed) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setCancelable(false);
            String text;

            text = ContactsTabFragment.isNewContact ? getString(R.string.save_contact) : getString(R.string.save_changes_to_contact);

            confirmDialog.setMessage(text);
            confirmDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveDialogConfirmed = true;
                    dialog.dismiss();
                    ((FrsipContactEditFragment) mainFragment).saveThenNavigate(screen, bundle, forceAnimationDisable);
                }
            });
            confirmDialog.setButton2(getString(R.string.no), new ProceedClickListener(screen, bundle, forceAnimationDisable));
            confirmDialog.setButton3(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDialogConfirmed = false;
                }
            });
            confirmDialog.show();
            return;
        } else {
            // Reached when no prompt is needed or the user already confirmed. The time-slot
            // holders are cleared on every such navigation, so a draft never carries over to a
            // later editor session.
            TimeSlotHolder.draftSlot = null;
            TimeSlotHolder.savedSlot = null;

            if (screen == Screen.TIMESLOTEDITOR) {
                // A new slot starts from an empty WeeklySchedule owned by the account name, with
                // type "2" and no draft. An existing slot is copied into both holders so the
                // editor's later comparison starts from two equal copies.
                if (TimeSlotManager.isNewSlot) {
                    TimeSlotHolder.draftSlot = null;
                    TimeSlotHolder.savedSlot = new WeeklySchedule();
                    TimeSlotHolder.savedSlot.userName = AccountKeys.getAccountName(this);
                    TimeSlotHolder.savedSlot.type = "2";
                } else {
                    TimeSlotHolder.savedSlot = new WeeklySchedule(SettingsActivityNew.timeSlots.get(TimeSlotHolder.slotIndex));
                    TimeSlotHolder.draftSlot = new WeeklySchedule(SettingsActivityNew.timeSlots.get(TimeSlotHolder.slotIndex));
                }
            }
        }

        // Recorded before the fragment is built, while currentScreen still names the screen being
        // left; the commit methods below update currentScreen.
        requestedScreen = screen;

        // Builds a fresh fragment for each screen. A screen without a case here keeps the current
        // mainFragment, which the code after the switch then shows for the new screen.
        switch (screen) {
            case PRIVATE_GROUPS:
            case PUBLIC_GROUPS:
            case CHAT:
                this.mainFragment = createChatFragment();
                break;
            case DIALER:
                this.mainFragment = createDialerFragment();
                this.dialerFragment = mainFragment;
                break;
            case HISTORY:
                this.mainFragment = createHistoryFragment();
                break;
            // Without SIP contacts a plain ContactsFragment is used. Otherwise the subclass
            // fragment is built and also kept in contactsFragment. Only this case highlights its
            // tab from inside showScreen.
            case CONTACTS:
                if (!PermissionUtils.isSipContactsEnabled()) {
                    this.mainFragment = new ContactsFragment();
                } else {
                    this.mainFragment = createContactsFragment();
                    this.mainFragment.setArguments(bundle);
                    this.contactsFragment = mainFragment;
                }
                setCurrentScreen(Screen.CONTACTS);
                selectContactsTab();
                break;
            // Only the fragment is kept. The presenter gets the fragment and this activity as its
            // Listener, the interface that onContactSelected implements.
            case CONTACTS_CORP:
                CorporateFragment fragment = createCorporateFragment();
                new CorporateContactPickerPresenter(getApplicationContext(),
                        fragment, this);
                this.mainFragment = fragment;
                break;
            case CONTACT:
                this.mainFragment = createContactDetailFragment();
                break;
            case HISTORY_DETAIL:
                this.mainFragment = createHistoryDetailFragment();
                break;
            case ALARM_HISTORY:
                this.mainFragment = createAlarmHistoryFragment();
                break;
            case ALARM_HISTORY_DETAILS:
                this.mainFragment = createAlarmDetailFragment();
                break;
            // A non-null bundle holding a "contact" Parcelable is required here; onContactSelected
            // builds exactly that bundle.
            case CONTACTS_CORP_DETAIL:
                CorporateContact contactPickerEntry =
                        bundle.getParcelable("contact");
                this.mainFragment = ContactDetailFragment.Factory2.newInstance(contactPickerEntry);
                break;
            case EDIT_CONTACT:
                this.mainFragment = createEditContactFragment();
                break;
            case ABOUT:
                this.mainFragment = createAboutFragment();
                break;
            // Servers reporting version 3.0 or later get the subclass MainFragment. Its session
            // uses a host config resolved from the numbering-plan and timezone-offset settings,
            // and its feature flag is true only when login is required and FeatureChecker supports
            // it. Older servers get LegacySettingsFragment.
            case SETTINGS:
                if (DeviceUtils.isVersionAtLeast(DeviceUtils.getLastLoginServerVersion(this), "3.0")) {
                    mainFragment = createMainFragment(ServerSession.create(this, HostConfig.Resolver.resolve(this,
                                    DeviceUtils.isUseHttpNumberingPlan(this),
                                    (int) DeviceUtils.getServerTimezoneOffset(this))),
                            DeviceUtils.isMessagingEnabled(this),
                            RootLoginActivity.loginRequired && FeatureChecker.isSupported(this) ?
                                    true : false,
                            this);
                } else {
                    mainFragment = new LegacySettingsFragment();
                }
                break;
            case ABOUT_INSTEAD_OF_CHAT:
                this.mainFragment = createAboutFragment();
                break;
            case ABOUT_INSTEAD_OF_SETTINGS:
                this.mainFragment = createAboutFragment();
                break;
            case TALK:
                this.mainFragment = new TalkFragment();
                break;
            case TIMESLOTOVERVIEW:
                this.mainFragment = new TimeSlotOverviewFragment();
                break;
            case FRSIPCONTACTDETAIL:
                this.mainFragment = createFrsipContactDetailFragment();
                break;
            case FRSIPCONTACTEDIT:
                this.mainFragment = createFrsipContactEditFragment();
                break;

            case STATUSMANAGER:
                this.mainFragment = new StatusManager();
                break;

            case STEPSACTIVITY:
                this.mainFragment = new StepsActivity();
                break;
            case FRSIPSTATUSMANAGERNEW:
                this.mainFragment = new StatusManagerNew();
                break;
            case FRSIPSTATUSEDITOR:
                this.mainFragment = new StatusEditorNew();
                break;
            case MYSTATUS:
                this.mainFragment = new SettingsActivity();
                break;

            case FRSIPCONTACTOPTIONS:
                this.mainFragment = createFrsipContactOptionsFragment();
                break;

            case TIMESLOTMANAGER:
                this.mainFragment = new TimeSlotManager();
                break;
            case TIMESLOTEDITOR:
                this.mainFragment = new TimeSlotEditor();
                break;

            case ADDOVERRIDE:
                this.mainFragment = new OverrideManager();
                break;

            case NUMBERFORWARDINGVIEW:
                this.mainFragment = new NumberForwardingFragment();
                break;
        }

        // The bundle replaces any arguments set inside the switch, so a null bundle leaves the new
        // fragment with none. Tablets route through the secondary-pane logic, phones always
        // replace the main container.
        if (mainFragment != null) {
            mainFragment.setArguments(bundle);
            if (isTablet()) {
                showSecondaryFragment(mainFragment, screen, forceAnimationDisable);
            } else {
                replaceMainFragment(mainFragment, screen, forceAnimationDisable);
            }
        }
    }

    /**
     * Opens the help URL in a browser.
     */
    @Override
    public void openWebUrl() {
        // Sends the subclass help URL to any browsable activity as an ACTION_VIEW intent.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(getHelpUrl()));
        startActivity(intent);
    }

    /**
     * Replaces the main fragment with the supplied fragment.
     * @param fragment The fragment to replace the main fragment with.
     * @param screen The enum for the fragment
     * @param forceAnimationDisable Forces animation disable
     */
    public final void replaceMainFragment(Fragment fragment, Screen screen, boolean forceAnimationDisable) {
        // Pending transactions run before and after the commit, so the new fragment is attached by
        // the time currentScreen and shownFragment are updated. Animations need three things: the
        // caller did not force them off, the user preference allows them, and the screen being
        // left supports them. isAfter decides whether the new screen slides in from the right
        // (forward) or from the left (back); the pop animations are the reverse.
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!forceAnimationDisable && (!animationsDisabled && currentScreen.supportsAnimation())) {
            if (screen.isAfter(currentScreen)) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right_to_left,
                        R.anim.slide_out_right_to_left,
                        R.anim.slide_in_left_to_right,
                        R.anim.slide_out_left_to_right);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left_to_right,
                        R.anim.slide_out_left_to_right,
                        R.anim.slide_in_right_to_left,
                        R.anim.slide_out_right_to_left);
            }
        }
        // Each screen change is pushed on the back stack under the screen's name.
        // commitAllowingStateLoss lets navigation happen after onSaveInstanceState, but such a
        // change is not in the saved state if the activity is recreated.
        fragmentTransaction.addToBackStack(screen.toString());
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        currentScreen = screen;
        shownFragment = fragment;
    }


    /**
     * Shows the secondary fragment with the supplied fragment.
     * @param screen Screen to display
     * @param forceAnimationDisable Forces animation disabled
     */
    public final void showSecondaryFragment(Fragment fragmentToShow, Screen screen,
                                            boolean forceAnimationDisable) {
        // Tablet layout. A screen that isSecondaryFor the current one goes into
        // fragmentContainer2, which is made visible. Any other screen replaces the main container,
        // with the same animation rules as replaceMainFragment. The secondary pane is hidden
        // (GONE) for full-width top-level screens and kept as empty space (INVISIBLE) for the
        // rest.
        secondaryContainer = findViewById(R.id.fragmentContainer2);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (screen.isSecondaryFor(currentScreen)) {
            if (secondaryContainer != null) {
                secondaryContainer.setVisibility(View.VISIBLE);
            }
            fragmentTransaction.addToBackStack(screen.toString());
            fragmentTransaction.replace(R.id.fragmentContainer2, fragmentToShow);
            currentScreen = screen;
        } else {
            // The listed top-level screens, and plain contacts when SIP contacts are off, free the
            // secondary pane's space; every other screen keeps it reserved for a detail fragment
            // shown later.
            if (screen == Screen.DIALER || screen == Screen.ABOUT ||
                    screen == Screen.ABOUT_INSTEAD_OF_CHAT ||
                    screen == Screen.ABOUT_INSTEAD_OF_SETTINGS ||
                    screen == Screen.SETTINGS || screen == Screen.TALK ||
                    screen == Screen.ACCOUNT_SETTINGS || screen == Screen.CHAT ||
                    (screen == Screen.CONTACTS && !PermissionUtils.isSipContactsEnabled())) {
                if (secondaryContainer != null) {
                    secondaryContainer.setVisibility(View.GONE);
                }
            } else {
                if (secondaryContainer != null) {
                    secondaryContainer.setVisibility(View.INVISIBLE);
                }
            }
            if (!forceAnimationDisable && (!animationsDisabled && currentScreen.supportsAnimation())) {
                if (screen.isAfter(currentScreen)) {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right_to_left,
                            R.anim.slide_out_right_to_left,
                            R.anim.slide_in_left_to_right,
                            R.anim.slide_out_left_to_right);
                } else {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_left_to_right,
                            R.anim.slide_out_left_to_right,
                            R.anim.slide_in_right_to_left,
                            R.anim.slide_out_right_to_left);
                }
            }
            fragmentTransaction.addToBackStack(screen.toString());
            fragmentTransaction.replace(R.id.fragmentContainer, fragmentToShow);
        }
        // Both branches commit here. Running pending transactions right away makes the new
        // fragment available to findFragmentById lookups such as those in openChat and
        // showContact.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentScreen = screen;
    }

    /**
     * Returns to the dialer tab: it resets currentMenu, clears the activity intent's data and
     * shows the dialer. On tablets where ConfirmDialog.reloadEnabled is false the dialer is
     * requested a second time.
     */
    public void showDialerScreenReset() {
        currentMenu = MenuTab.Dialpad;
        getIntent().setData(null);
        showScreen(Screen.DIALER, null);
        if (isTablet() && !ConfirmDialog.reloadEnabled) {
            showScreen(Screen.DIALER, null);
        }
    }

    /**
     * Phones, reload mode or servers at 3.0 and above get one SETTINGS request. Older-server
     * tablets then also open MYSTATUS, which can land in the secondary pane. Afterwards the dialer
     * tab and its children are unselected.
     */
    public void showSettingsScreen() {
        currentMenu = MenuTab.Settings;

        if (!isTablet() || ConfirmDialog.reloadEnabled ||
                DeviceUtils.isVersionAtLeast(DeviceUtils.getLastLoginServerVersion(this), "3.0")) {
            showScreen(Screen.SETTINGS, null);
        } else {
            showScreen(Screen.SETTINGS, null);
            showScreen(Screen.MYSTATUS, null);
        }
        unSelectAll(dialerLayout);
    }

    /**
     * Reads a number to dial from the intent data and dials it when possible.
     *
     * @param intent The intent with the info.
     */
    public final void handleViewIntent(Intent intent) {
        // Turns a VIEW intent's contact data URI into a number by reading the first row's
        // Phone.NUMBER. For other actions the URI's scheme-specific part is the number, so
        // "tel:+15551234" gives "+15551234". The number is dialed at once when the call state is
        // ready; otherwise it waits in pendingNumber for onRegistrationStateChanged.
        if (intent != null) {
            if (intent.getData() != null) {
                if (intent.getData().getSchemeSpecificPart() != null) {
                    if (intent.getAction().equals(Intent.ACTION_VIEW)) {
                        String[] projectionPhone = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                        Cursor c = getApplicationContext().getContentResolver().query(intent.getData(),
                                projectionPhone, null, null, null);
                        // An empty cursor leaves pendingNumber as it was, usually "", so nothing
                        // is dialed.
                        if (c.moveToFirst()) {
                            int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            pendingNumber = c.getString(column);
                        }
                        c.close();
                    } else {
                        pendingNumber = intent.getData().getSchemeSpecificPart();
                    }

                    if (!pendingNumber.isEmpty()) {
                        if (com.welsanor.call.CallState.isReady()) {
                            CallMaker.starter.dialNumberNoName(this, pendingNumber);
                            pendingNumber = "";
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the call screen was, or is being, shown. That happens when the intent asks
     * for the call list, when the activity was opened from the call screen, or when the core still
     * has calls. In the last case the call screen opens with the incoming flag set if any call is
     * in IncomingReceived.
     */
    public final boolean resumeActiveCall() {
        boolean openedFromCall = getIntent().getBooleanExtra("com.welsanor.call.FrsipCallScreenActivity.FROM_CALL", false);
        if (handleCallListExtra(getIntent().getExtras()) || openedFromCall) {
            return true;
        } else {
            Core core = LinphoneManager.getCoreOrNull();
            if (core != null && core.getCalls().length > 0) {
                boolean isIncomingCall = false;
                Call[] calls = core.getCalls();

                for (Call call : calls) {
                    if (call.getState() == Call.State.IncomingReceived) {
                        isIncomingCall = true;
                        break;
                    }
                }

                if (isIncomingCall || calls.length > 0) {
                    Intent openCallScreenIntent = new Intent(this, getCallScreenClass());
                    openCallScreenIntent.putExtra("com.welsanor.call.FrsipCallScreenActivity.INCOMING", isIncomingCall);
                    startActivity(openCallScreenIntent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Skipped when the activity's intent came from the recent-apps list, so reopening from history
     * does not dial again. Otherwise the deep-link number, if present, becomes pendingNumber, and
     * the intent's data is cleared. A number left waiting by handleViewIntent is also retried
     * here.
     */
    public final void handleDeepLinkNumber(Intent intent) {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            if (intent.getStringExtra("com.welsanor.DeepLinkActivity.NUMBER_TO_CALL") != null) {
                pendingNumber = intent.getStringExtra("com.welsanor.DeepLinkActivity.NUMBER_TO_CALL");
                intent.setData(null);
            }

            if (!pendingNumber.isEmpty()) {
                if (com.welsanor.call.CallState.isReady()) {
                    CallMaker.starter.dialNumberNoName(this, pendingNumber);
                    pendingNumber = "";
                }
            }
        }
    }

    public void showAboutScreen() {
        currentMenu = MenuTab.About;
        showScreen(Screen.ABOUT, null);
    }

    /**
     * Opens the chat for a SIP URI, unless the chat_disabled resource is set. From a non-chat
     * screen it first requests the chat list and calls itself once more only if that made CHATLIST
     * current; the second pass then takes the else branch, so the recursion stops there. A CHAT
     * fragment is built unless one is already visible in the secondary pane while CHAT is current.
     */
    public void openChat(String sipUri) {
        if (getResources().getBoolean(R.bool.disable_chat)) {
            return;
        }

        Address address = Factory.instance().createAddress(sipUri);
        Uri contactUri = AddressUtils.lookupContactUri(
                RootMainActivity.this, address, getContentResolver());

        String displayName = address.getDisplayName();
        String pictureUri = contactUri == null ? null : contactUri.toString();
        if (currentScreen != Screen.CHATLIST && currentScreen != Screen.CHAT) {
            showScreen(Screen.CHATLIST, null);
            if (currentScreen == Screen.CHATLIST) {
                openChat(sipUri);
            }
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer2);
            if (f == null || !f.isVisible() || currentScreen != Screen.CHAT) {
                Bundle bundle = new Bundle();
                bundle.putString("SipUri", sipUri);
                // Name and picture are put in the bundle only when the address has a display name;
                // the receiving fragment gets just the SIP URI otherwise.
                if (address.getDisplayName() != null) {
                    bundle.putString("DisplayName", displayName);
                    bundle.putString("PictureUri", pictureUri);
                }
                showScreen(Screen.CHAT, bundle);
            }
        }
    }

    /**
     * Checks if push to talk configurations are available
     *
     * @return whether or not a push to talk group has been configured
     */
    public final Boolean hasPttGroupPreference() {
        // Reads the default shared preferences; the flag is false until something stores a
        // push-to-talk group there, which keeps isPttEnabled false.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getBoolean(getString(R.string.pref_has_ptt_group), false);
    }


    /**
     * Reuses a visible ContactViewFragment in the secondary pane when CONTACT is current by
     * handing it the new contact. Otherwise it navigates to CONTACT with the contact serialized
     * and the chat-address-only flag.
     */
    public void showContact(Contact contact, boolean chat) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer2);
        if (f != null && f.isVisible() && f instanceof ContactViewFragment &&
                currentScreen == Screen.CONTACT) {
            ContactViewFragment contactViewFragment = (ContactViewFragment) f;
            contactViewFragment.setContact(contact);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Contact", contact);
            bundle.putBoolean("ChatAddressOnly", chat);
            showScreen(Screen.CONTACT, bundle);
        }
    }

    /**
     * Chooses how to add a contact for a URI. With SIP contacts on, or with only local access, the
     * system phonebook insert is used. Remote-only access opens the app's own contact editor,
     * access to both shows a chooser, and neither is just logged. Example: SIP contacts off, local
     * true, remote false makes the outer test (false || false) fail, so the phonebook path runs.
     */
    public void showAddContactOptions(String uri) {
        boolean localPermitted = PermissionUtils.hasLocalContactsAccess(this);
        boolean remotePermitted = FrsipPermissions.hasRemotePermission(this);

        if (!PermissionUtils.isSipContactsEnabled() && (remotePermitted || !localPermitted)) {
            if (remotePermitted && !localPermitted) {
                addFrsipContact(uri);
            } else if (localPermitted && remotePermitted) {
                AlertDialog.Builder addContactDialog = new AlertDialog.Builder(this);
                addContactDialog.setCancelable(false);
                addContactDialog.setTitle(getString(R.string.add_as));
                // The positive button only closes the chooser; the choice itself comes from the
                // item list.
                addContactDialog.setPositiveButton(getString(R.string.cancel_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Item 0 is the phonebook entry and item 1 the app contact, matching the which
                // test below. A subclass label id of 0 falls back to the default strings.
                addContactDialog.setItems(new CharSequence[]{
                                getString(getPhonebookContactLabelId() == 0 ? R.string.phonebook_contact : getPhonebookContactLabelId()),
                                getString(getFrsipContactLabelId() == 0 ? R.string.frsip_contact : getFrsipContactLabelId()) },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    addContactWithNumber(uri);
                                } else {
                                    addFrsipContact(uri);
                                }
                            }
                        });
                addContactDialog.show();
            } else {
                Logger.info("Ignoring add contact. App don't have permission for both local = " +
                        localPermitted + "and remote = " + remotePermitted);
            }
        } else {
            addContactWithNumber(uri);
        }


    }

    /**
     * Opens the Blocked List Activity
     *
     */
    public final void openBlockList(){
        // Starts the block list screen as a separate activity.
        Intent intent = new Intent(RootMainActivity.this, BlockListActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the Blocked List Activity
     *
     */
    @Override
    public void onBlockListClicked() {
        openBlockList();
    }

    /**
     * Launches the diagnostics activity
     *
     */
    public final void openDiagnose() {
        // Starts the diagnostics screen as a separate activity.
        Intent intent = new Intent(this, DiagnoseActivity.class);
        startActivity(intent);
    }

    /**
     * Method calls to open diagnostics activity
     *
     */
    @Override
    public void onDiagnoseClicked() {
        openDiagnose();
    }

    @Override
    public void onContactOptionsClicked() {
        // The contact options screen is built by the subclass's createFrsipContactOptionsFragment.
        showScreen(Screen.FRSIPCONTACTOPTIONS, null, false);
    }

    @Override
    public void onAboutClicked() {
        showAboutScreen();
    }

    /**
     * Must run after setContentView; the lookups are not null-checked. dialerLayout's tag starts
     * as Dialpad because updateDialerTabIcon and dialerClickListener cast the tag to MenuTab.
     */
    public final void bindMenuViews() {
        historyLayout = findViewById(R.id.menu_history_layout);
        historyLayout.setOnClickListener(historyClickListener);

        contactsLayout = findViewById(R.id.menu_contacts_layout);
        contactsLayout.setOnClickListener(contactsClickListener);

        dialerLayout = findViewById(R.id.menu_dialer_layout);
        dialerLayout.setOnClickListener(dialerClickListener);
        dialerLayout.setTag(MenuTab.Dialpad);

        settingsLayout = findViewById(R.id.menu_settings_layout);
        settingsLayout.setOnClickListener(settingsClickListener);

        chatLayout = findViewById(R.id.menu_chat_layout);
        chatLayout.setOnClickListener(chatClickListener);

        aboutLayout = findViewById(R.id.menu_about_layout);
        aboutLayout.setOnClickListener(aboutClickListener);

        talkLayout = findViewById(R.id.menu_talk_layout);
        talkLayout.setOnClickListener(talkClickListener);

        completeChatLayout = findViewById(R.id.completeChat);

        missedCallsView = findViewById(R.id.missedCalls);
        missedChatsView = findViewById(R.id.missedChats);
        pttUnreadCountView = findViewById(R.id.tvPttUnreadCount);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LinphoneManager.getCoreOrNull();
        // Request code 123 with RESULT_FIRST_USER either restarts the app (Exit extra) or shows
        // the screen named in the result without animation. Codes 294 and 291 with RESULT_OK go to
        // the registered activityResultHandler, if any. All other combinations, for example 294
        // with RESULT_CANCELED, go to the superclass.
        if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 123) {
            if (data.getExtras().getBoolean("Exit", false)) {
                restartApp();
            } else {
                Screen screen = (Screen) data.getExtras().getSerializable("FragmentToDisplay");
                RootMainActivity.this.showScreen(screen, null, true);
                setCurrentScreen(screen);
            }
        } else if ((requestCode != 294 && requestCode != 291) || resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (activityResultHandler != null) {
                activityResultHandler.handleResult(requestCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // On the device model that DeviceUtils checks for, back presses are ignored here; onKeyUp
        // routes that model's keys through KeyEventHandler instead. Elsewhere the dialer closes
        // the activity, alarm details return to the alarm list, corporate contact and group
        // screens pop the fragment back stack, and every other screen returns to the dialer.
        if (!DeviceUtils.isKyoceraNp501kc()) {
            if (currentScreen == Screen.DIALER) {
                finish();
            } else if (currentScreen == Screen.ALARM_HISTORY_DETAILS) {
                showScreen(Screen.ALARM_HISTORY, null);
            } else if (currentScreen != Screen.CONTACTS_CORP &&
                    currentScreen != Screen.CONTACTS_CORP_DETAIL &&
                    currentScreen != Screen.PUBLIC_GROUPS &&
                    currentScreen != Screen.PRIVATE_GROUPS) {
                showDialerScreenReset();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensurePermissionFragment();
        app = (RootApplication) getApplication();

        // Runs before setContentView; it only starts activities, so it needs no views.
        resumeActiveCall();
        ((RootApplication) getApplication()).startServices2();

        // When autostart is disabled, the splash activity takes over and this one finishes before
        // any view is bound.
        if (!DeviceUtils.isAutostartEnabled(this)) {
            startActivity(new Intent(this, getSplashActivityClass()));
            finish();
            return;
        }

        // Orientation is fixed unless the chat-list layout is used: tablets are landscape (sensor
        // landscape unless the call manager reports a locked orientation), and phones are sensor
        // portrait.
        if (!PermissionUtils.isChatListLayout(this)) {
            if (isTablet()) {
                if (!LinphoneManager.isOrientationLocked()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        setContentView(R.layout.main);

        // A status bar colour of 0 from the subclass falls back to black.
        DeviceUtils.setStatusBarColor(this, getStatusBarColor() == 0 ? android.R.color.black : getStatusBarColor());

        bindMenuViews();

        // In chat-list mode the chat fragment is added only on a fresh start. With saved state the
        // FragmentManager restores the previous fragments itself, and adding one again would stack
        // a duplicate.
        if (PermissionUtils.isChatListLayout(this)) {
            requestedScreen = Screen.CHATLIST;
            currentScreen = Screen.CHATLIST;

            if (savedInstanceState == null) {
                if (findViewById(R.id.fragmentContainer) != null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragmentContainer, createChatFragment())
                            .commit();
                    setCurrentScreen(Screen.CHATLIST);
                }
            }
        } else {
            // The dialer opens first when push-to-talk is unavailable or the user last left the
            // dialer tab in keypad mode (stored by dialerClickListener). Otherwise the talk screen
            // opens and the dialer tab is tagged Talk.
            if (!isPttEnabled() || PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean(getString(R.string.pref_is_dialer_shown_last), false)) {
                requestedScreen = Screen.DIALER;
                currentScreen = Screen.DIALER;

                if (savedInstanceState == null) {
                    if (findViewById(R.id.fragmentContainer) != null) {
                        dialerFragment = createDialerFragment();
                        // The dialer receives the activity intent's extras as its arguments.
                        dialerFragment.setArguments(getIntent().getExtras());
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fragmentContainer, dialerFragment)
                                .commit();
                        setCurrentScreen(Screen.DIALER);
                    }
                }
            } else {
                requestedScreen = Screen.TALK;
                currentScreen = Screen.TALK;
                showTalkScreen();
                dialerLayout.setTag(MenuTab.Talk);
                // dialerTabIcon is still null at this point, so this call changes nothing;
                // onResume applies the icon.
                updateDialerTabIcon();
            }
        }

        // updateMissedCallsBadge posts its work to handler, so the badge is drawn after onCreate
        // returns, when readDisplayPreferences below has already set animationsDisabled.
        updateMissedCallsBadge(MissedCallCounter.instance.getCount(this));

        int rotation = DisplayUtils.getRotationDegrees(getWindowManager().getDefaultDisplay());

        // 90 and 270 are swapped before passing the rotation to the core
        if (rotation == 270) {
            // For example, a display turned to 270 degrees is passed to the core as 90 and stored
            // in deviceRotation as 90.
            rotation = 90;
        } else if (rotation == 90) {
            rotation = 270;
        }

        if (LinphoneManager.getCore() != null)
            LinphoneManager.getCore().setDeviceRotation(rotation);

        deviceRotation = rotation;
        // Sets animationsDisabled; fragment commits made before this line see its default of
        // false.
        readDisplayPreferences();

        mainMenuLayout = (LinearLayout) findViewById(R.id.llMainMenu);
        // A menu colour of 0 from the subclass falls back to black; the same fallback colours the
        // history tabs below.
        mainMenuLayout.setBackgroundColor(ColorResolver.resolveColor(this, getMenuBackgroundColor() == 0 ?
                android.R.color.black : getMenuBackgroundColor()));

        screenLayout = (LinearLayout) findViewById(R.id.llScreen);
        updateMainMenuLayout();

        // Hidden until setPttHistoryTabsVisible(true) is called with talk enabled. Tab 0 shows
        // call history and tab 1 alarm history.
        pttHistoryTabs = (TabLayout) findViewById(R.id.tlPushToTalkHistory);
        pttHistoryTabs.setVisibility(View.GONE);

        pttHistoryTabs.setBackgroundColor(ColorResolver.resolveColor(this, getMenuBackgroundColor() == 0 ?
                android.R.color.black : getMenuBackgroundColor()));

        pttHistoryTabs.addTab(pttHistoryTabs.newTab().setText(getString(R.string.call)));

        pttHistoryTabs.addTab(pttHistoryTabs.newTab().setText(R.string.alarm));

        // showHistoryScreen selects tab 0 at its end. If the alarm tab was selected this fires
        // onTabSelected, which calls showHistoryScreen again; that inner select finds tab 0
        // already selected, which only fires onTabReselected, a no-op, so the loop stops.
        pttHistoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (pttHistoryTabs.getSelectedTabPosition() == 0) {
                    showHistoryScreen();
                } else {
                    showScreen(Screen.ALARM_HISTORY, null);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        chatStatusLabel = findViewById(R.id.tvChatTabLabel);

        // Seeds the cached registration state from an existing manager before initialize() and
        // before registering for call events. CallEvents.unregister and LinphoneManager.destroy in
        // onDestroy undo these two calls.
        if (LinphoneManager.getManager() != null) {
            registrationState = LinphoneManager.getManager().getRegistrationState();

        }
        LinphoneManager.initialize(this);
        CallEvents.register(this, this);

        Core core = LinphoneManager.getCoreOrNull();

        // The healthcare home page opens on launch unless the activity came from the call screen
        // or a call is in progress.
        if (!getIntent().getBooleanExtra("com.welsanor.call.FrsipCallScreenActivity.FROM_CALL", false)) {
            if (core == null || core.getCallsNb() == 0) {
                onHealthCareHomePageClicked(null);
            }
        }

        statusView = findViewById(R.id.vStatus);
        connectionStatusText = (TextView) findViewById(R.id.tvConnectionStatus);
        messageStatusIcon = (ImageView) findViewById(R.id.ivMessageStatus);
        callStatusIcon = (ImageView) findViewById(R.id.ivCallStatus);

        // The four status views are bound just above; the update calls below write to them.
        updateNetworkStatus(registrationState, DeviceRegistration.getRegistrationState(this));
        XmppConnection xmppConnection = XmppConnection.getInstance(this);
        XmppConnection.ConnectionState xmppState = xmppConnection.getState();
        boolean isSynced = ChatApi.getInstance(this).isConnected();
        updatePttStatusIcon(xmppState);
        updateChatTabLabel(xmppState, isSynced);

        // updateCallStatusIcon checks the account id again itself; both checks skip it for
        // accounts without an id.
        if (!AccountKeys.getAccountId(this).isEmpty()) {
            updateCallStatusIcon(registrationState);
        }

        // Connection label and status strip colours of 0 fall back to the menu background colour.
        int connectionStatusColor = getConnectionStatusColor() == 0 ? getMenuBackgroundColor() : getConnectionStatusColor();
        connectionStatusText.setBackground(ColorResolver.resolveDrawable(this, connectionStatusColor));
        int statusViewColor = getStatusViewColor() == 0 ? getMenuBackgroundColor() : getStatusViewColor();
        statusView.setBackground(ColorResolver.resolveDrawable(this, statusViewColor));
        statusView.setVisibility(PermissionUtils.isSipContactsEnabled() ? View.VISIBLE : View.GONE);

        RootMainActivity mainActivity = this;
        // Posted so the permission prompts run after onCreate finishes.
        new Handler().post(() -> mainActivity.requestStartupPermissions());

        // Both handlers write pendingNumber: a VIEW or dial intent first, then a deep-link number,
        // which replaces it if present.
        handleViewIntent(getIntent());
        handleDeepLinkNumber(getIntent());
        // pttViewModel is created only here; onResume and PttRefreshReceiver call refresh() on it,
        // so both depend on onCreate having reached this line.
        pttViewModel = new ViewModelProvider(this).get(PttViewModel.class);
        pttViewModel.getMissedChatsLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                updateMissedChats(value);
            }
        });

        // A lifecycle-bound observer: it stops when the activity is destroyed, so no explicit
        // removal is needed.
        MessageMigration.INSTANCE.getMigrating().observe(this, migrating -> mainActivity.showMigrationSnackbar(migrating));

        updateDialerTabIcon();
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreate. unbindViews then clears drawable callbacks
        // and removes child views under topLayout. System.gc() only asks the runtime to collect.
        CallEvents.unregister(this, this);
        LinphoneManager.destroy(this);

        super.onDestroy();

        unbindViews(findViewById(R.id.topLayout));

        System.gc();
    }

    /**
     * Opens the HealthCare web activity.
     *
     * @param view The view.
     */
    public void onHealthCareHomePageClicked(View view) {
        // The stored URL can be the literal text "null" (compared ignoring case, so "NULL" also
        // matches), which means there is no home page. Outside healthcare mode nothing opens. The
        // view argument is not read, so onCreate passes null.
        String healthcareHomeUrl = DeviceUtils.getHealthcareHomeUrl(this);
        if (PermissionUtils.isHealthcare() && !"null".equalsIgnoreCase(healthcareHomeUrl)) {
            Intent launchIntent = new Intent(this, getHealthCareWebClass());
            launchIntent.putExtra("url", healthcareHomeUrl);
            launchIntent.putExtra("com.welsanor.key.is_showing_home_page", true);
            launchIntent.putExtra("com.welsanor.key.handle-custom-url-scheme", true);
            startActivity(launchIntent);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press during a contact edit that is not saving and not yet confirmed gets the
        // same three-way prompt as showScreen. Returning true consumes the key, so the default
        // back handling does not run. Yes saves the contact; No discards the edit, or pops the
        // back stack if mainFragment was cleared in the meantime, then forgets the fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainFragment != null && mainFragment instanceof FrsipContactEditFragment && !ContactsTabFragment.isSaving && !saveDialogConfirmed) {
                AlertDialog confirmDialog = new AlertDialog.Builder(RootMainActivity.this).create();
                confirmDialog.setCancelable(false);
                String text;

                text = ContactsTabFragment.isNewContact ? getString(R.string.save_contact) : getString(R.string.save_changes_to_contact);

                confirmDialog.setMessage(text);
                confirmDialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDialogConfirmed = true;
                        dialog.dismiss();
                        ((FrsipContactEditFragment) mainFragment).saveContact();
                    }
                });
                confirmDialog.setButton2(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        userSignOutDiscard = true;
                        if (mainFragment != null) {
                            ((FrsipContactEditFragment) mainFragment).discardChanges();
                        } else {
                            getSupportFragmentManager().popBackStack();
                        }
                        mainFragment = null;
                    }
                });
                confirmDialog.setButton3(getString(R.string.cancel_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveDialogConfirmed = false;
                    }
                });
                confirmDialog.show();

                return true;
            }
        }
        // Any other back press forgets mainFragment before default handling, so a later showScreen
        // does not treat the fragment being left as an open editor.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mainFragment = null;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only on the device model that DeviceUtils checks for. The key goes to KeyEventHandler
        // with the dialer fragment, and a handled key is consumed. dialerFragment must be a
        // DialerFragment here because of the cast.
        if (DeviceUtils.isKyoceraNp501kc() && KeyEventHandler.handleKey(keyCode, (DialerFragment) dialerFragment, this)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() still returns the launch intent.
        // handleCallListExtra therefore reads the new extras but removes its key from the old
        // intent, and handleDeepLinkNumber checks the old intent's flags. Chat requests come
        // first, then the call list, then reopening the call screen for a live call unless the new
        // intent came from that screen.
        super.onNewIntent(intent);
        this.intentPending = true;
        Bundle extras = intent.getExtras();

        if (extras != null && extras.getBoolean("GoToChat", false)) {
            openChat(extras.getString("ChatContactSipUri"));
        } else if (handleCallListExtra(extras)) {
            // the call list has been opened by handleCallListExtra
        } else if (!intent.getBooleanExtra("com.welsanor.call.FrsipCallScreenActivity.FROM_CALL", false)
                && LinphoneManager.getCore() != null && LinphoneManager.getCore().getCalls().length > 0) {
            // Back on the call screen (FROM_CALL) stays here, as resumeActiveCall does
            Call[] calls = LinphoneManager.getCore().getCalls();
            if (calls.length > 0) {
                // use last call in the list.
                Call call = calls[calls.length - 1];

                // A call that CallState marks as pending takes priority over the last call in the
                // core's list.
                Call pendingCall = com.welsanor.call.CallState.getInstance().getPendingCall();
                if (pendingCall != null) {
                    call = pendingCall;
                }

                boolean isIncomingCall = com.welsanor.call.CallState.isIncoming(call);
                startCallScreen(isIncomingCall, call.getCurrentParams().isVideoEnabled());
            }
        }

        // Number handling runs after any of the branches above, so a dial intent is acted on even
        // when the call screen was just opened.
        handleViewIntent(intent);
        handleDeepLinkNumber(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On alarm details, any options item (such as the toolbar up arrow) goes back to the alarm
        // list, and the superclass still handles the item afterwards.
        if (currentScreen == Screen.ALARM_HISTORY_DETAILS) {
            showScreen(Screen.ALARM_HISTORY, null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("onPause()");

        intentPending = false;
        phonebookPromptPending = false;

        // Drops the listener of the static ContactsTabFragment.current while paused.
        if (ContactsTabFragment.current != null) {
            ContactsTabFragment.current.listener = null;
        }

        // Unregisters the same eleven receivers onResume registers; an IllegalArgumentException
        // from the sender is logged rather than thrown.
        try {
            BroadcastSender.from(this).unregister(messageReceiver);
            BroadcastSender.from(this).unregister(loginFinishedReceiver);
            BroadcastSender.from(this).unregister(registerDeviceReceiver);
            BroadcastSender.from(this).unregister(dozeModeReceiver);
            BroadcastSender.from(this).unregister(pttMissedReceiver);
            BroadcastSender.from(this).unregister(xmppStateReceiver);
            BroadcastSender.from(this).unregister(networkChangeReceiver);
            BroadcastSender.from(this).unregister(fetchingMessagesReceiver);
            BroadcastSender.from(this).unregister(noPttGroupReceiver);
            BroadcastSender.from(this).unregister(pttUiReceiver);
            BroadcastSender.from(this).unregister(messagesReadReceiver);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Failed to unregister receiver.");
        }

        // The app badge is cleared on both pause and resume.
        app.clearBadge();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String tabName = savedInstanceState.getString("mSelectedMenu");
            currentMenu = MenuTab.valueOf(tabName);
            switch (currentMenu) {
                case Settings:
                    showSettingsScreen();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Tab views are looked up again on every resume, which is what makes them non-null after
        // the first onResume.
        super.onResume();

        pttViewModel.refresh();
        historyTabIcon = findViewById(R.id.ivHistoryTab);
        contactsTabIcon = findViewById(R.id.ivContactsTab);
        dialerTabIcon = findViewById(R.id.ivDialerTab);
        chatTabIcon = findViewById(R.id.ivChatTab);
        settingsTabIcon = findViewById(R.id.ivSettingsTab);

        historyTabLabel = findViewById(R.id.tvHistoryTabLabel);
        contactsTabLabel = findViewById(R.id.tvContactsTabLabel);
        dialerTabLabel = findViewById(R.id.tvDialerTabLabel);
        chatTabLabel = findViewById(R.id.tvChatTabLabel);
        settingsTabLabel = findViewById(R.id.tvSettingsTabLabel);

        historyTabIndicator = findViewById(R.id.vHistoryTabIndicator);
        contactsTabIndicator = findViewById(R.id.vContactsTabIndicator);
        dialerTabIndicator = findViewById(R.id.vDialerTabIndicator);
        chatTabIndicator = findViewById(R.id.vChatTabIndicator);
        settingsTabIndicator = findViewById(R.id.vSettingsTabIndicator);

        ((RootApplication) getApplication()).bindServicesIfForeground();

        // Volume keys adjust the ring stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_RING);
        resumed = true;

        // Only runs when the API request queue has pending requests. Messaging or non-SIP setups
        // sync the contact repository. Otherwise, on the first resume with an empty phonebook, the
        // user is asked whether to sync it now.
        if (!ApiRequestQueue.get(this).getPendingRequests().isEmpty()) {
            if (DeviceUtils.isMessagingEnabled(this) || !PermissionUtils.isSipContactsEnabled()) {
                ContactRepository.instance.sync((FrsipApplication) getApplication(), null);
            } else {
                List<Contact> phonebookEntries = PhonebookSync.getInstance(this).getEntries(this);
                if (phonebookPromptPending == true && (phonebookEntries == null || phonebookEntries.size() == 0)) {
                    phonebookPromptPending = false;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("Retrieve Phonebook");
                    String message = "Your Northfield Contact Phonebook is empty.  Retrieve from the e-Communication Directory now?";
                    dialog.setMessage(message);
                    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            PhonebookSync.getInstance(RootMainActivity.this).sync(RootMainActivity.this, false, true);
                        }
                    });
                    dialog.show();
                }
            }
        }
        // Sync is allowed from here on; this class never sets it to false.
        PhonebookSync.syncEnabled = true;

        // Refreshes chat data, the push-to-talk badge, the missed-call badge and the dialer tab
        // icon, since their broadcasts were not received while the receivers were unregistered.
        onChatDataChanged();
        updateMissedPttBadge();

        updateMissedCallsBadge(MissedCallCounter.instance.getCount(this));
        refreshDialerTab();

        // With messaging enabled, the whole chat area is shown and the About tab is hidden;
        // without it, the reverse.
        if (DeviceUtils.isMessagingEnabled(this)) {
            completeChatLayout.setVisibility(View.VISIBLE);
            aboutLayout.setVisibility(View.GONE);
        } else {
            completeChatLayout.setVisibility(View.GONE);
            aboutLayout.setVisibility(View.VISIBLE);
        }

        // Subclass icons of 0 fall back to the built-in drawables. The dialer icon set here is
        // replaced by updateDialerTabIcon at the end of onResume when push-to-talk is enabled.
        int historyTabIconId = getHistoryTabIcon() == 0 ? R.drawable.history : getHistoryTabIcon();
        int contactsTabIconId = getContactsTabIcon() == 0 ? R.drawable.contacts : getContactsTabIcon();
        int chatTabIconId = getChatTabIcon() == 0 ? R.drawable.chat : getChatTabIcon();
        int settingsTabIconId = getSettingsTabIcon() == 0 ? R.drawable.settings : getSettingsTabIcon();

        historyTabIcon.setImageResource(historyTabIconId);
        contactsTabIcon.setImageResource(contactsTabIconId);
        dialerTabIcon.setImageResource(getDialerTabIcon());
        chatTabIcon.setImageResource(chatTabIconId);
        settingsTabIcon.setImageResource(settingsTabIconId);

        // A label colour of 0 falls back to white and an indicator of 0 to the tab_indicator_color
        // drawable; the same values go to all five tabs.
        int tabLabelColor = getTabLabelColor() == 0 ? android.R.color.white : getTabLabelColor();
        int tabIndicatorColor = getTabIndicatorColor() == 0 ? R.drawable.tab_indicator_color : getTabIndicatorColor();

        historyTabLabel.setTextColor(ColorResolver.resolveTextColor(this, tabLabelColor));
        contactsTabLabel.setTextColor(ColorResolver.resolveTextColor(this, tabLabelColor));
        dialerTabLabel.setTextColor(ColorResolver.resolveTextColor(this, tabLabelColor));
        chatTabLabel.setTextColor(ColorResolver.resolveTextColor(this, tabLabelColor));
        settingsTabLabel.setTextColor(ColorResolver.resolveTextColor(this, tabLabelColor));

        historyTabIndicator.setBackground(ColorResolver.resolveDrawable(this, tabIndicatorColor));
        contactsTabIndicator.setBackground(ColorResolver.resolveDrawable(this, tabIndicatorColor));
        dialerTabIndicator.setBackground(ColorResolver.resolveDrawable(this, tabIndicatorColor));
        chatTabIndicator.setBackground(ColorResolver.resolveDrawable(this, tabIndicatorColor));
        settingsTabIndicator.setBackground(ColorResolver.resolveDrawable(this, tabIndicatorColor));

        // Status views are refreshed from current values because changes during the pause were
        // missed.
        updateNetworkStatus(registrationState, DeviceRegistration.getRegistrationState(this));
        XmppConnection xmppConnection = XmppConnection.getInstance(this);
        XmppConnection.ConnectionState xmppState = xmppConnection.getState();
        boolean isSynced = ChatApi.getInstance(this).isConnected();
        updatePttStatusIcon(xmppState);
        updateChatTabLabel(xmppState, isSynced);

        if (!AccountKeys.getAccountId(this).isEmpty()) {
            updateCallStatusIcon(registrationState);
        }

        // Each filter's action matches the action check in the receiver's onReceive.
        // messagesReadReceiver is a PttRefreshReceiver, which refreshes the push-to-talk view
        // model without checking the action.
        BroadcastSender.from(this).register(xmppStateReceiver, new IntentFilter(
                "xmppStateResult"));
        BroadcastSender.from(this).register(messageReceiver, new IntentFilter(
                MessagingBaseActivity.MESSAGE_RECEIVED_ACTION));
        BroadcastSender.from(this).register(loginFinishedReceiver, new IntentFilter(
                "com.welsanor.messages.msg.im.login.finished"));
        BroadcastSender.from(this).register(registerDeviceReceiver, new
                IntentFilter("com.welsanor.frsiplibrary.network.RegisterDevice.REGISTER_DEVICE_STATUS_BROADCAST"));
        BroadcastSender.from(this).register(dozeModeReceiver, new IntentFilter(
                "com.welsanor.broadcast.receivers.DozeModeReceiver.DOZE_MODE_BROADCAST"));
        BroadcastSender.from(this).register(pttMissedReceiver, new IntentFilter(
                "com.welsanor.pushtotalk.services.RootPushToTalkService.UPDATE_MISSED_PTT_BROADCAST"));
        BroadcastSender.from(this).register(pttUiReceiver, new IntentFilter(
                "com.welsanor.pushtotalk.services.RootPushToTalkService.UPDATE_UI_PTT_BROADCAST"));
        BroadcastSender.from(this).register(networkChangeReceiver, new IntentFilter(
                "com.welsanor.frsiplibrary.network.NetworkManager.NETWORK_CHANGE"));
        BroadcastSender.from(this).register(messagesReadReceiver, new IntentFilter(
                "com.welsanor.messaging.get.messages.GetMessagesManager.BROADCAST_MESSAGE_IS_READ"));
        BroadcastSender.from(this).register(fetchingMessagesReceiver, new IntentFilter(
                "com.welsanor.messaging.get.messagess.BROADCAST_FETCHING_MESSAGES"));
        BroadcastSender.from(this).register(noPttGroupReceiver, new IntentFilter(
                "com.welsanor.pushtotalk.services.BROADCAST_NO_PTT_GROUP"));

        app.clearBadge();

        // When the call screen left a pending flag, the dialer tab is switched to keypad mode and
        // shown, then the flag is cleared so this happens once.
        if (FrsipCallScreenActivity.hasPendingCallScreen()) {
            dialerLayout.setTag(MenuTab.Dialpad);
            showDialerScreenReset();
            FrsipCallScreenActivity.clearPendingCallScreen();
        }

        updateDialerTabIcon();

        // Keeps exactly the current account name as this app's sync account, once permission id 5
        // is granted. If no account of the type exists, one is added; if the first one has a
        // different name (for example "old" while the current name is "new"), it is removed and
        // "new" is added. Only the first account is compared.
        if (PermissionHelper.hasPermission(this, 5)) {
            AccountManager accountManager = AccountManager.get(this);
            Account[] accounts = accountManager.getAccountsByType(getAccountType());
            String accountName = AccountKeys.getAccountName(this);
            if (accounts.length == 0) {
                addSyncAccount(accountManager, accountName);
            } else {
                Account account = accounts[0];
                if (!accountName.equals(account.name)) {
                    accountManager.removeAccountExplicitly(account);
                    addSyncAccount(accountManager, accountName);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the tab's constant name; onRestoreInstanceState turns it back into a MenuTab with
        // valueOf.
        super.onSaveInstanceState(outState);
        outState.putString("mSelectedMenu", currentMenu.toString());
    }

    /**
     * Shows call history, requested twice on tablets without reload mode, and resets the
     * missed-call count in both the core and MissedCallCounter with a zero badge. On tablets it
     * reopens the last long-pressed entry's detail, using the incoming URI for "CallIncoming"
     * entries and the outgoing URI otherwise. It finishes by selecting the call tab.
     */
    public final void showHistoryScreen() {
        currentMenu = MenuTab.History;
        Screen screen = Screen.HISTORY;
        showScreen(screen, null);
        if (isTablet() && !ConfirmDialog.reloadEnabled) {
            showScreen(screen, null);
        }
        if (LinphoneManager.getCoreOrNull() != null) {
            LinphoneManager.getCoreOrNull().resetMissedCallsCount();
        }
        MissedCallCounter.instance.reset(this);
        updateMissedCallsBadge(0);
        CallLogEntry pendingCallToShow = HistoryFragment.lastLongPressed;
        if (isTablet() && pendingCallToShow != null) {
            Address address;
            if (pendingCallToShow.getType().equals("CallIncoming")) {
                address = Factory.instance().createAddress(pendingCallToShow.getIncomingUri());
            } else {
                address = Factory.instance().createAddress(pendingCallToShow.getOutgoingUri());
            }
            if (address != null) showCallDetail(address, pendingCallToShow);
        }
        pttHistoryTabs.getTabAt(0).select();
    }

    /**
     * Shows the detail at once when the username is known: in the SIP directory with SIP contacts
     * on, or in the contact repository with them off. The two checks never both run. Otherwise it
     * first requests permission id 5 and shows the detail on both success and failure, so a
     * refusal only skips the lookup that needs the grant.
     */
    public void showCallDetail(final Address address, final CallLogEntry call) {
        boolean contactExists = PermissionUtils.isSipContactsEnabled() && DpContactLookup
                .contactExists(this, address.getUsername());
        boolean found = !PermissionUtils.isSipContactsEnabled() &&
                !ContactRepository.instance.searchByUsername((FrsipApplication) getApplication(),
                        address.getUsername()).getResults().isEmpty();

        if (contactExists) {
            Logger.info("contact exists in dp contacts. showing details directly. UCHAT");
            showCallHistoryDetail(address, call);
        } else if (found) {
            Logger.info("contact exists in dp contacts. showing details directly");
            showCallHistoryDetail(address, call);
        } else {
            getLoadStateCallbacks().requestPermission(5,
                    new LoadStateCallbacks.Callback() {
                        @Override
                        public void onLoaded() {
                            showCallHistoryDetail(address, call);
                        }

                        @Override
                        public void onFailed() {
                            showCallHistoryDetail(address, call);
                        }
                    });
        }
    }

    /**
     * Posted to handler so callers on any thread can use it. For example, 150 shows "150" at size
     * 12 and 42 shows "42" at size 20; zero or a negative count hides the badge. The bounce
     * animation runs only when animations are enabled.
     */
    public final void updateMissedChats(final int current) {
        Logger.info("displayMissedChats get called, current " + current);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current > 0) {
                    missedChatsView.setText("" + current);
                    if (current > 99) {
                        missedChatsView.setTextSize(12);
                    } else {
                        missedChatsView.setTextSize(20);
                    }
                    missedChatsView.setVisibility(View.VISIBLE);

                    if (!animationsDisabled) {
                        missedChatsView.startAnimation(
                                AnimationUtils.loadAnimation(RootMainActivity.this, R.anim.bounce));
                    }
                } else {
                    missedChatsView.clearAnimation();
                    missedChatsView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clears the dialer's call UI only when the core reports no calls and the dialer singleton
     * still has a view.
     */
    public void closeCallScreenIfIdle() {
        DialerFragment dialerFragment = DialerFragment.getInstance();
        Core core = LinphoneManager.getCore();
        if (core != null && core.getCallsNb() < 1 && dialerFragment != null &&
                dialerFragment.getView() != null) {
            dialerFragment.clearCall();
        }
    }

    /**
     * Unselects all the selected views in the parent view recursively down to the children.
     *
     * @param view The view to be unselected.
     */
    public void unSelectAll(View view) {
        // Null-tolerant, so clearTabSelection works even for a tab missing from the layout. It
        // recurses through every nested ViewGroup, so icons and labels inside a tab lose their
        // selected state too.
        if (view == null) {
            return;
        }

        view.setSelected(false);

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child != null) {
                    child.setSelected(false);
                    if (child instanceof ViewGroup) {
                        unSelectAll(child);
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless push-to-talk is available and the service is bound. The count is read
     * inside the posted runnable, so it reflects the service at run time; above 99 the text
     * shrinks as in updateMissedChats.
     */
    public void updateMissedPttBadge() {
        if (PermissionUtils.isPushToTalkAvailable(this)
                && ((RootApplication) getApplication()).getPushToTalkService() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int missedPttCount = PttUnreadCounter.countUnread(RootMainActivity.this,
                            ((RootApplication) getApplication()).getPushToTalkService());
                    if (missedPttCount > 0) {
                        if (missedPttCount > 99) {
                            pttUnreadCountView.setTextSize(12);
                        } else {
                            pttUnreadCountView.setTextSize(20);
                        }
                        pttUnreadCountView.setVisibility(View.VISIBLE);
                        pttUnreadCountView.setText("" + missedPttCount);
                        if (!animationsDisabled) {
                            pttUnreadCountView.startAnimation(
                                    AnimationUtils.loadAnimation(RootMainActivity.this, R.anim.bounce));
                        }
                    } else {
                        pttUnreadCountView.clearAnimation();
                        pttUnreadCountView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Unselects all seven tab containers and everything inside them.
     */
    public final void clearTabSelection() {
        unSelectAll(contactsLayout);
        unSelectAll(historyLayout);
        unSelectAll(dialerLayout);
        unSelectAll(settingsLayout);
        unSelectAll(chatLayout);
        unSelectAll(aboutLayout);
        unSelectAll(talkLayout);
    }

    public void showTalkScreen() {
        // Sets currentMenu to Talk before navigating.
        currentMenu = MenuTab.Talk;
        showScreen(Screen.TALK, null);
    }

    /**
     * Network changes refresh the connection label and, without an account, the call icon.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            updateNetworkStatus(registrationState, DeviceRegistration.getRegistrationState(context));
        }
    }

    public class PttMissedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.welsanor.pushtotalk.services.RootPushToTalkService.UPDATE_MISSED_PTT_BROADCAST")) {
                updateMissedPttBadge();
            }
        }
    }

    /**
     * On leaving doze (status extra false), the registration state is read again from the manager
     * before the status refresh, since updates may have been missed while dozing. Entering doze is
     * only logged.
     */
    public class DozeModeReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("Doze received in MainActivity");
            if (intent.getAction().equals("com.welsanor.broadcast.receivers.DozeModeReceiver.DOZE_MODE_BROADCAST")) {
                boolean result = intent.getBooleanExtra("com.welsanor.broadcast.receivers.DozeModeReceiver.DOZE_MODE_BROADCAST_STATUS", false);
                if (!result) {
                    if (LinphoneManager.getManager() != null)
                        registrationState = LinphoneManager.getManager().getRegistrationState();

                    updateNetworkStatus(registrationState, DeviceRegistration.getRegistrationState(context));
                }
                Logger.info("Is device in doze mode? " + result);
            }
        }
    }

    /**
     * Push-to-talk UI updates only refresh the dialer tab icon.
     */
    public class PttUiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.welsanor.pushtotalk.services.RootPushToTalkService.UPDATE_UI_PTT_BROADCAST")) {
                refreshDialerTab();
            }
        }
    }

    /**
     * Uses the registration result from the broadcast extra (0 when absent), not the stored value,
     * which is only logged.
     */
    public class RegisterDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.info("registerDevice received.");
            if (intent.getAction().equals("com.welsanor.frsiplibrary.network.RegisterDevice.REGISTER_DEVICE_STATUS_BROADCAST")) {
                Logger.info("registerDevice result from intent = " + intent
                        .getIntExtra("com.welsanor.frsiplibrary.network.RegisterDevice.is.registered", 0));
                Logger.info("registerDevice actualResult from sharedPrefs = " +
                        DeviceRegistration.getRegistrationState(context));
                updateNetworkStatus(registrationState, intent.getIntExtra(
                        "com.welsanor.frsiplibrary.network.RegisterDevice.is.registered", 0));

            }
        }
    }

    public class LoginFinishedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login completion and new messages both only call the onChatDataChanged hook, which
            // is empty here.
            if (intent.getAction().equals("com.welsanor.messages.msg.im.login.finished")) {
                onChatDataChanged();
            }
        }
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MessagingBaseActivity.MESSAGE_RECEIVED_ACTION)) {
                onChatDataChanged();
            }
        }
    }

    /**
     * isSynced only differs from true when the state is Connected; then it is ChatApi's connected
     * flag. For example, Connecting gives true, but updateChatTabLabel ignores the flag for that
     * state.
     */
    public class XmppStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("xmppStateResult")) {
                XmppConnection.ConnectionState xmppState = (XmppConnection.ConnectionState) intent
                        .getSerializableExtra("xmppState");
                boolean isSynced = xmppState != XmppConnection.ConnectionState.Connected ||
                        ChatApi.getInstance(context).isConnected();
                updatePttStatusIcon(xmppState);
                updateChatTabLabel(xmppState, isSynced);
            }
        }
    }

    /**
     * The broadcast's fetching flag picks the Connected label variant, and an error extra also
     * shows the fetching-error snackbar.
     */
    public class FetchingMessagesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.welsanor.messaging.get.messagess.BROADCAST_FETCHING_MESSAGES")) {
                XmppConnection.ConnectionState xmppState = XmppConnection.getInstance(context).getState();
                boolean isFetching = intent.getBooleanExtra("com.welsanor.messaging.get.messagess.BROADCAST_FETCHING_MESSAGES_IS_FETCHING_EXTRA", false);
                boolean isError = intent.getBooleanExtra("com.welsanor.messaging.get.messagess.BROADCAST_FETCHING_MESSAGES_IS_ERROR_EXTRA", false);
                updateChatTabLabel(xmppState, isFetching);

                if (isError) {
                    showFetchingError();
                }
            }
        }
    }

    /**
     * When the push-to-talk group is gone, the dialer tab is switched back to keypad mode, and a
     * user on the talk screen is moved to the dialer.
     */
    public class NoPttGroupReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.welsanor.pushtotalk.services.BROADCAST_NO_PTT_GROUP")) {
                dialerLayout.setTag(MenuTab.Dialpad);
                updateDialerTabIcon();
                if (currentScreen == Screen.TALK) {
                    showDialerScreenReset();
                }
            }
        }
    }

    /**
     * Registered for the message-is-read broadcast and refreshes the push-to-talk view model for
     * any intent it receives.
     */
    public class PttRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pttViewModel.refresh();
        }
    }

    /**
     * Formats call duration time to HH:MM:ss.
     *
     * @param duration The time in seconds to format.
     * @return The formatted call duration.
     */
    @SuppressLint("SimpleDateFormat")
    public final String formatDuration(int duration) {
        // Calendar.getInstance() is lenient, so seconds above 59 roll over into minutes, hours and
        // days. For example, 3725 seconds formats as 01:02:05, while 90000 seconds (25 hours)
        // formats as 01:00:00 because HH restarts at each day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.set(0, 0, 0, 0, 0, duration);

        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Click listeners assigned to the tabs in bindMenuViews; each sets the menu state and
     * navigates.
     */
    public View.OnClickListener historyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showHistoryScreen();
        }
    };

    public View.OnClickListener contactsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // currentMenu is updated before navigating, so a state save during the change records
            // Contacts.
            currentMenu = MenuTab.Contacts;
            showScreen(Screen.CONTACTS, null);
        }
    };

    public void showDialerTab() {
        selectDialerTab();
    }

    public View.OnClickListener dialerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // With push-to-talk enabled, tapping the dialer tab while it is already the active tab
            // (Dialpad or Talk) flips its mode. From any other tab the stored tag is kept, so the
            // user returns to the mode they left. For example, Dialpad then tap gives Talk, tap
            // again gives Dialpad, while coming from Contacts with tag Talk reopens talk.
            if (isPttEnabled()) {
                if (currentMenu == MenuTab.Dialpad || currentMenu == MenuTab.Talk) {
                    if (currentMenu == MenuTab.Dialpad) {
                        dialerLayout.setTag(MenuTab.Talk);
                    } else {
                        dialerLayout.setTag(MenuTab.Dialpad);
                    }
                }
            }

            currentMenu = (MenuTab) dialerLayout.getTag();

            boolean isDialerTab = false;
            if (currentMenu == MenuTab.Dialpad) {
                getIntent().setData(null);
                isDialerTab = true;
                showScreen(Screen.DIALER, null);
            } else {
                showTalkScreen();
            }

            // The dialer is requested a second time on tablets without reload mode, as in
            // showDialerScreenReset.
            if (isDialerTab && isTablet() && !ConfirmDialog.reloadEnabled) {
                showScreen(Screen.DIALER, null);
            }

            // Saves whether the keypad was shown, so onCreate opens the same mode next time.
            PreferenceManager.getDefaultSharedPreferences(RootMainActivity.this).edit().
                    putBoolean(getString(R.string.pref_is_dialer_shown_last), isDialerTab).apply();

            updateDialerTabIcon();
        }
    };

    public View.OnClickListener settingsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showSettingsScreen();
        }
    };

    public View.OnClickListener chatClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Chat is requested twice on tablets without reload mode, and the chat tab is
            // highlighted after navigation.
            currentMenu = MenuTab.Chat;
            showScreen(Screen.CHAT, null);
            if (isTablet() && !ConfirmDialog.reloadEnabled) {
                showScreen(Screen.CHAT, null);
            }
            selectChatTab();
        }
    };

    public View.OnClickListener aboutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showAboutScreen();
        }
    };

    public View.OnClickListener talkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showTalkScreen();
        }
    };

    /**
     * Created during field initialisation, on the thread that builds the activity, which is the
     * main thread, so posted runnables touch views safely. The badges, toasts and dialing after
     * registration all go through it.
     */
    public final Handler handler = new Handler();

    /**
     * Receiver instances are created once per activity, so onPause unregisters the same objects
     * onResume registered.
     */
    public MessageReceiver messageReceiver = new MessageReceiver();

    public LoginFinishedReceiver loginFinishedReceiver = new LoginFinishedReceiver();

    public RegisterDeviceReceiver registerDeviceReceiver = new RegisterDeviceReceiver();

    public DozeModeReceiver2 dozeModeReceiver = new DozeModeReceiver2();

    public PttMissedReceiver pttMissedReceiver = new PttMissedReceiver();

    public PttUiReceiver pttUiReceiver = new PttUiReceiver();

    public NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    /**
     * Named for the message-is-read broadcast it is registered for in onResume.
     */
    public PttRefreshReceiver messagesReadReceiver = new PttRefreshReceiver();

    public XmppStateReceiver xmppStateReceiver = new XmppStateReceiver();

    public FetchingMessagesReceiver fetchingMessagesReceiver = new FetchingMessagesReceiver();

    public NoPttGroupReceiver noPttGroupReceiver = new NoPttGroupReceiver();

    /**
     * Starts as Dialpad. Changed by the tab listeners and show*Screen methods, saved in
     * onSaveInstanceState and read by the dialer tab toggle.
     */
    public MenuTab currentMenu = MenuTab.Dialpad;

    /**
     * Set by readDisplayPreferences in onCreate; checked by fragment transitions and badge
     * animations.
     */
    public boolean animationsDisabled = false;

    public boolean linphoneFriendsDisabled = true;
    public boolean defaultEnabled = true;
    /**
     * -1 until onCreate stores the rotation sent to the core.
     */
    public int deviceRotation = -1;
    public boolean resumed = true;

    /**
     * An empty string means nothing is waiting. Intent handlers write it and clear it after
     * dialing; onRegistrationStateChanged dials and clears it once registration reaches Ok.
     */
    public String pendingNumber = "";

    /**
     * Set through setActivityResultHandler; onActivityResult only forwards request codes 294 and
     * 291 with RESULT_OK to it.
     */
    public ActivityResultHandler activityResultHandler;

    public boolean phonebookPromptPending = true;
    /**
     * goToLogin copies this and userSignOut into the login intent and then resets both to false.
     */
    public boolean forceAppUpdate = false;
    public boolean userSignOut = false;
    public PttViewModel pttViewModel;


    /**
     * Posted to handler by onShowChatRequested. The chat tab is re-selected after each showScreen
     * call, and the pair is repeated on tablets without reload mode.
     */
    public Runnable showChatRunnable = new Runnable() {
        public void run() {
            showScreen(Screen.CHAT, null);
            chatLayout.setSelected(true);

            if (isTablet() && !ConfirmDialog.reloadEnabled) {
                showScreen(Screen.CHAT, null);
                chatLayout.setSelected(true);
            }
        }
    };

    @Override
    public void onShowChatRequested() {
        handler.post(showChatRunnable);
    }



    /**
     * Detaches each background drawable from its view and empties every ViewGroup, depth-first.
     * AdapterView is excluded because its removeAllViews throws UnsupportedOperationException.
     * onDestroy calls this for topLayout.
     */
    public final void unbindViews(View rootView) {
        if (rootView != null && rootView.getBackground() != null) {
            rootView.getBackground().setCallback(null);
        }

        if (rootView instanceof ViewGroup && !(rootView instanceof AdapterView<?>)) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                unbindViews(((ViewGroup) rootView).getChildAt(i));
            }
            ((ViewGroup) rootView).removeAllViews();
        }
    }


    /**
     * Animations are off when the disable_animations resource is true or the user has not turned
     * the preference on; a missing preference counts as false, so animations start off. Linphone
     * friends are disabled unless the enable_linphone_friends resource is true.
     */
    public final void readDisplayPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        animationsDisabled = getResources().getBoolean(R.bool.disable_animations)||
                !preferences.getBoolean(getString(R.string.pref_animation_enable_key), false);
        linphoneFriendsDisabled = !getResources().getBoolean(R.bool.enable_linphone_friends);
    }

    /**
     * The No button of the unsaved-changes prompts. It marks the choice as confirmed so the next
     * showScreen passes the gate, navigates, and on tablets repeats the request for the six main
     * tabs in MAIN_TABS.
     */
    public class ProceedClickListener implements DialogInterface.OnClickListener {

        public Screen screen;
        public Bundle bundle;
        public boolean forceAnimationDisable;

        public ProceedClickListener(Screen screen, Bundle bundle,
                                    boolean forceAnimationDisable) {
            this.screen = screen;
            this.bundle = bundle;
            this.forceAnimationDisable = forceAnimationDisable;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            saveDialogConfirmed = true;
            RootMainActivity.this.showScreen(screen, bundle, forceAnimationDisable);
            if (isTablet()) {
                if (MAIN_TABS.contains(screen)) {
                    RootMainActivity.this.showScreen(screen, bundle, forceAnimationDisable);
                }
            }
        }
    }

    @Override
    public void onContactSelected(CorporateContact contact) {
        Bundle args = new Bundle();

        args.putParcelable("contact", contact);

        showScreen(Screen.CONTACTS_CORP_DETAIL, args);
    }

    @Override
    public void onNavigateNext() {
        switch (currentScreen) {
            case SETTINGS:
                if(DeviceUtils.isFourPointZero(this)) {
                    showScreen(Screen.CHAT, null);
                } else {
                    showScreen(Screen.DIALER, null);
                }
                break;
            case CHAT:
                showScreen(Screen.DIALER, null);
                break;
            case ABOUT:
                showSettingsScreen();
                break;
            case DIALER:
                showScreen(Screen.CONTACTS, null);
                break;
            case CONTACTS:
            case CONTACTS_CORP:
                showHistoryScreen();
                break;
        }
    }

    @Override
    public void onNavigateBack() {
        switch (currentScreen) {
            case SETTINGS:
                if (!DeviceUtils.isFourPointZero(this)) showAboutScreen();
                break;
            case CHAT:
                showSettingsScreen();
                break;
            case DIALER:
                if (DeviceUtils.isFourPointZero(this)) {
                    showScreen(Screen.CHAT, null);
                } else {
                    showSettingsScreen();
                }
                break;
            case CONTACTS:
            case CONTACTS_CORP:
                showScreen(Screen.DIALER, null);
                break;
            case HISTORY:
                showScreen(Screen.CONTACTS, null);
                break;
        }
    }

    public boolean isAnimationDisabled() {
        return animationsDisabled;
    }

    public void setActivityResultHandler(ActivityResultHandler activityResultHandler) {
        this.activityResultHandler = activityResultHandler;
    }

    public void setPttHistoryTabsVisible(boolean visible) {
        // The tabs become visible only when the caller asks for it and talk is enabled; otherwise
        // they are removed from layout (GONE).
        pttHistoryTabs.setVisibility(visible && PermissionUtils.isTalkEnabled(this) ? View.VISIBLE : View.GONE);
    }

    public void setDialerFragment(DialerFragment fragment) {
        dialerFragment = fragment;
    }

    public LoadStateCallbacks getLoadStateCallbacks() {
        // Returns the headless permission fragment, which is null until ensurePermissionFragment
        // has run in onCreate.
        return permissionFragment;
    }

    /**
     * Empty hook called from onResume and from the login and message receivers; subclasses can
     * override it, since it is not final.
     */
    public void onChatDataChanged() {
    }

    public final void refreshDialerTab() {
        updateDialerTabIcon();
    }

    public final int getDialerTabIcon() {
        // A subclass resource of 0 falls back to the built-in call tab icon.
        return getDialerIconResource() == 0 ? R.drawable.ic_call_tab : getDialerIconResource();
    }

    public final void startCallActivity2(boolean isVideoCall) {
        // Opens the call screen as an outgoing call.
        startCallScreen(false, isVideoCall);
    }

    public final void addFrsipContact(String uri) {
        ContactEditorActivity.startWithNumber(this, uri);
    }

    public boolean isTablet() {
        // Read from a resource boolean, so the value can differ by device configuration.
        return getResources().getBoolean(R.bool.isTablet);
    }

    public boolean useTopMenu() {
        // Not final; a subclass returning false moves the menu to the bottom in
        // updateMainMenuLayout.
        return true;
    }

    public final void updateMissedCallsBadge(final int current) {
        // Posted to handler because call-state callbacks also call it. For example, 120 missed
        // calls shows "120" at size 12; zero hides the badge and stops its animation.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current > 0) {
                    missedCallsView.setText("" + current);
                    if (current > 99) {
                        missedCallsView.setTextSize(12);
                    } else {
                        missedCallsView.setTextSize(20);
                    }
                    missedCallsView.setVisibility(View.VISIBLE);

                    if (!animationsDisabled) {
                        missedCallsView.startAnimation(
                                AnimationUtils.loadAnimation(RootMainActivity.this, R.anim.bounce));
                    }
                } else {
                    missedCallsView.clearAnimation();
                    missedCallsView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void selectAboutTab() {
        clearTabSelection();
        aboutLayout.setSelected(true);
    }

    /**
     * Same cursor rules as openContactView, but opens the system editor instead of the viewer.
     */
    public void openContactEdit(Cursor cursor) {
        String contactId2 = cursor.getString(
                cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
        String lookup = cursor.getString(cursor.getColumnIndex(
                ContactsContract.Contacts.LOOKUP_KEY));
        Intent editContactIntent = new Intent(Intent.ACTION_EDIT);
        Uri uri = ContactsContract.Contacts.getLookupUri(
                Long.parseLong(contactId2), lookup);
        editContactIntent.setDataAndType(uri,
                ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        editContactIntent.putExtra("finishActivityOnSaveCompleted", true);
        startActivity(editContactIntent);
    }

    public void selectHistoryTab() {
        clearTabSelection();
        historyLayout.setSelected(true);
    }

    public void selectContactsTab() {
        clearTabSelection();
        contactsLayout.setSelected(true);
    }

    /**
     * Finishes this activity and starts login in a new, cleared task. Both flags are copied into
     * the intent before being reset, so each sign-out or forced update is reported once.
     */
    public final void goToLogin() {
        Logger.info("executed signOut(). Calling LoginActivity");

        finish();
        Intent loginIntent = new Intent(this, getLoginActivityClass());
        loginIntent.putExtra("com.welsanor.frsipmobile.application.frsipmobileapplication.AUTOMATIC_SIGN_OUT_FORCE_APP_UPDATE", forceAppUpdate);
        loginIntent.putExtra("org.linphone.setup.RootLoginActivity.USER_SIGN_OUT", userSignOut);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Flush the flag.
        forceAppUpdate = false;
        userSignOut = false;

        startActivity(loginIntent);
    }

    /**
     * Builds the history detail for a call log entry. The name starts as the log's name, a local
     * contact match (permission id 5) replaces it and sets isAdded, and a SIP directory or
     * repository match replaces it again, so the directory name wins. A visible detail fragment on
     * HISTORY_DETAIL is updated in place; otherwise HISTORY_DETAIL is opened with a bundle.
     */
    public final void showCallHistoryDetail(final Address address, CallLogEntry callLogEntry) {

        Uri contactUri = AddressUtils.lookupContactUri(
                this, address, getContentResolver());

        // Assign values of CallLogEntry to variables
        String OtherSideUri;
        String name;
        // "CallIncoming" entries use the incoming URI and name; any other type uses the outgoing
        // ones.
        if (callLogEntry.getType().equals("CallIncoming")) {
            OtherSideUri = callLogEntry.getIncomingUri();
            name = callLogEntry.getIncomingName();
        } else {
            name = callLogEntry.getOutgoingName();
            OtherSideUri = callLogEntry.getOutgoingUri();
        }

        Address otherSideAddress = Factory.instance().createAddress(OtherSideUri);
        boolean isAdded = false;

        //if local permission is given, check if the user is added in local contact
        if (PermissionHelper.hasPermission(this, 5)) {
            // The local lookup uses the address from the log entry, while the photo and the detail
            // use the address passed in.
            LocalContactLookup localContactLookup = new LocalContactLookup(this, otherSideAddress.getUsername(),
                    otherSideAddress.getDomain(), getContentResolver());
            String displayName = localContactLookup.lookupName();
            if (!displayName.isEmpty()) {
                Logger.info("found contact in local contact");
                name = displayName;
                isAdded = true;
            }
        }

        String extension = otherSideAddress.getUsername();
        boolean foundInSip;
        if (TextUtils.isEmpty(extension)) {
            Logger.warn("Unable to extension number from linphoneAddress: %s", otherSideAddress);
            foundInSip = false;
        } else {
            // With SIP contacts on, the extension is looked up in the SIP directory; otherwise the
            // contact repository is searched by username. An empty result keeps the name found so
            // far.
            String displayName = PermissionUtils.isSipContactsEnabled() ? new DpContactLookup(this).lookupName(extension) :
                    ContactRepository.instance.searchByUsername((FrsipApplication) getApplication(),
                            extension).getDisplayName(this);
            if (!displayName.isEmpty()) {
                name = displayName;
            }
            foundInSip = !displayName.isEmpty();
            if (foundInSip) {
                Logger.info("found contact in sip contact");
            }
        }

        String photoUri = contactUri == null ? null : contactUri.toString();
        String callStatus;
        // "CallOutgoing" gives Outgoing. Any other type is Missed when the status is "Missed" and
        // Incoming otherwise.
        if (callLogEntry.getType().equals("CallOutgoing")) {
            callStatus = "Outgoing";
        } else {
            if (callLogEntry.getStatus().equals("Missed")) {
                callStatus = "Missed";
            } else {
                callStatus = "Incoming";
            }
        }
        // The duration goes through formatDuration, so it wraps after 24 hours; the date is passed
        // on as raw epoch milliseconds in text form.
        String callTime = formatDuration(callLogEntry.getDurationSeconds());
        String callDate = String.valueOf(callLogEntry.getTimeMillis());
        String callUsername;
        // Addresses on the account domain, the server domain or a plain IPv4 host show the raw
        // username; any other domain uses AddressUtils' display formatting.
        if (address.getDomain().equals(AccountKeys.getDomain(this)) ||
                address.getDomain().equals(AccountKeys.getServerDomain(this)) ||
                DeviceUtils.isValidIpv4(address.getDomain())) {
            callUsername = address.getUsername();
        } else {
            callUsername = AddressUtils.getNumberForDisplay(address);
        }
        Fragment historyFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer2);
        if (historyFragment != null && historyFragment.isVisible() &&
                currentScreen == Screen.HISTORY_DETAIL) {
            HistoryDetailFragment historyDetailFragment =
                    (HistoryDetailFragment) historyFragment;
            historyDetailFragment.updateDetails(address.asStringUriOnly(), name, photoUri,
                    callStatus, callTime, callDate, isAdded, callLogEntry.isVideo());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("SipUri", address.asStringUriOnly());
            bundle.putString("number", callUsername);
            // Name and picture are added only when a name is known, as in openChat.
            if (name != null) {
                bundle.putString("DisplayName", name);
                bundle.putString("PictureUri", photoUri);
            }
            bundle.putString("CallStatus", callStatus);
            bundle.putString("CallTime", callTime);
            bundle.putString("CallDate", callDate);
            bundle.putBoolean("isAdded", isAdded);
            bundle.putBoolean("isVideoCall", callLogEntry.isVideo());
            showScreen(Screen.HISTORY_DETAIL, bundle);
        }
    }


    public final boolean isPttEnabled() {
        // Needs both: push-to-talk available in PermissionUtils and a group recorded in
        // preferences.
        return PermissionUtils.isPushToTalkAvailable(this) &&
                hasPttGroupPreference();
    }


    public void showToast(final String text, final int length) {
        // Posted to handler so callers on any thread can show it. A custom layout is inflated and
        // the toast centred, using the given Toast length constant.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast,
                        (ViewGroup) findViewById(R.id.toastRoot));

                TextView text2 = (TextView) layout.findViewById(R.id.toastMessage);
                text2.setText(text);

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(length);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    /**
     * Subclass hooks. The create* methods return the fragments showScreen places. Every int getter
     * below may return 0, and the callers then use their built-in default (or, for the status
     * colours, the menu background colour).
     */
    public abstract HistoryDetailFragment createHistoryDetailFragment();

    public abstract Fragment createAlarmDetailFragment();

    public abstract CorporateFragment createCorporateFragment();

    public abstract AlarmHistoryFragment createAlarmHistoryFragment();

    public abstract ContactViewFragment createContactDetailFragment();

    public abstract Fragment createHistoryFragment();

    public abstract DialerFragment createDialerFragment();

    public abstract int getDialerIconResource();

    public abstract String getHelpUrl();

    public abstract ContactsTabFragment createContactsFragment();

    public abstract Fragment createChatFragment();

    public abstract Fragment createAboutFragment();

    public abstract int getHistoryTabIcon();

    public abstract int getContactsTabIcon();

    public abstract int getChatTabIcon();

    public abstract int getSettingsTabIcon();

    /**
     * Concrete activity classes used for the splash, login, call screen and healthcare web intents
     * this class starts.
     */
    public abstract Class<? extends RootSplashActivity> getSplashActivityClass();

    public abstract Class<? extends RootLoginActivity> getLoginActivityClass();

    public abstract Class<? extends FrsipCallScreenActivity> getCallScreenClass();

    /**
     * Account type used by addSyncAccount and by the sync account check in onResume.
     */
    public abstract String getAccountType();

    public abstract int getStatusBarColor();

    public abstract int getStatusViewColor();

    public abstract int getConnectionStatusColor();

    public abstract int getMenuBackgroundColor();

    public abstract int getTabLabelColor();

    public abstract int getTabIndicatorColor();

    public abstract int getPhonebookContactLabelId();

    public abstract int getFrsipContactLabelId();

    public abstract ContactOptionsFragment createFrsipContactOptionsFragment();

    public abstract FrsipContactFragment createFrsipContactDetailFragment();

    public abstract ContactEditFragment createEditContactFragment();

    public abstract FrsipContactEditFragment createFrsipContactEditFragment();

    /**
     * Used only for SETTINGS when the last login server version is 3.0 or later; this activity is
     * passed in as the navigator that receives onNavigateNext and onNavigateBack.
     */
    public abstract MainFragment createMainFragment(ServerSession session, boolean isMessagingEnabled, boolean featureEnabled, MainNavigation.Navigator navigator);

    public abstract Class<? extends FrsipWebActivity> getHealthCareWebClass();
}
