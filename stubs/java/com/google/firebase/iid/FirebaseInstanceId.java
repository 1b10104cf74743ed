// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the token comes from
// Firebase's instance-ID service, a host service that cannot run here. The stand-in host keeps
// one token for the process; refreshToken() is the host handing out a new one.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        return token;
    }

    /** The host replaces the token, then starts the app's FirebaseInstanceIdService. */
    public synchronized String refreshToken() {
        token = UUID.randomUUID().toString();
        return token;
    }
}
