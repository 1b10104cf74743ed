package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrilio.ts2020.Activities.ExamResultCompareWithTopperActivity;
import com.selrilio.ts2020.PojoClasses.TopperPojo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * STATUS "Success" turns JSON_DATA back into the topper list and loads it with code 1 (an empty
 * list shows as no data). Anything else loads an empty list with code 3.
 */
public class TopperHandler extends Handler {
    private final WeakReference<ExamResultCompareWithTopperActivity> topperActivityWeakReference;

    public TopperHandler(ExamResultCompareWithTopperActivity topperActivity) {
        topperActivityWeakReference = new WeakReference<ExamResultCompareWithTopperActivity>(topperActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        ExamResultCompareWithTopperActivity activity = topperActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (activity == null)
            return;
        if ("Success".equals(data.getString("STATUS"))) {
            ArrayList<TopperPojo> topperPojoArrayList = new Gson().fromJson(data.getString("JSON_DATA"),
                    new TypeToken<ArrayList<TopperPojo>>() {
                    }.getType());
            activity.loadData(topperPojoArrayList, 1);
        } else {
            activity.loadData(new ArrayList<TopperPojo>(), 3);
        }
    }
}
