/*
 * Whenever a message arrives, on the thread of this handler's looper, asks the dashboard screen to
 * load its horizontal menu with the value 1, whatever the message carries.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Handler;
import android.os.Message;

import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;

import java.lang.ref.WeakReference;

public class HorizontalMenuHandler extends Handler {
    private ExamMainDashboardActivity context;

    public HorizontalMenuHandler(ExamMainDashboardActivity context){
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        msg.getData();
        WeakReference<ExamMainDashboardActivity> weakReference = new WeakReference<ExamMainDashboardActivity>(context);
        ExamMainDashboardActivity activity = weakReference.get();
        // Every message leads to this same call; no outcome is read from the Bundle.
        activity.loadHorizontalMenu(1);

    }
}
