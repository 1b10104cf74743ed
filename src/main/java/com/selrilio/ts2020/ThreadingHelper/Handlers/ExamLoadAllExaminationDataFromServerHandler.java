/*
 * Reports the outcome of the job that loads all examination data to the examination list screen.
 * The job's result string sits under "save_all_Examination_Data_output". The value "Error" makes
 * the screen load state 3, and every other value loads state 1. The weak reference is resolved
 * once in the constructor, and the screen is then kept in a plain field for all messages.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.ExamShowAllExaminationdatlistActivity;

import java.lang.ref.WeakReference;

public class ExamLoadAllExaminationDataFromServerHandler extends Handler {
    Context context;

    Bundle localLoadAllExaminationDataFromServerInstance;
    private final WeakReference<ExamShowAllExaminationdatlistActivity> referenceShowAllExaminationDataActivity;

    ExamShowAllExaminationdatlistActivity localShowAllExaminationDataInstance;
    private final String TAG = "AllExamDataIDHnldr";

    public ExamLoadAllExaminationDataFromServerHandler(Context context, ExamShowAllExaminationdatlistActivity activity){
        this.context=context;
        referenceShowAllExaminationDataActivity = new WeakReference<>(activity);
        localShowAllExaminationDataInstance = referenceShowAllExaminationDataActivity.get();
    }

    @Override
    public void handleMessage(Message msg) {
        localLoadAllExaminationDataFromServerInstance = msg.getData();
        Log.d(TAG,"Thread for saving "+"AllExaminationData"+" executed and returned message: "+localLoadAllExaminationDataFromServerInstance.getString("save_all_Examination_Data_output"));

        // The key must be present: a null string throws on equals here instead of being treated as
        // an error.
        if(localLoadAllExaminationDataFromServerInstance.getString("save_all_Examination_Data_output").equals("Error")) {
            Log.d(TAG,"AllExaminationData data could not be saved into the Cloud.");
            localShowAllExaminationDataInstance.loadData(3);
        } else {
            Log.d(TAG,"AllExaminationData data "+"Download"+" successfully into the Cloud.");
            localShowAllExaminationDataInstance.loadData(1);
        }
    }
}
