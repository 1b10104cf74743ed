/*
 * Shows the result of a notification-details fetch on the details screen. A "Success" STATUS
 * passes state 1 and the NotificationDetailsPojo parcel stored under "notification". Any other
 * status passes state 3 with null and shows a network-error toast. Results that arrive after the
 * screen has been collected are dropped.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.ExamNotificationsDetailsActivity;
import com.selrilio.ts2020.PojoClasses.ParcelPojoClass.NotificationDetailsPojo;

import java.lang.ref.WeakReference;

public class NotificationDetailsHandler extends Handler {
    /**
     * Weak, so a late result does not keep a closed screen reachable.
     */
    WeakReference<ExamNotificationsDetailsActivity> notificationsDetailsActivityWeakReference ;
    public NotificationDetailsHandler(ExamNotificationsDetailsActivity notificationsDetailsActivity){
        notificationsDetailsActivityWeakReference= new WeakReference<ExamNotificationsDetailsActivity>(notificationsDetailsActivity);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        ExamNotificationsDetailsActivity notificationsDetailsActivity =notificationsDetailsActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (notificationsDetailsActivity == null)
            return;
        // Read before the status check. On failure the parcel is ignored, so the sender does not
        // need to include it.
        NotificationDetailsPojo notificationDetailsPojo= data.getParcelable("notification");
        if("Success".equals(data.getString("STATUS"))) {
            notificationsDetailsActivity.loadData(1,notificationDetailsPojo);

        }
        else {
            notificationsDetailsActivity.loadData(3,null);
            Toast.makeText(notificationsDetailsActivity, "Network Error: Please check your internet connection", Toast.LENGTH_LONG).show();
        }

    }
}
