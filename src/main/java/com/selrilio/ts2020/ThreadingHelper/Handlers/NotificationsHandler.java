/*
 * Maps the result of a notifications load onto the dashboard's notification area. State 1 needs
 * MESSAGE to be "Success" and both SERVER_RESPONSE and DATABASE_RESPONSE to be true. State 2 comes
 * from a false server flag, and state 3 from any other MESSAGE.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;

import java.lang.ref.WeakReference;

public class NotificationsHandler extends Handler {
    private WeakReference<ExamMainDashboardActivity> startUpPageWeakReference;

    public NotificationsHandler(ExamMainDashboardActivity examStartUpPageActivity) {
        startUpPageWeakReference = new WeakReference<ExamMainDashboardActivity>(examStartUpPageActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ExamMainDashboardActivity activity = startUpPageWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (activity == null)
            return;
        Bundle data = msg.getData();
        // In this handler, success is read from MESSAGE, not from a STATUS key.
        if("Success".equals(data.getString("MESSAGE"))) {

            boolean serverResponse = data.getBoolean("SERVER_RESPONSE");

            if(serverResponse){

                boolean databaseResponse = data.getBoolean("DATABASE_RESPONSE");

                // When the database flag is false, no load call is made and the notification area
                // is left as it is.
                if(databaseResponse){
                    activity.loadNotifications(1);
                }

            }else {

                activity.loadNotifications(2);

            }

        }
        else {
            data.getString("MESSAGE");
            activity.loadNotifications(3);
        }

    }
}
