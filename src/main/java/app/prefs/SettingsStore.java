/*
 * Lazily created singleton whose constructor fills the static prefs with the private "CarStatus"
 * preferences; prefs stays null until an instance is built.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    /**
     * volatile so the double-checked creation in MainActivity sees a fully built instance.
     */
    public volatile static SettingsStore instance;
    public static SharedPreferences prefs;

    public SettingsStore(Context c) {
        prefs = c.getSharedPreferences("CarStatus", Context.MODE_PRIVATE);
    }
}
