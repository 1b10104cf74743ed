/*
 * Shows a finished exam one question at a time for review, with each option tinted from the
 * candidate's saved answer and the answer key; all option controls are disabled so nothing can be
 * changed. onCreate binds the views, reads the cached final submission for the exam id passed in
 * the intent, shows a progress dialog and asks ThreadPoolService to load the exam's questions.
 * loadData receives those questions, builds one tab per subject and shows the first question.
 * dataShow draws any question by its index in the subject-wise list and records it as current. The
 * Next and Previous buttons, the subject tabs and the numbered grid dialog all move between
 * questions through dataShow, sharing currentIndex and a per-subject map of last-shown indexes.
 */
package com.selrilio.ts2020.Activities;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.google.android.material.tabs.TabLayout;
import com.selrilio.ts2020.Adapters.QuesAnsKeyGridAdapter;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.ExamQuestionDataBasedOnExamIdHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.selrilio.ts2020.UtilsHelper.NestedScrollWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements OnClickListener itself, so the single onClick below handles the Next, Previous, grid
 * and paragraph-heading taps registered in onCreate.
 */
public class ExamResultQuesAndAnsKeyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Fixed heading text for the collapsible paragraph; dataShow sets it again for every question
     * it shows.
     */
    private static final String PARAGRAPH_HEADING = "Tap to show/hide Paragraph";
    private TabLayout tabLayout;//tab
    private RelativeLayout nextButton, PreviousButton;
    private TextView clock, QuestionNo, totalQuestionTextView, time, grid;
    private CheckBox checkBoxOptionA, checkBoxOptionB, checkBoxOptionC, checkBoxOptionD, checkBoxOptionE;

    private WebView quest, webViewOptionA, webViewOptionB, webViewOptionC, webViewOptionD, webViewOptionE;
    private WebView webViewOptionARadio, webViewOptionBRadio, webViewOptionCRadio, webViewOptionDRadio, webViewOptionERadio;

    private RadioGroup multiRowsRadioGroup;
    private RadioButton radioButtonOptionA, radioButtonOptionB, radioButtonOptionC, radioButtonOptionD, radioButtonOptionE;

    private ProgressDialog progressDialog;
    /**
     * 0-based position, in localExamAllQuestionsSubjectWisePojoList, of the question on screen;
     * dataShow writes it, and onClick steps it for Next and Previous.
     */
    private int currentIndex = 0;
    /**
     * Subject names from the loaded exam, in tab order; tab i carries subjectNames[i], and
     * setTabPositionAccordingToQuestion matches a question's subject id against these names to
     * find its tab.
     */
    private String[] subjectNames;
    /**
     * Grid dialog last built by gridViewActionCustomDialog, kept as a field so the grid's item
     * listener can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * All questions of the exam in one list across subjects; a question's position here is the
     * index used by dataShow, the buttons and the grid. Stays null until loadData succeeds.
     */
    private ArrayList<ExamAllQuestionsSubjectWisePojo> localExamAllQuestionsSubjectWisePojoList;
    private ExamQuestionDataBasedOnExamIdPojo examQuestionDataBasedOnExamIdPojo;
    /**
     * Cached submission for this exam; its quesIds and responses lists are parallel and are read
     * at the same position.
     */
    private FinalSubmissionPojo finalSubmissionPojo;
    private ExamResultQuesAndAnsKeyActivity context;
    /**
     * Maps each subject to the index of the question last shown in it, so a tab returns to where
     * the user left off. loadData seeds every subject with 0, which the tab listener treats as not
     * yet visited.
     */
    HashMap<String, Integer> localTabQuestionStatus;
    private RelativeLayout paragrapRelativeLayout, examContainer;
    private RelativeLayout paragraphHeadingLayout, paragraphHeadingButtonHolder;
    private NestedScrollWebView paragraphDataView;
    private TextView paragraphHeading;
    private ExpandableLinearLayout paragraphExpandableLayout;
    private LinearLayout showCheckQuestionOnFragmentLayout, showRadioQuestionOnFragmentLayout,
            linLayoutOptionA, linLayoutOptionB, linLayoutOptionC, linLayoutOptionD, linLayoutOptionE,
            linLayoutOptionARadio, linLayoutOptionBRadio, linLayoutOptionCRadio, linLayoutOptionDRadio, linLayoutOptionERadio,
            errorLayout;
    private TextView textViewSubMessage;

    /**
     * Binds every view, makes all option radios and checkboxes read-only, reads the saved
     * submission and then starts the question load; the screen stays behind the progress dialog
     * until loadData dismisses it.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_activity_questions_screen);
        context = this;
        // Keeps its initial value when the intent has no extras; otherwise it takes the "ID"
        // extra, which Bundle.getString returns as null if that key is absent.
        String examID = "";
        if (getIntent().getExtras()!=null){
           examID = getIntent().getExtras().getString("ID");
        }
        localTabQuestionStatus = new HashMap<>();
        //Getting the Id's of existing layouts
        showCheckQuestionOnFragmentLayout = findViewById(R.id.linLayout);
        showRadioQuestionOnFragmentLayout = findViewById(R.id.radioLayout);
        errorLayout = findViewById(R.id.examErrorLayout);
        textViewSubMessage = findViewById(R.id.tvExamResultListSubMessage);

        examContainer = findViewById(R.id.examContainer);

            /* Tab layout*/
        tabLayout = findViewById(R.id.showQuestionTabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            /*Timer*/
        Typeface type = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        clock = findViewById(R.id.clock);
        clock.setTypeface(type);
        // The timer and time fields are hidden because this screen only reviews saved answers and
        // nothing is timed.
        clock.setVisibility(View.GONE);

            /*Question*/

        quest = findViewById(R.id.questioText);
        QuestionNo = findViewById(R.id.Qno);
        nextButton = findViewById(R.id.NextButton);
        PreviousButton = findViewById(R.id.PreviousButton);
        grid = findViewById(R.id.gridClick);
        grid.setTypeface(type);
        time = findViewById(R.id.time);
        time.setVisibility(View.GONE);
        totalQuestionTextView = findViewById(R.id.totalQuestion);

        /*Check Boxs*/
        CheckBox CheckboxReview = findViewById(R.id.reviewCheckBox);
        // Review marking has no use when answers are only displayed, so its checkbox is hidden.
        CheckboxReview.setVisibility(View.GONE);

        //Setting OnclickListners to the Buttons
        nextButton.setOnClickListener(this);
        PreviousButton.setOnClickListener(this);
        grid.setOnClickListener(this);

        //Option layouts connectivity with layout files
        linLayoutOptionA = findViewById(R.id.linLayoutOptionA);
        linLayoutOptionB = findViewById(R.id.linLayoutOptionB);
        linLayoutOptionC = findViewById(R.id.linLayoutOptionC);
        linLayoutOptionD = findViewById(R.id.linLayoutOptionD);
        linLayoutOptionE = findViewById(R.id.linLayoutOptionE);

        multiRowsRadioGroup = findViewById(R.id.multiRowRadioOptionGroup);
        webViewOptionA = findViewById(R.id.webViewOptionA);
        webViewOptionB = findViewById(R.id.webViewOptionB);
        webViewOptionC = findViewById(R.id.webViewOptionC);
        webViewOptionD = findViewById(R.id.webViewOptionD);
        webViewOptionE = findViewById(R.id.webViewOptionE);

        linLayoutOptionARadio = findViewById(R.id.linLayoutOptionARadio);
        linLayoutOptionBRadio = findViewById(R.id.linLayoutOptionBRadio);
        linLayoutOptionCRadio = findViewById(R.id.linLayoutOptionCRadio);
        linLayoutOptionDRadio = findViewById(R.id.linLayoutOptionDRadio);
        linLayoutOptionERadio = findViewById(R.id.linLayoutOptionERadio);

        webViewOptionARadio = findViewById(R.id.webViewOptionARadio);
        webViewOptionBRadio = findViewById(R.id.webViewOptionBRadio);
        webViewOptionCRadio = findViewById(R.id.webViewOptionCRadio);
        webViewOptionDRadio = findViewById(R.id.webViewOptionDRadio);
        webViewOptionERadio = findViewById(R.id.webViewOptionERadio);

        radioButtonOptionA = findViewById(R.id.radioButtonA);
        radioButtonOptionB = findViewById(R.id.radioButtonB);
        radioButtonOptionC = findViewById(R.id.radioButtonC);
        radioButtonOptionD = findViewById(R.id.radioButtonD);
        radioButtonOptionE = findViewById(R.id.radioButtonE);
        // Radios here and checkboxes below are disabled so the user cannot alter a shown answer;
        // dataShow still sets their checked state in code.
        radioButtonOptionA.setEnabled(false);
        radioButtonOptionB.setEnabled(false);
        radioButtonOptionC.setEnabled(false);
        radioButtonOptionD.setEnabled(false);
        radioButtonOptionE.setEnabled(false);
        paragraphDataView = findViewById(R.id.webViewParagraphData);
        paragraphHeadingLayout = findViewById(R.id.relativeLayoutParagraphHeading);
        paragraphHeadingButtonHolder = findViewById(R.id.relativeLayoutParagrahButtonHolder);
        paragraphHeading = findViewById(R.id.textViewParagraphHeading);
        paragraphExpandableLayout = findViewById(R.id.expandableLayoutParagraph);
        paragrapRelativeLayout = findViewById(R.id.relativeLayoutParagraph);
        paragraphHeadingLayout.setOnClickListener(this);
        // Turns the arrow holder half a turn as the paragraph opens and back as it closes; the
        // toggle itself comes from the heading click in onClick.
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
        checkBoxOptionA = findViewById(R.id.checkBoxA);
        checkBoxOptionB = findViewById(R.id.checkBoxB);
        checkBoxOptionC = findViewById(R.id.checkBoxC);
        checkBoxOptionD = findViewById(R.id.checkBoxD);
        checkBoxOptionE = findViewById(R.id.checkBoxE);
        checkBoxOptionA.setEnabled(false);
        checkBoxOptionB.setEnabled(false);
        checkBoxOptionC.setEnabled(false);
        checkBoxOptionD.setEnabled(false);
        checkBoxOptionE.setEnabled(false);
        // Not cancelable, so the user cannot reach the half-built screen while data load; loadData
        // dismisses it on both its success and failure paths.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading ....");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        ExamCacheFinalSubmission examCacheFinalSubmission = new ExamCacheFinalSubmission(context);
        // Read synchronously before the question load starts, so finalSubmissionPojo is already
        // set by the time loadData calls dataShow.
        ArrayList<FinalSubmissionPojo> finalSubmissionPojoArrayList = examCacheFinalSubmission.getFinalSubmissionData(examID);
        // Only the first cached submission for this exam id is used; the list must hold at least
        // one entry, since get(0) on an empty list throws.
        finalSubmissionPojo = finalSubmissionPojoArrayList.get(0);
        // Shown before the load starts so it covers the whole request.
        progressDialog.show();
        //Calling Handler for Loading Exam Question based on Exam Id
        ExamQuestionDataBasedOnExamIdHandler examQuestionDataBasedOnExamIdHandler = new ExamQuestionDataBasedOnExamIdHandler(context,null);
        ThreadPoolService threadPoolService = new ThreadPoolService();
        threadPoolService.LoadQuestionsBasedOnExamIDFromServer(context,examQuestionDataBasedOnExamIdHandler,examID ,2);
    }

    /**
     * Receives the loaded questions. Only status 1 with both arguments non-null counts as success;
     * on success it stores the data, adds one tab per subject, attaches the tab listener and shows
     * question 0.
     */
    public void loadData(@Nullable ArrayList<ExamAllQuestionsSubjectWisePojo> arrayList, @Nullable ExamQuestionDataBasedOnExamIdPojo examQuestionDataBasedOnExamIdPojo, int status) {
        if (status == 1 && arrayList != null && examQuestionDataBasedOnExamIdPojo!=null) {
            errorLayout.setVisibility(View.GONE);
            examContainer.setVisibility(View.VISIBLE);
            this.examQuestionDataBasedOnExamIdPojo = examQuestionDataBasedOnExamIdPojo;
            this.localExamAllQuestionsSubjectWisePojoList = arrayList;
            subjectNames = this.examQuestionDataBasedOnExamIdPojo.getSubjectNames();
            // Tabs are added before the listener is attached further down, so the automatic
            // selection of the first added tab does not reach dataShow.
            for (String subjectName : subjectNames) {
                tabLayout.addTab(tabLayout.newTab().setText(subjectName));
                localTabQuestionStatus.put(subjectName, 0);
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                // Scratch fields shared by the three callbacks; each callback overwrites them
                // before reading them.
                int matchIndex;
                String item;

                // Shows the subject's remembered question, or, when the stored index is 0, the
                // first question in the list whose subject id equals the tab's text. Example: with
                // the first subject's questions at 0 to 9, a first tap on the second tab scans to
                // index 10 and shows it, and dataShow then stores 10 for that subject.
                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    item = tab.getText().toString();
                    if (localTabQuestionStatus.get(item) == 0) {
                        // A stored 0 cannot tell 'not visited' from 'question 0', so both cases
                        // scan; for a subject whose first question sits at index 0 the scan stops
                        // at 0 anyway.
                        for (matchIndex = 0; matchIndex < localExamAllQuestionsSubjectWisePojoList.size(); matchIndex++) {
                            if (item.equals(localExamAllQuestionsSubjectWisePojoList.get(matchIndex).getSubjectId()))
                                break;
                        }
                        dataShow(matchIndex);
                    } else
                        dataShow(localTabQuestionStatus.get(item));
                }

                // Runs the same lookup for the tab being left. TabLayout reports the old tab's
                // unselection before the new tab's selection, so the question finally on screen is
                // the new tab's.
                @Override
                public void onTabUnselected(final TabLayout.Tab tab) {
                    item = tab.getText().toString();
                    if (localTabQuestionStatus.get(item) == 0) {
                        for (matchIndex = 0; matchIndex < localExamAllQuestionsSubjectWisePojoList.size(); matchIndex++) {
                            if (item.equals(localExamAllQuestionsSubjectWisePojoList.get(matchIndex).getSubjectId()))
                                break;
                        }
                        dataShow(matchIndex);
                    } else
                        dataShow(localTabQuestionStatus.get(item));
                }

                // Tapping the already selected tab runs the same lookup and re-shows that
                // subject's remembered question.
                @Override
                public void onTabReselected(final TabLayout.Tab tab) {
                    item = tab.getText().toString();
                    if (localTabQuestionStatus.get(item) == 0) {
                        for (matchIndex = 0; matchIndex < localExamAllQuestionsSubjectWisePojoList.size(); matchIndex++) {
                            if (item.equals(localExamAllQuestionsSubjectWisePojoList.get(matchIndex).getSubjectId()))
                                break;
                        }
                        dataShow(matchIndex);
                    } else
                        dataShow(localTabQuestionStatus.get(item));
                }
            });
            // The total arrives as a string; onClick parses the same value as an int to find the
            // last index.
            totalQuestionTextView.setText(String.format("Total Question %s", examQuestionDataBasedOnExamIdPojo.getTotalQuestions()));
            // Question 0 is shown directly because the first tab was selected before the listener
            // existed.
            dataShow(0);
        } else {
            // On failure the question list stays null and no tabs are added, so dataShow keeps
            // returning early.
            examContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            textViewSubMessage.setText(R.string.sub_message_internet_error);
        }
        // Dismissed on both branches, ending the wait started in onCreate.
        progressDialog.dismiss();
    }

    /**
     * Shows the question at currentIndex, which is a 0-based index into the subject-wise question
     * list, and stores that index as the current one.
     */
    void dataShow(final int currentIndex) {
        // Returns early until loadData has stored both values, so a call before the load finishes
        // leaves the screen unchanged.
        if (localExamAllQuestionsSubjectWisePojoList == null || examQuestionDataBasedOnExamIdPojo==null) return;
        // The parameter shares the field's name; assigning it here keeps Next, Previous and the
        // grid in step with whichever question was last shown, including one reached through a
        // tab.
        this.currentIndex = currentIndex;
       String questionId = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getQuestionId();
        // The saved response is found by question id, not by position: responses is read at the
        // index where the id sits in quesIds, so the id must be present there.
        int index = finalSubmissionPojo.getQuesIds().indexOf(questionId);
        String response = finalSubmissionPojo.getResponses().get(index);
        String rightAnswer = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getRightAns();
        // Multi-choice responses are split on spaces and answer keys on commas. Example: response
        // "A C" gives [A, C] and key "A,B" gives [A, B]; in the checkbox branch A ends green and
        // checked (chosen, right), C red and checked (chosen, wrong), and B green but unchecked
        // (right, missed).
        ArrayList<String> responseLetters = new ArrayList<String>(Arrays.asList(response.split(" ")));
        ArrayList<String> rightAnswerLetters = new ArrayList<String>(Arrays.asList(rightAnswer.split(",")));
        String questionType = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getQuestionType();

        paragraphHeading.setText(PARAGRAPH_HEADING);
        // Uses the same interpolator factory value as createRotateAnimator, so the expand and the
        // arrow turn share one easing curve.
        paragraphExpandableLayout.setInterpolator(Utils.createInterpolator(8));

        if (!localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getEssayData().equals("")) {
            paragrapRelativeLayout.setVisibility(View.VISIBLE);
            paragraphHeadingLayout.setVisibility(View.VISIBLE);
            // The stored HTML is loaded as it is, with a base URL so that "%" and "#" in it are
            // text, not URL syntax. An empty essay hides the whole paragraph section.
            paragraphDataView.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getEssayData().trim() + "<br>", "text/html", "UTF-8", null);
        } else {
            paragrapRelativeLayout.setVisibility(View.GONE);
            paragraphHeadingLayout.setVisibility(View.GONE);
        }
        // Records this question as its subject's last position for the tab listener; the key is
        // the question's subject id, which the tab code compares with the tab's subject name as
        // the same string.
        localTabQuestionStatus.put(localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getSubjectId(), this.currentIndex);
        String questionText = localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getQuestionText();
        // Numbering runs over the whole exam, not per subject: index 10 shows as 11.
        QuestionNo.setText(String.valueOf(this.currentIndex + 1));
        // As with the paragraph, the question HTML is loaded as it is.
        quest.loadDataWithBaseURL(null, questionText.trim(), "text/html", "UTF-8", null);
        // Options are read once for the null-or-empty tests below; a null or empty option hides
        // its row in either layout.
        String optionA=localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionA();
        String optionB=localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionB();
        String optionC=localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionC();
        String optionD=localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionD();
        String optionE=localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionE();
        // SC questions use the radio layout and every other type uses the checkbox layout; only
        // one of the two is visible at a time.
        if (questionType.equals("SC")) {
            showCheckQuestionOnFragmentLayout.setVisibility(View.GONE);
            showRadioQuestionOnFragmentLayout.setVisibility(View.VISIBLE);
            //set radio button Style
            webViewOptionARadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            webViewOptionBRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            webViewOptionCRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            webViewOptionDRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            webViewOptionERadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            linLayoutOptionARadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionBRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionCRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionDRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionERadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // The whole response is matched as one letter in either case. The chosen option turns
            // red and its radio is checked; any other value, including an empty or multi-letter
            // one, clears the group's selection.
            switch (response) {
                case "A":
                case "a":
                    linLayoutOptionARadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    webViewOptionARadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    radioButtonOptionA.setChecked(true);
                    break;
                case "B":
                case "b":
                    linLayoutOptionBRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    webViewOptionBRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    radioButtonOptionB.setChecked(true);
                    break;
                case "C":
                case "c":
                    linLayoutOptionCRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    webViewOptionCRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    radioButtonOptionC.setChecked(true);
                    break;
                case "D":
                case "d":
                    linLayoutOptionDRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    webViewOptionDRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    radioButtonOptionD.setChecked(true);
                    break;
                case "E":
                case "e":
                    linLayoutOptionERadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    webViewOptionERadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                    radioButtonOptionE.setChecked(true);
                    break;
            default:
                multiRowsRadioGroup.clearCheck();
                break;
            }
            // Runs after the response switch, so a correct pick turns from red to green, while a
            // wrong pick keeps its red row beside the green key row. A key that is not a single
            // letter colours nothing.
            switch (rightAnswer) {
                case "A":
                case "a":
                    linLayoutOptionARadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    webViewOptionARadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    break;
                case "B":
                case "b":
                    linLayoutOptionBRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    webViewOptionBRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    break;
                case "C":
                case "c":
                    linLayoutOptionCRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    webViewOptionCRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    break;
                case "D":
                case "d":
                    linLayoutOptionDRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    webViewOptionDRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    break;
                case "E":
                case "e":
                    linLayoutOptionERadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    webViewOptionERadio.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                    break;
            }
            // A row is shown and loaded only when its option text is non-empty, so a four-option
            // question hides row E.
            if(optionA!=null&&!optionA.equals("") ) {
                linLayoutOptionARadio.setVisibility(View.VISIBLE);
                webViewOptionARadio.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionA(), "text/html", "UTF-8", null);
            }
            else
                linLayoutOptionARadio.setVisibility(View.GONE);

            if(optionB!=null&&!optionB.equals("")){
                linLayoutOptionBRadio.setVisibility(View.VISIBLE);
                webViewOptionBRadio.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionB(), "text/html", "UTF-8", null);
            }
            else
                linLayoutOptionBRadio.setVisibility(View.GONE);

            if(optionC!=null&&!optionC.equals("")) {
                linLayoutOptionCRadio.setVisibility(View.VISIBLE);
                webViewOptionCRadio.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionC(), "text/html", "UTF-8", null);
            }
            else
                linLayoutOptionCRadio.setVisibility(View.GONE);

            if(optionD!=null&&!optionD.equals("")) {
                linLayoutOptionDRadio.setVisibility(View.VISIBLE);
                webViewOptionDRadio.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionD(), "text/html", "UTF-8", null);
            }
            else  linLayoutOptionDRadio.setVisibility(View.GONE);

            if(optionE!=null&&!optionE.equals("")){
                linLayoutOptionERadio.setVisibility(View.VISIBLE);
                webViewOptionERadio.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionE(), "text/html", "UTF-8", null);
            }
            else
                linLayoutOptionERadio.setVisibility(View.GONE);
        } else {
            // Checkbox rows follow the same show-or-hide rule as the radio rows.
            showRadioQuestionOnFragmentLayout.setVisibility(View.GONE);
            showCheckQuestionOnFragmentLayout.setVisibility(View.VISIBLE);

            if (optionA!=null&&!optionA.equals("")) {
                linLayoutOptionA.setVisibility(View.VISIBLE);
                webViewOptionA.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionA(), "text/html", "UTF-8", null);
            }
            else
                linLayoutOptionA.setVisibility(View.GONE);

            if(optionB!=null&&!optionB.equals(""))  {
                linLayoutOptionB.setVisibility(View.VISIBLE);
                webViewOptionB.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionB(), "text/html", "UTF-8", null);
            }
            else linLayoutOptionB.setVisibility(View.GONE);

            if(optionC!=null&&!optionC.equals("")) {
                linLayoutOptionC.setVisibility(View.VISIBLE);
                webViewOptionC.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionC(), "text/html", "UTF-8", null);
            }
            else linLayoutOptionC.setVisibility(View.GONE);

            if(optionD!=null&&!optionD.equals("")) {
                linLayoutOptionD.setVisibility(View.VISIBLE);
                webViewOptionD.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionD(), "text/html", "UTF-8", null);
            }
            else
                linLayoutOptionD.setVisibility(View.GONE);

            if(optionE!=null&&!optionE.equals("")) {
                linLayoutOptionE.setVisibility(View.VISIBLE);
                webViewOptionE.loadDataWithBaseURL(null, localExamAllQuestionsSubjectWisePojoList.get(this.currentIndex).getOptionE(), "text/html", "UTF-8", null);
            }
            else linLayoutOptionE.setVisibility(View.GONE);
            //set CheckBox Styles
            if((!responseLetters.contains("A")) && (!responseLetters.contains("a"))) {
                // Each letter is tested in both cases. An option not in the response is reset to
                // white and unchecked, and a chosen one is painted red and checked, so no colour
                // or check from the last question survives.
                webViewOptionA.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                linLayoutOptionA.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                checkBoxOptionA.setChecked(false);
            }
            else{
                webViewOptionA.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                linLayoutOptionA.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                checkBoxOptionA.setChecked(true);
            }

            if((!responseLetters.contains("B")) && (!responseLetters.contains("b"))) {
                webViewOptionB.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                linLayoutOptionB.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                checkBoxOptionB.setChecked(false);
            }
            else{
                webViewOptionB.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                linLayoutOptionB.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                checkBoxOptionB.setChecked(true);
            }

            if((!responseLetters.contains("C")) && (!responseLetters.contains("c"))) {
                webViewOptionC.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                linLayoutOptionC.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                checkBoxOptionC.setChecked(false);
            }
            else{
                webViewOptionC.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                linLayoutOptionC.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                checkBoxOptionC.setChecked(true);
            }

            if((!responseLetters.contains("D")) && (!responseLetters.contains("d"))) {
                webViewOptionD.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                linLayoutOptionD.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                checkBoxOptionD.setChecked(false);
            }
            else{
                webViewOptionD.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                linLayoutOptionD.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                checkBoxOptionD.setChecked(true);
            }

            if((!responseLetters.contains("E")) && (!responseLetters.contains("e"))) {
                webViewOptionE.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                linLayoutOptionE.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                checkBoxOptionE.setChecked(false);
            }
            else{
                webViewOptionE.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                linLayoutOptionE.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red_200));
                checkBoxOptionE.setChecked(true);
            }

            // Right-answer letters are painted green after the response pass, overriding red on
            // options that were both chosen and correct; the checkbox states set above are left
            // unchanged.
            if(rightAnswerLetters.contains("A") || rightAnswerLetters.contains("a")) {
                webViewOptionA.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                linLayoutOptionA.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
            }
            if(rightAnswerLetters.contains("B") || rightAnswerLetters.contains("b")) {
                webViewOptionB.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                linLayoutOptionB.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
            }
            if(rightAnswerLetters.contains("C") || rightAnswerLetters.contains("c")) {
                webViewOptionC.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                linLayoutOptionC.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
            }
            if(rightAnswerLetters.contains("D") || rightAnswerLetters.contains("d")) {
                webViewOptionD.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                linLayoutOptionD.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
            }
            if(rightAnswerLetters.contains("E") || rightAnswerLetters.contains("e")) {
                webViewOptionE.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
                linLayoutOptionE.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_200));
            }
        }
    }

    /**
     * Handles every click registered in onCreate, dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.NextButton:
                // True when currentIndex is at or past the last index. Example: with total "50",
                // at index 49 the test 49 > 48 holds and the toast shows; at 48 it fails and Next
                // moves to 49.
                if (currentIndex > Integer.parseInt(examQuestionDataBasedOnExamIdPojo.getTotalQuestions()) - 2) {
                    // The current question is redrawn unchanged before the toast.
                    dataShow(currentIndex);
                    Toast.makeText(this, "This Is Last Question", Toast.LENGTH_SHORT).show();
                } else {
                    currentIndex++;
                    dataShow(currentIndex);
                    // Moves the tab highlight to the new question's subject when Next crosses into
                    // another subject.
                    setTabPositionAccordingToQuestion();
                }
                break;
            case R.id.PreviousButton:
                // Index 0 is the first question of the whole exam, not of the current subject.
                if (currentIndex == 0) {
                    Toast.makeText(this, "This Is first Question", Toast.LENGTH_SHORT).show();
                } else {
                    currentIndex--;
                    dataShow(currentIndex);
                    setTabPositionAccordingToQuestion();
                }
                break;
            case R.id.gridClick:
                gridViewActionCustomDialog();
                break;
            case R.id.relativeLayoutParagraphHeading:
                // Toggling starts the expand or collapse; the listener set in onCreate rotates the
                // arrow to match.
                paragraphExpandableLayout.toggle();
                break;
        }
    }

    /**
     * Builds a fresh grid dialog on each tap, with one cell per saved response; tapping a cell
     * shows that question and closes the dialog.
     */
    private void gridViewActionCustomDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // A new layout is inflated every time, so its GridView starts without an adapter and the
        // null test below always creates one.
        View dialoglayouts = inflater.inflate(R.layout.exam_gridview_numberserieslayout, (ViewGroup) findViewById(R.id.layout_root), false);
        final GridView gridview = dialoglayouts.findViewById(R.id.gridview);
        final TextView text1 = dialoglayouts.findViewById(R.id.text1);
        QuesAnsKeyGridAdapter adapter = (QuesAnsKeyGridAdapter) gridview.getAdapter();
        if (adapter == null) {
            // Cells come from the response list, and a cell's position is used directly as a
            // question index, so responses must follow the same order as the question list.
            adapter = new QuesAnsKeyGridAdapter(this,finalSubmissionPojo.getResponses());
            adapter.notifyDataSetChanged();
            gridview.setAdapter(adapter);
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The question changes only when a different cell is picked; the dialog is
                // dismissed either way.
                if (currentIndex != position) {
                    dataShow(position);
                    setTabPositionAccordingToQuestion();
                }
                // Reads the dialog field at click time, when it already holds the dialog created
                // below.
                dialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayouts);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns an unstarted 300 ms rotation of target between two angles; the caller starts it. The
     * paragraph listener uses 0 to 180 degrees on open and 180 to 0 on close.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * Highlights the tab whose name equals the current question's subject id. setScrollPosition
     * moves the indicator and the selected text without selecting the tab, so no tab listener runs
     * and the question just shown stays.
     */
    void setTabPositionAccordingToQuestion() {
        String subjectId = localExamAllQuestionsSubjectWisePojoList.get(currentIndex).getSubjectId();
        // Every name is checked; if two matched, the later tab would win, and a subject id that
        // matches no name leaves the tabs unchanged.
        for (int i = 0; i < subjectNames.length; i++) {
            if (subjectId.equals(subjectNames[i])){
                tabLayout.setScrollPosition(i,0.0f,true);
            }
        }
    }
}
