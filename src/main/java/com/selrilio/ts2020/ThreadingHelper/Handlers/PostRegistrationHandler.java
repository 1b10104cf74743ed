/*
 * Completes the post-registration step for the screen with type code 106. On a "Success" STATUS it
 * asks the screen to start the next activity. Otherwise it dismisses the screen's progress dialog
 * and shows a toast. Messages for any other type code are ignored.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.Activities.ExamPostRegistrationScreenActivity;

import java.lang.ref.WeakReference;

public class PostRegistrationHandler extends Handler {
    private final AppCompatActivity activity;
    /**
     * Only 106 is handled, and for it the activity must be an ExamPostRegistrationScreenActivity
     * or the cast throws ClassCastException.
     */
    private final int activityType;

    public PostRegistrationHandler(AppCompatActivity activity, int activityType) {
        this.activity =activity;
        this.activityType = activityType;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        if(activityType ==106){
            // The weak reference is built from the strongly held field, so get() returns that same
            // activity.
            ExamPostRegistrationScreenActivity postRegistrationScreenActivity = new WeakReference<>((ExamPostRegistrationScreenActivity) activity).get();
            if("Success".equals(data.getString("STATUS"))) {
                postRegistrationScreenActivity.startNextActivity();
            }
            else {
                // The form is given back. "timeout" gets a retry hint. Any other failure,
                // including a missing MESSAGE, is shown as a network error.
                postRegistrationScreenActivity.getProgressDialog().dismiss();
                if("timeout".equals(data.getString("MESSAGE"))){
                    Toast.makeText(postRegistrationScreenActivity, "Please try again", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(postRegistrationScreenActivity, "Network Error: Please check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        }

    }
}
