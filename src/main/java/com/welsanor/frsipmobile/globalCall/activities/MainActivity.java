package com.welsanor.frsipmobile.globalCall.activities;

import androidx.fragment.app.Fragment;

import com.welsanor.call.FrsipCallScreenActivity;
import com.welsanor.call.healthcare.activities.FrsipWebActivity;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import com.welsanor.messaging.v2.conversation.list.ConversationListFragment;

import org.linphone.ContactsTabFragment;
import org.linphone.RootMainActivity;
import org.linphone.RootSplashActivity;
import org.linphone.setup.RootLoginActivity;

import unnamed.AboutFragment;
import unnamed.AlarmHistoryFragment;
import unnamed.AppConfig;
import unnamed.ContactViewFragment;
import unnamed.ContactDetailFragmentImpl;
import unnamed.ContactsFragmentImpl;
import unnamed.ContextUtils;
import unnamed.CorporateFragment;
import unnamed.CorporateFragmentImpl;
import unnamed.DialerFragment;
import unnamed.DialerFragmentImpl;
import unnamed.ContactEditFragment;
import unnamed.EditContactFragmentImpl;
import unnamed.FrsipContactFragment;
import unnamed.FrsipContactDetailFragmentImpl;
import unnamed.FrsipContactEditFragment;
import unnamed.FrsipContactEditFragmentImpl;
import unnamed.ContactOptionsFragment;
import unnamed.FrsipContactOptionsFragmentImpl;
import unnamed.HistoryDetailFragment;
import unnamed.HistoryDetailFragmentImpl;
import unnamed.HistoryFragment;
import unnamed.HistoryFragmentImpl;
import unnamed.MainFragment;
import unnamed.MainFragmentImpl;
import unnamed.MainNavigation;
import unnamed.MainPresenter;
import unnamed.ServerSession;
import welsanor.com.root.R;

/**
 * Every create method here returns a new instance on each call. Every get method returns a fixed
 * class or resource id. Icon and color getters that return 0 supply no resource, because 0 is
 * never a valid Android resource id.
 */
public class MainActivity extends RootMainActivity {

    /**
     * Implement in order to specify the {@link MainFragment} instance to be used on your application
     */
    @Override
    public MainFragment createMainFragment(ServerSession listener, boolean isTlsOn,
                                           boolean useTopHeader, MainNavigation.Navigator syncListener) {
        MainFragmentImpl mainHeader = new MainFragmentImpl();
        // The caller's listener, TLS flag, header flag and sync listener pass through unchanged.
        // Only the fragment is returned, and no reference to the presenter is kept here.
        new MainPresenter(getApplication(), mainHeader, listener, isTlsOn, useTopHeader,
                AppConfig.primarySetting(), AppConfig.secondarySetting(), false, ContextUtils.from(this),
                syncListener, getLoadStateCallbacks());

        return mainHeader;
    }

    @Override
    public int getStatusBarColor() {
        // This is the same id used for the call screen, splash and contact editor backgrounds,
        // each written as its own literal.
        return R.color.colorPrimaryDark;
    }

    /**
     * Implement in order to specify the {@link AboutFragment} instance to be used on your application
     */
    @Override
    public Fragment createAboutFragment() {
        return new AboutFragment();
    }

    /**
     * Implement in order to provide the exact value of the account type constant
     */
    @Override
    public String getAccountType() {
        // The value is read through getResources() on every call, so it follows the current
        // resource configuration.
        return getResources().getString(R.string.account_type);
    }

    /**
     * Implement in order to specify the alarm detail fragment instance to be used on your application
     */
    @Override
    public Fragment createAlarmDetailFragment() {
        // This returns null, so callers get no alarm detail fragment and must allow for that.
        return null;
    }

    /**
     * Implement in order to specify the {@link AlarmHistoryFragment} instance to be used on your application
     */
    @Override
    public AlarmHistoryFragment createAlarmHistoryFragment() {
        // This also returns null, so no alarm history fragment is supplied.
        return null;
    }

    /**
     * Implement in order to specify the {@link FrsipCallScreenActivity} class to be used on your application
     */
    @Override
    public Class<? extends FrsipCallScreenActivity> getCallScreenClass() {
        // Keep this in step with GlobalCallApplication and CallService, which name the same call
        // screen class.
        return CallScreenActivity.class;
    }

    /**
     * Implements in order to specify the icon of the chat tab on the main menu
     */
    @Override
    public int getChatTabIcon() {
        return 0;
    }

    /**
     * Implement in order to specify the {@link ContactDetailFragment} instance to be used on your application
     */
    @Override
    public ContactViewFragment createContactDetailFragment() {
        return new ContactDetailFragmentImpl();
    }

    /**
     * Implement in order to specify the {@link EditContactFragment} instance to be used on your application
     */
    @Override
    public ContactEditFragment createEditContactFragment() {
        return new EditContactFragmentImpl();
    }

