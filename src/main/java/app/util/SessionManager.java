/*
 * Persists a single AppSettings object as one JSON string under the app_settings key in the
 * private session preferences. Nothing is cached, so each load parses the stored JSON again and
 * each save replaces the whole object.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.AppSettings;

import com.google.gson.Gson;

/**
 * Keeps AppSettings in the app's preferences as JSON, so they outlive the process.
 */
public class SessionManager {

    private static final String KEY = "app_settings";
    private SharedPreferences preferences;

    public SessionManager(Context context) {
        // Every instance opens the same named file, so a manager created in a test sees what the
        // activity's manager saved.
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * The saved settings, or new ones when nothing has been saved yet.
     */
    public AppSettings load() {
        String json = preferences.getString(KEY, null);
        // Gson builds the object through the no-argument constructor, so a key missing from the
        // JSON keeps that field's default of true.
        return json == null ? new AppSettings() : new Gson().fromJson(json, AppSettings.class);
    }

    public void save(AppSettings settings) {
        // apply writes to disk later but updates the in-memory values at once, so a load right
        // after this sees the new settings.
        preferences.edit().putString(KEY, new Gson().toJson(settings)).apply();
    }
}
