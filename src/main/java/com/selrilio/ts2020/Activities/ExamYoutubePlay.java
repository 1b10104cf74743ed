package com.selrilio.ts2020.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selrilio.ts2020.R;

public class ExamYoutubePlay extends ExamYouTubeFailureRecoveryActivity {

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube);
        // The "id" extra is the video id later passed to loadVideo. The intent must carry extras.
        id = (String) getIntent().getExtras().get("id");
        Log.e("id", id);
        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(getString(R.string.youtube_api_key), this);


    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // A restored player already has its video, so loading it again would restart playback.
        if (!wasRestored) {
            player.loadVideo(id);
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

}
