/* Replacement for the settings library's prefs store (not served here): typed reads and writes on
 * the app's default SharedPreferences; an absent key reads false or 0. */
package lib.settings.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsManager {
    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(Context context) {
        return new PrefsManager(context);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }
}