    /**
     * Implement in order to specify the {@link FrsipContactOptionsFragment} instance to be used on your application
     */
    @Override
    public ContactOptionsFragment createFrsipContactOptionsFragment() {
        return new FrsipContactOptionsFragmentImpl();
    }

    /**
     * Implement in order to specify the contacts fragment instance to be used on your application
     */
    @Override
    public ContactsTabFragment createContactsFragment() {
        return new ContactsFragmentImpl();
    }

    /**
     * Implements in order to specify the icon of the contacts tab on the main menu
     */
    @Override
    public int getContactsTabIcon() {
        return 0;
    }

    /**
     * The chat tab uses the messaging library's ConversationListFragment directly, with no
     * app-specific subclass.
     */
    @Override
    public ConversationListFragment createChatFragment() {
        return new ConversationListFragment();
    }

    /**
     * Implement in order to specify the {@link CorporateFragment} instance to be used on your application
     */
    @Override
    public CorporateFragment createCorporateFragment() {
        return new CorporateFragmentImpl();
    }

    /**
     * Implement in order to specify the {@link DialerFragment} instance to be used on your application
     */
    @Override
    public DialerFragment createDialerFragment() {
        return new DialerFragmentImpl();
    }

    /**
     * Implements in order to specify the icon of the dialer tab on the main menu
     */
    @Override
    public int getDialerIconResource() {
        return 0;
    }

    /**
     * Implement in order to specify the Url of the support web page
     *
     * @return the String Url
     */
    @Override
    public String getHelpUrl() {
        return "";
    }

    /**
     * Implement in order to specify the {@link HistoryDetailFragment} instance to be used on your application
     */
    @Override
    public HistoryDetailFragment createHistoryDetailFragment() {
        return new HistoryDetailFragmentImpl();
    }

    /**
     * Implements in order to specify the icon of the history tab on the main menu
     */
    @Override
    public int getHistoryTabIcon() {
        return 0;
    }

    /**
     * Implement in order to specify the phonebook contact string label to be used on your application in the main menu
     */
    @Override
    public int getPhonebookContactLabelId() {
        return 0;
    }

    /**
     * Implement in order to specify the {@link RootLoginActivity} class to be used on your application
     */
    @Override
    public Class<? extends RootLoginActivity> getLoginActivityClass() {
        // SplashActivity and GlobalCallApplication also name LoginActivity, so replacing it means
        // updating all three.
        return LoginActivity.class;
    }

    /**
     * Implement in order to specify the main app background color of the main menu
     */
    @Override
    public int getMenuBackgroundColor() {
        // This id differs from the status bar color, so the menu and the status bar can be changed
        // separately.
        return R.color.colorPrimary;
    }

    /**
     * Implement in order to specify the {@link FrsipContactDetailFragment} instance to be used on your application
     */
    @Override
    public FrsipContactFragment createFrsipContactDetailFragment() {
        return new FrsipContactDetailFragmentImpl();
    }

    /**
     * Implement in order to specify the {@link HistoryFragment} instance to be used on your application
     */
    @Override
    public HistoryFragment createHistoryFragment() {
        return new HistoryFragmentImpl();
    }

    /**
     * Implement in order to specify the {@link FrsipContactEditFragment} instance to be used on your application
     */
    @Override
    public FrsipContactEditFragment createFrsipContactEditFragment() {
        return new FrsipContactEditFragmentImpl();
    }

    /**
     * Implement in order to specify the frsip contact string label to be used on your application in the main menu
     */
    @Override
    public int getFrsipContactLabelId() {
        // This supplies a real string id, unlike getPhonebookContactLabel, which returns 0.
        return R.string.app_contact_label;
    }

    /**
     * Implements in order to specify the icon of the settings tab on the main menu
     */
    @Override
    public int getSettingsTabIcon() {
        return 0;
    }

    /**
     * Implement in order to specify the {@link RootSplashActivity} class to be used on your application
     */
    @Override
    public Class<? extends RootSplashActivity> getSplashActivityClass() {
        return SplashActivity.class;
    }

    /**
     * Implement in order to specify the view/label couloring of the tab on the main menu
     */
    @Override
    public int getStatusViewColor() {
        return 0;
    }

    /**
     * Implement in order to specify the color of the status when connection on the main menu
     */
    @Override
    public int getConnectionStatusColor() {
        return 0;
    }

    /**
     * Implement in order to specify the color of the selected tab which indicates the color of the indicator as well
     */
    @Override
    public int getTabIndicatorColor() {
        return 0;

    }

    /**
     * Implement in order to specify the color of the tab label not selected on the bottom navigation view
     */
    @Override
    public int getTabLabelColor() {
        return 0;
    }

    /**
     * Implement in order to specify the {@link FrsipWebActivity} class to be used on your application
     */
    @Override
    public Class<? extends FrsipWebActivity> getHealthCareWebClass() {
        // This returns null, so no health care web activity class is provided.
        return null;
    }
}
