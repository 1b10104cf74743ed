package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrilio.ts2020.Activities.ExamResultGridViewActivity;

import java.lang.ref.WeakReference;

/**
 * MESSAGE "Success" with DATABASE_RESPONSE true shows the result grid (code 1); "Success" without
 * a stored result gives code 4 and any other MESSAGE code 3, both the error panel.
 */
public class SaveResultDataFromServerToCacheHandler extends Handler {
    private final WeakReference<ExamResultGridViewActivity> resultGridActivityWeakReference;

    public SaveResultDataFromServerToCacheHandler(ExamResultGridViewActivity resultGridActivity) {
        resultGridActivityWeakReference = new WeakReference<ExamResultGridViewActivity>(resultGridActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        ExamResultGridViewActivity activity = resultGridActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (activity == null)
            return;
        if ("Success".equals(data.getString("MESSAGE"))) {
            activity.dismissProgressDialog(data.getBoolean("DATABASE_RESPONSE") ? 1 : 4);
        } else {
            activity.dismissProgressDialog(3);
        }
    }
}
