/*
 * Acts as the abstract Application base that ties together calls, messaging, contacts and
 * push-to-talk. onCreate initializes the call manager, registers a doze-mode receiver, migrates
 * settings and legacy messages and, when autostart is on, creates the event dispatcher and starts
 * services. The foreground and background callbacks bind and unbind the root and push-to-talk
 * services; two ServiceConnection inner classes fill the shared rootService and pushToTalkService
 * fields. Server commands arriving through the event dispatcher go to handleCommands, which routes
 * them to contact sync, list updaters, sign-out, remote wipe, log upload or call control.
 * Subclasses supply the concrete activity and service classes through the abstract getters.
 */
package org.linphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welsanor.broadcast.receivers.DozeModeReceiver;
import com.welsanor.call.CallManager;
import com.welsanor.call.FrsipCallScreenActivity;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.contacts.picker.corporate.CorporateContact;
import com.welsanor.contacts.refactor.chooser.ContactChooserActivity;
import com.welsanor.contacts.refactor.data.source.local.ContactsCorporateDatabase;
import com.welsanor.contacts.refactor.data.source.local.ContactsDatabase;
import com.welsanor.contacts.refactor.view.ContactViewActivity;
import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.frsiplibrary.jobservices.RefreshTokenWorker;
import com.welsanor.messaging.application.MessagingApplication;
import com.welsanor.messaging.services.FrsipMessagingService;
import com.welsanor.messaging.v2.data.source.local.MessageDatabase;
import com.welsanor.pushtotalk.services.PushToTalkService;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import welsanor.com.root.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.setup.SetupState;

import unnamed.AccountItem;
import unnamed.AccountKeys;
import unnamed.ApiRequestQueue;
import unnamed.AppComponentHolder;
import unnamed.AppFeatures;
import unnamed.AppServices;
import unnamed.AvatarLoader;
import unnamed.BadgeUpdater;
import unnamed.BlocklistUpdater;
import unnamed.BroadcastListUpdater;
import unnamed.BroadcastSender;
import unnamed.CacheCleaner;
import unnamed.CallMaker;
import unnamed.CommandListener;
import unnamed.ContactEntry;
import unnamed.ContactCache;
import unnamed.ContactRepository;
import unnamed.Contact;
import unnamed.CorporateContactSearch;
import unnamed.CorporateSupport;
import unnamed.DeviceUtils;
import unnamed.EventRegistry;
import unnamed.EventServiceRegistry;
import unnamed.ExtraSettingsUpdater;
import unnamed.FailOverServer;
import unnamed.FirebaseHelper;
import unnamed.GroupChatFetcher;
import unnamed.GroupChatUpdater;
import unnamed.LegacyMessageStore;
import unnamed.LogFolder;
import unnamed.LogUploadTask;
import unnamed.LoginCredentials;
import unnamed.Logger;
import unnamed.LoggingConfigurator;
import unnamed.MessageMigration;
import unnamed.MessageRepository;
import unnamed.NotificationBuilder;
import unnamed.NotificationConfig;
import unnamed.ListItem;
import unnamed.PermissionUpdater;
import unnamed.PermissionUtils;
import unnamed.PhonebookSync;
import unnamed.PickupNeighbour;
import unnamed.ProfileDatabase;
import unnamed.PushRegistrar;
import unnamed.RemoteGroupUpdater;
import unnamed.ServerUrlBuilder;
import unnamed.ServiceChecker;
import unnamed.SessionCleaner;
import unnamed.SharedPrefsProvider;
import unnamed.SystemContactsSupport;
import unnamed.VoipSettings;

/**
 * Shared state lives in public fields. rootServiceBound and pushToTalkBound hold the results of
 * bindService and decide whether an unbind is attempted. profile starts as a dummy INTERNET item
 * until setProfile replaces it. activeHostIndex starts at -1, so the first failover switch to any
 * real index is always applied. eventDispatcher is created by initEventDispatcher and reset to
 * null whenever it is stopped, so every user checks it for null first.
 */
public abstract class RootApplication extends MessagingApplication {

    /**
     * the handler
     */
    public Handler handler = new Handler();
    /**
     * the binds services runnable
     */
    public Runnable bindServicesRunnable;

    // ============================================ services

    /**
     * the root service
     */
    public RootService rootService;
    /**
     * a flag to check if root service is binded
     */
    public boolean rootServiceBound = false;
    /**
     * the service connection
     */
    public RootServiceConnection rootServiceConnection;

    /**
     * the push to talk service
     */
    public PushToTalkService pushToTalkService;
    /**
     * a flag to check if push to talk service is binded
     */
    public boolean pushToTalkBound = false;
    /**
     * the service connection
     */
    public PushToTalkConnection pushToTalkConnection;

    /**
     * the current active profile
     */
    public ListItem profile = new ListItem("dummy", "dummy", AccountItem.ItemType.INTERNET);
    /**
     * logout for minimum version?
     */
    public boolean minimumVersionRequired = false;

    /**
     * An actual event dispatcher to use. Can be null if not initialized.
     */
    public ServerUrlBuilder eventDispatcher;
    /**
     * The currently active host index
     */
    public int activeHostIndex = -1;

    // ============================================ broadcast receivers
    /**
     * register for doze mode receiver
     */
    public BroadcastReceiver dozeModeReceiver;

