/*
 * Reacts to Firebase issuing a new instance token by setting the FCM token synced flag in
 * SharedPrefManager to false, so the saved flag no longer reports the token as synced.
 */
package com.selrilio.ts2020.FCMHelperServices;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selrilio.ts2020.UtilsHelper.SharedPrefManager;

public class FcmInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        final Context context = getApplicationContext();
        SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
        sharedPrefManager.setFcmTokenSynced(false);
    }
}
