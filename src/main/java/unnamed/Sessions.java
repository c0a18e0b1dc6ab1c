package unnamed;

import android.content.Context;

/** The way this session reaches the chat server. */
public final class Sessions {
    private static Sessions instance;
    private final Context context;

    private Sessions(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Sessions getInstance(Context context) {
        if (instance == null) instance = new Sessions(context);
        return instance;
    }

    /** The XMPP connection is up, so messages go over it rather than through push and the REST API. */
    public boolean isXmpp() {
        return XmppConnection.getInstance(context).getState() == XmppConnection.ConnectionState.Connected;
    }
}
