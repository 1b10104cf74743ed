package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrilio.ts2020.Activities.ExamPostRegistrationScreenActivity;
import com.selrilio.ts2020.PojoClasses.CoursePojo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only activityType 106 (ExamPostRegistrationScreenActivity) is handled. MESSAGE "Success" turns
 * JSON_DATA back into the course list; on failure an empty list is loaded after a toast, so the
 * screen's dialog still closes.
 */
public class SaveCoursesFromServerToCacheHandler extends Handler {
    private final WeakReference<AppCompatActivity> activityWeakReference;
    private final int activityType;

    public SaveCoursesFromServerToCacheHandler(AppCompatActivity activity, int activityType) {
        activityWeakReference = new WeakReference<>(activity);
        this.activityType = activityType;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        if (activityType == 106) {
            ExamPostRegistrationScreenActivity postRegistrationScreenActivity = (ExamPostRegistrationScreenActivity) activityWeakReference.get();
            // The screen was closed and collected before the result came: nothing to show it on.
            if (postRegistrationScreenActivity == null)
                return;
            ArrayList<CoursePojo> coursesList = new ArrayList<>();
            if ("Success".equals(data.getString("MESSAGE"))) {
                coursesList = new Gson().fromJson(data.getString("JSON_DATA"), new TypeToken<ArrayList<CoursePojo>>() {
                }.getType());
            } else {
                Toast.makeText(postRegistrationScreenActivity, "Network Error: Please check your internet connection", Toast.LENGTH_LONG).show();
            }
            postRegistrationScreenActivity.loadData(coursesList);
        }
    }
}
