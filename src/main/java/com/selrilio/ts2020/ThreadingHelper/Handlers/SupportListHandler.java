package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrilio.ts2020.Activities.ExamSupportDetailsActivity;

import java.lang.ref.WeakReference;

/**
 * STATUS "Success" shows the cached queries with code 1; anything else shows the network error
 * with code 3.
 */
public class SupportListHandler extends Handler {
    private final WeakReference<ExamSupportDetailsActivity> supportActivityWeakReference;

    public SupportListHandler(ExamSupportDetailsActivity supportActivity) {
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
            activity.loadData(1);
        } else {
            activity.loadData(3);
        }
    }
}
