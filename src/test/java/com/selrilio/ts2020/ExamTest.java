/*
 * Walks exams end to end under Robolectric against the local test server: list, instruction
 * screen, question screen, submission and result. Each test logs in a new user, so no cached
 * session or earlier submission carries over. The scheduler is advanced with idle by whole
 * seconds, so per-question times, the countdown clock and time-outs can be asserted as exact
 * numbers. Submissions are read back from the server's stored rows by user id and exam id. The
 * private helpers at the end mirror a user's taps and return the next screen, while startExam
 * returns the controller so a test can drive the question screen's lifecycle.
 */
package com.selrilio.ts2020;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.db.chart.model.Bar;
import com.db.chart.view.BarChartView;
import com.google.android.material.tabs.TabLayout;
import com.selrilio.ts2020.Activities.ExamResultQuesAndAnsKeyActivity;
import com.selrilio.ts2020.Activities.ExamShowQuestionInstructionActivity;
import com.selrilio.ts2020.Activities.ExamShowTestResultActivity;
import com.selrilio.ts2020.LocalStorage.CacheBookmark;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.LocalStorage.ExamCacheQuestionDataBasedOnExamId;
import com.selrilio.ts2020.LocalStorage.ExamCacheSetCurrentSessionData;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamSetCurrentExamSessionPojo;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.PojoClasses.ShowSubjectWiseDataInTablePojo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.selrilio.ts2020.TestServer.answer;
import static com.selrilio.ts2020.TestServer.click;
import static com.selrilio.ts2020.TestServer.idle;
import static com.selrilio.ts2020.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-9: the exam list, instructions, taking an exam and its result, from the dashboard against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Names as the list shows them. Exam 101 has six questions in two subjects; exam 102 has three
     * Mathematics questions.
     */
    private static final String PHYSICS_CHEMISTRY = "Physics and Chemistry Mock Test", MATHS = "Mathematics Quick Test";

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void examListOpensInstructionsWithTheQuestionsCached() throws Exception {
        // Both rows show name then id, in server order, and Resume is hidden because this user has
        // no paused exam.
        Activity list = examList(TestServer.loginNewUser());
        assertEquals(Arrays.asList(PHYSICS_CHEMISTRY + " 101", MATHS + " 102"), rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.resume_test).getVisibility());

        Activity instructions = open(list, PHYSICS_CHEMISTRY);
        // Start stays disabled until the questions are downloaded, so waiting on it also waits for
        // the cache asserted below.
        TestServer.waitUntil(instructions.findViewById(R.id.startTestActivity)::isEnabled);
        assertTrue(shadowOf((WebView) instructions.findViewById(R.id.instructionWebView)).getLastLoadData().data
                .contains("Each right answer gives 4 marks"));
        List<String> cached = new ArrayList<>();
        // Each cached question is flattened to id, subject and right answer. A multiple-choice
        // answer appears as a comma-joined list such as A,C.
        for (ExamAllQuestionsSubjectWisePojo question : new ExamCacheQuestionDataBasedOnExamId(instructions).getQuestionDataBasedOnExamId()) {
            cached.add(question.getQuestionId() + " " + question.getSubjectId() + " " + question.getRightAns());
        }
        assertEquals(Arrays.asList("1001 Physics B", "1002 Physics A,C", "1003 Physics B", "1004 Chemistry A", "1005 Chemistry A,C",
                "1006 Chemistry A"), cached);
    }

    /** One right and one wrong answer a subject, a right multiple choice, one left out; figures checked by hand. */
    @Test
    public void takenExamIsScoredStoredAndSent() throws Exception {
        Activity dashboard = TestServer.loginNewUser();
        Activity exam = startExam(dashboard, PHYSICS_CHEMISTRY).get();
        assertEquals("Total Question 6", text(exam, R.id.totalQuestion));
        for (int option : new int[]{R.id.radioButtonA, R.id.radioButtonB, R.id.radioButtonC, R.id.radioButtonD}) {
            assertTrue(exam.findViewById(option).isShown());
        }
        // Five buttons exist and a question shows as many as it has options; here four.
        assertFalse(exam.findViewById(R.id.radioButtonE).isShown());   // four options, four buttons
        idle(40);
        click(exam, R.id.radioButtonA);
        // Picking B after A checks that the options act as one radio group, since A is then
        // unchecked.
        click(exam, R.id.radioButtonB);                       // 1001 B: right, 40 s (+1 s the clock starts on)
        assertFalse(((CompoundButton) exam.findViewById(R.id.radioButtonA)).isChecked());
        click(exam, R.id.cbExamPanelBookmark);
        click(exam, R.id.NextButton);
        idle(50);
        click(exam, R.id.checkBoxA);
        idle(10);
        click(exam, R.id.checkBoxC);                          // 1002 A,C: right, 60 s
        click(exam, R.id.NextButton);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.relativeLayoutParagraph).getVisibility());
        idle(30);
        click(exam, R.id.radioButtonA);                       // 1003 A: wrong, 30 s
        click(exam, R.id.reviewCheckBox);
        ((TabLayout) exam.findViewById(R.id.showQuestionTabs)).getTabAt(1).select();
        assertEquals("4", text(exam, R.id.Qno));
        idle(20);
        click(exam, R.id.NextButton);                         // 1004 left out, 20 s
        idle(25);
        click(exam, R.id.checkBoxA);                          // 1005 A only: wrong, 25 s
        click(exam, R.id.gridClick);
        // The palette dialog's cells are zero-based, so cell 2 is question 1003 and position 5 is
        // question 6.
        GridView palette = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
        assertEquals(R.drawable.gridview_round_orange, shadowOf(palette.getAdapter().getView(2, null, palette)
                .findViewById(R.id.categoryText).getBackground()).getCreatedFromResId());   // 1003 marked for review
        palette.performItemClick(null, 5, 0);
        assertEquals("6", text(exam, R.id.Qno));
        idle(15);
        click(exam, R.id.radioButtonA);                       // 1006 A: right, 15 s
        click(exam, R.id.fab_submit);
        answer(DialogInterface.BUTTON_POSITIVE);

        // The bookmark ticked on the first question is stored by question id after submit.
        assertTrue(new CacheBookmark(exam).isBookmarked("1001"));
        String userId = new CacheUserData(dashboard).getUserDataFromCache().getUserId();
        FinalSubmissionPojo stored = new ExamCacheFinalSubmission(exam).getFinalSubmissionData("101").get(0);
        // The asserted marks imply 4 for a right answer and 1 off for a wrong one. Physics: 4 + 4
        // - 1 = 7. Chemistry: 0 for the skipped one, -1 and +4, giving 3. Total 10.
        assertEquals(Arrays.asList("7.0", "3.0"), stored.getSubWiseMarks());
        // The submission reaches the server asynchronously, so the test polls for the stored row
        // first.
        TestServer.waitUntil(() -> submission(userId, "101") != null);
        Map<String, Object> sent = submission(userId, "101");
        // Answers are sent in question order, with the two boxes of a multiple choice joined by a
        // space and a left-out question as 0.
        assertEquals("[B, A C, A, 0, A, A]", String.valueOf(sent.get("responses")));
        assertEquals("[2.0 1.0 0.0 8.0 1.0, 1.0 1.0 1.0 4.0 1.0]", String.valueOf(sent.get("subWiseQuesData")));
        assertEquals("[7.0, 3.0]", String.valueOf(sent.get("subWiseMarks")));
        assertEquals("3 5 1 12 2", sent.get("totalQuesData"));
        assertEquals(10.0, ((Number) sent.get("totalObtainedMarks")).doubleValue(), 0);
        // The first question's 41 is the 40 s idled plus the second counted when the clock starts.
        // Physics 41 + 60 + 30 = 131.
        assertEquals("[41, 60, 30, 20, 25, 15]", String.valueOf(sent.get("quesWiseTime")));
        assertEquals("[131.0, 40.0]", String.valueOf(sent.get("subWiseTime")));
        // 6 questions at 4 marks give 24 in total. 30 is the allotted time, which the time-out
        // test later sees as 1800 s.
        assertEquals("6 24 30", sent.get("totalQues") + " " + sent.get("totalMarks") + " " + sent.get("allottedTime"));
        assertEquals(ExamShowTestResultActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultShowsMarksQuestionsTimeAndSubjectScores() throws Exception {
        ActivityController<? extends Activity> exam = startExam(TestServer.loginNewUser(), MATHS);
        idle(20);
        click(exam.get(), R.id.radioButtonB);                 // 2001 B: right
        click(exam.get(), R.id.NextButton);
        idle(30);
        click(exam.get(), R.id.radioButtonA);                 // 2002 A: wrong
        click(exam.get(), R.id.NextButton);
        idle(25);
        click(exam.get(), R.id.checkBoxC);
        // Ticking C before A still matches the right answer, so the order of ticks does not
        // matter.
        click(exam.get(), R.id.checkBoxA);                    // 2003 C,A: right
        click(exam.get(), R.id.fab_submit);
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity result = TestServer.next(exam.get());
        // The question screen is destroyed once the result screen is up, so nothing it leaves
        // running touches the result.
        exam.pause().stop().destroy();

        assertEquals(MATHS, text(result, R.id.ExamName));
        // With 4 for right and 1 off for wrong: 4 - 1 + 4 = 7.0.
        assertEquals("7.0", text(result, R.id.totalMarksObtain));
        assertEquals("3", text(result, R.id.totalExamQuestion));
        // 20 + 30 + 25 = 75 s idled in all.
        assertEquals("00:01:16", text(result, R.id.totalExamTime));   // 75 s, the remaining seconds rounded down
        ShowSubjectWiseDataInTablePojo row = (ShowSubjectWiseDataInTablePojo) ((ListView) result.findViewById(R.id.listview)).getAdapter().getItem(0);
        // 7 of 3 × 4 = 12 marks is 58.333332% as a float, and the bar chart shows the same value.
        assertEquals("Mathematics 7.0 58.333332%", row.getSubjectName() + " " + row.getSubjectScore() + " " + row.getSubjectPercentage());
        Bar bar = ((BarChartView) result.findViewById(R.id.chart1)).getData().get(0).getEntries().get(0);
        assertEquals("Mathematics 58.333332", bar.getLabel() + " " + bar.getValue());
    }

    /** The question on screen at submit keeps the time spent on it, as leaving it by Next would. */
    @Test
    public void lastQuestionKeepsItsTimeAtSubmit() throws Exception {
        Activity dashboard = TestServer.loginNewUser();
        String userId = new CacheUserData(dashboard).getUserDataFromCache().getUserId();
        ActivityController<? extends Activity> exam = startExam(dashboard, MATHS);
        idle(20);
        click(exam.get(), R.id.NextButton);
        idle(30);
        click(exam.get(), R.id.NextButton);
        idle(25);
        click(exam.get(), R.id.fab_submit);
        answer(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitUntil(() -> submission(userId, "102") != null);
        // No answers are given. As in the six-question exam, the first figure includes the second
        // the clock starts on: 20 + 1 = 21.
        assertEquals("[21, 30, 25]", String.valueOf(submission(userId, "102").get("quesWiseTime")));
    }

    /** A review mark stays on its question when an answered question is shown after it. */
    @Test
    public void reviewMarkStaysOnItsQuestion() throws Exception {
        Activity exam = startExam(TestServer.loginNewUser(), PHYSICS_CHEMISTRY).get();
        click(exam, R.id.radioButtonB);                       // 1001 answered
        click(exam, R.id.NextButton);
        click(exam, R.id.NextButton);
        click(exam, R.id.radioButtonA);
        click(exam, R.id.reviewCheckBox);                     // 1003 marked for review
        click(exam, R.id.PreviousButton);
        click(exam, R.id.PreviousButton);
        // The screen moves back to question 1, on to 2 and back to 1. Showing the answered
        // question 1 must not carry 1003's review mark onto it, and its palette cell stays green.
        click(exam, R.id.NextButton);
        click(exam, R.id.PreviousButton);
        assertEquals("1", text(exam, R.id.Qno));
        assertFalse(((CompoundButton) exam.findViewById(R.id.reviewCheckBox)).isChecked());
        click(exam, R.id.gridClick);
        GridView palette = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
        assertEquals(R.drawable.gridview_round_green, shadowOf(palette.getAdapter().getView(0, null, palette)
                .findViewById(R.id.categoryText).getBackground()).getCreatedFromResId());
    }

    /** Leaving by the back key keeps the exam, also after the submit dialog was answered No; no time-out runs on. */
    @Test
    public void leftExamIsResumedFromTheListWithItsAnswers() throws Exception {
        Activity dashboard = TestServer.loginNewUser();
        String userId = new CacheUserData(dashboard).getUserDataFromCache().getUserId();
        ActivityController<? extends Activity> exam = startExam(dashboard, PHYSICS_CHEMISTRY);
        click(exam.get(), R.id.radioButtonB);
        click(exam.get(), R.id.NextButton);
        click(exam.get(), R.id.checkBoxA);
        idle(30);
        click(exam.get(), R.id.fab_submit);
        // Answering No keeps the exam running, and the back key then leaves it with the positive
        // button.
        answer(DialogInterface.BUTTON_NEGATIVE);
        exam.get().onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        ActivityController<? extends Activity> back = TestServer.nextController(exam.get());
        exam.pause().stop().destroy();
        shadowOf(exam.get()).clearNextStartedActivities();   // the dashboard's contacts request
        // 31 minutes is past the 30 minutes allotted. If the left exam's clock still ran, it would
        // time out and start a screen or send a submission, and both are checked absent.
        idle(31 * 60);
        assertNull(shadowOf(exam.get()).getNextStartedActivity());
        assertNull(submission(userId, "101"));

        Activity list = examList(back.get());
        assertEquals(View.VISIBLE, list.findViewById(R.id.resume_test).getVisibility());
        click(list, R.id.resume_test);
        Activity instructions = TestServer.next(list);
        assertTrue(instructions.findViewById(R.id.startTestActivity).isEnabled());
        click(instructions, R.id.startTestActivity);
        Activity resumed = TestServer.next(instructions);
        // 1800 - 30 s idled - 2 dropped seconds = 1768 s, shown as 00:29:28.
        assertEquals("Resumes Left 2", ShadowToast.getTextOfLatestToast());
        assertEquals("00:29:28", text(resumed, R.id.time));   // 30 s used; each start of the clock drops a second
        // The resumed exam opens on the question left on, with its ticked box restored.
        assertEquals("2", text(resumed, R.id.Qno));
        assertTrue(((CompoundButton) resumed.findViewById(R.id.checkBoxA)).isChecked());
        click(resumed, R.id.gridClick);
        GridView palette = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
        assertEquals(R.drawable.gridview_round_green, shadowOf(palette.getAdapter().getView(1, null, palette)
                .findViewById(R.id.categoryText).getBackground()).getCreatedFromResId());   // one box ticked: answered
        click(resumed, R.id.PreviousButton);
        assertTrue(((CompoundButton) resumed.findViewById(R.id.radioButtonB)).isChecked());
    }

    /** The clock ticks once a second and colours only the last hour (the seed's exams are shorter: the stored time is set). */
    @Test
    public void clockTicksEachSecondAndWarnsOnlyInTheLastHour() throws Exception {
        Activity instructions = open(examList(TestServer.loginNewUser()), PHYSICS_CHEMISTRY);
        TestServer.waitUntil(instructions.findViewById(R.id.startTestActivity)::isEnabled);
        ExamSetCurrentExamSessionPojo session = new ExamSetCurrentExamSessionPojo();
        // 3725 s is 01:02:05. After 10 s plus the second dropped at start, 3714 s reads 01:01:54.
        // The following idles take it to 3630, 150 and 45 s.
        session.setRemainingTime("3725");
        session.setCurrentPosition("0");
        session.setExamStatus("Initial");
        new ExamCacheSetCurrentSessionData(instructions).updateCurrentExamSession("101", session);
        click(instructions, R.id.startTestActivity);
        Activity exam = TestServer.next(instructions);
        TextView clock = exam.findViewById(R.id.time);
        // A one-element array lets the anonymous watcher count text changes from inside its
        // method.
        int[] ticks = {0};
        clock.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ticks[0]++;
            }

            public void afterTextChanged(Editable s) { }
        });
        idle(10);
        // Ten idled seconds give exactly ten text changes, one per tick.
        assertEquals(10, ticks[0]);
        assertEquals("01:01:54 " + Color.WHITE, clock.getText() + " " + clock.getCurrentTextColor());
        idle(84);
        assertEquals("01:00:30 " + Color.WHITE, clock.getText() + " " + clock.getCurrentTextColor());
        idle(3480);
        assertEquals("00:02:30 " + Color.YELLOW, clock.getText() + " " + clock.getCurrentTextColor());
        idle(105);
        assertEquals("00:00:45 " + Color.RED, clock.getText() + " " + clock.getCurrentTextColor());
    }

    /** Left a while, the exam does not run out meanwhile; submitted by the dialog, it does not submit again at its deadline; run out, it submits and is not offered again. */
    @Test
    public void submitByDialogOrTimeOutEndsTheExam() throws Exception {
        Activity dashboard = TestServer.loginNewUser();
        String userId = new CacheUserData(dashboard).getUserDataFromCache().getUserId();
        ActivityController<? extends Activity> exam = startExam(dashboard, MATHS);
        click(exam.get(), R.id.radioButtonA);
        // Pausing and stopping simulates leaving the app with the exam open. The 11 minutes idled
        // must not end it, and it is resumed afterwards.
        exam.pause().stop();
        shadowOf(exam.get()).clearNextStartedActivities();   // the dashboard's contacts request
        idle(11 * 60);
        assertNull(shadowOf(exam.get()).getNextStartedActivity());
        exam.restart().resume();
        click(exam.get(), R.id.fab_submit);
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity result = TestServer.next(exam.get());
        exam.pause().stop().destroy();
        shadowOf(exam.get()).clearNextStartedActivities();   // the dashboard's contacts request
        // After a dialog submit, another 11 minutes must start nothing: no second submission or
        // result screen at the old deadline.
        idle(11 * 60);
        assertNull(shadowOf(exam.get()).getNextStartedActivity());

        result.onBackPressed();
        exam = startExam(TestServer.next(result), PHYSICS_CHEMISTRY);
        click(exam.get(), R.id.radioButtonB);
        // 30 minutes runs exam 101 out. The clock shows Time Over and the result screen starts by
        // itself.
        idle(30 * 60);
        assertEquals("Time Over", text(exam.get(), R.id.time));
        Activity timedOut = TestServer.next(exam.get());
        exam.pause().stop().destroy();
        assertEquals(ExamShowTestResultActivity.class, timedOut.getClass());
        TestServer.waitUntil(() -> submission(userId, "101") != null);
        // The one answer given is kept. The unanswered questions are sent as 0 and the time used
        // is the full 1800 s.
        assertEquals("[B, 0, 0, 0, 0, 0] 1800", submission(userId, "101").get("responses") + " " + submission(userId, "101").get("overAllTime"));
        timedOut.onBackPressed();
        Activity list = examList(TestServer.next(timedOut));
        // A timed-out exam is submitted, so no Resume is offered for it.
        assertEquals(View.GONE, list.findViewById(R.id.resume_test).getVisibility());
    }

    /** Opening the answer key (job 15) of an exam taken before and now left unfinished keeps that exam whole to resume. */
    @Test
    public void answerKeyKeepsTheLeftExam() throws Exception {
        ActivityController<? extends Activity> exam = startExam(TestServer.loginNewUser(), PHYSICS_CHEMISTRY);
        // A first run with no answers is submitted, giving the exam a result whose answer key can
        // be opened below.
        click(exam.get(), R.id.fab_submit);
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity result = TestServer.next(exam.get());
        exam.pause().stop().destroy();
        result.onBackPressed();
        exam = startExam(TestServer.next(result), PHYSICS_CHEMISTRY);
        click(exam.get(), R.id.radioButtonB);
        exam.get().onBackPressed();
        // The second run, with one answer, is left by the back key and kept as a paused exam.
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity dashboard = TestServer.next(exam.get());
        exam.pause().stop().destroy();

        Activity answerKey = Robolectric.buildActivity(ExamResultQuesAndAnsKeyActivity.class,
                new Intent(dashboard, ExamResultQuesAndAnsKeyActivity.class).putExtra("ID", "101")).setup().get();
        TabLayout tabs = answerKey.findViewById(R.id.showQuestionTabs);
        // Once the answer key has loaded its tabs, the paused exam is checked to still hold its
        // answer and both subject tabs.
        TestServer.waitUntil(() -> tabs.getTabCount() > 0);

        Activity list = examList(dashboard);
        assertEquals(View.VISIBLE, list.findViewById(R.id.resume_test).getVisibility());
        click(list, R.id.resume_test);
        Activity instructions = TestServer.next(list);
        click(instructions, R.id.startTestActivity);
        Activity resumed = TestServer.next(instructions);
        assertTrue(((CompoundButton) resumed.findViewById(R.id.radioButtonB)).isChecked());
        assertEquals(2, ((TabLayout) resumed.findViewById(R.id.showQuestionTabs)).getTabCount());   // Physics, Chemistry
    }

    /** A server error or an empty reply ends the exam list's spinner and the instructions' download with the network error. */
    @Test
    public void serverErrorOrEmptyReplyShowsTheNetworkError() throws Exception {
        Activity dashboard = TestServer.loginNewUser();
        Activity list = examList(dashboard);
        // Each pass queues one reply for the next request to the question download. The 200 pass
        // returns an empty body rather than a failure status.
        for (int status : new int[]{500, 200}) {   // a server error, then an empty reply
            TestServer.get().answerNextWith("/myaccount/dashboard2/exam-api/exam_for_android3.php", status, "");
            ExamShowQuestionInstructionActivity instructions = (ExamShowQuestionInstructionActivity) open(list, PHYSICS_CHEMISTRY);
            // The spinner must close and Start must stay disabled, so a failed download cannot
            // begin an exam.
            TestServer.waitUntil(() -> !instructions.getProgressDialog().isShowing());
            assertFalse(instructions.findViewById(R.id.startTestActivity).isEnabled());
        }
        // The next exam list request fails, so the list must stop refreshing and show its error
        // layout.
        TestServer.get().answerNextWith("/myaccount/dashboard/android/android_user_exam_list_req.php", 500, "");
        shadowOf(dashboard).clickMenuItem(R.id.menuExams);
        Activity failed = TestServer.next(dashboard);
        TestServer.waitUntil(() -> !((SwipeRefreshLayout) failed.findViewById(R.id.srlExamList)).isRefreshing());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.llExamListError).getVisibility());
    }

    // ---- steps a user takes

    private static Activity examList(Activity dashboard) throws Exception {
        // Opens the exam list from the dashboard menu and waits until its adapter has rows.
        shadowOf(dashboard).clickMenuItem(R.id.menuExams);
        Activity list = TestServer.next(dashboard);
        RecyclerView rows = list.findViewById(R.id.list_view);
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // RecyclerView only adds child views during layout, so measuring and laying out a 480 ×
        // 800 area is what lets rows() and open() find any children. Only rows fitting that area
        // are seen.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Reads name and id from each laid-out child, in screen order.
     */
    private static List<String> rows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.list_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i), R.id.MyResultExamName) + " " + text(rows.getChildAt(i), R.id.idData));
        }
        return texts;
    }

    /** Taps the exam's name in the list and returns the instruction screen. */
    private static Activity open(Activity list, String name) throws Exception {
        // Clicks every laid-out row whose name matches, then returns the screen the click started.
        RecyclerView rows = list.findViewById(R.id.list_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.MyResultExamName))) {
                rows.getChildAt(i).findViewById(R.id.MyResultExamName).performClick();
            }
        }
        return TestServer.next(list);
    }

    /** Dashboard, Exams, the exam, Start once the questions are cached: the question screen. */
    private static ActivityController<? extends Activity> startExam(Activity dashboard, String name) throws Exception {
        Activity instructions = open(examList(dashboard), name);
        // Start is enabled only once the questions are cached, so the test waits for that before
        // clicking.
        View start = instructions.findViewById(R.id.startTestActivity);
        TestServer.waitUntil(start::isEnabled);
        start.performClick();
        // Returns the controller rather than the activity, so tests can pause, stop, restart or
        // destroy the question screen.
        return TestServer.nextController(instructions);
    }

    private static Map<String, Object> submission(String userId, String examId) {
        // userId is compared by its string form, so a number stored for it still matches, while
        // examId must equal the given string. A null result means no submission yet: tests either
        // poll until it is non-null or assert that it stays null.
        for (Map<String, Object> row : TestServer.get().stored("submissions")) {
            if (userId.equals(String.valueOf(row.get("userId"))) && examId.equals(row.get("examId"))) {
                return row;
            }
        }
        return null;
    }
}
