package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.Activities.ExamPostRegistrationScreenActivity;

import java.lang.ref.WeakReference;

/**
 * STATUS "Success": a registered account (already cached by the thread) opens the dashboard, a
 * new one opens the post-registration screen with its USER_ID. Otherwise a network toast.
 */
public class SocialLoginHandler extends Handler {

    private WeakReference<ExamLoginScreenActivity> loginActivityWeakReference;

    public SocialLoginHandler(ExamLoginScreenActivity loginActivity) {
        loginActivityWeakReference = new WeakReference<ExamLoginScreenActivity>(loginActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        ExamLoginScreenActivity loginActivity = loginActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (loginActivity == null)
            return;
        if ("Success".equals(data.getString("STATUS"))) {
            if (data.getBoolean("isRegistered")) {
                if (data.getBoolean("DATABASE_STATUS")) {
                    loginActivity.startNextActivity();
                } else {
                    Toast.makeText(loginActivity, "Please try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(loginActivity, ExamPostRegistrationScreenActivity.class);
                intent.putExtra("USER_ID", data.getString("USER_ID"));
                loginActivity.startActivity(intent);
                loginActivity.finish();
            }
        } else {
            if ("timeout".equals(data.getString("MESSAGE"))) {
                Toast.makeText(loginActivity, "Connection timeout, please try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(loginActivity, "Network Error: Please check your internet connection ", Toast.LENGTH_LONG).show();
            }
        }
        // The activity's dialog is dismissed on every outcome.
        ProgressDialog progressDialog = loginActivity.getProgressDialog();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
