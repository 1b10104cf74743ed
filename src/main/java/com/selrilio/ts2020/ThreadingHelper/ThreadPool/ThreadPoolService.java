package com.selrilio.ts2020.ThreadingHelper.ThreadPool;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.Activities.EBooklistActivity;
import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.Activities.ExamPostRegistrationScreenActivity;
import com.selrilio.ts2020.Activities.ExamRegisterActivity;
import com.selrilio.ts2020.Activities.ExamResultCompareWithTopperActivity;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.RegisterPojo;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.BannerThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.ContactsSyncThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.EBookListThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.EBookSubjectsListThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.ExamLoadAllExaminationDataFromServerThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.ExamLoadQuestionsBasedOnExamIDFromServerThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.HorizontalMenuThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.LoadProfileThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.LoginThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.NotificationDetailsThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.NotificationsThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.PostRegistrationThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.QuizLoadQuestionsFromServerThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.QuizSaveSubChapFromServerToCacheThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.RegistrationThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SaveCoursesFromServerToCacheThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SaveFinalSubmissionDataToServerThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SaveQuestionDataInCacheThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SaveQuizQuestionDataInCacheThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SaveQuizSessionStatusInCacheThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SaveResultDataFromServerToCacheThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SaveResultListFromServerToCacheThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SaveSessionStatusInCacheThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SocialLoginThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SupportInsertThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.SupportListThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.TopperThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.UpdateFcmTokenThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.UpdateProfileThread;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.UploadProfImageThread;
import com.selrilio.ts2020.ThreadingHelper.Handlers.BannerHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.EBookListHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.HorizontalMenuHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoadProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoginHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.NotificationDetailsHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.NotificationsHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.PostRegistrationHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.QuizSaveSubChapFromServerToCacheHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.RegistrationHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveCoursesFromServerToCacheHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveResultDataFromServerToCacheHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveResultListFromServerToCacheHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SocialLoginHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SupportInsertHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SupportListHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.TopperHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UpdateProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UploadProfImageHandler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// single thread Executor service
public class ThreadPoolService {

    private final String TAG = "ThreadPoolService";
    /**
     * Each method overwrites this field, so it refers only to the executor created by the most
     * recent call. Earlier executors are no longer referenced here but still finish their task, so
     * shutting this one down or waiting on it touches only the latest task.
     */
    ExecutorService threadExecutorService;


    /**
     * These fields keep only the last task of each kind. A repeated call replaces the reference
     * while the earlier task may still be running, so they cannot be used to reach a specific
     * earlier request.
     */
    ExamLoadAllExaminationDataFromServerThread localExamLoadAllExaminationDataFromServerThreadInstance;
    ExamLoadQuestionsBasedOnExamIDFromServerThread localExamLoadQuestionsBasedOnExamIDFromServerThreadInstance;
    QuizLoadQuestionsFromServerThread localQuizLoadQuestionsFromServerThreadInstance;


    SaveQuestionDataInCacheThread localSaveQuestionDataInCacheThreadInstance;
    SaveQuizQuestionDataInCacheThread saveQuizQuestionDataInCacheThreadInstance;


    private SaveSessionStatusInCacheThread localSessionStatusInCacheThreadInstance;
    SaveQuizSessionStatusInCacheThread saveQuizSessionStatusInCacheThreadInstance;


    /**
     * Returns as soon as the task is handed over; the load itself runs on the worker thread, so
     * this is safe to call from the UI thread. Every method below follows the same create,
     * execute, shutdown pattern.
     */
    public void LoadAllExaminationDataFromServer(Context requestContext, Handler UiHandler) {
        Log.d(TAG, "LoadAllExaminationDataFromServer invoked.");

        // Every call builds a fresh executor with its own worker thread, so tasks from separate
        // calls run in parallel rather than queuing behind one another. The "single thread" in the
        // class comment holds per call only, and no order holds between tasks started by different
        // calls.
        threadExecutorService = Executors.newSingleThreadExecutor();

        localExamLoadAllExaminationDataFromServerThreadInstance = new ExamLoadAllExaminationDataFromServerThread(requestContext, UiHandler);
        // execute() is used rather than submit(), so an exception thrown by the task goes to the
        // worker thread's uncaught-exception handler instead of being held in a Future that nobody
        // reads.
        threadExecutorService.execute(localExamLoadAllExaminationDataFromServerThreadInstance);

        // shutdown() must come after execute(); called first, the executor would reject the task
        // with RejectedExecutionException. It neither waits nor cancels: the task already handed
        // over still runs to completion, and then the worker thread ends. Without this call, the
        // idle worker thread would stay alive after the task finishes.
        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Update Class LoadAllExaminationData.");
    }

