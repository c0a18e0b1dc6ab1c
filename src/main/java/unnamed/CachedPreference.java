/*
 * Keeps one string preference in memory in front of the SharedPreferences held by a
 * PreferenceStore. Reads hit storage only on the first getCachedValue, and writes go to storage
 * and the cache together.
 */
package unnamed;

import android.content.SharedPreferences;

public final class CachedPreference {
    public final PreferenceStore store;

    public final String key;

    public String cachedValue;

    public boolean loaded;

    private final String defaultValue;

    /**
     * apply() updates the in-memory preferences at once, so even when loaded is still false, a
     * later first read returns this value.
     */
    public final void setCachedValue(String value) {
        SharedPreferences.Editor editor = store.getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
        cachedValue = value;
    }

    public CachedPreference(PreferenceStore store, String preferenceKey, String defaultValue) {
        this.store = store;
        ArgumentChecks.checkString(preferenceKey);
        key = preferenceKey;
        this.defaultValue = defaultValue;
    }

    public final String getCachedValue() {
        // Storage is read only once; a missing key caches the default value.
        if (!loaded) {
            loaded = true;
            cachedValue = store.getPreferences().getString(key, defaultValue);
        }
        return cachedValue;
    }
}
