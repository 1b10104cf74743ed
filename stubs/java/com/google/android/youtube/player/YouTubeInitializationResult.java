// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
// Player API): not served by any registry; written from the app's callers. The stand-in player
// never fails to start, so no result is ever reported.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    ;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
