/*
 * Turns the result of an e-book list job into a load state on the e-book list screen. A STATUS of
 * "Success" loads state 1, and any other STATUS loads state 3. If a success has a
 * DATABASE_RESPONSE flag of false, the screen still loads state 1 but first shows a retry toast.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.EBooklistActivity;

import java.lang.ref.WeakReference;

public class EBookListHandler extends Handler {

    private WeakReference<EBooklistActivity> eBookActivityWeakReference;

    public EBookListHandler(EBooklistActivity eBooklistActivity) {
        eBookActivityWeakReference = new WeakReference<EBooklistActivity>(eBooklistActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        EBooklistActivity activity =eBookActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (activity == null)
            return;
        // Comparing from the literal side sends a missing STATUS key to the failure branch instead
        // of throwing.
        if("Success".equals(data.getString("STATUS"))) {
            boolean databaseResponse = data.getBoolean("DATABASE_RESPONSE");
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
