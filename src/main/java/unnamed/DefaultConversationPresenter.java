/*
 * Names a chat partner by the local part of its JID, resolved through a User. Loads its avatar by
 * the full JID, with the incoming-call avatar drawable passed along.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.welsanor.messaging.R;

/** The partner's name from the app's contacts and its avatar. */
public class DefaultConversationPresenter implements ConversationPresenter {
    @Override
    public String getDisplayName(Context context, String jid) {
        return new User(ContactUtils.getLocalPart(jid), "").resolveDisplayName(context);
    }

    @Override
    public void loadPicture(Context context, ImageView view, String jid) {
        AvatarLoader.loadAvatar(context, view, jid, R.drawable.uchat_incomingcall_avatar, false);
    }
}
