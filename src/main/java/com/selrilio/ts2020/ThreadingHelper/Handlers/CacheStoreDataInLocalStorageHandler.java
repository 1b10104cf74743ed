/*
 * Handles the result message of a caching job and enables the start button on the question
 * instruction screen unless the job reported an error. The result is the string under the key
 * "output" in the message Bundle. The exact value "Error" only logs, and any other value counts as
 * success. The screen is taken from a weak reference once, in the constructor, and is then kept in
 * a plain field that every later message uses.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.ExamShowQuestionInstructionActivity;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.lang.ref.WeakReference;

public class CacheStoreDataInLocalStorageHandler extends Handler {
    Context context;
    Handler localShowQuestionDataBasedOnExamIdActivityInstance;
    private final WeakReference<ExamShowQuestionInstructionActivity> referenceShowQuestionDataBasedOnExamIdActivity;
    ExamShowQuestionInstructionActivity localShowQuestionDataBasedOnExamIdInstance;
    Bundle localQuestionsBasedOnExamIDFromServerInstance;
    ThreadPoolService localThreadPoolServiceInstance;

    private final String TAG = "StoreCacheDataIDHnldr";

    public CacheStoreDataInLocalStorageHandler(Context context, ExamShowQuestionInstructionActivity activity){
        this.context=context;
        localShowQuestionDataBasedOnExamIdActivityInstance = new Handler();
        referenceShowQuestionDataBasedOnExamIdActivity = new WeakReference<>(activity);
        // Resolved only once here, so from construction on the screen is held through this strong
        // field.
        localShowQuestionDataBasedOnExamIdInstance = referenceShowQuestionDataBasedOnExamIdActivity.get();
        localThreadPoolServiceInstance = new ThreadPoolService();
    }

    @Override
    public void handleMessage(Message msg) {
        localQuestionsBasedOnExamIDFromServerInstance = msg.getData();
        Log.d(TAG,"Thread for saving "+"CacheStoreDataInLocalStorageHandler"+" executed and returned message: "+localQuestionsBasedOnExamIDFromServerInstance.getString("output"));

        // The job must always set "output": a null value here throws on the equals call instead of
        // counting as an error.
        if(localQuestionsBasedOnExamIDFromServerInstance.getString("output").equals("Error")) {
            Log.d(TAG,"CacheStoreDataInLocalStorageHandler data could not be saved into the Cloud.");
        } else {
            Log.d(TAG,"CacheStoreDataInLocalStorageHandler data "+"Download"+" successfully into the Cloud.");
            localShowQuestionDataBasedOnExamIdInstance.enableStartButton();
        }
    }
}
