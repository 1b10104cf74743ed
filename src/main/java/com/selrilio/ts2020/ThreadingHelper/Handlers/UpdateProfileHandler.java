package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Serves the four profile edit screens. STATUS "Success" closes the screen, so the screen that
 * opened it shows the saved values again; any failure only shows a toast. The dialog is
 * dismissed in both cases.
 */
public class UpdateProfileHandler extends Handler {

    private final WeakReference<Activity> activityWeakReference;
    private final ProgressDialog progressDialog;

    public UpdateProfileHandler(Activity activity, ProgressDialog progressDialog) {
        activityWeakReference = new WeakReference<>(activity);
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        Activity activity = activityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (activity == null)
            return;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if ("Success".equals(data.getString("STATUS"))) {
            Toast.makeText(activity, "Saved successfully", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if ("timeout".equals(data.getString("MESSAGE"))) {
            Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Network Error: Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
