package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.LocalStorage.ExamCacheQuestionDataBasedOnExamId;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;

import java.util.ArrayList;

/**
 * Writes question data that was already downloaded into the exam cache, then tells the handler it
 * is done.
 */
public class SaveQuestionDataInCacheThread implements Runnable {

    private String updatingDataInCacheStatus;
    private final String TAG = "SavDwnldChatHistCachThd";
    // arrayList containing Question Data based on ExamId
    ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList;
    // Bundle is put inside the Message
    Bundle localQuestionsBasedOnExamIDFromServerBundleDataInstance;
    // Message is returned back to the activity which called this child thread
    Message localQuestionsBasedOnExamIDFromServerInstance;

    private Handler handlerQuestionDataBasedOnExamId;
    Context context;
    private final ExamCacheQuestionDataBasedOnExamId localExamCacheQuestionDataBasedOnExamIdInstance;

    //In the constructor previous downloaded question data is received
    public SaveQuestionDataInCacheThread(Context context, Handler handlerQuestionDataBasedOnExamId, ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList){
        this.context=context;
        this.handlerQuestionDataBasedOnExamId=handlerQuestionDataBasedOnExamId;
        this.localQuestionDataBasedOnExamIdList=localQuestionDataBasedOnExamIdList;
        localExamCacheQuestionDataBasedOnExamIdInstance=new ExamCacheQuestionDataBasedOnExamId(context);
    }

    @Override
    public void run() {
        // Must run before the bundle and message are used; each run gets a new Bundle and a
        // Message aimed at the handler.
        initionalization();

        //Saving downloaded data from Cloud to Local Cache
        updatingDataInCacheStatus = localExamCacheQuestionDataBasedOnExamIdInstance.setQuestionDataBasedOnExamId(localQuestionDataBasedOnExamIdList);

        //Sending success as a response to the handler
        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("output", "Success");
        // "Success" is sent whatever setQuestionDataBasedOnExamId returned; that status only goes
        // to the log.
        localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
        handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);
        Log.d(TAG, "Saved   QuestionData downloaded from Cloud to Cache. "+updatingDataInCacheStatus);
    }


    void initionalization() {
        //Initializing instances required for the forming the messagw which is to be send back to handler
        localQuestionsBasedOnExamIDFromServerBundleDataInstance = new Bundle();
        // obtainMessage sets the handler as the Message's target.
        localQuestionsBasedOnExamIDFromServerInstance = handlerQuestionDataBasedOnExamId.obtainMessage();
    }
}
