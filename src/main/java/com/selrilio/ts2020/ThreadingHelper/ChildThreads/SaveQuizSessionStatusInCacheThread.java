/*
 * Writes a list of exam question data to the quiz session store in the background by passing it to
 * QuizCacheGetCurrentExamSession.setCurrentExamSession, then logs the status string that call
 * returns; no result is sent back to the caller.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.util.Log;

import com.selrilio.ts2020.LocalStorage.QuizCacheGetCurrentExamSession;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;

import java.util.ArrayList;

public class SaveQuizSessionStatusInCacheThread implements Runnable {

    private static final String TAG = "SavDwnldChatHistCachThd";
    // arrayList containing Question Data based on ExamId
    ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList;

    private Context context;
    /**
     * Built in the constructor with the given context, so it exists on the caller's thread before
     * run executes.
     */
    private final QuizCacheGetCurrentExamSession quizCacheGetCurrentExamSessionInstance;

    //In the constructor previous downloaded question data is received
    public SaveQuizSessionStatusInCacheThread(Context context, ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList){
        this.context=context;
        this.localQuestionDataBasedOnExamIdList=localQuestionDataBasedOnExamIdList;
        quizCacheGetCurrentExamSessionInstance=new QuizCacheGetCurrentExamSession(context);
    }

    @Override
    public void run() {
        //Saving downloaded data from Cloud to Local Cache
        String updatingDataInCacheStatus = quizCacheGetCurrentExamSessionInstance.setCurrentExamSession(localQuestionDataBasedOnExamIdList);
        // The returned status is only logged, so the outcome shows in the log alone.
        Log.d(TAG, "Saved   QuestionData downloaded from Cloud to Cache. "+updatingDataInCacheStatus);
    }
}
