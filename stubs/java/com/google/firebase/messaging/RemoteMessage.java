// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, see
// FirebaseMessagingService here): one push message, its data being the string extras it came with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (bundle.get(key) instanceof String) {
                data.put(key, (String) bundle.get(key));
            }
        }
        return data;
    }
}
