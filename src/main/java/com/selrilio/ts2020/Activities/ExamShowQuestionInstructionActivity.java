/*
 * Shows the instructions for an exam or a quiz and prepares its questions before the test screen
 * opens. onCreate reads TYPE and Status from the intent. A resumed session loads straight from the
 * local cache through LoadData(null). A new one clears the stored session, shows a blocking
 * progress dialog, asks the thread pool to fetch questions through a handler that also holds the
 * start button, and disables that button. LoadData reads the cached question rows; for a test that
 * is not being resumed and a non-null list, it records a new session and queues saving that list.
 * It then renders the first row's instructions in the WebView, and the start button passes the
 * exam ID and type to the question list screen.
 */
package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.LocalStorage.ExamAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.ExamCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.LocalStorage.ExamCacheGetCurrentExamSession;
import com.selrilio.ts2020.LocalStorage.ExamCacheQuestionDataBasedOnExamId;
import com.selrilio.ts2020.LocalStorage.ExamCacheSetCurrentSessionData;
import com.selrilio.ts2020.LocalStorage.QuizAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.LocalStorage.QuizCacheSetCurrentSessionData;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;
import com.selrilio.ts2020.PojoClasses.QuizChapter;
import com.selrilio.ts2020.PojoClasses.QuizSubject;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.CacheStoreDataInLocalStorageHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.ExamQuestionDataBasedOnExamIdHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.util.ArrayList;

public class ExamShowQuestionInstructionActivity extends AppCompatActivity {

