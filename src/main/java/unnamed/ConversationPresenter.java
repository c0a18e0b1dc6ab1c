package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** What the conversation details screen shows of a chat partner (by JID). */
public interface ConversationPresenter {
    String getDisplayName(Context context, String jid);

    void loadPicture(Context context, ImageView view, String jid);
}
