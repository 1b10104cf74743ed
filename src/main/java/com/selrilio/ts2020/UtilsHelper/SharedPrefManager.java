package com.selrilio.ts2020.UtilsHelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in SharedPreferences: the push token and whether the server has it.
 */
public class SharedPrefManager {

    private static final String PREF_NAME = "ts2020_prefs";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_FCM_TOKEN_SYNCED = "fcm_token_synced";

    private static SharedPrefManager instance;
    private final SharedPreferences sharedPreferences;

    public SharedPrefManager(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefManager(context);
        }
        return instance;
    }

    public void setFcmToken(String token) {
        sharedPreferences.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    /**
     * The stored push token, or null when none has been stored.
     */
    public String getFcmToken() {
        return sharedPreferences.getString(KEY_FCM_TOKEN, null);
    }

    public void setFcmTokenSynced(boolean synced) {
        sharedPreferences.edit().putBoolean(KEY_FCM_TOKEN_SYNCED, synced).apply();
    }

    public boolean isFcmTokenSynced() {
        return sharedPreferences.getBoolean(KEY_FCM_TOKEN_SYNCED, false);
    }
}
