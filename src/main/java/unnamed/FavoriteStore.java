/*
 * Keeps each user's favorite contact ids as a string set in a private preferences file, under a
 * key built from the current user id, so a different user sees a different set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Favorites kept on the device, per signed-in user, for servers that do not store them
 * (see Contact.isFavoriteResolved and Contact.updateFavorite).
 */
public final class FavoriteStore {
    public static final FavoriteStore instance = new FavoriteStore();

    private FavoriteStore() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.welsanor.contacts.favorites", Context.MODE_PRIVATE);
    }

    private String key(Context context) {
        // A current user id of 42 gives the key favorites_42.
        return "favorites_" + AccountKeys.getCurrentUserId(context);
    }

    public boolean isFavorite(Context context, String contactId) {
        return prefs(context).getStringSet(key(context), new HashSet<>()).contains(contactId);
    }

    public void setFavorite(Context context, String contactId, boolean favorite) {
        // The set from getStringSet must not be changed in place, so a copy is edited and written
        // back; adding a present id or removing an absent one leaves it as it was.
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(key(context), new HashSet<>()));
        if (favorite) ids.add(contactId); else ids.remove(contactId);
        prefs(context).edit().putStringSet(key(context), ids).apply();
    }
}
