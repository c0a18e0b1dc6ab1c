package unnamed;

import android.content.Context;

import java.io.Serializable;

/**
 * A group chat: its id (the room's local name), name, server and type. A server is set only for
 * a group on another site; the unique id is then "id@server".
 */
public class ChatIdentity implements Serializable {
    private String id;
    private String name;
    private String serverName;
    private int type;

    public ChatIdentity() {
        this("", null, "", 0);
    }

    /** The group with this id on that server, no name yet. */
    public ChatIdentity(String id, String serverName) {
        this(id, null, serverName, 0);
    }

    public ChatIdentity(String id, String name, String serverName) {
        this(id, name, serverName, 0);
    }

    public ChatIdentity(String id, String name, String serverName, int type) {
        this.id = id;
        this.name = name;
        this.serverName = serverName == null ? "" : serverName;
        this.type = type;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getGroupId() { return id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getServerName() { return serverName; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getServer() { return serverName; }

    public String getDomain() { return serverName; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getUniqueId() {
        return serverName.isEmpty() ? id : id + "@" + serverName;
    }

    /** The id the backend knows the group by. */
    public String getId(Context context) { return getUniqueId(); }

    public String displayName(Context context) {
        return name != null && !name.trim().isEmpty() ? name : id;
    }

    /** The group lives on another site than the account. */
    public boolean isRemote(Context context) {
        return !serverName.isEmpty() && !serverName.equals(AccountKeys.getDomain(context));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChatIdentity && ((ChatIdentity) other).id.equals(id)
                && ((ChatIdentity) other).serverName.equals(serverName);
    }

    @Override
    public int hashCode() { return id.hashCode() * 31 + serverName.hashCode(); }

    @Override
    public String toString() { return "ChatIdentity(" + id + ", " + name + ", " + serverName + ", " + type + ")"; }

    // ---- the stored group (table Group): its row id, and whether it has SMS members
    private long uid;
    private boolean externalPartyGroupChat;

    public long getUid() { return uid; }

    public void setUid(long uid) { this.uid = uid; }

    public boolean isExternalPartyGroupChat() { return externalPartyGroupChat; }

    public void setExternalPartyGroupChat(boolean value) { externalPartyGroupChat = value; }

    /** A group with SMS members sends as SMS. */
    public boolean isSmsUser() { return externalPartyGroupChat; }
}
