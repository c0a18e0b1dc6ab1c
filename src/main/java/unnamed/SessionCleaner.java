package unnamed;

import java.net.CookieHandler;
import java.net.CookieManager;

/** Drops what the HTTP session of the signed-out account left: its cookies. */
public final class SessionCleaner {
    public static final SessionCleaner instance = new SessionCleaner();

    public void clear() {
        CookieHandler handler = CookieHandler.getDefault();
        if (handler instanceof CookieManager) ((CookieManager) handler).getCookieStore().removeAll();
    }
}
