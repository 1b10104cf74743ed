/*
 * Completes a registration attempt on the register screen. With a "Success" STATUS and a
 * SERVER_STATUS of "true", a DATABASE_RESPONSE of true shows the server MESSAGE and continues. A
 * false one asks the user to sign in and opens the login screen. Any other server status just
 * shows MESSAGE. A failed transport shows a retry toast for "timeout" and the raw MESSAGE
 * otherwise. The registration progress dialog is closed afterwards.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.ExamRegisterActivity;

import java.lang.ref.WeakReference;

public class RegistrationHandler extends Handler {
    private WeakReference<ExamRegisterActivity> registerActivityWeakReference ;
    public RegistrationHandler(ExamRegisterActivity registrationActivity){
        registerActivityWeakReference= new WeakReference<ExamRegisterActivity>(registrationActivity);
    }
    @Override
    public void handleMessage(Message msg) {
        ExamRegisterActivity registerActivity =registerActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (registerActivity == null)
            return;
        Bundle data = msg.getData();
        if("Success".equals(data.getString("STATUS"))) {
            String serverStatus = data.getString("SERVER_STATUS");
            String responseMessage = data.getString("MESSAGE");
            boolean dbResponse = data.getBoolean("DATABASE_RESPONSE");

            // SERVER_STATUS is compared as the text "true", not parsed as a boolean.
            if("true".equals(serverStatus)){

                if(dbResponse){
                    Toast.makeText(registerActivity, responseMessage, Toast.LENGTH_SHORT).show();
                    registerActivity.startNextActivity();
                }else {
                    Toast.makeText(registerActivity, "Successfully Registered. Please Sign In", Toast.LENGTH_SHORT).show();
                    registerActivity.startLoginIntent();
                }

            }
            else {
                Toast.makeText(registerActivity, responseMessage, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            if("timeout".equals(data.getString("MESSAGE"))){
                Toast.makeText(registerActivity, "Please try again", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(registerActivity, data.getString("MESSAGE"), Toast.LENGTH_LONG).show();
            }


        }
        // Reached after every branch, so the dialog closes whatever the outcome.
        ProgressDialog progressDialog = registerActivity.getRegProgressDialog();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
