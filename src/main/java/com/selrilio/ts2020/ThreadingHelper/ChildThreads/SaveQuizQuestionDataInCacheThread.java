package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrilio.ts2020.LocalStorage.QuizCacheQuestionDataBasedOnExamId;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;

import java.util.ArrayList;

/**
 * Same flow as the exam version, but writes into the quiz cache.
 */
public class SaveQuizQuestionDataInCacheThread implements Runnable {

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
    private final QuizCacheQuestionDataBasedOnExamId localQuizCacheQuestionDataBasedOnExamIdInstance;

    //In the constructor previous downloaded question data is received
    public SaveQuizQuestionDataInCacheThread(Context context, Handler handlerQuestionDataBasedOnExamId, ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList){
        this.context=context;
        this.handlerQuestionDataBasedOnExamId=handlerQuestionDataBasedOnExamId;
        this.localQuestionDataBasedOnExamIdList=localQuestionDataBasedOnExamIdList;
        localQuizCacheQuestionDataBasedOnExamIdInstance=new QuizCacheQuestionDataBasedOnExamId(context);
    }

    @Override
    public void run() {
        // Must run before the bundle and message below are used.
        initionalization();

        //Saving downloaded data from Cloud to Local Cache
        updatingDataInCacheStatus = localQuizCacheQuestionDataBasedOnExamIdInstance.setQuestionDataBasedOnExamId(localQuestionDataBasedOnExamIdList);

        //Sending success as a response to the handler
        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("output", "Success");
        // "Success" is sent whatever the cache write returned; that status is neither checked nor
        // logged.
        localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
        handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);
       }


    void initionalization() {
        //Initializing instances required for the forming the messagw which is to be send back to handler
        localQuestionsBasedOnExamIDFromServerBundleDataInstance = new Bundle();
        // obtainMessage sets the handler as the Message's target.
        localQuestionsBasedOnExamIDFromServerInstance = handlerQuestionDataBasedOnExamId.obtainMessage();
    }
}
