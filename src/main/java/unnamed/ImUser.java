package unnamed;

import android.content.Context;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact the chat screens can start a chat with or add to a group: its entry id in its contact
 * source (such as "system-7" or "native-3"), name, IM extension ("sms_" and a number for SMS
 * users), its site ("" for the account's own) and the picture the source has for it.
 */
public class ImUser {
    private final String id;
    private final String name;
    private final String extension;
    private final String domain;
    private final String photo;
    private boolean localOnly;

    public ImUser(String id, String name, String extension) {
        this(id, name, extension, "", null);
    }

    public ImUser(String id, String name, String extension, String domain, String photo) {
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.extension = extension == null ? "" : extension;
        this.domain = domain == null ? "" : domain;
        this.photo = photo;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getExtension() { return extension; }

    /** The number, for an SMS user the extension without its "sms_" prefix. */
    public String getNumber() { return StringUtils.removePrefix(extension, "sms_"); }

    /** A number typed in the search rather than a contact of a source. */
    public boolean isLocalOnly() { return localOnly; }

    public void setLocalOnly(boolean localOnly) { this.localOnly = localOnly; }

    /** The contact is on another site than the account. */
    public boolean isCrosssite() { return !domain.isEmpty() && !domain.equalsIgnoreCase(AccountKeys.getDomain(FrsipApplication.getInstance())); }

    /** The contact's site, the account's domain for the account's own. */
    public String getDomain(Context context) { return domain.isEmpty() ? AccountKeys.getDomain(context) : domain; }

    /** "extension@site". */
    public String getJid(Context context) { return extension + "@" + getDomain(context); }

    /** The name the backend knows a contact of another site by: "extension@site". */
    public String getFullExtension(Context context) { return getJid(context); }

    public boolean hasPhoto() { return photo != null && !photo.isEmpty(); }

    /** The source's picture (a URI key for AvatarLoader). */
    public String getPhoto(Context context) { return photo; }

    /** The IM avatar the backend keeps for the extension. */
    public String getDefaultPhoto() { return extension; }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImUser && ((ImUser) other).extension.equals(extension) && ((ImUser) other).domain.equals(domain);
    }

    @Override
    public int hashCode() { return extension.hashCode() * 31 + domain.hashCode(); }

    @Override
    public String toString() { return "ImUser(" + id + ", " + name + ", " + extension + ", " + domain + ")"; }

    /**
     * The chat contacts of a source's entries (contact fields by their JSON names): one for the
     * IM extension ("im_user") and one "sms_" user for the SMS number ("sms_number"), both with
     * the id source + "-" + the entry's id. Entries with neither are left out.
     */
    public static ArrayList<ImUser> fromEntries(String source, List<ContactEntry> entries) {
        ArrayList<ImUser> users = new ArrayList<>();
        for (ContactEntry entry : entries) {
            String id = source + "-" + field(entry, "id", "id");
            String name = (field(entry, "firstname", "firstName") + " " + field(entry, "lastname", "lastName")).trim();
            String extension = field(entry, "im_user", "imUser");
            String sms = field(entry, "sms_number", "smsNumber");
            if (!extension.isEmpty()) users.add(new ImUser(id, name, extension));
            if (!sms.isEmpty()) users.add(new ImUser(id, name, "sms_" + sms));
        }
        return users;
    }

    private static String field(ContactEntry entry, String name, String otherName) {
        String value = entry.get(name);
        if (value == null) value = entry.get(otherName);
        return value == null ? "" : value.trim();
    }
}
