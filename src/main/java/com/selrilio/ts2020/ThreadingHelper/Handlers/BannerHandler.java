/*
 * Whenever a message arrives, on the thread of this handler's looper, asks the dashboard screen to
 * load its banner with the value 1, whatever the message carries.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Handler;
import android.os.Message;

import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;

import java.lang.ref.WeakReference;

public class BannerHandler extends Handler {
    private ExamMainDashboardActivity context;

    public BannerHandler(ExamMainDashboardActivity context){
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        msg.getData();
        WeakReference<ExamMainDashboardActivity> weakReference = new WeakReference<ExamMainDashboardActivity>(context);
        ExamMainDashboardActivity activity = weakReference.get();
        // Every message leads to this same call with 1; this handler has no separate failure path.
        activity.loadBanner(1);

    }
}
