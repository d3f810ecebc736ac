package app.collage.listeners.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each instance holds one editor. Callers put values, then commit themselves.
 */
public class PrefsHelper {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        // Mode 0 is MODE_PRIVATE.
        preferences = context.getSharedPreferences("picaso", 0);
        editor = preferences.edit();
    }
}