    ThreadPoolService  localThreadPoolServiceInstance;
    Button nextActivityButton;
    ExamCacheQuestionDataBasedOnExamId cacheExamCacheQuestionDataBasedOnExamIdInstance;
    ExamCacheAllQuestionRelatedStuff cacheExamCacheAllQuestionRelatedStuffInstance;
    ExamQuestionDataBasedOnExamIdHandler loadExamQuestionDataBasedOnExamIdHandlerHandler;
    CacheStoreDataInLocalStorageHandler localCacheStoreDataInLocalStorageHandlerInstance;
    ArrayList<ExamQuestionDataBasedOnExamIdPojo> localExamQuestionDataBasedOnExamIdPojoList;
    Bundle bundle;
    Bundle extras;
    ExamCacheGetCurrentExamSession examCacheGetCurrentExamSessionInstance;
    private final String TAG = "AllExamDataActivity";
    private ExamCacheSetCurrentSessionData examCacheSetCurrentSessionDataInstance;
    WebView instructionWebView;
    private ArrayList<ExamQuestionDataBasedOnExamIdPojo> localQuestionDataBasedOnExamIdPojoList;
    private QuizCacheAllQuestionRelatedStuff cacheQuizCacheAllQuestionRelatedStuffInstance;
    /**
     * Comes from the intent for EXM; for QUIZ, LoadData takes it from the first cached row.
     */
    String ExamID;
    /**
     * Status extra; the value Resume skips the download and the session setup.
     */
    String ExamStatus;
    private String examType;
    /**
     * Created only on the download paths, so it stays null for a resumed test.
     */
    ProgressDialog progressDialog;
    private QuizCacheSetCurrentSessionData quizCacheSetCurrentSessionDataInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_show_question_instructions_activity);

        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("Instructions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Must follow setContentView, since initialization looks up the button and the WebView.
        initialization();

        extras = getIntent().getExtras();
        if (extras != null) {
            examType = extras.getString("TYPE");
            ExamStatus = extras.getString("Status");
            // Switching on a String throws NullPointerException if TYPE is missing; values other
            // than EXM and QUIZ leave the button as the layout defines it.
            switch (examType) {
                case "EXM":
                    ExamID = extras.getString("ExamID");

                    Log.d(TAG, "#IntentData Pass By ShowAllExaminationDataList Activity with id " + ExamID);

                    // Resume reuses what is already cached, while any other status starts a fresh
                    // download.
                    if(ExamStatus.equals("Resume")) {

                        nextActivityButton.setBackgroundResource(R.drawable.instruction_start_test);
                        nextActivityButton.setEnabled(true);
                        LoadData(null);
                    }else {
                        // Clears the stored exam session before new questions are fetched.
                        ExamAssetToLocalDatabase.getHelper(this).deleteCurrentSessionData();
                        // Indeterminate and not cancellable, so the user has to wait; the dialog
                        // is exposed through getProgressDialog.
                        progressDialog = ProgressDialog.show(this, "Loading ....", "Please wait", true, false);
                        Log.d(TAG, "#Invoked Thread Pool Service");
                        // The same handler object is also used for the quiz download below.
                        localThreadPoolServiceInstance.LoadQuestionsBasedOnExamIDFromServer(this, loadExamQuestionDataBasedOnExamIdHandlerHandler, ExamID, 0);
                        nextActivityButton.setBackgroundResource(R.drawable.instruction_loading);
                        // Stays disabled until enableStartButton() enables it again.
                        nextActivityButton.setEnabled(false);
                    }

                    break;
                case "QUIZ":
                    // Resets the static ID lists held on QuizSubject and QuizChapter before a new
                    // quiz starts.
                    QuizSubject.subjectIds.clear();
                    QuizChapter.chapterIds.clear();
                    String quizChapterIds = extras.getString("chapter_ids");
                    String quizNumOfSubjects = extras.getString("num_of_subjects");
                    String quizSelectedTime = extras.getString("selected_time");
                    String quizSelectedLanguage = extras.getString("selected_language");
                    // Reads the same extra as ExamStatus, so both agree; LoadData checks
                    // ExamStatus.
                    String quizResumeStatus = extras.getString("Status");
                    Log.d(TAG, "#Invoked Thread Pool Service");
                    if(quizResumeStatus.equals("Resume")){
                        nextActivityButton.setBackgroundResource(R.drawable.instruction_start_test);
                        nextActivityButton.setEnabled(true);
                        LoadData(null);
                    }else {
                        QuizAssetToLocalDatabase.getHelper(this).deleteCurrentSessionData();
                        progressDialog = ProgressDialog.show(this, "Loading ....", "Please wait", true, false);
                        // Sends the chapter IDs, subject count, time and language as read from the
                        // extras; no exam ID is sent, so LoadData takes it from the cache.
                        localThreadPoolServiceInstance.LoadQuestionsFromServer(this, loadExamQuestionDataBasedOnExamIdHandlerHandler, quizChapterIds, quizNumOfSubjects, quizSelectedTime, quizSelectedLanguage);
                        nextActivityButton.setBackgroundResource(R.drawable.instruction_loading);
                        nextActivityButton.setEnabled(false);
                    }
                    break;

            }
        }

    }

    @Override
    public void onBackPressed() {
        // Starts the dashboard with NEW_TASK and CLEAR_TASK, which removes this screen and
        // everything below it from the task; super is not called.
        startActivity(new Intent(ExamShowQuestionInstructionActivity.this,ExamMainDashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
    /**
     * Up goes to the same cleared dashboard as back, then falls through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home)
            startActivity(new Intent(ExamShowQuestionInstructionActivity.this,ExamMainDashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        return super.onOptionsItemSelected(item);
    }


    /**
     * listOfData is null on the resume path and holds the downloaded questions otherwise. Both
     * branches read element 0 of the cached list, so the cache must already hold at least one row
     * for this exam or quiz.
     */
    public void LoadData(@Nullable ArrayList<ExamAllQuestionsSubjectWisePojo> listOfData) {

        switch (examType) {
            case "EXM":
                localExamQuestionDataBasedOnExamIdPojoList = cacheExamCacheAllQuestionRelatedStuffInstance.getCacheAllQuestionRelatedStuff(ExamID);
                Log.d("ListOfDataSize", "Show= " + listOfData);
                if (!ExamStatus.equals("Resume")) {
                    if (listOfData != null) {
                        // Session time is the first row's duration value times 60, stored as a
                        // string; for example 180 gives "10800". Saving the questions and the
                        // session status is then handed to the thread pool.
                        examCacheSetCurrentSessionDataInstance.setCurrentExamSession(ExamID, String.valueOf(Integer.parseInt(localExamQuestionDataBasedOnExamIdPojoList.get(0).getTimeDurationInSeconds()) * 60));
                        localThreadPoolServiceInstance.saveQuestionDataInCache(this, localCacheStoreDataInLocalStorageHandlerInstance,listOfData);
                        localThreadPoolServiceInstance.saveSessionStatusInCache(this, localCacheStoreDataInLocalStorageHandlerInstance, listOfData);
                    }
                }
                Log.d(TAG, "#IntentData Pass By dismissProgressDialog with id " + ExamID);
                Log.d(TAG, "#examCacheAllExaminationDataInstance with ExamID" + localExamQuestionDataBasedOnExamIdPojoList.get(0).getExamId());

                String paperInstructions = localExamQuestionDataBasedOnExamIdPojoList.get(0).getInstructions();
                // "0" means no instructions were supplied, so a default text is shown
                if(paperInstructions.equals("0")){
                    // The default text uses fixed counts (4 sections, 300 questions, 100 per
                    // section) and the same duration times 60 that the session stores.
                    paperInstructions = "<html> <body> <h3>Paper Instructions:</h3>" +
                            " " +
                            " <ol> " +
                            "<li>The question paper contains <b>" + 4 + " sections </b> " +
                            "and <b>" + 300 + " questions." +
                            "</b> <br/><br/> </li> " +
                            "" +
                            "<ul><li><b>Section 1 (Physics)</b> contains" + 100 + " questions .</li>" +
                            "<li><b>Section 2 (Chemistry)</b> contains" + 100 + " questions .</li>" +
                            "<li><b>Section 3 (Mathematics)</b> contains" + 100 + " questions .</li>" +
                            "<li><b>Section 4 (Biology)</b> contains" + 100 + " questions .</li> </ul><br/>" +
                            " <li>For each correct answer you will be awarded with <b>4 marks</b></li> <li>For each wrong answer you will be awarded with <b>-1 mark</b></li>" +
                            "" +
                            " <li>Total allotted time for this test is <b>" + Integer.parseInt(localExamQuestionDataBasedOnExamIdPojoList.get(0).getTimeDurationInSeconds()) * 60 + " Seconds</b> </li>" +
                            " </ol> </body></html>";
                }
                // Renders the HTML string directly as text/html in UTF-8, without a base URL.
                instructionWebView.loadData(paperInstructions, "text/html", "UTF-8");
                break;
            case "QUIZ":
                // The quiz cache is read without an ID; its first row supplies ExamID for the
                // session and the start button.
                localQuestionDataBasedOnExamIdPojoList =  cacheQuizCacheAllQuestionRelatedStuffInstance.getCacheAllQuestionRelatedStuff();
                ExamID = localQuestionDataBasedOnExamIdPojoList.get(0).getExamId();
                Log.d("ListOfDataSize", "Show= " + listOfData);
                if (!ExamStatus.equals("Resume")) {
                    if (listOfData != null) {
                        quizCacheSetCurrentSessionDataInstance.setCurrentExamSession(ExamID, String.valueOf(Integer.parseInt(localQuestionDataBasedOnExamIdPojoList.get(0).getTimeDurationInSeconds()) * 60));
                        localThreadPoolServiceInstance.saveQuizQuestionDataInCache(this, localCacheStoreDataInLocalStorageHandlerInstance, listOfData);
                        // Unlike the exam path, this session status save takes no handler.
                        localThreadPoolServiceInstance.saveQuizSessionStatusInCache(this, listOfData);
                    }
                }
                Log.d(TAG, "#quizCacheAllExaminationDataInstance with ExamID" + localQuestionDataBasedOnExamIdPojoList.get(0).getExamId());

                String quizInstructions = localQuestionDataBasedOnExamIdPojoList.get(0).getInstructions();
                // Same "0" fallback as the exam branch, with the same fixed counts.
                if(quizInstructions.equals("0")){
                    quizInstructions = "<html> <body> <h3>Paper Instructions:</h3>" +
                            " " +
                            " <ol> " +
                            "<li>The question paper contains <b>" + 4 + " sections </b> " +
                            "and <b>" + 300 + " questions." +
                            "</b> <br/><br/> </li> " +
                            "" +
                            "<ul><li><b>Section 1 (Physics)</b> contains" + 100 + " questions .</li>" +
                            "<li><b>Section 2 (Chemistry)</b> contains" + 100 + " questions .</li>" +
                            "<li><b>Section 3 (Mathematics)</b> contains" + 100 + " questions .</li>" +
                            "<li><b>Section 4 (Biology)</b> contains" + 100 + " questions .</li> </ul><br/>" +
                            " <li>For each correct answer you will be awarded with <b>4 marks</b></li> <li>For each wrong answer you will be awarded with <b>-1 mark</b></li>" +
                            "" +
                            " <li>Total allotted time for this test is <b>" + Integer.parseInt(localQuestionDataBasedOnExamIdPojoList.get(0).getTimeDurationInSeconds()) * 60 + " Seconds</b> </li>" +
                            " </ol> </body></html>";
                }
                instructionWebView.loadData(quizInstructions, "text/html", "UTF-8");
                break;
        }
    }

    /**
     * Passes ExamID and TYPE to the question list and finishes, so going back from there does not
     * reach these instructions.
     */
    View.OnClickListener mClickListners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent i =  new Intent(ExamShowQuestionInstructionActivity.this,ExamShowQuestionDataBaseOnExamIdListActivity.class);
            i.putExtra("ExamID",ExamID);
            i.putExtra("TYPE",examType);
            startActivity(i);
            finish();

        }
    };

    /**
     * Reverses the loading state set in onCreate by restoring the start drawable and enabling the
     * button.
     */
    public void enableStartButton()
    {
        nextActivityButton.setBackgroundResource(R.drawable.instruction_start_test);
        nextActivityButton.setEnabled(true);
    }

    /**
     * The click listener is attached here and the download handler receives the button, so both
     * exist before any download starts in onCreate.
     */
    void initialization() {

        bundle = new Bundle();

        localThreadPoolServiceInstance = new ThreadPoolService();

        nextActivityButton = (Button) findViewById(R.id.startTestActivity);

        nextActivityButton.setOnClickListener(mClickListners);

        loadExamQuestionDataBasedOnExamIdHandlerHandler = new ExamQuestionDataBasedOnExamIdHandler(ExamShowQuestionInstructionActivity.this,nextActivityButton);

        localCacheStoreDataInLocalStorageHandlerInstance = new CacheStoreDataInLocalStorageHandler(ExamShowQuestionInstructionActivity.this,this);

        cacheExamCacheAllQuestionRelatedStuffInstance = new ExamCacheAllQuestionRelatedStuff(this);

        cacheExamCacheQuestionDataBasedOnExamIdInstance = new ExamCacheQuestionDataBasedOnExamId(this);

        examCacheSetCurrentSessionDataInstance = new ExamCacheSetCurrentSessionData(this);

        examCacheGetCurrentExamSessionInstance = new ExamCacheGetCurrentExamSession(this);

        instructionWebView = findViewById(R.id.instructionWebView);

        cacheQuizCacheAllQuestionRelatedStuffInstance = new QuizCacheAllQuestionRelatedStuff(this);

        quizCacheSetCurrentSessionDataInstance = new QuizCacheSetCurrentSessionData(this);

    }

    /**
     * Reports only whether the system has an active network.
     */
    private boolean isNetworkConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Returns null when no download was started, as on the resume path.
     */
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }




}
