package com.welsanor.messaging.application;

import android.app.Activity;
import android.app.Service;
import android.content.res.Configuration;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AccountInstance;
import unnamed.AppServices;
import unnamed.ContactEntry;
import unnamed.ImUser;

/**
 * The app as messaging sees it: its messaging services, the names and contact sources chats
 * show, and the screens chats open.
 */
public abstract class MessagingApplication extends FrsipApplication {

    @Override
    public void onCreate() {
        AppServices.getInstance().setMessagingApplication(this);
        super.onCreate();
    }

    /** The job service that stands in for the messaging service (null below API 26). */
    public Class<? extends Service> getMessagingJobClass() {
        return getMessagingJobServiceClass();
    }

    /** Which contact sources the app has, by "system-contacts-support" and its siblings. */
    public Map<String, Boolean> getContactSupportStatus() {
        return getContactsSupport();
    }

    /** Screens that do not rotate keep the orientation the device has now. */
    public boolean isPortraitLocked() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public abstract Class<? extends Service> getMessagingServiceClass();

    public abstract Class<? extends Service> getMessagingJobServiceClass();

    public abstract Class<? extends Activity> getMessageListActivityClass();

    public abstract String getDisplayName(String imId);

    public abstract String getSearchName(String imId);

    public abstract Map<String, String> getContactNames(String imId);

    public abstract Map<String, Boolean> getContactsSupport();

    public abstract String getFilePath();

    public abstract void openChat(Activity from, String contactIMId);

    public abstract void openConversation(Activity from, String voiceNumber, String conversationId);

    public abstract void openChatRoom(Activity from, String voiceNumber, String chatRoomId);

    /** Unread badge: clearBadge removes it, update shows the total with count added. */
    public abstract void clearBadge();

    public abstract void update(int count);

    /** A contact of the phone book, of the directory, and contacts found by name in each source. */
    public abstract ContactEntry getPhonebookEntry(String imId);

    public abstract ContactEntry getDirectoryEntry(String imId);

    public abstract ArrayList<ContactEntry> searchCorporateContacts2(String searchName);

    public abstract ArrayList<ContactEntry> searchLocalContacts(String searchName);

    public abstract ArrayList<ContactEntry> searchSystemContacts(String searchName);

    public abstract ArrayList<ContactEntry> searchNativeContacts(String searchName);

    // ---- the contacts the chat screens pick from, by source: the phone book ("system"), its
    // fallback without the contacts permission ("local"), the phone's own ("native"), the directory
    public ArrayList<ImUser> getSystemContacts(String keyword) { return ImUser.fromEntries("system", searchSystemContacts(keyword == null ? "" : keyword)); }

    public ArrayList<ImUser> getFrsipContacts(String keyword) { return ImUser.fromEntries("local", searchLocalContacts(keyword == null ? "" : keyword)); }

    public ArrayList<ImUser> getNativeContacts(String keyword) { return ImUser.fromEntries("native", searchNativeContacts(keyword == null ? "" : keyword)); }

    public ArrayList<ImUser> getCorporateContacts(String keyword) { return ImUser.fromEntries("corporate", searchCorporateContacts2(keyword == null ? "" : keyword)); }

    /** The phone-book contact with this id, with its IM extension and SMS number; null when there is none. */
    public AccountInstance getSystemAccount(String id) { return AccountInstance.of("system-" + id, getSystemContacts("")); }

    /** The phone's own contact with this id; null when there is none. */
    public AccountInstance getNativeAccount(String id) { return AccountInstance.of("native-" + id, getNativeContacts("")); }
}
