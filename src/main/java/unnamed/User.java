/*
 * Holds a serializable messaging user (numeric uid, user id, server name, names and external
 * identifier) and works out how to show it. getDisplayName returns the localized "me" string for
 * the signed-in user on the local server, and otherwise calls resolveDisplayName. That tries the
 * stored names, then cross-site naming for other servers, then the directory and contact lookups,
 * and finally the formatted user id. When a lookup finds names, resolveDisplayName writes them
 * into this object and passes it to MessageRepository.launchUpdateUser, so resolving a name can
 * change the object. equals and hashCode cover every field, but toString leaves out
 * externalIdentifier.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welsanor.messaging.R;
import com.welsanor.messaging.application.MessagingApplication;
import com.welsanor.messaging.crosssite.DomainManager;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class User implements Serializable {
    /**
     * The no-argument and two-argument constructors leave this at 0.
     */
    public long uid;
    public String userId;
    public String externalIdentifier;
    public String serverName;
    public String firstName;
    public String lastName;

    @Override
    public String toString() {
        return "User(uid = " + uid + ", userId = " + userId + ", serverName = " + serverName + ", firstName = " +
            firstName + ", lastName = " + lastName + ")";
    }

    public String getExternalIdentifier() {
        return externalIdentifier;
    }

    public void setExternalIdentifier(String externalIdentifier) {
        this.externalIdentifier = externalIdentifier;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The domain depends on both the user id and the server name, so changing either one can
     * change the result.
     */
    public String getDomain(Context context) {
        return DomainManager.Companion.getDomain(context, getUserId(), getServerName());
    }

    /**
     * The fields are public and mutable, so any write to EMPTY is seen by everyone who holds it.
     */
    public static final User EMPTY = new User("", "");

    public User(long uid, String userId, String serverName, String firstName, String lastName, String externalIdentifier) {
        this.uid = uid;
        this.userId = userId;
        this.serverName = serverName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.externalIdentifier = externalIdentifier;
    }

    public User() {
        this(0, "", "", "", "", "");
    }

    public User(String userId, String serverName) {
        this(0, userId, serverName, "", "", "");
    }

    @NonNull
    public String getDisplayName(@NonNull Context context){
        // Returns the "me" string only when the id and the server both match the local signed-in
        // user.
        if (isSelf(context)) {
            return context.getString(R.string.me);
        } else {
            return resolveDisplayName(context);
        }
    }

    @NonNull
    public String resolveDisplayName(@NonNull Context context) {
        String displayName = buildFullName(context);

        // A whitespace-only name counts as missing: firstName " " with an empty lastName makes
        // buildFullName return " ", which trims to length 0, so the lookups run.
        if (StringsKt.trim(displayName).toString().length() > 0) {
            return displayName;
        }

        // Users on other servers are named through CrossSiteNames with the site name, and the
        // local lookups are skipped.
        if (isOtherDomain(context)) {
            return CrossSiteNames.Companion.getDisplayName(context, userId,
                DomainManager.Companion.getSiteName(context, serverName));
        }

        // The corporate directory first, then the app's phonebook (as loadContactNames reads it).
        Map<String, String> adInfo = AppServices.getInstance().getDirectoryService().lookupUser(userId);
        MessagingApplication app = AppServices.getInstance().getMessagingApplication();
        // Contact names are read only when the directory returns nothing and the application
        // instance is available.
        if (adInfo.isEmpty() && app != null) {
            adInfo = app.getContactNames(userId);
        }
        // Covers a null map from getContactNames as well as an empty one; the user id is then
        // shown as a number with a country code.
        if (adInfo == null || adInfo.isEmpty()) {
            return ViewExtensionsKt.toNumberWithCountryCode(userId);
        }

        // A missing or null name becomes "", so buildFullName never sees null. If the map has
        // neither name, the method returns an empty string.
        firstName = adInfo.containsKey("firstName") ? adInfo.get("firstName") : "";
        firstName = firstName != null ? firstName : "";
        lastName = adInfo.containsKey("lastName") ? adInfo.get("lastName") : "";
        lastName = lastName != null ? lastName : "";

        MessageRepository messageRepository = MessageRepository.Companion.getInstance(context);
        // Runs on every successful lookup, after the fields have been overwritten.
        messageRepository.launchUpdateUser(this);

        return buildFullName(context);
    }

    @NonNull
    public String buildFullName(@NonNull Context context) {
        String displayName = "";
        // Both names present: they are ordered by the contacts-order setting, where 0 gives "Ana
        // Lee" for firstName "Ana" and lastName "Lee", and any other value gives "Lee Ana". With
        // one name, that name is returned; with neither, the result is "".
        if (!TextUtils.isEmpty(firstName) & !TextUtils.isEmpty(lastName)) {
            if (DeviceUtils.getContactsOrderBy(context) == 0) {
                displayName = firstName + " " + lastName;
            } else {
                displayName = lastName + " " + firstName;
            }
        } else if (TextUtils.isEmpty(firstName) & !TextUtils.isEmpty(lastName)) {
            displayName = lastName;
        } else if (TextUtils.isEmpty(lastName) & !TextUtils.isEmpty(firstName)) {
            displayName = firstName;
        }
        return displayName;
    }

    public boolean isSelf(@NonNull Context context){
        // Objects.equals lets a null userId match a null current user id without throwing.
        if (Objects.equals(AppServices.getInstance().getCurrentUserId(context), userId)
                && DomainManager.Companion.isLocalServer(context, serverName)) {
            return true;
        }
        return false;
    }

    public boolean isSmsUser(){
        // Tells SMS users apart by the "sms_" prefix on userId.
        return StringUtils.startsWith(getUserId(), "sms_", true);
    }

    public boolean isOtherDomain(@NonNull Context context) {
        return !DomainManager.Companion.isLocalServer(context, serverName);
    }

    static public final Companion Companion = new Companion();

    public static final class Companion {

    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof User)) return false;
        if(uid != ((User) other).uid) return false;
        if(!Objects.equals(userId, ((User) other).userId)) return false;
        if(!Objects.equals(serverName, ((User) other).serverName)) return false;
        if(!Objects.equals(firstName, ((User) other).firstName)) return false;
        if(!Objects.equals(lastName, ((User) other).lastName)) return false;
        if(!Objects.equals(externalIdentifier, ((User) other).externalIdentifier)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual multiplier 31, so equal users have
        // equal hashes.
        int result = Long.hashCode(uid);
        result = 31 * result + Objects.hashCode(userId);
        result = 31 * result + Objects.hashCode(serverName);
        result = 31 * result + Objects.hashCode(firstName);
        result = 31 * result + Objects.hashCode(lastName);
        result = 31 * result + Objects.hashCode(externalIdentifier);

        return result;
    }
 }