    /**
     * examId and page are passed to the task unchanged; no range or null check happens here.
     */
    public void LoadQuestionsBasedOnExamIDFromServer(Context requestContext, Handler uiHandler, String examId, int page) {

        Log.d(TAG, "LoadAllExaminationDataFromServer invoked.");

        threadExecutorService = Executors.newSingleThreadExecutor();

        localExamLoadQuestionsBasedOnExamIDFromServerThreadInstance = new ExamLoadQuestionsBasedOnExamIDFromServerThread(requestContext, uiHandler, examId, page);
        threadExecutorService.execute(localExamLoadQuestionsBasedOnExamIDFromServerThreadInstance);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Update Class LoadAllExaminationData.");
    }


    /**
     * This call and saveSessionStatusInCache get independent threads, so a caller that needs one
     * write done before the other must wait for it before starting the second.
     */
    public void saveQuestionDataInCache(Context requestContext, Handler serviceHandler, ArrayList<ExamAllQuestionsSubjectWisePojo> questions) {

        Log.d(TAG, "saveQuestionDataInCache invoked.");

        threadExecutorService = Executors.newSingleThreadExecutor();

        localSaveQuestionDataInCacheThreadInstance = new SaveQuestionDataInCacheThread(requestContext, serviceHandler, questions);
        threadExecutorService.execute(localSaveQuestionDataInCacheThreadInstance);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }

    /**
     * Takes the same kind of list as saveQuestionDataInCache but runs on its own thread. If both
     * are called one after the other, either write may finish first.
     */
    public void saveSessionStatusInCache(Context requestContext, Handler serviceHandler, ArrayList<ExamAllQuestionsSubjectWisePojo> questions) {

        Log.d(TAG, "saveQuestionDataInCache invoked.");

        threadExecutorService = Executors.newSingleThreadExecutor();

        localSessionStatusInCacheThreadInstance = new SaveSessionStatusInCacheThread(requestContext, serviceHandler, questions);
        threadExecutorService.execute(localSessionStatusInCacheThreadInstance);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }


    // quiz module

    public void LoadQuestionsFromServer(Context requestContext, Handler serviceHandler, String chapterIds, String numOfSubjects, String selectedTime, String selectedLanguage) {
        Log.d(TAG, "LoadAllExaminationDataFromServer invoked.");

        threadExecutorService = Executors.newSingleThreadExecutor();

        localQuizLoadQuestionsFromServerThreadInstance = new QuizLoadQuestionsFromServerThread(requestContext, serviceHandler, chapterIds, numOfSubjects, selectedTime, selectedLanguage);
        threadExecutorService.execute(localQuizLoadQuestionsFromServerThreadInstance);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Update Class LoadAllExaminationData.");
    }


    public void saveQuizQuestionDataInCache(Context requestContext, Handler serviceHandler, ArrayList<ExamAllQuestionsSubjectWisePojo> questions) {

        Log.d(TAG, "saveQuestionDataInCache invoked.");

        threadExecutorService = Executors.newSingleThreadExecutor();

        saveQuizQuestionDataInCacheThreadInstance = new SaveQuizQuestionDataInCacheThread(requestContext, serviceHandler, questions);
        threadExecutorService.execute(saveQuizQuestionDataInCacheThreadInstance);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }

    /**
     * Takes no handler, so this method gives the caller no sign of when the save has finished.
     */
    public void saveQuizSessionStatusInCache(Context requestContext, ArrayList<ExamAllQuestionsSubjectWisePojo> questions) {

        Log.d(TAG, "saveQuestionDataInCache invoked.");

        threadExecutorService = Executors.newSingleThreadExecutor();

        saveQuizSessionStatusInCacheThreadInstance = new SaveQuizSessionStatusInCacheThread(requestContext, questions);
        threadExecutorService.execute(saveQuizSessionStatusInCacheThreadInstance);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }

