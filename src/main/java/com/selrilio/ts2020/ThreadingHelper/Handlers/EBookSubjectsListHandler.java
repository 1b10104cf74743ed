/*
 * Turns the result of a subject list job into a load state on the e-book subject list screen. A
 * STATUS of "Success" loads state 1, and any other STATUS, a null one included, loads state 3. A
 * success whose DATABASE_RESPONSE is false (getBoolean gives false when the key is absent) shows a
 * retry toast first.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.EBookSubjectlistActivity;

import java.lang.ref.WeakReference;

public class EBookSubjectsListHandler extends Handler {
    private WeakReference<EBookSubjectlistActivity> eBookSubjectsActivityWeakReference;

    public EBookSubjectsListHandler(EBookSubjectlistActivity eBookSubjectsActivity) {
        eBookSubjectsActivityWeakReference = new WeakReference<EBookSubjectlistActivity>(eBookSubjectsActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        EBookSubjectlistActivity activity = eBookSubjectsActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (activity == null)
            return;

        if("Success".equals(data.getString("STATUS"))) {

            boolean databaseResponse = data.getBoolean("DATABASE_RESPONSE");
            // Both sub-branches end in state 1, so the flag decides only whether the toast
            // appears.
            if(databaseResponse){
                activity.loadData(1);
            }else {
                Toast.makeText(activity,"Something went wrong. Please try again",Toast.LENGTH_SHORT).show();
                activity.loadData(1);
            }

        }
        else {
            data.getString("MESSAGE");
            activity.loadData(3);
        }
    }
}
