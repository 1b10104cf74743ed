/*
 * Runnable that writes a list of subject-wise exam questions into the current exam session cache
 * on a worker thread and then notifies the caller's Handler. run first calls initionalization to
 * create a fresh Bundle and a Message obtained from that same Handler. It then stores the list
 * through ExamCacheGetCurrentExamSession and sends the message with output set to Success. The
 * string returned by the cache call is only logged.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.LocalStorage.ExamCacheGetCurrentExamSession;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;

import java.util.ArrayList;

public class SaveSessionStatusInCacheThread implements Runnable {

    private final String TAG = "SavSessionStatusCachThd";
    Context  context;
    private Handler handlerQuestionDataBasedOnExamId;
    private ExamCacheGetCurrentExamSession        examCacheGetCurrentExamSessionInstance;

    Bundle localQuestionsBasedOnExamIDFromServerBundleDataInstance;
    Message localQuestionsBasedOnExamIDFromServerInstance;
    private String                  updatingDataInCacheStatus;
    ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList;

    public SaveSessionStatusInCacheThread(Context context, Handler handlerQuestionDataBasedOnExamId,ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList) {
        this.context                      = context;
        this.handlerQuestionDataBasedOnExamId   = handlerQuestionDataBasedOnExamId;
        this.localQuestionDataBasedOnExamIdList=       localQuestionDataBasedOnExamIdList;
        // The cache helper is built once, on the constructing thread, and run reuses that instance
        // for its write.
        examCacheGetCurrentExamSessionInstance = new ExamCacheGetCurrentExamSession(context);
    }

    @Override
    public void run() {

        // This must run before the Bundle and Message fields are used below, because they stay
        // null until it does.
        initionalization();
       updatingDataInCacheStatus= examCacheGetCurrentExamSessionInstance.setCurrentExamSession(localQuestionDataBasedOnExamIdList);
        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("output","Success");
        localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
        handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);
        Log.d(TAG, "Saved   QuestionData downloaded from Cloud to Cache. " +updatingDataInCacheStatus);

    }

    void initionalization() {
        localQuestionsBasedOnExamIDFromServerBundleDataInstance = new Bundle();
        // obtainMessage ties the message to this Handler, so sendMessage delivers it back to that
        // Handler's thread.
        localQuestionsBasedOnExamIDFromServerInstance        = handlerQuestionDataBasedOnExamId.obtainMessage();
    }

}
