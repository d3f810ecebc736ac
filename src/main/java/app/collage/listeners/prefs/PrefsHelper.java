/*
 * Opens the private preferences file "picaso" and keeps one editor for it; callers put values
 * through editor and then commit.
 */
package app.collage.listeners.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("picaso", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
