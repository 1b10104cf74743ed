package com.selrilio.ts2020.UtilsHelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in SharedPreferences: whether the server has this device's push token.
 */
public class SharedPrefManager {

    private static final String PREF_NAME = "ts2020_prefs";
    private static final String KEY_FCM_TOKEN_SYNCED = "fcm_token_synced";

    private final SharedPreferences sharedPreferences;

    public SharedPrefManager(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFcmTokenSynced(boolean synced) {
        sharedPreferences.edit().putBoolean(KEY_FCM_TOKEN_SYNCED, synced).apply();
    }

    public boolean isFcmTokenSynced() {
        return sharedPreferences.getBoolean(KEY_FCM_TOKEN_SYNCED, false);
    }
}
