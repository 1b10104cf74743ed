// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API):
// not served by any registry; written from the app's callers. It plays nothing: initialize()
// hands back at once a player that shows the loaded video id as text.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                setText("YouTube video " + videoId);
            }
        }, false);
    }
}
