package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.ExamUserProfileActivity;

import java.lang.ref.WeakReference;

/**
 * Shows MESSAGE as a toast. On STATUS "Success" the new picture is already cached, so the
 * profile screen is recreated to show it.
 */
public class UploadProfImageHandler extends Handler {
    private final WeakReference<ExamUserProfileActivity> profileActivityWeakReference;

    public UploadProfImageHandler(ExamUserProfileActivity profileActivity) {
        profileActivityWeakReference = new WeakReference<ExamUserProfileActivity>(profileActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        ExamUserProfileActivity activity = profileActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (activity == null)
            return;
        // MESSAGE is the server's "msg" on both outcomes, or the error text of a failed request.
        Toast.makeText(activity, data.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
        if ("Success".equals(data.getString("STATUS"))) {
            activity.recreate();
        }
    }
}
