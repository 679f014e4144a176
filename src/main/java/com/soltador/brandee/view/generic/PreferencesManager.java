/*
 * Wraps one private SharedPreferences file with typed get and set calls for string, boolean and
 * int values, keyed by the constants below or by any other string. Each setter writes with apply,
 * so later reads see the change at once while the disk write happens in the background. A single
 * shared instance is bound to the application context.
 */
package com.soltador.brandee.view.generic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file. Constant.getPerferencesInstance
 * makes the instance that getInstance returns.
 */
public class PreferencesManager {

    /**
     * Stored key names; renaming one leaves values saved under the old name unread.
     */
    public static final String PREF_LANGUAGE = "pref_language";
    public static final String PREF_LANGUAGE_CHANGED = "pref_language_changed";
    public static final String PREF_KEY_GENERIC = "pref_key_generic";
    public static final String PROPERTY_CHANGE_COUNT = "property_change_count";

    private static final String PREF_NAME = "brandee_preferences";
    /**
     * getInstance() returns whatever the last getInstance(context) call built.
     */
    private static PreferencesManager instance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null until Constant.getPerferencesInstance has run, which the application does at start.
     */
    public static PreferencesManager getInstance() {
        return instance;
    }

    static PreferencesManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeping the application context avoids holding an Activity. The instance is rebuilt only
        // when that context differs from the one it holds.
        if (instance == null || instance.mContext != appContext) {
            instance = new PreferencesManager(appContext);
        }
        return instance;
    }

    public String getValue(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
