/*
 * Tells the quiz selection screen how a background job ended: state 1 when MESSAGE equals
 * "Success", state 3 otherwise, including when the key is missing. Results that arrive after the
 * screen has been collected are dropped.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrilio.ts2020.Activities.ExamQuizSelectionActivity;

import java.lang.ref.WeakReference;

public class QuizSaveSubChapFromServerToCacheHandler extends Handler {
    /**
     * Weak, so a late result does not keep a closed screen reachable.
     */
    WeakReference<ExamQuizSelectionActivity> quizSelectionActivityWeakReference ;
    public QuizSaveSubChapFromServerToCacheHandler(ExamQuizSelectionActivity quizSelectionActivity){
        quizSelectionActivityWeakReference= new WeakReference<ExamQuizSelectionActivity>(quizSelectionActivity);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        ExamQuizSelectionActivity quizSelectionActivity =quizSelectionActivityWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (quizSelectionActivity == null)
            return;

        // The outcome is carried under MESSAGE; no separate STATUS key is read.
        if("Success".equals(data.getString("MESSAGE"))) {
            quizSelectionActivity.loadData(1);

        }
        else {
            data.getString("MESSAGE");
            quizSelectionActivity.loadData(3);

        }
    }
}
