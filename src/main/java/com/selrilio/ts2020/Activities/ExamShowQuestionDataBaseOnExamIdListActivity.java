/*
 * Shows a timed exam or quiz one cached question at a time, stores each response with a status and
 * the seconds spent, and scores the attempt on submit. onCreate creates the "EXM" or "QUIZ" caches
 * through initialization, loads the questions, session entries and subjects, adds a tab per
 * subject and opens the saved position with dataShow. Next, Previous, the grid and the tabs all go
 * through dataShow, which sets the shared currentIndex, answerStatus and reviewLaterQuestions that
 * the answer listeners then change and save through updateAnswer. onResume restarts the countdown
 * from the saved time, and onPause saves time and position until the test is submitted.
 * submitTestRecord scores and caches the result, hands it to ThreadPoolService and opens the
 * result screen.
 */
package com.selrilio.ts2020.Activities;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.selrilio.ts2020.Adapters.ExamGridAdapter;
import com.selrilio.ts2020.LocalStorage.CacheBookmark;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.LocalStorage.ExamCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.LocalStorage.ExamCacheGetCurrentExamSession;
import com.selrilio.ts2020.LocalStorage.ExamCacheQuestionDataBasedOnExamId;
import com.selrilio.ts2020.LocalStorage.ExamCacheSetCurrentSessionData;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.LocalStorage.QuizCacheGetCurrentExamSession;
import com.selrilio.ts2020.LocalStorage.QuizCacheQuestionDataBasedOnExamId;
import com.selrilio.ts2020.LocalStorage.QuizCacheSetCurrentSessionData;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamGetCurrentExamSessionPojo;
import com.selrilio.ts2020.PojoClasses.ExamGetSubjectArrayStuffPojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;
import com.selrilio.ts2020.PojoClasses.ExamSetCurrentExamSessionPojo;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.selrilio.ts2020.UtilsHelper.NestedScrollWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Screen controller that is its own listener for subject selection, for clicks on the navigation
 * buttons, menu buttons and review box, and for checked changes of the five option check boxes and
 * the bookmark box.
 */