    /**
     * receive update for voip availability
     */
    public final BroadcastReceiver availabilityReceiver = new BroadcastReceiver() {

        // Registered through BroadcastSender only by monitorEventDispatcher, and only when backup
        // is disabled but backup hosts exist; unmonitorAvailability removes it under the same
        // condition.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("BROADCAST_AVAILABILITY_UPDATE")) {
                // The extra defaults to true, so a broadcast without it counts as offline and
                // marks the dispatcher unavailable.
                boolean isOffline = intent.getBooleanExtra("EXTRA_AVAILABILITY", true);
                if (eventDispatcher != null) {
                    // The dispatcher takes availability, the opposite of the offline flag. For
                    // example, EXTRA_AVAILABILITY=false gives setAvailable(true).
                    eventDispatcher.setAvailable(!isOffline);
                }
            }
        }
    };

    /**
     * the notification manager
     */
    public NotificationManager notificationManager;
    /**
     * pending number
     */
    public int pendingCount = 0;

    @Override
    public void loadImage(ImageView targetView, String string, boolean rounded, int placeholder, FrsipApplication.ImageLoadListener listener) {
        // With a listener, a new listener is built that forwards success and error to the caller's
        // listener. Without one, the plain loader is used and the caller gets no callback.
        if (listener != null) {
            AvatarLoader.loadWithListener(this, targetView, string, placeholder, rounded, new FrsipApplication.ImageLoadListener() {
                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }

                @Override
                public void onError() {
                    listener.onError();
                }
            });
        } else {
            AvatarLoader.loadDefault(this, targetView, string, placeholder, rounded);
        }
    }

    @Override
    public void loadImageWithSize(ImageView targetView, String string, boolean rounded, int placeholder, int sizeDp, FrsipApplication.ImageLoadListener listener) {
        if (listener != null) {
            // Works the same as loadImage, but passes sizeDp so the image is loaded at a fixed
            // size.
            AvatarLoader.loadSizedWithListener(this, targetView, string, placeholder, rounded, sizeDp, new FrsipApplication.ImageLoadListener() {
                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }

                @Override
                public void onError() {
                    listener.onError();
                }
            });
        } else {
            AvatarLoader.loadSized(this, targetView, string, placeholder, rounded, sizeDp);
        }
    }

    @Override
    public void loadImageDefault(ImageView targetView, String string, boolean rounded, int placeholder) {
        // A null listener makes loadImage take the default, callback-free loader branch.
        loadImage(targetView, string, rounded, placeholder, null);
    }

    @Override
    public void loadImageSized(ImageView targetView, String string, boolean rounded, int placeholder, int sizeDp) {
        // A null listener makes loadImageWithSize take the callback-free loadSized branch.
        loadImageWithSize(targetView, string, rounded, placeholder, sizeDp, null);
    }

    @Override
    public void clearBadge() {
        // A count of 0 means the badge shows only unread messages plus missed calls. It does not
        // mean the badge is always removed.
        update(0);
    }

    @Override
    public void update(int count) {
        // Below Android 7 (N) the badge is applied through a badge library. On N and later this
        // method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int missedCalls = 0;
            Logger.info("Android version is lower than 7. Will show unread count via 3rd party library");
            // With no Linphone core available, missed calls count as 0 rather than failing.
            Core core = LinphoneManager.getCoreIfAvailable();
            if (core != null) {
                missedCalls = core.getMissedCallsCount();
            }
            if (DeviceUtils.isAutostartEnabled(this)) {
                // Example: 3 unread messages, 2 missed calls and count 0 give a badge of 5. If all
                // three are 0, the badge is removed. Nothing changes while autostart (the login
                // flag) is off.
                int total = MessageRepository.getInstance(this).getUnreadCount() + missedCalls + count;
                if (total > 0) {
                    BadgeUpdater.applyCount(this, total);
                } else {
                    BadgeUpdater.removeCount(this);
                }
            }
        }
    }

    @Override
    public String getDisplayName(String imId) {
        String name;

        // Legacy mode resolves names through the corporate search; otherwise the contact
        // repository is used.
        if (PermissionUtils.isLegacyMode()) {
            CorporateContactSearch search = new CorporateContactSearch(this);
            CorporateContact contactMatch = search.findContact(imId);
            // Fallback order: no match gives the raw imId, then a non-empty display name, then
            // first and last names ordered by the contacts-order setting. Example: first "Ann",
            // last "Lee", order 0 gives "Ann Lee"; any other order gives "Lee Ann".
            if (contactMatch == null) {
                name = imId;
            } else if (!contactMatch.getDisplayName().isEmpty()) {
                name = contactMatch.getDisplayName();
            } else if (DeviceUtils.getContactsOrderBy(this) == 0) {
                name = contactMatch.getFirstName() + " " + contactMatch.getLastName();
            } else {
                name = contactMatch.getLastName() + " " + contactMatch.getFirstName();
            }
        } else {
            Contact contact = ContactRepository.instance.findContact(this, imId);
            name = contact.getDisplayName(this);
        }

        // A blank result from either branch falls back to the imId. A single space built from two
        // empty names is not empty, so it is returned as it is.
        if (name.isEmpty()) {
            name = imId;
        }

        return name;
    }

    @Override
    public String getSearchName(String imId) {
        String name;

        // Legacy mode passes the whole lookup to searchName. The other branch uses the
        // null-returning repository lookup and falls back to the imId when there is no contact.
        if (PermissionUtils.isLegacyMode()) {
            CorporateContactSearch search = new CorporateContactSearch(this);
            name = search.searchName(imId);
        } else {
            Contact contact = ContactRepository.instance.findContactsOrNull(this, imId);
            name = contact != null ? contact.getDisplayName(this) : imId;
        }

        return name;
    }

    @Override
    public Map<String, String> getContactNames(String imId) {
        // Returns an empty map when nothing matches. Callers read the keys "firstName" and
        // "lastName".
        Map<String, String> toContactMap = new HashMap<>();
        if (PermissionUtils.isLegacyMode()) {
            CorporateContactSearch search = new CorporateContactSearch(this);
            CorporateContact contactMatch = search.findContact(imId);
            if (contactMatch != null) {
                // Legacy matches have only a display name, which is stored under "firstName". No
                // "lastName" key is added.
                if (!contactMatch.getDisplayName().isEmpty()) {
                    toContactMap.put("firstName", contactMatch.getDisplayName());
                }
            }
        } else {
            Contact contact = ContactRepository.instance.findContact(this, imId);
            if (contact != null) {
                // A contact is kept if either name is non-blank after trimming. The stored values
                // are the untrimmed originals, and both keys are written even if one of them is
                // empty.
                if (!contact.getFirstName().trim().isEmpty() || !contact.getLastName().trim().isEmpty()) {
                    toContactMap.put("firstName", contact.getFirstName());
                    toContactMap.put("lastName", contact.getLastName());
                }
            }
        }

        return toContactMap;
    }

    @Override
    public ContactEntry getPhonebookEntry(String imId) {
        // Wraps the raw phonebook map from the corporate search in a ContactEntry.
        // getDirectoryEntry below does the same with the directory map.
        CorporateContactSearch search = new CorporateContactSearch(this);
        Map<String, String> entry = search.phonebookEntry(this, imId);
        return new ContactEntry(entry);
    }

    @Override
    public ContactEntry getDirectoryEntry(String imId) {
        CorporateContactSearch search = new CorporateContactSearch(this);
        Map<String, String> entry = search.directoryEntry(this, imId);
        return new ContactEntry(entry);
    }

    @Override
    public ArrayList<ContactEntry> searchCorporateContacts2(String searchName) {
        Logger.warn("searchCorporateContacts(searchKey: " + searchName + ") not yet implemented");
        return new ArrayList<>();
    }

    @Override
    public ArrayList<ContactEntry> searchLocalContacts(String searchName) {
        CorporateContactSearch search = new CorporateContactSearch(this);
        // Only the values of the returned map are used; the result follows that map's iteration
        // order.
        Map<String, Map<String, String>> matches = search.searchLocal(this, searchName);
        ArrayList<ContactEntry> contactEntries = new ArrayList<>();
        for (Map<String, String> match : matches.values()) {
            contactEntries.add(new ContactEntry(match));
        }

        return contactEntries;
    }

    @Override
    public ArrayList<ContactEntry> searchSystemContacts(String searchName) {
        CorporateContactSearch search = new CorporateContactSearch(this);
        // This search returns a list, so the result keeps its order, one ContactEntry per match.
        List<Map<String, String>> matches = search.searchSystem(this, searchName);
        ArrayList<ContactEntry> contactEntries = new ArrayList<>();
        for (Map<String, String> match : matches) {
            contactEntries.add(new ContactEntry(match));
        }

        return contactEntries;
    }

    @Override
    public ArrayList<ContactEntry> searchNativeContacts(String searchName) {
        CorporateContactSearch search = new CorporateContactSearch(this);
        // Like searchLocalContacts, only the map values become entries, in the map's iteration
        // order.
        Map<String, Map<String, String>> matches = search.searchNative(this, searchName);
        ArrayList<ContactEntry> contactEntries = new ArrayList<>();
        for (Map<String, String> match : matches.values()) {
            contactEntries.add(new ContactEntry(match));
        }

        return contactEntries;
    }

    @Override
    public void openContact(Context context, String imId) {
        // The repository's findContact result is used directly; an empty id marks "no contact",
        // which is logged and ignored instead of opening the view.
        Contact contact = ContactRepository.instance.findContact(this, imId);
        if (!contact.getId().isEmpty()) {
            ContactViewActivity.launcher.launch(context, contact, false, false);
        } else {
            Logger.info("No contact for imUser = " + imId + ". Ignoring");
        }
    }

    @Override
    public Map<String, Boolean> getContactsSupport() {
        // Corporate support requires both the stored CorporateSupport flag and every condition in
        // isCorporateContactsSupported. Native support is hasNativeContacts.
        Map<String, Boolean> map = new HashMap<>();
        map.put("system-contacts-support", SystemContactsSupport.isSupported(this));
        map.put("native-contacts-support", hasNativeContacts());
        map.put("corporate-contacts-support", CorporateSupport.isSupported(this) && isCorporateContactsSupported());

        return map;
    }

    @Override
    public Class<? extends Activity> getContactChooserActivityClass() {
        return ContactChooserActivity.class;
    }

    /**
     * start root service and, if enabled, messaging service
     */
    @Override
    public void startServices2() {
        // Both services start only while autostart is on. The messaging service also needs
        // messaging to be enabled.
        Logger.info("startServices() in app level");
        if (DeviceUtils.isAutostartEnabled(this)) {
            RootService.start(this, getRootServiceClass(), getJobServiceClass());
            // start messaging service if required
            if (DeviceUtils.isMessagingEnabled(this)) {
                FrsipMessagingService.start(this, getMessagingServiceClass(), getMessagingJobClass());
            }
        }
    }

    /**
     * start messaging service
     */
    public void startMessagingService2() {
        Logger.info("start messaging service? " + (DeviceUtils.isMessagingEnabled(this) && AccountKeys.isRegistered(this)));
        // Starts only with messaging enabled and autostart on. The intent carries the login action
        // plus the stored username, password and address, so the messaging service can log in by
        // itself.
        if (DeviceUtils.isMessagingEnabled(this) && DeviceUtils.isAutostartEnabled(this)) {
            Logger.warn("startMessagingService()");
            Intent messagingServiceIntent = new Intent(this, getMessagingServiceClass());
            messagingServiceIntent.setAction("com.welsanor.messaging.services.MessagingService.initialize.login");
            messagingServiceIntent.putExtra("com.welsanor.messaging.services.MessagingService.username", AccountKeys.getUsername(this));
            messagingServiceIntent.putExtra("com.welsanor.messaging.services.MessagingService.password", AccountKeys.getPassword(this));
            messagingServiceIntent.putExtra("com.welsanor.messaging.services.MessagingService.address", AccountKeys.getAddress(this));
            startService(messagingServiceIntent);
        }
    }

    @Override
    public String getFilePath() {
        // The app name is used as the path; onCreate scans the same name under external storage.
        String path = DeviceUtils.getAppName(this);
        Logger.info("filePath = " + path);
        return path;
    }

    // -------------------
    // PUSH TO TALK SERVICE
    // -------------------

    public void startPushToTalkService() {
        // The service is both started and bound: starting lets it outlive the binding, and binding
        // fills pushToTalkService through PushToTalkConnection. The extra tells the service
        // whether a call is already active.
        if (DeviceUtils.isAutostartEnabled(this) && PermissionUtils.isPushToTalkEnabled(this)) {
            Logger.warn("startPushToTalkService");
            Intent intentServiceIntent = new Intent(this, PushToTalkService.class);
            intentServiceIntent.putExtra("com.welsanor.pushtotalk.services.RootPushToTalkService.HAS_ACTIVE_CALL", CallManager.hasActiveCall(this));
            startService(intentServiceIntent);
            // pushToTalkConnection must already exist (created in onCreate) before this runs. The
            // stored result decides whether stopPushToTalkService unbinds.
            pushToTalkBound = bindService(intentServiceIntent, pushToTalkConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopPushToTalkService() {
        // Does nothing unless push-to-talk is enabled. It unbinds only if a bind succeeded, then
        // stops the service.
        if (PermissionUtils.isPushToTalkEnabled(this)) {
            Intent intentServiceIntent = new Intent(this, PushToTalkService.class);
            if (pushToTalkBound) {
                unbindService(pushToTalkConnection);
                pushToTalkBound = false;
            }
            stopService(intentServiceIntent);
            // An explicit unbind does not trigger onServiceDisconnected, so the field is cleared
            // here by hand.
            pushToTalkService = null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // end of start service helper.

    @Override
    public void openChat(Activity from, String contactIMId) {
        Intent chatIntent = new Intent(from, getMessageListActivityClass());
        // The message list activity reads the other party's id from the "other_id" extra.
        chatIntent.putExtra("other_id", contactIMId);
        from.startActivity(chatIntent);
    }

    @Override
    public void openConversation(Activity from, String voiceNumber, String conversationId) {
        // Hands dialing to CallMaker with the number and conversation id. openChatRoom below
        // starts an outgoing call directly through CallMaker's starter.
        CallMaker.dialOrPrompt(from, voiceNumber, conversationId);
    }

    @Override
    public void openChatRoom(Activity from, String voiceNumber, String chatRoomId) {
        CallMaker.starter.startOutgoingCall(from, voiceNumber, chatRoomId);
    }

    @Override
    public AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Supplies Dagger's application injector from the shared component holder; reinjectDagger
        // uses the same component after login.
        return AppComponentHolder.getInstance().component(this);
    }

    @Override
    public boolean isLoggedIn() {
        // Login state is the autostart preference; signOut sets it to false, so this returns false
        // afterwards.
        return DeviceUtils.isAutostartEnabled(this);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void onCreate() {
        // The order matters: the call manager and both service connections are created before
        // anything can bind services, and logging is configured before the migrations that log.
        super.onCreate();

        // Sets the Linphone factory's logger domain before the core is used.
        Factory.instance().setLoggerDomain("Welsanor");

        // init call manager
        CallManager.getInstance().init(getApplicationContext(), getCallServiceClass(), getCallScreenActivityClass());

        // start initialize binding services
        bindServicesRunnable = new Runnable() {
            @Override
            public void run() {
                // Wrapped in a field so the handler can later remove a pending post by identity.
                bindServices();
            }
        };

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Asks the media scanner to index the app's folder in external storage.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{Environment.getExternalStorageDirectory() + "/" + DeviceUtils.getAppName(this)}, null, null);

        AppFeatures.setEnabled(false);
        // create service connection
        rootServiceConnection = new RootServiceConnection();
        // Both connections must exist before startRootService or startPushToTalkService pass them
        // to bindService.
        pushToTalkConnection = new PushToTalkConnection();

        initBackgroundServices();

        // Resets the launcher badge at process start, using either update or clearBadge.
        clearBadgeFromCount();

        Logger.info("registered doze mode");
        // register doze mode receiver
        dozeModeReceiver = new DozeModeReceiver(getMessagingServiceClass(), getMessagingJobClass(), getRootServiceClass(), getJobServiceClass());
        IntentFilter intentFilter = new IntentFilter();
        // Both full and light device-idle changes are watched.
        intentFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        intentFilter.addAction("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED");
        registerReceiver(dozeModeReceiver, intentFilter);

        // configure logging
        LoggingConfigurator.instance.init(this);

        // ensure that settings are migrated
        migrateSettings();

        PickupNeighbour.start(this);

        // Runs before applySdkSettings; both read the last login server version stored from an
        // earlier login.
        applyFeatureFlags();
        applySdkSettings();

        // start service checker
        ServiceChecker.instance.init(this, getNotificationServiceClass());
        // The checker runs only when the user is logged in but not registered.
        ServiceChecker.instance.setEnabled(this, !AccountKeys.isRegistered(this) && isLoggedIn());

        // Legacy messages are migrated for every known account. Example: logged in as "a@x" with
        // saved profiles a@x and b@y gives ["a@x", "b@y"]. The case-insensitive check stops the
        // current account from being listed twice.
        if (LegacyMessageStore.getInstance(this).count() > 0) {
            Logger.info("Old messages exists. Should migrate");
            ArrayList<LoginCredentials> profiles = ProfileDatabase.getInstance(this).getAllProfilesByServerExtension();
            ArrayList<String> addresses = new ArrayList<>();
            if (DeviceUtils.isAutostartEnabled(this)) {
                addresses.add(AccountKeys.getSavedUsername(this));
            }
            for (int i = 0; i < profiles.size(); i++) {
                LoginCredentials profile = profiles.get(i);
                String address = profile.getUsername() + "@" + profile.getDomain();
                if (!DeviceUtils.isAutostartEnabled(this) || !address.equalsIgnoreCase(AccountKeys.getSavedUsername(this))) {
                    addresses.add(address);
                }
            }

            // migrate messages for all profiles
            MessageMigration.execute(this, addresses);
        }

        // Only for a logged-in user: the event dispatcher is created and token refresh is
        // scheduled.
        if (DeviceUtils.isAutostartEnabled(this)) {
            initEventDispatcher();
            RefreshTokenWorker.scheduleIfNotScheduled(this);

            // Services start here only when no activity has been created yet or VoIP is
            // unavailable. Otherwise they are bound through onAppForegrounded.
            if (!DeviceUtils.isActivityCreated() || !DeviceUtils.isVoipAvailable(this)) {
                startServices2();
            }
        }
    }

    public void reinjectDagger() {
        Logger.info("Login finished. Reinjecting Dagger");

        // Rebuilds the component and injects this application again, so objects injected after
        // login pick up the new account state.
        AppComponentHolder.getInstance().component(this).inject(this);
    }

    // automatic sign out calls
    @Override
    public void automaticSignOut() {
        // signOut(false) runs first, so services are stopped and state is cleared before the login
        // screen opens.
        signOut(false);

        // open login activity
        Intent intent = new Intent().setClass(this, getLoginActivityClass());
        intent.putExtra("com.welsanor.frsipmobile.application.frsipmobileapplication.AUTOMATIC_SIGN_OUT_FORCE_APP_UPDATE", false);
        intent.putExtra("org.linphone.setup.RootLoginActivity.USER_SIGN_OUT", true);
        // NEW_TASK is needed when starting from an Application context; CLEAR_TASK removes every
        // existing activity, so the user cannot go back.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        Logger.info("Automatic sign out successful");
    }

    @Override
    public void signOut(boolean userSignOut) {
        // The superclass cleanup runs before the local teardown below.
        super.signOut(userSignOut);

        Logger.info("signOut: shouldUnregisterDevice: " + userSignOut);

        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The saved profile must be looked up before the credentials below are overwritten,
        // because the lookup uses the current domain, username and password.
        LoginCredentials savedProfile = findProfile(
                AccountKeys.getDomain(this),
                AccountKeys.getUsername(this),
                AccountKeys.getPassword(this));

        SharedPreferences.Editor editor = mPreferences.edit();
        // The "to show" display fields are always blanked, whether or not a saved profile exists.
        editor.putString(getString(R.string.pref_username_toshow_key), "");
        editor.putString(getString(R.string.pref_passwd_toshow_key), "");
        editor.putString(getString(R.string.pref_domain_toshow_key), "");
        editor.apply();

        // Without a saved profile, all stored credentials are cleared. With one, they are restored
        // from it: extension as username, pin as password, server as domain.
        if (savedProfile == null) {
            AccountKeys.setUsername(this, "");
            AccountKeys.setPassword(this, "");
            AccountKeys.setDomain(this, "");
            AccountKeys.setAddress(this, "");
            SetupState.hasSavedProfile = false;
            SetupState.hasUsername = false;
        } else {
            SetupState.savedProfile = savedProfile;
            AccountKeys.setUsername(this, savedProfile.getExtension());
            AccountKeys.setPassword(this, savedProfile.getPin());
            AccountKeys.setDomain(this, savedProfile.getServer());
            SetupState.hasSavedProfile = true;
            // hasUsername is true only when the saved pin is non-null and non-empty.
            SetupState.hasUsername = (savedProfile.getPin() != null) && (savedProfile.getPin().length() > 0);

            // The saved-profile display fields are copied from the values just restored into
            // AccountKeys.
            editor.putString(getString(R.string.pref_username_toshow_saved_profile_key), AccountKeys.getUsername(this));
            editor.putString(getString(R.string.pref_passwd_toshow_saved_profile_key), AccountKeys.getPassword(this));
            editor.putString(getString(R.string.pref_domain_toshow_saved_profile_key), AccountKeys.getDomain(this));
            // The same editor is reused after apply; commit writes these extra keys synchronously.
            editor.commit();
        }

        DeviceUtils.setHealthcareHomeUrl(this, "");
        DeviceUtils.setPttLicense(this, true);

        // turn off auto start.
        SharedPreferences.Editor autoStartEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // After this, isLoggedIn and every autostart check return false, so later foreground
        // callbacks do not restart services.
        autoStartEditor.putBoolean(getString(R.string.pref_autostart_key), false);
        autoStartEditor.apply();

        // if there is an ongoing call, stop it
        Core linCore = LinphoneManager.getCore();
        // Calls are terminated before the call service is stopped, so no call is left without its
        // service.
        if (linCore != null) {
            linCore.terminateAllCalls();
        }

        stopCallService();
        stopRootService();
        stopPushToTalkService();
        // The dispatcher is stopped and nulled, so the next initEventDispatcher builds a new one.
        if (eventDispatcher != null) {
            eventDispatcher.stop();
            eventDispatcher = null;
        }

        // clear events
        EventRegistry.instance.get(this).clear();

        boolean idle = true;
        // Shows the idle notification with a count of 0 in place of the active one.
        NotificationBuilder builder = NotificationBuilder.create(this, NotificationConfig.instance.create(this, idle, 0));
        builder.show();

        if (DeviceUtils.isMessagingEnabled(this)) {
            stopService(new Intent(this, getMessagingServiceClass()));
        }

        // With push-to-talk enabled, the audio mode is reset to normal and music focus is taken
        // back.
        if (PermissionUtils.isPushToTalkEnabled(this)) {
            configureAudioFocus();
        }

        // The following calls reset session data, caches and settings that belong to the
        // signed-out account.
        SessionCleaner.instance.clear();

        VoipSettings.reset(this);
        SystemContactsSupport.reset(this);
        CorporateSupport.reset(this);
        DeviceUtils.setUseHttpNumberingPlanEnabled(this, true);
        CacheCleaner.clear(this);
        AppFeatures.reset();
        AvatarLoader.clearCache();
        ContactCache.clear();
        // Database singletons are destroyed or reset, so the next login opens them again for the
        // new account.
        ContactsCorporateDatabase.destroyInstance();
        ContactsDatabase.destroyInstance();
        MessageDatabase.resetInstance();
        MessageRepository.clearDatabase();
    }

    /**
     * stop the active service
     */
    public void stopCallService() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Uses the service class registered with CallManager in onCreate.
        intent.setClass(this, CallManager.getInstance().getServiceClass());
        Logger.info("Stopping CallService via stopService(...) API");
        // A failing stopService is logged and ignored, so sign-out goes on with the steps after
        // it.
        try {
            stopService(intent);
        } catch (Exception e) {
            Logger.warn("Unable to stop CallService. Exception Message: %s", e.getMessage());
        }
    }

    public final void configureAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The mode is reset to normal, then focus on the music stream is requested with no
        // listener; a failed request is only logged.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            Logger.warn("requestAudioFocus = AUDIOFOCUS_REQUEST_FAILED");
        }
    }

    public void initEventDispatcher() {
        // event dispatcher start
        if (eventDispatcher == null) {
            ServerUrlBuilder eventDispatcher = new ServerUrlBuilder(this);
            List<String> privateHeaders = new ArrayList<>();
            privateHeaders.add("Meetme");
            // The dispatcher points at the current API host and is given a single private header,
            // "Meetme".
            eventDispatcher.setup(ApiRequestQueue.getInstance(this).getHost(), privateHeaders);

            // set command listener
            eventDispatcher.setCommandListener(new CommandListener() {
                @Override
                public void onCommandReceived(ServerUrlBuilder dispatcher, List<? extends Map<String, String>> command) {
                    Logger.info("onCommandReceived: " + command.toString());
                    // The command list is copied into a mutable ArrayList before it goes to
                    // handleCommands.
                    handleCommands(new ArrayList<Map<String, String>>(command));
                }
            });

            // register event dispatcher
            EventRegistry.instance.get(this).register(eventDispatcher);
            // It is always registered with the event registry. Registration with the event service
            // registry happens only for last-login server versions 5.3 and above.
            if (DeviceUtils.isVersionAtLeast(DeviceUtils.getLastLoginServerVersion(this), "5.3")) {
                EventServiceRegistry.instance.get(this).register(eventDispatcher);
            }

            // set an event dispatcher
            this.eventDispatcher = eventDispatcher;
        } else {
            Logger.info("EventDispatcherManager is already initialized. No need to initialize again");
        }
    }

    public void monitorEventDispatcher() {
        // Returns early when backup is disabled and no backup hosts exist.
        if (!AccountKeys.isBackupEnabled(this) && AccountKeys.getBackupHosts(this).isEmpty()) {
            Logger.info("No backup hosts. Won't monitor EventDispatcher");
            return;
        }
        if (AccountKeys.isBackupEnabled(this)) {
            // Each backup host becomes a URL built from the account address. A list position
            // matches the failover index that switchHost later receives.
            final ArrayList<String> urls = new ArrayList<>();
            String address = AccountKeys.getAddress(this);
            for (int i = 0; i < AccountKeys.getBackupHostList(this).size(); i++) {
                urls.add(ServerUrlBuilder.buildUrl(address, (String) AccountKeys.getBackupHostList(this).get(i)));
            }
            getEventDispatcherCompat().getCallbacks().onSwitch(hostSwitch -> switchHost(urls, hostSwitch));
            getEventDispatcherCompat().startMonitoring(this);
        } else {
            // With backup disabled but hosts present, availability comes from the broadcast
            // receiver instead of host monitoring.
            BroadcastSender.getInstance(this).registerReceiver(availabilityReceiver, new IntentFilter("BROADCAST_AVAILABILITY_UPDATE"));
        }
    }

    public final void unmonitorAvailability() {
        // Uses the same early return as monitorEventDispatcher, and unregisters only in the branch
        // where that method registered the receiver.
        if (!AccountKeys.isBackupEnabled(this) && AccountKeys.getBackupHosts(this).isEmpty()) {
            Logger.info("No backup hosts. Won't monitor EventDispatcher");
            return;
        }
        if (!AccountKeys.isBackupEnabled(this)) {
            BroadcastSender.getInstance(this).unregisterReceiver(availabilityReceiver);
        }
    }

    private void switchHost(ArrayList<String> hostList, FailOverServer hostSwitch) {
        // Example: activeHostIndex -1 and a switch to 0 set the host to hostList[0]. A second
        // switch to 0 is logged and ignored.
        if (hostSwitch.getIndex() != activeHostIndex) {
            activeHostIndex = hostSwitch.getIndex();
            String newHost = hostList.get(activeHostIndex);
            Logger.info("ED-LasServicesManager: Switching to index " + activeHostIndex + ", host = " + newHost);
            if (eventDispatcher != null) {
                // The index is recorded even when no dispatcher exists; it then only affects later
                // switch comparisons.
                eventDispatcher.setHost(newHost);
            }
        } else {
            Logger.info("ED-LasServicesManager: gnoring switch to index %s", activeHostIndex);
        }
    }

    @Override
    public void initBackgroundServices() {
        // The superclass background services start only when the headset push-to-talk is ready,
        // the helper allows the push service, and push-to-talk is disabled.
        if (DeviceUtils.isHeadsetPttReady(this) && FirebaseHelper.allowFcmService(this) && !PermissionUtils.isPushToTalkEnabled(this)) {
            super.initBackgroundServices();
        }
    }

    public final Boolean isCorporateContactsSupported() {
        // Returns true only when none of the six restrictions is active: legacy mode, kiosk mode,
        // and disabled native, system, corporate or directory contacts.
        return !PermissionUtils.isLegacyMode() && !PermissionUtils.isKioskMode() && !PermissionUtils.isNativeContactsDisabled(this) && !PermissionUtils.isSystemContactsDisabled(this) && !PermissionUtils.isCorporateDisabled(this) && !PermissionUtils.isDirectoryDisabled(this);
    }

    public final Boolean hasNativeContacts() {
        // native contacts are enabled
        return !PermissionUtils.isNativeContactsDisabled(this) && !PermissionUtils.isSystemContactsDisabled(this);
    }

    /**
     * Used by sendLogs; onSuccess2 and onFailure report the outcome of the upload task.
     */
    public interface LogUploadCallback {
        void onSuccess2();

        void onFailure();
    }

    public static void sendLogs(Context context, final LogUploadCallback callback) {
        LogUploadTask.Callback fetchTokenCallback = new LogUploadTask.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess2();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        };

        // The upload runs on the shared AsyncTask thread pool with the account domain, username
        // and current host. Its outcome is forwarded to the caller's callback.
        LogUploadTask uploadTask = new LogUploadTask(context, AccountKeys.getDomain(context), AccountKeys.getUsername(context), DeviceUtils.getCurrentHost(context), fetchTokenCallback);
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // A push token fetch starts alongside the upload; its result is only logged and does not
        // affect the callback.
        FirebaseHelper.fetchToken(context, true, new FirebaseHelper.TokenResultCallback() {
            @Override
            public void onSuccess(String pushToken) {
                Logger.info("Fetch push token successfully fetched.");
            }

            @Override
            public void onFailure() {
                Logger.info("fetch push token failed");
            }
        });

    }

    public ListItem getProfile() {
        return profile;
    }

    public void setProfile(ListItem profile) {
        this.profile = profile;
    }

    public void handleCommands(List<Map<String, String>> commands) {
        // Each command is a map expected to hold one key, the command name, which maps to its
        // content string.
        for (Map<String, String> command : commands) {
            // Only the first key returned by the key set is handled; with more keys, the others
            // are dropped after the warning below.
            String intentName = (String) command.keySet().toArray()[0];
            String intentContent = command.get(intentName);

            Logger.info("EventDispatcher received " + intentName + " command.");

            if (command.size() > 1) {
                Logger.warn("**WARNING** Command has more than one key. This won't be handled");
            }

            if (intentName.equals("Avatar")) {
                // first load avatar
                AvatarLoader.load(this, intentContent, null);
            } else if (intentName.equals("Phonebook") || intentName.equals("updatePhonebook")) {
                Logger.info("Phonebook event received. Fetching contacts");
                if (PermissionUtils.isLegacyMode()) {
                    PhonebookSync sync = PhonebookSync.getInstance(this);
                    sync.sync(this, true, PermissionUtils.isLegacyMode());
                } else {
                    // async. don't use any callbacks
                    ContactRepository.instance.sync(this, null);
                }
            } else if (intentName.equals("AppLogout")) {
                Logger.info("EventDispatcher value = " + intentContent + ", == " + DeviceUtils.getDeviceInfoString(this));

                // A null or empty value signs out every device. Otherwise only the device whose
                // info string matches is signed out, and other devices ignore the command.
                if ((intentContent == null || intentContent.isEmpty()) || intentContent.equals(DeviceUtils.getDeviceInfoString(this))) {
                    Logger.info("EventDispatcher Performing automatic sign out");
                    // show a toast on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RootApplication.this, R.string.logged_out_because_of_other_devices, Toast.LENGTH_LONG).show();
                        }
                    });

                    automaticSignOut();
                }
            } else if (intentName.equals("AppMinimumVersion")) {
                // The flag is set before signing out, so code that reads it after the sign-out can
                // tell this logout came from the minimum-version rule.
                minimumVersionRequired = true;
                automaticSignOut();
            } else if (intentName.equals("updateBlocklist")) {
                BlocklistUpdater.instance.update(this, null);
            } else if (intentName.equals("updateBroadcastList")) {
                BroadcastListUpdater.instance.update(this, null);
            } else if (intentName.equals("updatePermission")) {
                PermissionUpdater.instance.update(this, AccountKeys.getUsername(this), null);
            } else if (intentName.equals("updateIMGroup")) {
                // The IM group command both fetches the group list and runs the group updater with
                // the command content.
                GroupChatFetcher.fetch(this, AccountKeys.getUsername(this), AccountKeys.getPassword(this), AccountKeys.getAddress(this), new GroupChatFetcher.Callback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {

                            // Only a response containing a "groupchat" array is passed to the
                            // message repository; a parse error is printed and skipped.
                            if (response.has("groupchat")) {
                                JSONArray groups = response.getJSONArray("groupchat");

                                MessageRepository.getInstance(RootApplication.this).launchInitGroups(groups);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
                GroupChatUpdater.instance.update(this, intentContent, null);
            } else if (intentName.equals("updateExtraSettings")) {
                ExtraSettingsUpdater.instance.update(this, null);
            } else if (intentName.equals("remoteServerGroupchat")) {
                // Only content containing ';' triggers the remote group update.
                if (intentContent.contains(";")) {
                    // extract group id
                    String groupId = intentContent.split(";")[1];
                    RemoteGroupUpdater.update(this, null);
                }
            } else if (intentName.equals("AppLogUpload")) {
                // The toasts report the result of the log upload.
                sendLogs(this, new LogUploadCallback() {
                    @Override
                    public void onSuccess2() {
                        Toast.makeText(RootApplication.this, R.string.logs_successfully_sent_toast, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(RootApplication.this, R.string.error_sending_logs_toast, Toast.LENGTH_LONG).show();
                    }
                });
            } else if (intentName.equals("AppLogoutWipe")) {
                remoteWipe();
            } else if (intentName.equals("AppAnswerCall")
                    || intentName.equals("AppHoldCall")
                    || intentName.equals("AppResumeCall")
            ) {
                // The call actions share one handler that finds the call by id.
                handleAppCallAction(intentName, intentContent);
            }
        }
    }

    public PushToTalkService getPushToTalkService() {
        return pushToTalkService;
    }

    /**
     * When request to execute command from appserver is intended to change status of call. Should handle here
     *
     * @param intentName
     * @param callId
     */
    public final void handleAppCallAction(String intentName, String callId) {
        // A null or empty call id is ignored, as is the case where no core is available.
        if (callId == null || (callId != null && callId.length() == 0)) {
            Logger.warn("handleAppCallAction " + intentName + " for empty callId. Ignore.");
            return;
        }

        Core core = LinphoneManager.getCore();
        if (core == null) {
            Logger.warn("handleAppCallAction but linphone core is null. Ignore.");
            return;
        }
        Call matchingCall = null;

        // The call whose call-log id equals callId is found by a linear search over the core's
        // current calls; without a match the action is ignored.
        for (Call lCall : core.getCalls()) {
            if (lCall.getCallLog().getCallId() != null && lCall.getCallLog().getCallId().equals(callId)) {
                matchingCall = lCall;
                break;
            }
        }
        if (matchingCall == null) {
            Logger.warn("handleAppCallAction but cannot find linphone call with call id %s", callId);
            return;
        }

        // Answering is done through a broadcast for whichever component listens for it, while hold
        // and resume act on the Linphone call directly.
        if (intentName.equals("AppAnswerCall")) {
            // Send an appropriate broadcast to answer the call.
            BroadcastSender.getInstance(this).sendBroadcast(new Intent("com.welsanor.frsipmobile.application.APP_ANSWER_CALL_BROADCAST"));
        } else if (intentName.equals("AppHoldCall")) {
            matchingCall.pause();
        } else if (intentName.equals("AppResumeCall")) {
            matchingCall.resume();
        }
    }

    public final void remoteWipe() {
        // first sign out normally
        this.signOut(true);
        // reset messages
        LegacyMessageStore.getInstance(getApplicationContext());
        resetMessages();
        loadGroupChats();
        // reset log
        configureLogging2(LogFolder.getPath(this, PermissionUtils.isLegacyMode()));
        // clear contact cache
        clearContactCache();
        // clear all preferences
        clearLoginPreferences();
        // Reads domain and username after signOut, so these are the restored saved-profile values
        // or empty strings.
        saveProfile(AccountKeys.getDomain(this), AccountKeys.getUsername(this));
        // start login activity like automatic sign out
        Intent intent = new Intent().setClass(this, getLoginActivityClass());
        intent.putExtra("com.welsanor.frsipmobile.application.frsipmobileapplication.AUTOMATIC_SIGN_OUT_FORCE_APP_UPDATE", false);
        intent.putExtra("remote_wipe", true);
        // signal app that is user sign out
        intent.putExtra("org.linphone.setup.RootLoginActivity.USER_SIGN_OUT", true);
        // Unlike automaticSignOut, CLEAR_TOP is used here and the remote_wipe extra is added.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Logger.info("Remote wipe executed");
    }

    /**
     * The concrete classes come from subclasses. onCreate passes the call service and call screen
     * classes to CallManager, and the root service class is used by the start and stop paths.
     */
    public abstract Class<? extends FrsipCallScreenActivity> getCallScreenActivityClass();

    public abstract Class<? extends FrsipCallService> getCallServiceClass();

    public abstract Class<? extends Activity> getMessageListActivityClass();

    public abstract Class<? extends Service> getNotificationServiceClass();

    public abstract Class<? extends RootJobService> getJobServiceClass();

    public abstract Class<? extends RootService> getRootServiceClass();

    public final void saveProfile(String domain, String extension) {
        // Builds a profile with an empty password; only domain and extension matter here.
        LoginCredentials profile = new LoginCredentials(domain, extension, "", 0, false, null);
        // The profile becomes current only when a stored profile with this extension was actually
        // deleted. AccountKeys are cleared in every case.
        if (ProfileDatabase.getInstance(this).deleteByExtension(extension)) {
            SetupState.setCurrentProfile(profile);
        }
        AccountKeys.clear(getApplicationContext());
    }

    public final void clearContactCache() {
        // reset corporate contact cache
        CorporateContactSearch contactSearch = new CorporateContactSearch(getApplicationContext());
        // Resets the corporate contact search cache through a new search instance on the
        // application context.
        contactSearch.reset();
    }

    public final void configureLogging2(String logPath) {
        // Points the logger at a new folder; remoteWipe passes the legacy or current log folder.
        LoggingConfigurator.instance.setLogPath(getApplicationContext(), logPath);
    }

    public class PushToTalkConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be the push-to-talk service's own Binder type, which holds the
            // service reference.
            PushToTalkService.Binder binder = (PushToTalkService.Binder) service;
            pushToTalkService = binder.getService();
            Logger.debug("* * *  service connected * * *");
            Logger.debug("* * * player service binded    * * *");

            // The broadcast lets listeners know getPushToTalkService now returns a live service.
            Intent newIntent = new Intent("com.welsanor.frsipmobile.application.PTT_SERVICE_CONNECTED_BROADCAST");
            BroadcastSender.getInstance(RootApplication.this).sendBroadcast(newIntent);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service is lost unexpectedly, not after unbindService.
            pushToTalkService = null;
            Logger.debug("* * * player service disconnected * * *");
            Logger.debug("* * * player service unbinded    * * *");
        }
    }

    /**
     * connection to binded root service
     */
    public class RootServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stores the bound service; stopRootService later reads its busy state.
            RootService.Binder binder = (RootService.Binder) service;
            rootService = binder.getService();

            Logger.debug("* * * service connected * * *");
            Logger.debug("* * * service binded    * * *");
            Logger.info("mRootService is null == " + (rootService == null));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only unexpected loss calls this; unbindRootService clears the field itself after an
            // explicit unbind.
            rootService = null;
            Logger.debug("* * * service disconnected * * *");
            Logger.debug("* * * service unbinded    * * *");
            Logger.info("mRootService is null == " + (rootService == null));
        }
    }

    @Override
    public void requestPushRegistration(String token, FrsipApplication.PushRegistrationListener listener) {
        // The registrar's result goes to the listener; a null listener is allowed and the result
        // is then dropped.
        PushRegistrar.register(this, token, new PushRegistrar.Callback() {
            @Override
            public void onSuccess(String token) {
                if (listener != null) {
                    listener.onSuccess(token);
                }
            }

            @Override
            public void onError(int statusCode, String response) {
                if (listener != null) {
                    listener.onError(statusCode, response);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void startRootService() {
        Logger.info("startService() app level");
        // Starting is skipped when logged out, when a service reference is already held, or when a
        // bind is still outstanding, which prevents a second bind.
        if (DeviceUtils.isAutostartEnabled(this) && rootService == null && !rootServiceBound) {
            // check if is using call service. If true then don't show notification
            boolean isUsingCallService = DeviceUtils.isVoipAvailable(this) && !PermissionUtils.isCallServiceDisabled(this);
            boolean hasAndroidO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

            // set start service intent
            Intent startServiceIntent = new Intent(Intent.ACTION_MAIN);
            startServiceIntent.setClass(this, getRootServiceClass());
            // On Android O and later, a background start must be a foreground-service start unless
            // the call service is in use. Before O, or with the call service in use, a plain start
            // is used.
            if (!isUsingCallService && hasAndroidO) {
                Logger.info("startForegroundService from RootApplication");
                startForegroundService(startServiceIntent);
            } else {
                startService(startServiceIntent);
            }

            // The bind fills rootService through RootServiceConnection once connected; the flag
            // tracks whether unbinding is needed.
            rootServiceBound = bindService(startServiceIntent, rootServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Binds service. Does a test if app is in foreground or background
     * If app is in background, then bind service via handler
     */
    public void bindServicesIfForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only the first process entry's importance is checked; a null list means nothing is
            // bound.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = am.getRunningAppProcesses();
            if (runningAppProcessInfo != null) {
                // Importance values at or below FOREGROUND mean foreground, and then services bind
                // at once.
                if (runningAppProcessInfo.get(0).importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.info("App in foreground. Will bind services");
                    bindServices();
                } else {
                    Logger.info("App in background. Will bind services via handler");
                    // must remove previous bind runnables
                    handler.removeCallbacks(bindServicesRunnable);
                    // bind services will be executed 0.2 seconds later
                    handler.postDelayed(bindServicesRunnable, 200);
                }
            }
        } else {
            // problem accessing ActivityManager
            // just bind service as is
            Logger.info("ActivityManager is null. Cannot determine if app is in background or not. Will still proceed on binding services.");
            bindServices();
        }
    }

    /**
     * Executes actual binding of services
     */
    public final void bindServices() {
        // The three starts run in order, each with its own guard; an exception in one skips the
        // ones after it and is only logged.
        try {
            startRootService();
            startMessagingService2();
            startPushToTalkService();
            Logger.info("Successfully binded services");
        } catch (Exception ignored) {
            Logger.warn("Cannot bind services.");
        }
    }

    @Override
    public void onAppForegrounded() {
        super.onAppForegrounded();
        // When logged in, services are bound, the dispatcher is created if missing, and host
        // monitoring starts when VoIP is available.
        if (DeviceUtils.isAutostartEnabled(this)) {
            Logger.info("App foreground. start service");
            bindServicesIfForeground();
            initEventDispatcher();
            if (DeviceUtils.isVoipAvailable(this)) {
                monitorEventDispatcher();
            }
            FirebaseHelper.renewTokenIfNeeded(this);
        }
    }

    @Override
    public void onAppBackgrounded() {
        super.onAppBackgrounded();
        Logger.info("App background");
        // With VoIP available, the dispatcher is stopped and discarded, so onAppForegrounded
        // builds a new one.
        if (DeviceUtils.isVoipAvailable(this)) {
            if (eventDispatcher != null) {
                eventDispatcher.stop();
                eventDispatcher = null;
            }

            // The root service stays bound during an ongoing call, so the call keeps its service
            // while the app is in the background.
            if (!CallManager.hasOngoingCalls()) {
                Logger.info("No active calls. Unbinding service");
                unbindRootService();
            } else {
                Logger.info("Not unbinding service since there's an ongoing call");
            }
            unmonitorAvailability();
        }

        // Push-to-talk stays running only when the headset controls it.
        if (!DeviceUtils.isPushToTalkHeadsetControlled(this)) {
            stopPushToTalkService();

        }

        // stop binding service runnable
        handler.removeCallbacks(bindServicesRunnable);
    }

    @Override
    public void onTerminate() {
        // The badge is cleared before the superclass tears down.
        clearBadgeFromCount();
        super.onTerminate();
        unbindRootService();
        // Unbinds push-to-talk without checking pushToTalkBound, then resets the flag.
        unbindService(pushToTalkConnection);
        pushToTalkBound = false;

        unregisterReceiver(dozeModeReceiver);

        // stop binding service runnable
        handler.removeCallbacks(bindServicesRunnable);
        Logger.info("unregistered doze mode");
        if (DeviceUtils.isAutostartEnabled(this)) {
            // The dispatcher is stopped here only while autostart is still on.
            if (eventDispatcher != null) {
                eventDispatcher.stop();
                eventDispatcher = null;
            }
        }
    }

    /**
     * attempt to unbind and stop root service (if required)
     */
    public void stopRootService() {
        // Read before unbindRootService, which sets rootService to null; afterwards the busy check
        // would be impossible.
        boolean crossing = rootService != null && !rootService.isBusy();

        // set start service intent
        Intent startIntent = new Intent(Intent.ACTION_MAIN);
        startIntent.setClass(this, getRootServiceClass());

        // unbind service
        unbindRootService();

        // finally stop
        if (crossing) {
            Logger.info("Stopping service via onStartCommand() since app is foreground service or has ongoing calls");
            try {
                startIntent.setAction(RootService.STOP_ACTION);
                startService(startIntent);
            } catch (Exception e) {
                stopService(startIntent);
            }

        } else {
            Logger.info("Stopping service.....");
            stopService(startIntent);
        }
    }

    public final void unbindRootService() {
        // unbindService is called only if a bind succeeded; the reference is cleared in both
        // cases.
        if (rootServiceBound) {
            Logger.warn("unbind Root Service");
            unbindService(rootServiceConnection);
            rootServiceBound = false;
        }

        rootService = null;
    }

    public final void resetMessages() {
        // Deletes all message files through the repository. loadGroupChats below clears the
        // message data with launchNuke.
        MessageRepository.getInstance(this).launchDeleteAllFiles();
    }

    public final void loadGroupChats() {
        MessageRepository.getInstance(this).launchNuke();
    }

    public final void migrateSettings() {
        // Runs only in legacy mode.
        if (!PermissionUtils.isLegacyMode()) {
            return;
        }

        SharedPreferences mPreferences = SharedPrefsProvider.get(this);
        int currentSettingsVersion = 1080126;
        // A missing "appVersion" reads as Integer.MIN_VALUE, which never equals the constant, so
        // fresh installs skip the migration.
        int installedSettingsVersion = mPreferences.getInt("appVersion", Integer.MIN_VALUE);
        if (installedSettingsVersion < DeviceUtils.getVersionCode(this)) {
            // Migration runs only when the stored version is exactly the constant and below the
            // installed version code.
            if (installedSettingsVersion == currentSettingsVersion) {
                Toast.makeText(this, "Need to login again for changes to take effect.", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = mPreferences.edit();
                // Each old preference is read by its old display key with its own default and
                // written under the matching resource key.
                boolean enableVideoCall = mPreferences.getBoolean("Enable Video Phone Calls", true);
                String prefEnableDisableVideoUi = getString(R.string.pref_enable_disable_video_ui);
                editor.putBoolean(prefEnableDisableVideoUi, enableVideoCall);
                boolean enableMobileDataForCall = mPreferences.getBoolean("Voice and Video Chat v6.4 and above", true);
                String prefEnableMobileDataCallUi = getString(R.string.pref_mobile_data_for_call);
                editor.putBoolean(prefEnableMobileDataCallUi, enableMobileDataForCall);
                boolean enableRoamingDataForCall = mPreferences.getBoolean("Voice and Video Chat-roaming", false);
                String prefEnableRoamingDataCallUi = getString(R.string.pref_roaming_data_for_call);
                editor.putBoolean(prefEnableRoamingDataCallUi, enableRoamingDataForCall);
                boolean enableMobileDataForAttachment = mPreferences.getBoolean("Send and Receive Attachments v6.4 and above", true);
                String prefEnableMobileAttachmentUi = getString(R.string.pref_mobile_data_for_attachments);
                editor.putBoolean(prefEnableMobileAttachmentUi, enableMobileDataForAttachment);
                boolean enableRoamingDataForAttachment = mPreferences.getBoolean("Send and Receive Attachments-roaming", false);
                String prefRoamingAttachment = getString(R.string.pref_roaming_data_for_attachments);
                editor.putBoolean(prefRoamingAttachment, enableRoamingDataForAttachment);
                boolean enableSound = mPreferences.getBoolean("Sounds", true);
                String prefEnableSound = getString(R.string.pref_sounds);
                editor.putBoolean(prefEnableSound, enableSound);
                boolean enableVibrate = mPreferences.getBoolean("Vibrate", true);
                String prefVibrate = getString(R.string.pref_vibrate);
                editor.putBoolean(prefVibrate, enableVibrate);
                // The tone defaults are the system default URIs as strings, or null if no default
                // is set.
                String notificationTone = mPreferences.getString("Notification Tone",
                        Objects.toString(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION), null));
                editor.putString(getString(R.string.pref_notification_tone), notificationTone);
                String ringingTone = mPreferences.getString("Ringing Tone",
                        Objects.toString(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE), null));
                editor.putString(getString(R.string.pref_ringing_tone), ringingTone);
                editor.apply();
                // After the migrated values are applied, a new login is required so they take
                // effect.
                requireLogin();
            }
        }
    }

    public final void clearLoginPreferences() {
        // Removes stored credentials, saved-profile fields, the autostart flag and the
        // dispatcher's preference key, then clears AppServices.
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        mEditor.remove(getApplicationContext().getString(R.string.pref_username_key));
        mEditor.remove(getApplicationContext().getString(R.string.pref_passwd_key));
        mEditor.remove(getApplicationContext().getString(R.string.pref_domain_key));
        // also remove saved profile keys
        mEditor.remove(getApplicationContext().getString(R.string.pref_username_toshow_saved_profile_key));
        mEditor.remove(getApplicationContext().getString(R.string.pref_passwd_toshow_saved_profile_key));
        mEditor.remove(getApplicationContext().getString(R.string.pref_domain_toshow_saved_profile_key));
        mEditor.remove(getApplicationContext().getString(R.string.pref_domain_toshow_saved_profile_key));
        // reset autostart preference
        mEditor.remove(getApplicationContext().getString(R.string.pref_autostart_key));
        // remove event dispatcher preference
        mEditor.remove(ServerUrlBuilder.getPreferenceKey(this));
        // commit settings
        mEditor.apply();
        AppServices.clear(this);
    }

    public LoginCredentials findProfile(String domain, String extension, String password) {
        // Builds a profile from the given values so it can be compared with the saved profiles.
        LoginCredentials currentProfile = new LoginCredentials(domain, extension, password, 0, false, null);

        return findSavedProfile(currentProfile);
    }

    public LoginCredentials findSavedProfile(LoginCredentials currentProfile) {
        ArrayList<LoginCredentials> profiles = ProfileDatabase.getInstance(this).getAllProfilesByServerExtension();
        // The loaded list is also cached in SetupState.profileList, even when no match is found.
        SetupState.profileList = profiles;

        // Returns the given profile itself when any saved profile matches it by isSameProfile. It
        // returns null for a null profile, a null or empty list, or no match.
        if (currentProfile != null && profiles != null && profiles.size() > 0) {
            for (LoginCredentials savedProfile : SetupState.profileList) {
                if (savedProfile.isSameProfile(currentProfile)) {
                    return currentProfile;
                }
            }
        }

        return null;
    }

    public final void applySdkSettings() {
        Context context = this;
        // Favorites are supported only for servers at version 5.1.1 or above, and only when
        // AppFeatures reports support.
        boolean isV51Supported = DeviceUtils.isVersionAtLeast(DeviceUtils.getLastLoginServerVersion(context), "5.1.1");
        DeviceUtils.setSupportFavorite(context, isV51Supported && AppFeatures.isSupported());
    }

    public final void applyFeatureFlags() {
        Context context = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = "com.welsanor.call.virtualmeeting.meetme.features";
        // The key defaults to true and is written back as true, so the block runs on every call
        // unless something else stores false.
        if (prefs.getBoolean(key, true)) {
            String serverVersion = DeviceUtils.getLastLoginServerVersion(context);
            // Example: server version "4.5" turns meet-me on and leaves VoIP and call pull off;
            // "5.0" or above turns all three on.
            boolean v42 = DeviceUtils.isVersionAtLeast(serverVersion, "4.2");
            boolean v50 = DeviceUtils.isVersionAtLeast(serverVersion, "5.0");
            DeviceUtils.setMeetMeConferenceEnabled(context, v42);
            VoipSettings.setVoipEnabled(context, v50);
            DeviceUtils.setCallPull(context, v50);
            prefs.edit().putBoolean(key, true).apply();
        }
    }

    public final void clearBadgeFromCount() {
        // Both branches reset the badge through update(0), either directly or through clearBadge.
        if (DeviceUtils.isBadgeEnabled()) {
            update(0);
        } else {
            clearBadge();
        }
    }
}
