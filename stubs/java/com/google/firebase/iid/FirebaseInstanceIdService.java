// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid): the served
// firebase-iid 20.0.1 no longer has it; written from the app's FcmInstanceIDService. The host
// starts the service when the token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {

    // Called when the instance ID token changes.
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