    /**
     * Only a Context goes to the task; nothing reports completion back through this method.
     */
    public void sendFinalSubmissionDataToServer(Context requestContext) {

        Log.d(TAG, "saveQuestionDataInCache invoked.");

        threadExecutorService = Executors.newSingleThreadExecutor();

        SaveFinalSubmissionDataToServerThread saveFinalSubmissionDataToServerThread
                = new SaveFinalSubmissionDataToServerThread(requestContext);

        threadExecutorService.execute(saveFinalSubmissionDataToServerThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }

    public void saveResultListFromServerToCache(Context requestContext, SaveResultListFromServerToCacheHandler serviceHandler) {

        Log.d(TAG, "saveResultListFromServerToCache invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        SaveResultListFromServerToCacheThread saveResultListFromServerToCacheThread
                = new SaveResultListFromServerToCacheThread(requestContext, serviceHandler);

        threadExecutorService.execute(saveResultListFromServerToCacheThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }


    public void saveResultDataFromServerToCache(Context requestContext, String result_id,Boolean isHorizontal, @Nullable SaveResultDataFromServerToCacheHandler serviceHandler) {

        Log.d(TAG, "saveResultDataFromServerToCache invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        SaveResultDataFromServerToCacheThread saveResultDataFromServerToCacheThread
                = new SaveResultDataFromServerToCacheThread(requestContext, result_id,isHorizontal, serviceHandler);

        threadExecutorService.execute(saveResultDataFromServerToCacheThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }

    public void quizSaveSubChapFromServerToCache(Context requestContext, QuizSaveSubChapFromServerToCacheHandler serviceHandler) {

        Log.d(TAG, "quizSaveSubChapFromServerToCache invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        QuizSaveSubChapFromServerToCacheThread quizSaveSubChapFromServerToCacheThread
                = new QuizSaveSubChapFromServerToCacheThread(requestContext, serviceHandler);

        threadExecutorService.execute(quizSaveSubChapFromServerToCacheThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }


    /**
     * Takes an AppCompatActivity rather than a plain Context, so this entry point can only be
     * called with an activity.
     */
    public void saveCoursesFromServerToCache(AppCompatActivity appCompatActivity, SaveCoursesFromServerToCacheHandler serviceHandler) {

        Log.d(TAG, "saveCoursesFromServerToCacheThread invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        SaveCoursesFromServerToCacheThread saveCoursesFromServerToCacheThread
                = new SaveCoursesFromServerToCacheThread(appCompatActivity, serviceHandler);

        threadExecutorService.execute(saveCoursesFromServerToCacheThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }

    /**
     * Each registration attempt gets its own thread, so two quick taps start two independent
     * requests.
     */
    public void register(ExamRegisterActivity appCompatActivity, RegistrationHandler serviceHandler, RegisterPojo data) {

        Log.d(TAG, "register invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        RegistrationThread registrationThread
                = new RegistrationThread(appCompatActivity, serviceHandler, data);

        threadExecutorService.execute(registrationThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }

    /**
     * The login result is not returned by this method; the caller gets nothing back through the
     * return value and only hands over the handler.
     */
    public void login(ExamLoginScreenActivity appCompatActivity, LoginHandler serviceHandler, String data) {

        Log.d(TAG, "login() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        LoginThread loginThread
                = new LoginThread(appCompatActivity, serviceHandler, data);

        threadExecutorService.execute(loginThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }

    public void saveNotificationsFromServerToCache(ExamMainDashboardActivity appCompatActivity, NotificationsHandler serviceHandler) {

        Log.d(TAG, "saveNotificationsFromServerToCache() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        NotificationsThread notificationsThread
                = new NotificationsThread(appCompatActivity, serviceHandler);

        threadExecutorService.execute(notificationsThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Question Data into the Cache.");
    }


    public void saveProfileToServer(Context appCompatActivity, String userData,int type, UpdateProfileHandler serviceHandler) {

        Log.d(TAG, "saveProfileToServer() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        UpdateProfileThread updateProfileThread
                = new UpdateProfileThread(appCompatActivity, userData,type, serviceHandler);

        threadExecutorService.execute(updateProfileThread);

        threadExecutorService.shutdown();
        Log.d(TAG, "Executor Service ends after starting Child Thread to Save Profile Data into the Cache.");
    }

    public void loadProfileFromServer(Context appCompatActivity, String parameterJson, LoadProfileHandler serviceHandler) {

        Log.d(TAG, "loadProfileFromServer() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        LoadProfileThread loadProfileThread
                = new LoadProfileThread(appCompatActivity, parameterJson, serviceHandler);

        threadExecutorService.execute(loadProfileThread);

        threadExecutorService.shutdown();
    }

    /**
     * Only a Context is passed, so this call has nothing to report back to the caller.
     */
    public void syncContacts(Context appCompatActivity) {

        Log.d(TAG, "loadProfileFromServer() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        ContactsSyncThread contactsSyncThread
                = new ContactsSyncThread(appCompatActivity);

        threadExecutorService.execute(contactsSyncThread);

        threadExecutorService.shutdown();
    }

    /**
     * No handler is taken, so the caller is not told whether the token update ran.
     */
    public void updateFcmToken(Context appCompatActivity, String token) {

        Log.d(TAG, "updateFcmToken() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        UpdateFcmTokenThread updateFcmTokenThread
                = new UpdateFcmTokenThread(appCompatActivity, token);

        threadExecutorService.execute(updateFcmTokenThread);

        threadExecutorService.shutdown();
    }


    public void loadNotificationDetailsFromServer(Context appCompatActivity, String id, NotificationDetailsHandler serviceHandler) {

        Log.d(TAG, "loadNotificationDetailsFromServer() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        NotificationDetailsThread notificationDetailsThread
                = new NotificationDetailsThread(appCompatActivity, id, serviceHandler);

        threadExecutorService.execute(notificationDetailsThread);

        threadExecutorService.shutdown();
    }

    public void uploadProfImage(Context appCompatActivity, String filePath, UploadProfImageHandler serviceHandler) {

        Log.d(TAG, "uploadProfImage() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        UploadProfImageThread uploadProfImageThread
                = new UploadProfImageThread(appCompatActivity, filePath, serviceHandler);

        threadExecutorService.execute(uploadProfImageThread);

        threadExecutorService.shutdown();
    }

    /**
     * Like login, this returns at once; the token and handler are passed to the task unchanged.
     */
    public void socialLogin(ExamLoginScreenActivity examLoginScreenActivity, String token, SocialLoginHandler socialLoginHandler) {

        Log.d(TAG, "socialLogin() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        SocialLoginThread socialLoginThread
                = new SocialLoginThread(examLoginScreenActivity, token, socialLoginHandler);

        threadExecutorService.execute(socialLoginThread);

        threadExecutorService.shutdown();
    }

    public void PostRegistrationRequest(ExamPostRegistrationScreenActivity postRegistrationScreenActivity, String jsonParameter, PostRegistrationHandler postRegistrationHandler) {

        Log.d(TAG, "PostRegistrationRequest() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        PostRegistrationThread postRegistrationThread
                = new PostRegistrationThread(postRegistrationScreenActivity, jsonParameter, postRegistrationHandler);

        threadExecutorService.execute(postRegistrationThread);

        threadExecutorService.shutdown();
    }


    public void saveEBookSubjectsListFromServerToCache(Context context, Handler ebookSubjectsListHandler) {

        Log.d(TAG, "saveEBookSubjectsListFromServerToCache() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        EBookSubjectsListThread eBookSubjectsListThread
                = new EBookSubjectsListThread(context, ebookSubjectsListHandler);

        threadExecutorService.execute(eBookSubjectsListThread);

        threadExecutorService.shutdown();
    }

    /**
     * The argument order is activity, subjectId, handler, eBookType, and it is passed to
     * EBookListThread in the same order.
     */
    public void saveEBookListFromServerToCache(EBooklistActivity eBooklistActivity, String subjectId, EBookListHandler eBooklistHandler, String eBookType) {

        Log.d(TAG, "saveEBookListFromServerToCache() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        EBookListThread eBookListThread
                = new EBookListThread(eBooklistActivity, subjectId, eBooklistHandler, eBookType);

        threadExecutorService.execute(eBookListThread);

        threadExecutorService.shutdown();
    }

    /**
     * Same pattern as the other fetches: returns immediately and leaves the result to the task and
     * the handler it was given.
     */
    public void getTopperDataFromServer(ExamResultCompareWithTopperActivity examResultCompareWithTopperActivity, String examId, TopperHandler topperHandler) {

        Log.d(TAG, "getTopperDataFromServer() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        TopperThread topperThread
                = new TopperThread(examResultCompareWithTopperActivity, examId, topperHandler);

        threadExecutorService.execute(topperThread);

        threadExecutorService.shutdown();
    }

    /**
     * A separate executor per call means repeated refreshes of the support list can overlap.
     */
    public void getSupportList(Context context, SupportListHandler supportListHandler) {

        Log.d(TAG, "getSupportList() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        SupportListThread supportListThread
                = new SupportListThread(context, supportListHandler);

        threadExecutorService.execute(supportListThread);

        threadExecutorService.shutdown();
    }

    /**
     * Unlike the other methods, no Context is passed; the task receives only the data string and
     * the handler.
     */
    public void insertNewQuert(String data, SupportInsertHandler supportInsertHandler) {

        Log.d(TAG, "insertNewQuert() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        SupportInsertThread supportInsertThread
                = new SupportInsertThread(data, supportInsertHandler);

        threadExecutorService.execute(supportInsertThread);

        threadExecutorService.shutdown();
    }

    /**
     * loadBanner and loadHorizontalMenu each start their own thread, so a dashboard that calls
     * both gets them in parallel, in no set order.
     */
    public void loadBanner(ExamMainDashboardActivity examMainDashboardActivity, BannerHandler bannerHandler) {

        Log.d(TAG, "loadBanner() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        BannerThread bannerThread = new BannerThread(examMainDashboardActivity, bannerHandler);

        threadExecutorService.execute(bannerThread);

        threadExecutorService.shutdown();
    }

    public void loadHorizontalMenu(ExamMainDashboardActivity examMainDashboardActivity, HorizontalMenuHandler horizontalMenuHandler) {

        Log.d(TAG, "loadBanner() invoked");

        threadExecutorService = Executors.newSingleThreadExecutor();

        HorizontalMenuThread horizontalMenuThread = new HorizontalMenuThread(examMainDashboardActivity, horizontalMenuHandler);

        threadExecutorService.execute(horizontalMenuThread);

        threadExecutorService.shutdown();
    }
}
