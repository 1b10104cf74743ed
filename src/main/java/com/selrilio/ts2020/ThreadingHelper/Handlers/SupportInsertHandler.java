package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.ExamSupportDetailsActivity;

import java.lang.ref.WeakReference;

/**
 * STATUS "Success" reports code 1 (the screen reloads the list); "Failed" (server refused) code
 * 2 and a network or parse error code 3, each with a toast.
 */
public class SupportInsertHandler extends Handler {
    private final WeakReference<ExamSupportDetailsActivity> supportActivityWeakReference;

    public SupportInsertHandler(ExamSupportDetailsActivity supportActivity) {
        supportActivityWeakReference = new WeakReference<ExamSupportDetailsActivity>(supportActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        ExamSupportDetailsActivity activity = supportActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (activity == null)
            return;
        if ("Success".equals(data.getString("STATUS"))) {
            activity.postQueryInsert(1);
        } else if ("Failed".equals(data.getString("STATUS"))) {
            Toast.makeText(activity, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            activity.postQueryInsert(2);
        } else {
            Toast.makeText(activity, "Network Error: Please check your internet connection", Toast.LENGTH_LONG).show();
            activity.postQueryInsert(3);
        }
    }
}
