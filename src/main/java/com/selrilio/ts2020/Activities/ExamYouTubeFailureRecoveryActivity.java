package com.selrilio.ts2020.Activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.selrilio.ts2020.R;

/**
 * Base for YouTube player screens that handles a failed player setup. Subclasses return their
 * player view from getYouTubePlayerProvider.
 */
public abstract class ExamYouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {
    private static final int RECOVERY_DIALOG_REQUEST = 1;


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's dialog. Its result returns to onActivityResult
        // under RECOVERY_DIALOG_REQUEST.
        if (errorReason.isUserRecoverableError()) {
            //recommend the user to update the YouTube app
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            //toast error
            String errorMessage =
                    String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * reinitialize the YouTubePlayer
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the recovery dialog's result retries. resultCode is not read, so the retry runs
        // whatever the user chose.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            /**
             * Retry initialization if user performed a recovery action
             */
            getYouTubePlayerProvider().initialize(getString(R.string.youtube_api_key), this);
        }
    }

    /**
     * Must return the view that started the player, so the retry reuses it.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
