/*
 * Reads and writes one private preferences file, TemplatePreference. Reads give the default when
 * the key is absent. Writes use apply, which returns at once and saves to disk in the background.
 */
package com.alnoza.templates.Utils_Classes;

import android.content.Context;
import android.content.SharedPreferences;

/** The templates module's own preferences (cached master JSON, base URL). */
public class Preference {
    private final SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences("TemplatePreference", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
