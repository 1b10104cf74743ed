// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player
// API): not served by any registry; the app's player screens extend it.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
