/*
 * Finishes a login attempt on the login screen. When the transport STATUS is "Success", the result
 * depends on SERVER_STATUS. A value of "success" with DATABASE_RESPONSE true stores the logged-in
 * state in CacheUserData and moves on; with DATABASE_RESPONSE false a retry toast appears. Any
 * other server status shows the server's MESSAGE. A failed transport shows a timeout toast or a
 * network-error toast. If the screen still exists, its progress dialog is closed at the end of
 * every path.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.LocalStorage.CacheUserData;

import java.lang.ref.WeakReference;

public class LoginHandler extends Handler {

    private WeakReference<ExamLoginScreenActivity> loginActivityWeakReference ;
    public LoginHandler(ExamLoginScreenActivity loginActivity){
        loginActivityWeakReference= new WeakReference<ExamLoginScreenActivity>(loginActivity);
    }
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        ExamLoginScreenActivity loginActivity =loginActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (loginActivity == null)
            return;
        if("Success".equals(data.getString("STATUS"))) {

            String serverStatus = data.getString("SERVER_STATUS");
            String responseMessage = data.getString("MESSAGE");
            boolean dbResponse = data.getBoolean("DATABASE_RESPONSE");

            // This compares against lowercase "success", unlike the capitalised STATUS check
            // above; the two values come from different keys.
            if ("success".equals(serverStatus)) {

                if (dbResponse) {
                    CacheUserData userData = new CacheUserData(loginActivity);
                    userData.updateUserLoginStatus(true);
                    loginActivity.startNextActivity();
                }
                else {
                    Toast.makeText(loginActivity, "Please try again", Toast.LENGTH_SHORT).show();
                }
            } else {

                // A null MESSAGE reaches the toast as is; no fallback text is supplied on this
                // branch.
                Toast.makeText(loginActivity, responseMessage, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            if("timeout".equals(data.getString("MESSAGE"))){
                Toast.makeText(loginActivity, "Connection timeout, please try again", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(loginActivity, "Network Error: Please check your internet connection ", Toast.LENGTH_LONG).show();
            }

        }
        // Fetched after the branches, so the dialog closes even when a toast is the only feedback.
        ProgressDialog progressDialog = loginActivity.getProgressDialog();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
