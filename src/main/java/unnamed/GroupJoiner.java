package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/** Enters groups' rooms on the account's connection. */
public final class GroupJoiner {
    private GroupJoiner() {
    }

    /** "id@conference.<server>", the account's domain standing for server "". */
    public static String roomJid(Context context, ChatIdentity group) {
        String server = group.getServerName().isEmpty() ? AccountKeys.getDomain(context) : group.getServerName();
        return group.getId() + "@conference." + server;
    }

    /**
     * Joins the group's room as nickname, or by default as this device's full JID (so the
     * account's devices are told apart). Does nothing while not connected. The room's owner (its
     * creator) or an admin there is the group's admin here too.
     */
    public static void join(Context context, ChatIdentity group, String nickname) {
        XMPPConnection connection = AppServices.getConnection(context);
        if (connection == null) return;
        try {
            MultiUserChat room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(roomJid(context, group)));
            if (!room.isJoined()) {
                room.join(Resourcepart.from(nickname != null ? nickname : AppServices.getInstance().getSelfFullfJID(context)));
            }
            if (group.getUid() != 0 && isAdmin(context, room)) {
                MessageRepository.getInstance(context).insertParticipantBlocking(
                        new Participant(AppServices.getCurrentUser(context).getUid(), group.getUid(), true, true));
            }
        } catch (Exception e) {
            Logger.error(e, "Joining %s failed", group);
        }
    }

    /** The account is among the room's owners or admins (a list only they may read). */
    static boolean isAdmin(Context context, MultiUserChat room) throws Exception {
        try {
            List<Affiliate> admins = new ArrayList<>(room.getOwners());
            admins.addAll(room.getAdmins());
            for (Affiliate admin : admins) {
                if (admin.getJid() != null && admin.getJid().toString().equalsIgnoreCase(AppServices.getInstance().getSelfJid(context))) return true;
            }
        } catch (XMPPException.XMPPErrorException refused) {
            return false;
        }
        return false;
    }
}