public class ExamShowQuestionDataBaseOnExamIdListActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * ExamID comes from the "ExamID" extra and is parsed as an int on submit. ExamStatus starts as
     * "Resume" and becomes "Submit" in submitTestRecord; onPause and submitTestRecord store it in
     * the resume record.
     */
    String ExamID, ExamStatus;
    TextView time;
    /**
     * Shared by the instruction dialog and the all-questions dialog; each opening replaces it with
     * a new Dialog.
     */
    private Dialog instructionDialog;
    /**
     * Read from the first exam-data entry on every dataShow; showInstructionDialog swaps a stored
     * "0" for built-in HTML.
     */
    String QuestionInstruction;
    /**
     * Option letters chosen for the shown question, in the order they were last ticked; dataShow
     * rebuilds it from the saved response and updateParAns edits it.
     */
    private ArrayList<String> answerStatusList;
    /**
     * clock and grid show glyphs from the icon font; QuestionNo shows the one-based question
     * number.
     */
    TextView clock, grid, QuestionNo, totalQuestionTextView;
    CheckBox reviewCheckBox;
    WebView quest;
    GridView gridview;
    /**
     * Containers for the check-box and radio option layouts; dataShow makes one visible and hides
     * the other.
     */
    LinearLayout showCheckQuestionOnFragmentLayout, showRadioQuestionOnFragmentLayout;
    RelativeLayout nextButton, PreviousButton;
    /**
     * Intent extras read in onCreate: "TYPE" and "ExamID".
     */
    Bundle extras;
    /**
     * Question counts per subject as strings, index-aligned with tabItems because both are filled
     * from the same subject list; setTabPositionAccordingToQuestion uses its length as the loop
     * bound.
     */
    String[] totalQuestionSubjectWise;
    private ExamGridAdapter examGridAdapter;
    /**
     * Created by myCountDownTimer from onResume. onResume runs before onPause in the activity
     * lifecycle, so the cancel in onPause finds it set.
     */
    private CountDownTimer countDownTimer;
    AlertDialog buildAlertDial;
    /**
     * The question grid dialog, kept in a field so the grid's item-click listener can dismiss it.
     */
    private Dialog dialog;
    /**
     * Its checked state mirrors whether the shown question is bookmarked; onCheckedChanged handles
     * it in its "bookmark" tag case.
     */
    private CheckBox bookmark;

    CacheBookmark cacheBookmark;

    /**
     * tabItems holds subject names in subject-list order, one per tab. reviewLaterQuestions holds
     * one status string per session entry: "1" set by the review box, "0" when the box is cleared,
     * "2" when an answer is chosen, and "3" when a question is left unanswered and unmarked or its
     * last ticked option is cleared.
     */
    private String[] tabItems, reviewLaterQuestions;

    private TabLayout tabLayout;

    private FloatingActionMenu fabMenu;
    /**
     * Floating menu buttons for instructions, the all-questions view and submit; onClick closes
     * the menu before opening each dialog.
     */
    private FloatingActionButton instru, ShowAllQuestions, submitbt;

    /**
     * Checked by myCountDownTimer; while true, each call there creates and starts a new timer.
     */
    private boolean startTimer = true;

    /**
     * yellowColorTime is compared with whole minutes left, redColorTime with the seconds left once
     * under a minute.
     */
    private final int yellowColorTime = 2;
    private final int redColorTime = 59;

    /**
     * remainingTime is the seconds left, rewritten on each tick. previousRemainingTime is the
     * value from which the shown question's time is counted; updateAnswer stores the difference as
     * seconds spent and then resets it.
     */
    private long remainingTime = 0, previousRemainingTime = 0;

    private final long interval = 1000;

    private CheckBox checkBoxOptionA, checkBoxOptionB, checkBoxOptionC, checkBoxOptionD, checkBoxOptionE;

    RadioButton radioButtonOptionA, radioButtonOptionB, radioButtonOptionC, radioButtonOptionD, radioButtonOptionE;

    private LinearLayout linLayoutOptionA, linLayoutOptionARadio, linLayoutOptionB, linLayoutOptionBRadio, linLayoutOptionC, linLayoutOptionCRadio, linLayoutOptionD, linLayoutOptionDRadio, linLayoutOptionE, linLayoutOptionERadio;

    /**
     * Views for a question's shared passage: a heading row that toggles an expandable area holding
     * a web view, with a button holder that the expand listener rotates.
     */
    private RelativeLayout paragraphHeadingLayout, paragraphHeadingButtonHolder, paragrapRelativeLayout;

    private TextView paragraphHeading;

    private NestedScrollWebView paragraphDataView;

    private ExpandableLinearLayout paragraphExpandableLayout;

    /**
     * Heading text that dataShow sets on each display.
     */
    private static final String PARAGRAPH_HEADING = "Tap to show/hide Paragraph";

    /**
     * One web view per option for the check-box layout and one per option for the radio layout;
     * dataShow fills only the set that matches the question type.
     */
    WebView webViewOptionA, webViewOptionB, webViewOptionC, webViewOptionD, webViewOptionE, webViewOptionARadio, webViewOptionBRadio, webViewOptionCRadio, webViewOptionDRadio, webViewOptionERadio;

    /**
     * Exam-level data. Only entry 0 is read, for total questions, instructions, exam id, allotted
     * time and total marks.
     */
    ArrayList<ExamQuestionDataBasedOnExamIdPojo> localQuestionDataStuffBasedOnExamIdPojoList;

    /**
     * Questions in display order. An index into this list is the question number minus one, and
     * the session list is read with the same index.
     */
    ArrayList<ExamAllQuestionsSubjectWisePojo> localExamAllQuestionsSubjectWisePojoList;

    /**
     * Saved state per question (response, color status, time). dataShow and submitTestRecord
     * reload it from the cache so that entries written by updateAnswer are seen.
     */
    ArrayList<ExamGetCurrentExamSessionPojo> localExamGetCurrentExamSessionPojoList;

    /**
     * Entry 0 holds the resume data: current position, remaining time, resume count and status.
     */
    ArrayList<ExamSetCurrentExamSessionPojo> localExamSetCurrentExamSessionPojoList;

    /**
     * Subjects with their names and question counts; these fill the tabs and the per-subject
     * totals on submit.
     */
    ArrayList<ExamGetSubjectArrayStuffPojo> localExamGetSubjectArrayStuffPojoList;

    /**
     * Scratch objects, newly created for each save.
     */
    ExamGetCurrentExamSessionPojo localExamGetCurrentExamSessionPojoInstance;

    ExamSetCurrentExamSessionPojo localExamSetCurrentExamSessionPojoInstance;

    /**
     * Exam caches, created by initialization only for "EXM". The quiz caches further down are
     * created only for "QUIZ", so each switch on examType uses only the set that was created.
     */
    ExamCacheQuestionDataBasedOnExamId cacheExamCacheQuestionDataBasedOnExamIdInstance;

    ExamCacheAllQuestionRelatedStuff examCacheAllQuestionRelatedStuffInstance;

    ExamCacheGetCurrentExamSession examCacheGetCurrentExamSessionInstance;

    ExamCacheSetCurrentSessionData examCacheSetCurrentSessionDataInstance;

    /**
     * Holds the five radio buttons; dataShow sets its listener again on each display of a
     * single-choice question.
     */
    private RadioGroup multiRowsRadioGroup;

    /**
     * Set to this in onCreate before initialization runs, which passes it to CacheBookmark.
     */
    private ExamShowQuestionDataBaseOnExamIdListActivity context;

    /**
     * Maps a subject id to the index last shown for that subject, seeded with 0 for each tab; the
     * tab listener treats 0 as a request to look up the subject's first question.
     */
    HashMap<String, Integer> localTabQuestionStatus;

    /**
     * currentIndex is the zero-based index of the question on screen.
     */
    private int currentIndex = 0, totalQuestions;
    private final String TAG = "QuestionDataActivity";
    /**
     * answerStatus is the shown question's response in saved form, letters separated by spaces.
     * examType is the "TYPE" extra and selects the cache set in every switch.
     */
    private String answerStatus, examType;

    QuizCacheQuestionDataBasedOnExamId quizCacheExamCacheQuestionDataBasedOnExamIdInstance;

    QuizCacheAllQuestionRelatedStuff quizExamCacheAllQuestionRelatedStuffInstance;

    QuizCacheGetCurrentExamSession quizExamCacheGetCurrentExamSessionInstance;

    QuizCacheSetCurrentSessionData quizExamCacheSetCurrentSessionDataInstance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the session from cache: views and caches first, then the data, the starting
        // question, the subject tabs and the tab listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_activity_questions_screen_fab);
        /*Hide Action Bar while test is on going*/
        getSupportActionBar().hide();
        // Keeps the display awake while this window shows, so a screen timeout does not pause the
        // test.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        extras = getIntent().getExtras();
        ExamStatus = "Resume";
        if (extras != null) {
            // Only "EXM" and "QUIZ" have cases in the switches here and in the rest of the class.
            examType = extras.getString("TYPE");
            // initialization binds every view and creates the caches read just below, so it has to
            // run before the loads, and after setContentView.
            initialization(examType);
            showCheckQuestionOnFragmentLayout = (LinearLayout) findViewById(R.id.linLayout);
            showRadioQuestionOnFragmentLayout = (LinearLayout) findViewById(R.id.radioLayout);
            ExamID = extras.getString("ExamID");
            // "EXM" reads two stores keyed by ExamID; "QUIZ" reads the same kinds of data without
            // a key.
            switch (examType) {
                case "EXM":
                    localExamAllQuestionsSubjectWisePojoList = cacheExamCacheQuestionDataBasedOnExamIdInstance.getQuestionDataBasedOnExamId();
                    localQuestionDataStuffBasedOnExamIdPojoList = examCacheAllQuestionRelatedStuffInstance.getCacheAllQuestionRelatedStuff(ExamID);
                    localExamGetSubjectArrayStuffPojoList = examCacheAllQuestionRelatedStuffInstance.getCacheAllQuestionSubjectRelatedStuff(ExamID);
                    localExamGetCurrentExamSessionPojoList = examCacheGetCurrentExamSessionInstance.getCurrentExamSession();
                    localExamSetCurrentExamSessionPojoList = examCacheSetCurrentSessionDataInstance.getCurrentExamSession();
                    break;
                case "QUIZ":
                    localExamAllQuestionsSubjectWisePojoList = quizCacheExamCacheQuestionDataBasedOnExamIdInstance.getQuestionDataBasedOnExamId();
                    localQuestionDataStuffBasedOnExamIdPojoList = quizExamCacheAllQuestionRelatedStuffInstance.getCacheAllQuestionRelatedStuff();
                    localExamGetSubjectArrayStuffPojoList = quizExamCacheAllQuestionRelatedStuffInstance.getCacheAllQuestionSubjectRelatedStuff();
                    localExamGetCurrentExamSessionPojoList = quizExamCacheGetCurrentExamSessionInstance.getCurrentExamSession();
                    localExamSetCurrentExamSessionPojoList = quizExamCacheSetCurrentSessionDataInstance.getCurrentExamSession();
                    break;
            }

            // The count arrives as a string in entry 0; a non-numeric value throws
            // NumberFormatException here.
            totalQuestions = Integer.parseInt(localQuestionDataStuffBasedOnExamIdPojoList.get(0).getTotalQuestions());
            totalQuestionTextView.setText("Total Question " + String.valueOf(totalQuestions));
            // Seeds the statuses from the saved color status of each session entry, so review
            // marks and answered states carry over on a resume.
            reviewLaterQuestions = new String[localExamGetCurrentExamSessionPojoList.size()];
            for (int i = 0; i < localExamGetCurrentExamSessionPojoList.size(); i++) {
                reviewLaterQuestions[i] = localExamGetCurrentExamSessionPojoList.get(i).getColorStatus();
            }
            // From here on totalQuestions is the last valid index, not the count: 50 questions
            // give 49. Next and Previous wrap on it, and submitTestRecord adds the 1 back.
            totalQuestions = totalQuestions - 1;
            // Either branch first shows the saved current position from resume entry 0.
            if (isNetworkConnected()) {
                dataShow(Integer.parseInt(localExamSetCurrentExamSessionPojoList.get(0).getCurrentPosition()));
            } else {
                dataShow(Integer.parseInt(localExamSetCurrentExamSessionPojoList.get(0).getCurrentPosition()));
            }

            // Both arrays are sized from the subject list, so index i refers to the same subject
            // in each.
            tabItems = new String[localExamGetSubjectArrayStuffPojoList.size()];
            totalQuestionSubjectWise = new String[localExamGetSubjectArrayStuffPojoList.size()];

            for (int i = 0; i < localExamGetSubjectArrayStuffPojoList.size(); i++) {
                tabItems[i] = localExamGetSubjectArrayStuffPojoList.get(i).getSubjectNames();
                totalQuestionSubjectWise[i] = localExamGetSubjectArrayStuffPojoList.get(i).getNumberOfQuestions();
                // The first tab added to the empty layout becomes selected, but the listener is
                // attached further down, so no dataShow runs from here.
                tabLayout.addTab(tabLayout.newTab().setText(tabItems[i]));
            }

            // Seeds each subject with 0, the value the tab listener reads as "not shown yet".
            for (int i = 0; i < tabItems.length; i++) {
                localTabQuestionStatus.put(tabItems[i], 0);
            }
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // item and i are fields of this listener, shared by its three callbacks.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            String item;
            int i;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                item = tab.getText().toString();
                // Tab text is compared with getSubjectId, so the subject names on the tabs have to
                // equal the questions' subject ids. For example, with questions 0–24 in "Physics"
                // and 25 onwards in "Chemistry", selecting an unvisited "Chemistry" tab stops the
                // search at 25, and dataShow(25) then records 25 for that tab.
                if (localTabQuestionStatus.get(item) == 0) {
                    for (i = 0; i < localExamAllQuestionsSubjectWisePojoList.size(); i++) {
                        if (item.equals(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId())) {
                            break;
                        }
                    }
                    dataShow(i);
                } else {
                    dataShow(localTabQuestionStatus.get(item));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the tab being left before it reports the new one, so this
                // dataShow runs first and the one from onTabSelected decides what stays on screen.
                item = tab.getText().toString();
                if (localTabQuestionStatus.get(item) == 0) {
                    for (i = 0; i < localExamAllQuestionsSubjectWisePojoList.size(); i++) {
                        if (item.equals(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId())) {
                            break;
                        }
                    }
                    dataShow(i);
                } else {
                    dataShow(localTabQuestionStatus.get(item));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab returns to that subject's last shown question, or to its
                // first question if none was recorded.
                item = tab.getText().toString();
                if (localTabQuestionStatus.get(item) == 0) {
                    for (i = 0; i < localExamAllQuestionsSubjectWisePojoList.size(); i++) {
                        if (item.equals(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId())) {
                            break;
                        }
                    }
                    dataShow(i);
                } else {
                    dataShow(localTabQuestionStatus.get(item));
                }
            }
        });
        // Moves the indicator to the subject of the starting question, which need not be the first
        // tab.
        setTabPositionAccordingToQuestion();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void initialization(String type) {
        // Creates the cache objects for the given type and binds every view and listener.
        // setContentView must already have run, because each findViewById searches the inflated
        // layout.
        switch (type) {
            case "EXM":
                cacheExamCacheQuestionDataBasedOnExamIdInstance = new ExamCacheQuestionDataBasedOnExamId(this);
                examCacheAllQuestionRelatedStuffInstance = new ExamCacheAllQuestionRelatedStuff(this);
                examCacheGetCurrentExamSessionInstance = new ExamCacheGetCurrentExamSession(this);
                examCacheSetCurrentSessionDataInstance = new ExamCacheSetCurrentSessionData(this);
                break;
            case "QUIZ":
                quizCacheExamCacheQuestionDataBasedOnExamIdInstance = new QuizCacheQuestionDataBasedOnExamId(this);
                quizExamCacheAllQuestionRelatedStuffInstance = new QuizCacheAllQuestionRelatedStuff(this);
                quizExamCacheGetCurrentExamSessionInstance = new QuizCacheGetCurrentExamSession(this);
                quizExamCacheSetCurrentSessionDataInstance = new QuizCacheSetCurrentSessionData(this);
                break;
        }
        //Instance of font-awesome library to use different clock icon
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        // Created here, before onCreate seeds and reads it.
        localTabQuestionStatus = new HashMap<>();
        tabLayout = (TabLayout) findViewById(R.id.showQuestionTabs);

        //FAB's
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        instru = (FloatingActionButton) findViewById(R.id.fab_show_instructions);
        ShowAllQuestions = (FloatingActionButton) findViewById(R.id.fab_show_all_ques);
        submitbt = (FloatingActionButton) findViewById(R.id.fab_submit);

        //assign action listeners
        instru.setOnClickListener(this);
        ShowAllQuestions.setOnClickListener(this);
        submitbt.setOnClickListener(this);
        // On a press the touch is claimed only while the menu is open, so the release that follows
        // arrives here and closes the menu. With the menu closed, both events return false and
        // pass on.
        fabMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return fabMenu.isOpened();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (fabMenu.isOpened()) {
                        fabMenu.close(fabMenu.isAnimated());
                        return true;
                    }
                }
                return false;
            }
        });
        //Bookmark logic
        cacheBookmark = new CacheBookmark(context);
        bookmark = (CheckBox) findViewById(R.id.cbExamPanelBookmark);
        // Uses a checked-change listener rather than a click listener, so dataShow's setChecked on
        // this box also runs onCheckedChanged.
        bookmark.setOnCheckedChangeListener(this);

        clock = (TextView) findViewById(R.id.clock);
        // The clock and grid text views show glyphs from the icon font loaded above.
        clock.setTypeface(font);
        quest = (WebView) findViewById(R.id.questioText);
        QuestionNo = (TextView) findViewById(R.id.Qno);
        nextButton = (RelativeLayout) findViewById(R.id.NextButton);
        PreviousButton = (RelativeLayout) findViewById(R.id.PreviousButton);
        grid = (TextView) findViewById(R.id.gridClick);
        grid.setTypeface(font);
        time = (TextView) findViewById(R.id.time);
        totalQuestionTextView = (TextView) findViewById(R.id.totalQuestion);
        reviewCheckBox = (CheckBox) findViewById(R.id.reviewCheckBox);

        /*Register listeners*/
        nextButton.setOnClickListener(this);
        PreviousButton.setOnClickListener(this);
        grid.setOnClickListener(this);
        // The review box uses a click listener, so dataShow can set its checked state without
        // saving anything; only a user tap reaches onClick.
        reviewCheckBox.setOnClickListener(this);

        linLayoutOptionA = (LinearLayout) findViewById(R.id.linLayoutOptionA);
        linLayoutOptionB = (LinearLayout) findViewById(R.id.linLayoutOptionB);
        linLayoutOptionC = (LinearLayout) findViewById(R.id.linLayoutOptionC);
        linLayoutOptionD = (LinearLayout) findViewById(R.id.linLayoutOptionD);
        linLayoutOptionE = (LinearLayout) findViewById(R.id.linLayoutOptionE);

        multiRowsRadioGroup = (RadioGroup) findViewById(R.id.multiRowRadioOptionGroup);
        webViewOptionA = (WebView) findViewById(R.id.webViewOptionA);
        webViewOptionB = (WebView) findViewById(R.id.webViewOptionB);
        webViewOptionC = (WebView) findViewById(R.id.webViewOptionC);
        webViewOptionD = (WebView) findViewById(R.id.webViewOptionD);
        webViewOptionE = (WebView) findViewById(R.id.webViewOptionE);

        linLayoutOptionARadio = (LinearLayout) findViewById(R.id.linLayoutOptionARadio);
        linLayoutOptionBRadio = (LinearLayout) findViewById(R.id.linLayoutOptionBRadio);
        linLayoutOptionCRadio = (LinearLayout) findViewById(R.id.linLayoutOptionCRadio);
        linLayoutOptionDRadio = (LinearLayout) findViewById(R.id.linLayoutOptionDRadio);
        linLayoutOptionERadio = (LinearLayout) findViewById(R.id.linLayoutOptionERadio);

        webViewOptionARadio = (WebView) findViewById(R.id.webViewOptionARadio);
        webViewOptionBRadio = (WebView) findViewById(R.id.webViewOptionBRadio);
        webViewOptionCRadio = (WebView) findViewById(R.id.webViewOptionCRadio);
        webViewOptionDRadio = (WebView) findViewById(R.id.webViewOptionDRadio);
        webViewOptionERadio = (WebView) findViewById(R.id.webViewOptionERadio);

        radioButtonOptionA = (RadioButton) findViewById(R.id.radioButtonA);
        radioButtonOptionB = (RadioButton) findViewById(R.id.radioButtonB);
        radioButtonOptionC = (RadioButton) findViewById(R.id.radioButtonC);
        radioButtonOptionD = (RadioButton) findViewById(R.id.radioButtonD);
        radioButtonOptionE = (RadioButton) findViewById(R.id.radioButtonE);

        paragraphDataView = (NestedScrollWebView) findViewById(R.id.webViewParagraphData);
        paragraphHeadingLayout = (RelativeLayout) findViewById(R.id.relativeLayoutParagraphHeading);
        paragraphHeadingButtonHolder = (RelativeLayout) findViewById(R.id.relativeLayoutParagrahButtonHolder);
        paragraphHeading = (TextView) findViewById(R.id.textViewParagraphHeading);
        paragraphExpandableLayout = (ExpandableLinearLayout) findViewById(R.id.expandableLayoutParagraph);
        paragrapRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutParagraph);

        // Taps on the heading row toggle the expandable passage in onClick.
        paragraphHeadingLayout.setOnClickListener(this);
        //expanding listener
        paragraphExpandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                super.onPreOpen();
                createRotateAnimator(paragraphHeadingButtonHolder, 0f, 180f).start();
            }

            @Override
            public void onPreClose() {
                super.onPreClose();
                createRotateAnimator(paragraphHeadingButtonHolder, 180f, 0f).start();

            }
        });

        checkBoxOptionA = (CheckBox) findViewById(R.id.checkBoxA);
        checkBoxOptionB = (CheckBox) findViewById(R.id.checkBoxB);
        checkBoxOptionC = (CheckBox) findViewById(R.id.checkBoxC);
        checkBoxOptionD = (CheckBox) findViewById(R.id.checkBoxD);
        checkBoxOptionE = (CheckBox) findViewById(R.id.checkBoxE);

        // Every option box reports to onCheckedChanged, which reads the letter from the box's tag.
        checkBoxOptionA.setOnCheckedChangeListener(this);
        checkBoxOptionB.setOnCheckedChangeListener(this);
        checkBoxOptionC.setOnCheckedChangeListener(this);
        checkBoxOptionD.setOnCheckedChangeListener(this);
        checkBoxOptionE.setOnCheckedChangeListener(this);

    }


    void dataShow(int currentIndex) {
        // Shows the question at the given index and loads its saved state into the views. Every
        // move between questions ends here, and the listeners and updateAnswer afterwards act on
        // the index stored in this field, not on the argument.
        this.currentIndex = currentIndex;
        Log.d(TAG, "Count value on DataShow:" + String.valueOf(this.currentIndex));
        switch (examType) {
            case "EXM":
                // Reads the session again, so statuses and responses saved since the last display
                // are used.
                localExamGetCurrentExamSessionPojoList = examCacheGetCurrentExamSessionInstance.getCurrentExamSession();
                break;
            case "QUIZ":
                localExamGetCurrentExamSessionPojoList = quizExamCacheGetCurrentExamSessionInstance.getCurrentExamSession();
                break;
        }


        // The refresh below is skipped when the session size equals totalQuestions, which after
        // onCreate is the last index, one below the question count.
        if (localExamGetCurrentExamSessionPojoList.size() == totalQuestions) {

        } else {
            switch (examType) {
                case "EXM":
                    localExamAllQuestionsSubjectWisePojoList = cacheExamCacheQuestionDataBasedOnExamIdInstance.getQuestionDataBasedOnExamId();
                    break;
                case "QUIZ":
                    localExamAllQuestionsSubjectWisePojoList = quizCacheExamCacheQuestionDataBasedOnExamIdInstance.getQuestionDataBasedOnExamId();
                    break;
            }

            // Setting the box runs onCheckedChanged only when its state changes; that call saves
            // or removes the bookmark for the question at the new currentIndex.
            boolean isBookmarked = cacheBookmark.isBookmarked(localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getQuestionId());
            bookmark.setChecked(isBookmarked);
            // Rebuilt from the saved color statuses. Each place that changes an entry also saves
            // it through updateAnswer, so the cache and this array hold the same values.
            reviewLaterQuestions = new String[localExamGetCurrentExamSessionPojoList.size()];
            for (int i = 0; i < localExamGetCurrentExamSessionPojoList.size(); i++) {
                reviewLaterQuestions[i] = localExamGetCurrentExamSessionPojoList.get(i).getColorStatus();
            }
        }

        answerStatus = localExamGetCurrentExamSessionPojoList.get(this.currentIndex).getResponse();

        // Responses are stored as space-separated option letters, for example "A C". An empty
        // response splits into a single empty string, which is dropped.
        answerStatusList = new ArrayList<>(Arrays.asList(answerStatus.split(" ")));
        answerStatusList.remove("");

        // "SC" questions use the radio group with a single answer; every other type uses the check
        // boxes.
        String questionType = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getQuestionType();

        paragraphHeading.setText(PARAGRAPH_HEADING);

        paragraphExpandableLayout.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));

        // A question with empty essay data hides both the passage heading and the passage.
        // Otherwise the passage is loaded with a trailing line break.
        if (localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getEssayData().equals("")) {
            paragrapRelativeLayout.setVisibility(View.GONE);
            paragraphHeadingLayout.setVisibility(View.GONE);
        } else {
            paragrapRelativeLayout.setVisibility(View.VISIBLE);
            paragraphHeadingLayout.setVisibility(View.VISIBLE);
            paragraphDataView.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getEssayData().trim() + "<br>", "text/html", "UTF-8", null);
        }

        // Records this index as the last shown for the question's subject; the tab listener
        // returns to it.
        localTabQuestionStatus.put(localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getSubjectId(), this.currentIndex);

        String text = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getQuestionText();

        // Read again on each display, so built-in text set by showInstructionDialog is replaced by
        // the stored value.
        QuestionInstruction = localQuestionDataStuffBasedOnExamIdPojoList.get(0).getInstructions();

        // The screen number is one-based: index 0 shows "1".
        QuestionNo.setText(String.valueOf(this.currentIndex + 1));

        // The stored HTML is loaded as it is, with a base URL so that "%" and "#" in it are text,
        // not URL syntax.
        quest.loadDataWithBaseURL(null, text.trim(), "text/html", "UTF-8", null);

        // Trimming makes an option that holds only spaces count as empty, so its row is hidden
        // below.
        String optionA = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionA().trim(),
                optionB = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionB().trim(),
                optionC = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionC().trim(),
                optionD = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionD().trim(),
                optionE = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionE().trim();

        if (!questionType.equals("SC")) {
            showRadioQuestionOnFragmentLayout.setVisibility(View.GONE);
            showCheckQuestionOnFragmentLayout.setVisibility(View.VISIBLE);

            // An option row shows only when that option has text, so a question with fewer than
            // five options shows fewer rows.
            if (optionA != null && !optionA.equals("")) {
                linLayoutOptionA.setVisibility(View.VISIBLE);
                webViewOptionA.loadDataWithBaseURL(null, optionA, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionA.setVisibility(View.GONE);
            }

            if (optionB != null && !optionB.equals("")) {
                linLayoutOptionB.setVisibility(View.VISIBLE);
                webViewOptionB.loadDataWithBaseURL(null, optionB, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionB.setVisibility(View.GONE);
            }

            if (optionC != null && !optionC.equals("")) {
                linLayoutOptionC.setVisibility(View.VISIBLE);
                webViewOptionC.loadDataWithBaseURL(null, optionC, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionC.setVisibility(View.GONE);
            }

            if (optionD != null && !optionD.equals("")) {
                linLayoutOptionD.setVisibility(View.VISIBLE);
                webViewOptionD.loadDataWithBaseURL(null, optionD, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionD.setVisibility(View.GONE);
            }

            if (optionE != null && !optionE.equals("")) {
                linLayoutOptionE.setVisibility(View.VISIBLE);
                webViewOptionE.loadDataWithBaseURL(null, optionE, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionE.setVisibility(View.GONE);
            }
            // Letters match in either case. A box whose state changes here runs onCheckedChanged,
            // which saves the response again through updateParAns with the list just rebuilt; a
            // box that is already in the wanted state fires nothing.
            if (answerStatusList.contains("A") || answerStatusList.contains("a")){
                checkBoxOptionA.setChecked(true);
            }else {
                checkBoxOptionA.setChecked(false);
            }

            if (answerStatusList.contains("B") || answerStatusList.contains("b")){
                checkBoxOptionB.setChecked(true);
            }else {
                checkBoxOptionB.setChecked(false);
            }

            if (answerStatusList.contains("C") || answerStatusList.contains("c")){
                checkBoxOptionC.setChecked(true);
            }else {
                checkBoxOptionC.setChecked(false);
            }

            if (answerStatusList.contains("D") || answerStatusList.contains("d")){
                checkBoxOptionD.setChecked(true);
            }else {
                checkBoxOptionD.setChecked(false);
            }

            if (answerStatusList.contains("E") || answerStatusList.contains("e")){
                checkBoxOptionE.setChecked(true);
            }else {
                checkBoxOptionE.setChecked(false);
            }

        } else {

            showCheckQuestionOnFragmentLayout.setVisibility(View.GONE);
            showRadioQuestionOnFragmentLayout.setVisibility(View.VISIBLE);

            // The radio listener registered by an earlier dataShow call is still attached here. It
            // reads the currentIndex field, so a setChecked in this switch stores this question's
            // response with this question's status.
            switch (answerStatus) {
                // A response of exactly one letter, in either case, checks the matching button.
                case "A":
                case "a":
                    radioButtonOptionA.setChecked(true);
                    break;
                case "B":
                case "b":
                    radioButtonOptionB.setChecked(true);
                    break;
                case "C":
                case "c":
                    radioButtonOptionC.setChecked(true);
                    break;
                case "D":
                case "d":
                    radioButtonOptionD.setChecked(true);
                    break;
                case "E":
                case "e":
                    radioButtonOptionE.setChecked(true);
                    break;
                // A response with several letters or none, "" included, clears the selection.
                default:
                    multiRowsRadioGroup.clearCheck();
                    break;
            }

            // Same row rule as in the check-box layout, applied to the radio-side views.
            if (optionA != null && !optionA.equals("")) {
                linLayoutOptionARadio.setVisibility(View.VISIBLE);
                webViewOptionARadio.loadDataWithBaseURL(null, optionA, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionARadio.setVisibility(View.GONE);
            }

            if (optionB != null && !optionB.equals("")) {
                linLayoutOptionBRadio.setVisibility(View.VISIBLE);
                webViewOptionBRadio.loadDataWithBaseURL(null, optionB, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionBRadio.setVisibility(View.GONE);
            }

            if (optionC != null && !optionC.equals("")) {
                linLayoutOptionCRadio.setVisibility(View.VISIBLE);
                webViewOptionCRadio.loadDataWithBaseURL(null, optionC, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionCRadio.setVisibility(View.GONE);
            }

            if (optionD != null && !optionD.equals("")) {
                linLayoutOptionDRadio.setVisibility(View.VISIBLE);
                webViewOptionDRadio.loadDataWithBaseURL(null, optionD, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionDRadio.setVisibility(View.GONE);
            }

            if (optionE != null && !optionE.equals("")) {
                linLayoutOptionERadio.setVisibility(View.VISIBLE);
                webViewOptionERadio.loadDataWithBaseURL(null, optionE, "text/html", "UTF-8", null);
            } else {
                linLayoutOptionERadio.setVisibility(View.GONE);
            }

            //Store the selected option as the response; the color status becomes "2" unless the question is marked for review ("1")
            multiRowsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // clearCheck reports an id of -1, which finds no view, so clearing the group
                    // saves nothing.
                    CompoundButton button = (CompoundButton) group.findViewById(checkedId);
                    if (button != null && button.isChecked()) {
                        // A review mark ("1") is kept; any other status becomes "2" when an answer
                        // is chosen.
                        if (reviewLaterQuestions[ExamShowQuestionDataBaseOnExamIdListActivity.this.currentIndex].equals("1")) {

                        } else {
                            reviewLaterQuestions[ExamShowQuestionDataBaseOnExamIdListActivity.this.currentIndex] = "2";
                        }
                        // The button's tag is the stored letter. answerStatus is updated so that
                        // leaving the question saves this value.
                        String reponseStatus = String.valueOf(button.getTag());
                        answerStatus = reponseStatus;
                        updateAnswer(reponseStatus, reviewLaterQuestions[ExamShowQuestionDataBaseOnExamIdListActivity.this.currentIndex]);
                    }
                }
            });
        }

        // The review box shows whether this question carries status "1".
        if (reviewLaterQuestions[this.currentIndex].equals("1")) {
            reviewCheckBox.setChecked(true);
        } else {
            reviewCheckBox.setChecked(false);
        }

        // Time on this question counts from now.
        previousRemainingTime = remainingTime;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Maps a selected subject to its first question, using the same linear search over subject
        // ids as the tabs.
        String selected = adapterView.getItemAtPosition(i).toString();
        int j;
        for (j = 0; j < localExamAllQuestionsSubjectWisePojoList.size(); j++) {
            if (selected.equals(localExamAllQuestionsSubjectWisePojoList.get(j).getSubjectId())) {
                break;
            }
        }
        dataShow(j);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving a question whose status is neither "2" nor "1" marks it "3" and saves the
            // seconds spent on it. From the last index Next wraps to 0: with 10 questions, index 9
            // goes to 0.
            case R.id.NextButton: {
                if (currentIndex == totalQuestions) {
                    if (reviewLaterQuestions[currentIndex].equals("2") || reviewLaterQuestions[currentIndex].equals("1")) {

                    } else {
                        reviewLaterQuestions[currentIndex] = "3";
                        updateAnswer(answerStatus, "3");
                    }
                    currentIndex = 0;
                    setTabPositionAccordingToQuestion();
                    Log.d(TAG, "Count value on Next:" + String.valueOf(currentIndex));
                    dataShow(currentIndex);
                } else {
                    if (reviewLaterQuestions[currentIndex].equals("2") || reviewLaterQuestions[currentIndex].equals("1")) {

                    } else {
                        reviewLaterQuestions[currentIndex] = "3";
                        updateAnswer(answerStatus, "3");
                    }
                    currentIndex += 1;
                    // setTabPositionAccordingToQuestion reads the currentIndex field, so it must run
                    // after currentIndex is updated.
                    setTabPositionAccordingToQuestion();
                    Log.d(TAG, "Count value on Next:" + String.valueOf(currentIndex));
                    dataShow(currentIndex);
                }
                // Closes the floating menu in case it was left open.
                fabMenu.close(true);
                break;
            }

            case R.id.PreviousButton: {
                // The same save happens on leaving. From index 0 Previous wraps to totalQuestions,
                // the last index, for example 9 with 10 questions.
                if (currentIndex == 0) {
                    if (reviewLaterQuestions[currentIndex].equals("2") || reviewLaterQuestions[currentIndex].equals("1")) {

                    } else {
                        reviewLaterQuestions[currentIndex] = "3";
                        updateAnswer(answerStatus, "3");
                    }
                    currentIndex = totalQuestions;
                    setTabPositionAccordingToQuestion();
                    Log.d(TAG, "Count value on Previous:" + String.valueOf(currentIndex));
                    dataShow(currentIndex);
                } else {
                    if (reviewLaterQuestions[currentIndex].equals("2") || reviewLaterQuestions[currentIndex].equals("1")) {

                    } else {
                        reviewLaterQuestions[currentIndex] = "3";
                        updateAnswer(answerStatus, "3");
                    }
                    currentIndex -= 1;
                    setTabPositionAccordingToQuestion();
                    Log.d(TAG, "Count value on Previous:" + String.valueOf(currentIndex));
                    dataShow(currentIndex);
                }
                fabMenu.close(true);
                break;
            }

            case R.id.gridClick: {
                Log.d(TAG, "Count value on Grid:" + String.valueOf(currentIndex));
                gridViewActionCustomDialog();
                break;
            }

            case R.id.reviewCheckBox: {
                // The box's checked state has already flipped when the click arrives. Checking
                // stores "1" and unchecking stores "0" whatever the response; both are saved with
                // the time spent.
                if (reviewCheckBox.isChecked()) {
                    reviewLaterQuestions[currentIndex] = "1";
                    reviewCheckBox.setChecked(true);
                    updateAnswer(answerStatus, "1");

                } else {
                    reviewLaterQuestions[currentIndex] = "0";
                    reviewCheckBox.setChecked(false);
                    updateAnswer(answerStatus, "0");
                }
                break;
            }

            case R.id.fab_submit: {
                fabMenu.close(true);
                showSubmitDialog();
                break;
            }

            case R.id.fab_show_instructions: {
                fabMenu.close(true);
                showInstructionDialog();
                break;
            }

            case R.id.fab_show_all_ques: {
                fabMenu.close(true);
                showAllQuestionDialog();
                break;
            }

            case R.id.relativeLayoutParagraphHeading: {
                paragraphExpandableLayout.toggle();
                break;
            }
        }
    }


    /**
     * Saves the response, status and seconds spent for the question at currentIndex in the cache for
     * the current type.
     */
    private void updateAnswer(String responseStatus, String reponseColor) {

        // The question id is the key the cache uses to find the entry to update.
        String QuId = localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getQuestionId();
        localExamGetCurrentExamSessionPojoInstance = new ExamGetCurrentExamSessionPojo();
        localExamGetCurrentExamSessionPojoInstance.setQuestionId(localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getQuestionId());
        localExamGetCurrentExamSessionPojoInstance.setResponse(responseStatus);
        // Seconds spent since the base was set: a question shown with 600 seconds left and saved
        // at 540 gets "60".
        localExamGetCurrentExamSessionPojoInstance.setTimeDuration(String.valueOf(previousRemainingTime - remainingTime));
        localExamGetCurrentExamSessionPojoInstance.setColorStatus(reponseColor);
        switch (examType) {
            case "EXM":
                examCacheGetCurrentExamSessionInstance.updateCurrentExamSession(QuId, localExamGetCurrentExamSessionPojoInstance);
                break;
            case "QUIZ":
                quizExamCacheGetCurrentExamSessionInstance.updateCurrentExamSession(QuId, localExamGetCurrentExamSessionPojoInstance);
                break;
        }

        // Resets the base, so a second save on the same question counts only the seconds after the
        // first.
        previousRemainingTime = remainingTime;


    }

    private void gridViewActionCustomDialog() {
        // The layout is inflated again on each call, so the grid and its adapter are new every
        // time and are built from the session list and the statuses as they stand.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.exam_gridview_numberserieslayout,
                (ViewGroup) findViewById(R.id.layout_root), false);

        gridview = (GridView) layout.findViewById(R.id.gridview);
        TextView textView = (TextView) layout.findViewById(R.id.text1);


        examGridAdapter = (ExamGridAdapter) gridview.getAdapter();
        if (examGridAdapter == null) {
            examGridAdapter = new ExamGridAdapter(
                    this, localExamGetCurrentExamSessionPojoList, reviewLaterQuestions);
            examGridAdapter.notifyDataSetChanged();
            gridview.setAdapter(examGridAdapter);
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Tapping the question already shown only closes the dialog.
                if (currentIndex != position) {
                    if (reviewLaterQuestions[currentIndex].equals("2") || reviewLaterQuestions[currentIndex].equals("1")) {

                    } else {
                        reviewLaterQuestions[currentIndex] = "3";
                        updateAnswer(answerStatus, "3");
                    }
                    // dataShow sets currentIndex first, so the tab position that follows uses the
                    // tapped question.
                    dataShow(position);
                    setTabPositionAccordingToQuestion();
                }
                // dialog is assigned below before the dialog is shown, so it is set by the time
                // any item can be tapped.
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        dialog = builder.create();
        dialog.show();
    }


    void setTabPositionAccordingToQuestion() {
        // Moves the tab indicator to the tab whose name equals the shown question's subject id.
        // setScrollPosition moves the indicator without selecting the tab, so the tab listener
        // does not run and the question on screen stays.
        String subjectId = localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getSubjectId();
        Log.d(TAG, "Tab SubjectId: " + subjectId);
        // The loop bound equals tabItems.length, because both arrays are sized from the same
        // subject list.
        for (int i = 0; i < totalQuestionSubjectWise.length; i++) {
            if (subjectId.equals(tabItems[i])) {
                tabLayout.setScrollPosition(i, 0, true);
            }
        }
    }

    private void showSubmitDialog() {
        // The dialog is not cancelable, so only Yes or No closes it; Yes ends the test through
        // submitTestRecord.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Submit Test");
        builder.setMessage("Do you want to submit ongoing test ");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        submitTestRecord();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        buildAlertDial = builder.create();
        buildAlertDial.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clock stops while the test is not on screen; onResume starts it again from the
        // remaining time saved here.
        countDownTimer.cancel();
        // Once the stored status is "Submit" nothing is written, so the record left by
        // submitTestRecord stays as it is. Otherwise the remaining seconds, ExamStatus and
        // position are saved under the exam id from entry 0, for onResume and a later onCreate.
        switch (examType) {
            case "EXM":
                if (examCacheSetCurrentSessionDataInstance.getCurrentExamSession().get(0).getExamStatus().equals("Submit")) {
                } else {
                    localExamSetCurrentExamSessionPojoInstance = new ExamSetCurrentExamSessionPojo();
                    localExamSetCurrentExamSessionPojoInstance.setRemainingTime(String.valueOf(remainingTime));
                    localExamSetCurrentExamSessionPojoInstance.setExamStatus(ExamStatus);
                    localExamSetCurrentExamSessionPojoInstance.setCurrentPosition(String.valueOf(currentIndex));
                    examCacheSetCurrentSessionDataInstance.updateCurrentExamSession(localQuestionDataStuffBasedOnExamIdPojoList.get(0).getExamId(), localExamSetCurrentExamSessionPojoInstance);
                }
                break;
            case "QUIZ":
                if (quizExamCacheSetCurrentSessionDataInstance.getCurrentExamSession().get(0).getExamStatus().equals("Submit")) {
                } else {
                    localExamSetCurrentExamSessionPojoInstance = new ExamSetCurrentExamSessionPojo();
                    localExamSetCurrentExamSessionPojoInstance.setRemainingTime(String.valueOf(remainingTime));
                    localExamSetCurrentExamSessionPojoInstance.setExamStatus(ExamStatus);
                    localExamSetCurrentExamSessionPojoInstance.setCurrentPosition(String.valueOf(currentIndex));
                    quizExamCacheSetCurrentSessionDataInstance.updateCurrentExamSession(localQuestionDataStuffBasedOnExamIdPojoList.get(0).getExamId(), localExamSetCurrentExamSessionPojoInstance);
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A timer left over from an earlier resume is stopped before the new one starts, so only
        // one counts down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        int remTime;
        String countResum;
        // Reads the resume data again, because onPause may have just updated it.
        switch (examType) {
            case "EXM":
                localExamSetCurrentExamSessionPojoList = examCacheSetCurrentSessionDataInstance.getCurrentExamSession();
                break;
            case "QUIZ":
                localExamSetCurrentExamSessionPojoList = quizExamCacheSetCurrentSessionDataInstance.getCurrentExamSession();
                break;
        }
        // The resume count is read as stored; this method does not change it.
        countResum = localExamSetCurrentExamSessionPojoList.get(0).getCountResum();
        remTime = Integer.parseInt(localExamSetCurrentExamSessionPojoList.get(0).getRemainingTime());
        // remTime * 1000 is int arithmetic, so it stays exact while the stored remaining time is
        // below 2,147,483 seconds. The second argument is the tick interval in milliseconds: one
        // tick a second, as remainingTime holds whole seconds.
        myCountDownTimer(remTime * 1000, interval);
        // Shows how many of three resumes remain: a stored count of 1 gives "Resumes Left 2". At 3
        // or more the test is submitted right away.
        Toast.makeText(this, "Resumes Left " + String.valueOf(3 - Integer.parseInt(countResum)), Toast.LENGTH_SHORT).show();
        if (Integer.parseInt(countResum) >= 3) {
            submitTestRecord();
        }

        // Time on the shown question counts from the resumed remaining time.
        previousRemainingTime = remTime;

    }

    private void submitTestRecord() {
        // The test is submitted here (dialog, time-out or resume limit), so the timer stops and the
        // saved status becomes "Submit".
        countDownTimer.cancel();
        ExamStatus = "Submit";
        // The question on screen is left as Next leaves it, so its time is recorded.
        if (!reviewLaterQuestions[currentIndex].equals("2") && !reviewLaterQuestions[currentIndex].equals("1")) {
            reviewLaterQuestions[currentIndex] = "3";
            updateAnswer(answerStatus, "3");
        }

        ArrayList<FinalSubmissionPojo> finalSubmissionPojoList = new ArrayList<>();
        FinalSubmissionPojo finalSubmissionPojo;
        // Allotted time as stored in the exam data.
        int allotedime = Integer.parseInt(localQuestionDataStuffBasedOnExamIdPojoList.get(0).getTimeDurationInSeconds());
        // Submission time is formatted as year-month-day hours:minutes:seconds in the default
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String cDateString = dateFormat.format(new Date());

        // Saving status "Submit" here makes later onPause calls skip their save, including the one
        // that follows finish below.
        localExamSetCurrentExamSessionPojoInstance = new ExamSetCurrentExamSessionPojo();
        localExamSetCurrentExamSessionPojoInstance.setRemainingTime(String.valueOf(remainingTime));
        localExamSetCurrentExamSessionPojoInstance.setExamStatus(ExamStatus);
        localExamSetCurrentExamSessionPojoInstance.setCurrentPosition(String.valueOf(currentIndex));
        switch (examType) {
            case "EXM":
                examCacheSetCurrentSessionDataInstance.updateCurrentExamSession(localQuestionDataStuffBasedOnExamIdPojoList.get(0).getExamId(), localExamSetCurrentExamSessionPojoInstance);
                break;
            case "QUIZ":
                quizExamCacheSetCurrentSessionDataInstance.updateCurrentExamSession(localQuestionDataStuffBasedOnExamIdPojoList.get(0).getExamId(), localExamSetCurrentExamSessionPojoInstance);
                break;
        }

        // ExamID has to hold digits. For a quiz the id is sent with a "Q" prefix, so 42 becomes
        // "Q42".
        int idExam = Integer.parseInt(ExamID);

        finalSubmissionPojo = new FinalSubmissionPojo();
        finalSubmissionPojoList = new ArrayList<>();
        finalSubmissionPojo.setUserId(Integer.parseInt(new CacheUserData(context).getUserDataFromCache().getUserId()));
        finalSubmissionPojo.setExamType(examType);
        finalSubmissionPojo.setDate(cDateString);
        finalSubmissionPojo.setAllottedTime(allotedime);
        // Adds back the 1 subtracted in onCreate, giving the question count.
        finalSubmissionPojo.setTotalQues(totalQuestions + 1);
        finalSubmissionPojo.setTotalMarks(Integer.parseInt(localQuestionDataStuffBasedOnExamIdPojoList.get(0).getTotalMarks()));

        switch (examType) {
            case "EXM":
                finalSubmissionPojo.setExamId(String.valueOf(idExam));
                finalSubmissionPojo.setSubjectIds(examCacheAllQuestionRelatedStuffInstance.getSubjectIds(idExam));
                finalSubmissionPojo.setNosOfQuesSubWise(examCacheAllQuestionRelatedStuffInstance.getNosOfQuesSubWise(idExam));
                finalSubmissionPojo.setSubWiseMaxMarks(examCacheAllQuestionRelatedStuffInstance.getSubWiseMaxMarks(idExam));
                break;
            case "QUIZ":
                finalSubmissionPojo.setExamId("Q" + String.valueOf(idExam));
                finalSubmissionPojo.setSubjectIds(quizExamCacheAllQuestionRelatedStuffInstance.getSubjectIds(idExam));
                finalSubmissionPojo.setNosOfQuesSubWise(quizExamCacheAllQuestionRelatedStuffInstance.getNosOfQuesSubWise(idExam));
                finalSubmissionPojo.setSubWiseMaxMarks(quizExamCacheAllQuestionRelatedStuffInstance.getSubWiseMaxMarks(idExam));
                break;
        }

        String allQuestionAndResponse;
        // subWiseData maps a subject to six running totals. It is keyed by subject name when
        // seeded and by subject id when updated, and the two have to match, just as the tab lookup
        // requires.
        HashMap<String, float[]> subWiseData = new HashMap<>();
        float[] subjectData = {0, 0, 0, 0, 0, 0};
        ArrayList<String> allSubjectTime = new ArrayList<>();
        ArrayList<String> allSubjectMarks = new ArrayList<>();
        float allSubjectMarksTotal = 0;



        switch (examType) {
            case "EXM":
                finalSubmissionPojo.setQuesIds(examCacheGetCurrentExamSessionInstance.getQuesIds());
                finalSubmissionPojo.setResponses(examCacheGetCurrentExamSessionInstance.getResponses());
                break;
            case "QUIZ":
                finalSubmissionPojo.setQuesIds(quizExamCacheGetCurrentExamSessionInstance.getQuesIds());
                finalSubmissionPojo.setResponses(quizExamCacheGetCurrentExamSessionInstance.getResponses());
                break;
        }

        ArrayList<String> subjectWiseQestionAndTime = new ArrayList<>();

        int attemptedQues = 0, unattemptedQues, correctQues = 0, correctMarks = 0, wrongMarks = 0;
        switch (examType) {
            case "EXM":
                // Reread so the save made above for the shown question is counted.
                localExamGetCurrentExamSessionPojoList = examCacheGetCurrentExamSessionInstance.getCurrentExamSession();
                break;
            case "QUIZ":
                localExamGetCurrentExamSessionPojoList = quizExamCacheGetCurrentExamSessionInstance.getCurrentExamSession();
                break;
        }
        for (int j = 0; j < localExamGetSubjectArrayStuffPojoList.size(); j++) {
            subWiseData.put(localExamGetSubjectArrayStuffPojoList.get(j).getSubjectNames(), new float[]{0, 0, 0, 0, 0, 0});
        }

        // Scoring assumes the session list and the question list are in the same order, so entry i
        // of one belongs to entry i of the other.
        for (int i = 0; i < localExamAllQuestionsSubjectWisePojoList.size(); i++) {
            // An empty response counts as unattempted and adds to no total.
            if (!localExamGetCurrentExamSessionPojoList.get(i).getResponse().equals("")) {
                // A right answer adds the question's right marks and a wrong one subtracts its
                // wrong marks. With right marks "4" and wrong marks "1", 3 right and 1 wrong in
                // one subject give net marks 11.0.
                if (isRightAnswer(localExamGetCurrentExamSessionPojoList.get(i).getResponse(), localExamAllQuestionsSubjectWisePojoList.get(i).getRightAns())) {
                    if (subWiseData.get(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId()) != null) {
                        subjectData = subWiseData.get(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId());
                    }
                    // subjectData slots: [0] net marks, [1] time spent on the answered questions of
                    // this subject, [2] correct count, [3] wrong count, [4] marks gained, [5] marks
                    // lost.
                    subjectData[0] += Float.valueOf(localExamAllQuestionsSubjectWisePojoList.get(i).getRightMarks());
                    subjectData[1] += Float.valueOf(localExamGetCurrentExamSessionPojoList.get(i).getTimeDuration());
                    subjectData[2] += 1;
                    subjectData[4] += Float.valueOf(localExamAllQuestionsSubjectWisePojoList.get(i).getRightMarks());
                    correctMarks += Float.valueOf(localExamAllQuestionsSubjectWisePojoList.get(i).getRightMarks());
                    correctQues++;
                    subWiseData.put(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId(), subjectData);
                } else {
                    if (subWiseData.get(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId()) != null) {
                        subjectData = subWiseData.get(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId());
                    }
                    subjectData[0] -= Float.valueOf(localExamAllQuestionsSubjectWisePojoList.get(i).getWrongMarks());
                    subjectData[1] += Float.valueOf(localExamGetCurrentExamSessionPojoList.get(i).getTimeDuration());
                    subjectData[3] += 1;
                    subjectData[5] += Float.valueOf(localExamAllQuestionsSubjectWisePojoList.get(i).getWrongMarks());
                    wrongMarks += Float.valueOf(localExamAllQuestionsSubjectWisePojoList.get(i).getWrongMarks());
                    subWiseData.put(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId(), subjectData);
                }
                subWiseData.put(localExamAllQuestionsSubjectWisePojoList.get(i).getSubjectId(), subjectData);
                attemptedQues++;
            }
        }

        //Overall question data
        unattemptedQues = totalQuestions + 1 - attemptedQues;

        // One string per subject, in subject-list order: correct, wrong, unattempted, marks gained
        // and marks lost, as space-separated floats. A 10-question subject with 3 right and 1
        // wrong at 4 and 1 marks gives "3.0 1.0 6.0 12.0 1.0", and net marks "11.0".
        for (int j = 0; j < localExamGetSubjectArrayStuffPojoList.size(); j++) {
            subjectData = subWiseData.get(localExamGetSubjectArrayStuffPojoList.get(j).getSubjectNames());
            allSubjectMarks.add(String.valueOf(subjectData[0]));
            float unAtt = Float.valueOf(localExamGetSubjectArrayStuffPojoList.get(j).getNumberOfQuestions()) - subjectData[2] - subjectData[3];
            subjectWiseQestionAndTime.add(String.valueOf(subjectData[2] + " " + subjectData[3] + " " + unAtt + " " + subjectData[4] + " " + subjectData[5]));
            allSubjectTime.add(String.valueOf(subjectData[1]));

            // Total obtained marks is the sum of the per-subject net marks.
            allSubjectMarksTotal = allSubjectMarksTotal + subjectData[0];
        }

        // Overall string: correct, attempted, unattempted, marks gained and marks lost. With 50
        // questions and 30 answered, 20 of them right, it starts "20 30 20".
        allQuestionAndResponse = String.valueOf(correctQues + " " + attemptedQues + " " + unattemptedQues + " " + correctMarks + " " + wrongMarks);
        finalSubmissionPojo.setSubWiseMarks(allSubjectMarks);
        finalSubmissionPojo.setSubWiseQuesData(subjectWiseQestionAndTime);
        finalSubmissionPojo.setTotalObtainedMarks(allSubjectMarksTotal);
        finalSubmissionPojo.setTotalQuesData(allQuestionAndResponse);
        finalSubmissionPojo.setSubWiseTime(allSubjectTime);

        switch (examType) {
            case "EXM":
                finalSubmissionPojo.setQuesWiseTime(examCacheGetCurrentExamSessionInstance.getQuesWiseTime());
                break;
            case "QUIZ":
                finalSubmissionPojo.setQuesWiseTime(quizExamCacheGetCurrentExamSessionInstance.getQuesWiseTime());
                break;
        }

        finalSubmissionPojo.setOverAllTime(allotedime * 60 - remainingTime);
        // Marked as not yet synced; sending starts only when the cache write reports success.
        finalSubmissionPojo.setSyncStatus(false);
        ExamCacheFinalSubmission examCacheFinalSubmission = new ExamCacheFinalSubmission(context);
        finalSubmissionPojoList.add(finalSubmissionPojo);
        boolean status = examCacheFinalSubmission.setFinalSubmissionData(finalSubmissionPojoList);
        if (status) {
            new ThreadPoolService().sendFinalSubmissionDataToServer(context);
        }

        // The result screen receives the test id and type, and finish closes this screen so Back
        // does not return to the test.
        Intent i = new Intent(this, ExamShowTestResultActivity.class);
        i.putExtra("testID", ExamID);
        i.putExtra("TYPE", examType);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. Yes stops the clock and opens the dashboard as a new task with the
        // old task cleared. The onPause that follows saves position and time with status "Resume",
        // so the test can be resumed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Abort Test");
        builder.setMessage("Do you really want to abort the ongoing test? You can resume it later.");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        countDownTimer.cancel();
                        startActivity(new Intent(ExamShowQuestionDataBaseOnExamIdListActivity.this, ExamMainDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        buildAlertDial = builder.create();
        buildAlertDial.show();
    }

    private void showInstructionDialog() {
        instructionDialog = new Dialog(this);
        instructionDialog.setContentView(R.layout.exam_instruction_dialog);
        // Closed by its button or by a touch outside it.
        instructionDialog.setCanceledOnTouchOutside(true);
        WebView instruction = (WebView) instructionDialog.findViewById(R.id.instruc);
        View dialogButton = instructionDialog.findViewById(R.id.dismisDialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionDialog.dismiss();
            }
        });
        // A stored "0" gets built-in HTML with the allotted time from the exam data inserted. That
        // text stays in QuestionInstruction until the next dataShow reloads the stored value.
        if (QuestionInstruction.equals("0")) {
            QuestionInstruction = "<html> <body> <h3>Paper Instructions:</h3>  <ol> <li>The question paper contains <b>A sections </b> and <b>300 questions.</b> <br/><br/> </li> <ul>" +
                    "<li><b>Section 1 (Physics)</b> contains100 questions .</li>" +
                    "<li><b>Section 2 (Chemistry)</b> contains100 questions .</li>" +
                    "<li><b>Section 3 (Mathematics)</b> contains100 questions .</li>" +
                    "<li><b>Section 4 (Biology)</b> contains100 questions .</li> </ul><br/> " +
                    "<li>For each correct answer you will be awarded with <b>4 marks</b></li> " +
                    "<li>For each wrong answer you will be awarded with <b>-1 mark</b></li> " +
                    "<li>Total allotted time for this test is <b>" + Integer.parseInt(localQuestionDataStuffBasedOnExamIdPojoList.get(0).getTimeDurationInSeconds()) * 60 + " Seconds</b> </li> </ol> </body></html>";
        }
        instruction.loadData(QuestionInstruction, "text/html", "UTF-8");

        instructionDialog.show();
    }

    private void showAllQuestionDialog() {

        // Reuses the instructionDialog field, so opening this replaces the reference to any
        // instruction dialog.
        instructionDialog = new Dialog(this);
        instructionDialog.setContentView(R.layout.exam_show_all_question_dialog_layout);
        instructionDialog.setTitle("All Questions");
        instructionDialog.setCanceledOnTouchOutside(true);

        WebView instruction = (WebView) instructionDialog.findViewById(R.id.ShowAllQuestionWebView);

        String style = "<style>div {\n    background-color: white;\n    width: 200px;\n    border: 10px solid #363636;\n    padding: 10px;\n    margin: 10px;\n}</style>";
        String allQuestionsHtml = style;

        for (int i = 0; i < localExamAllQuestionsSubjectWisePojoList.size(); i++) {
            // Html.fromHtml turns the question's HTML into styled text, and string concatenation
            // keeps only its plain text, so "<b>x</b>" appears as "x" inside each bordered box.
            // Headings number the questions from 1.
            allQuestionsHtml = allQuestionsHtml + "<h4>Question Number (" + String.valueOf(i + 1) + ")</h4><div>" + Html.fromHtml(localExamAllQuestionsSubjectWisePojoList.get(i).getQuestionText()) + "</div>";
        }
        instruction.loadDataWithBaseURL(null, allQuestionsHtml, "text/html", "UTF-8", null);

        instructionDialog.show();

    }

    private void myCountDownTimer(long startTime, long interval) {
        // Starts a new timer of startTime milliseconds that ticks every interval milliseconds; the
        // caller passes seconds times 1000.
        if (startTimer) {
            countDownTimer = new CountDownTimer(startTime, interval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the partial second: 59,999 ms left gives 59. The next
                    // line splits 3725 seconds into 1 hour, 2 minutes and 5 seconds, shown as
                    // "01:02:05".
                    remainingTime = millisUntilFinished / 1000;
                    long hours = remainingTime / 3600, minutes = (remainingTime / 60) % 60, seconds = remainingTime % 60;

                    // Only the last hour colours the clock. For example, 150 s shows 00:02:30 in
                    // yellow, 45 s shows red, and 3661 s shows 01:01:01 uncoloured. The last branch
                    // never resets the color, so yellow or red stays once set.
                    if (hours == 0 && minutes <= yellowColorTime && minutes != 0) {

                        time.setTextColor(Color.YELLOW);
                        time.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

                    } else if (hours == 0 && minutes == 0 && seconds <= redColorTime) {

                        time.setTextColor(Color.RED);
                        time.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

                    } else {
                        time.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

                    }
                }

                @Override
                public void onFinish() {
                    // When time runs out the clock reads "Time Over" and the test is submitted.
                    time.setText("Time Over");
                    time.setTextSize(14);
                    time.setTextColor(Color.RED);

                    submitTestRecord();
                }
            };
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
        }
    }

    private boolean isNetworkConnected() {
        // True when the system reports an active network.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Option boxes pass their tag letter on unchanged. The "bookmark" box saves or removes the
        // shown question in the bookmark cache. Tags outside these cases are ignored.
        String tag = (String) compoundButton.getTag();
        switch (tag) {
            case "A":
            case "a":
                updateParAns(tag, b);
                break;
            case "B":
            case "b":
                updateParAns(tag, b);
                break;
            case "C":
            case "c":
                updateParAns(tag, b);
                break;
            case "D":
            case "d":
                updateParAns(tag, b);
                break;
            case "E":
            case "e":
                updateParAns(tag, b);
                break;
            case "bookmark":
                if (b) {
                    // Bookmarks always act on the question at currentIndex, so currentIndex must
                    // already point at the shown question.
                    cacheBookmark.saveBookmarkedQuestion(localExamAllQuestionsSubjectWisePojoList.get(currentIndex));
                } else {
                    cacheBookmark.removeBookmark(localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getQuestionId());
                }
                break;
        }
    }

    private void updateParAns(String tag, boolean b) {
        // A letter that is ticked again moves to the end, and an unticked letter is dropped. For
        // example, ["A","C"] with A ticked again becomes ["C","A"] and is saved as "C A".
        if (answerStatusList.contains(tag)) {
            answerStatusList.remove(tag);
        }

        // After the removal above the contains check is false, so this adds the letter whenever b
        // is true.
        if (b && !answerStatusList.contains(tag)) {
            answerStatusList.add(tag);
        } else {
            answerStatusList.remove(tag);
        }

        // A review mark stays; any other status becomes "2".
        if (reviewLaterQuestions[currentIndex].equals("1")) {

        } else {
            reviewLaterQuestions[currentIndex] = "2";
        }

        // With no selected letter the status becomes "3". This replaces the "2" or "1" set just
        // above, including a review mark.
        if (answerStatusList.isEmpty()) {
            reviewLaterQuestions[currentIndex] = "3";
        }

        // The list's text "[C, A]" loses its brackets and comma separators, giving "C A", the
        // format that dataShow splits.
        answerStatus = answerStatusList.toString().replace("[", "").replace("]", "").replace(", ", " ");
        updateAnswer(answerStatus, reviewLaterQuestions[currentIndex]);
    }

    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        // Builds a linear rotation of the view between the given angles over 300 ms; the caller
        // starts it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }

    /**
     * A response counts as correct when it holds the same option letters as the right answer,
     * ignoring case, order and separators: " C A" matches "A,C".
     */
    public static boolean isRightAnswer(String response, String rightAns) {
        // Tokens are split on runs of spaces or commas, and the sets drop duplicates, so "A A"
        // matches "A" while "A" does not match "A C".
        return new HashSet<>(Arrays.asList(response.trim().toUpperCase().split("[ ,]+")))
                .equals(new HashSet<>(Arrays.asList(rightAns.trim().toUpperCase().split("[ ,]+"))));
    }
}
