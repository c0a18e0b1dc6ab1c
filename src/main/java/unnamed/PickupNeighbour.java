package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A member of the user's call-pickup group: a name and the extension whose calls can be picked
 * up. The extensions the user chose are kept in the default preferences.
 */
public class PickupNeighbour {
    public static final String PREF_SELECTED = "pref_pickup_neighbours_selected";
    private static Set<String> selected;

    public String name;
    public String extension;

    /** Reads the chosen extensions; the application does it when it starts. */
    public static void start(Context context) {
        selected = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(PREF_SELECTED, Collections.emptySet()));
    }

    public static boolean isSelected(PickupNeighbour neighbour, Context context) {
        if (selected == null) start(context);
        return selected.contains(neighbour.extension);
    }
}
