package com.welsanor.messaging.application;

import android.app.Activity;
import android.app.Service;
import android.content.res.Configuration;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AppServices;
import unnamed.ContactEntry;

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
}
