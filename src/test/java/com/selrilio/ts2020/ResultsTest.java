/*
 * Checks the result screens using seeded results, which are only read, and results that
 * newUserWithResults uploads for a new user. A typical test logs in through TestServer, opens the
 * results panel with results, taps a row to get the grid's intent and starts the grid with grid.
 * It then taps a tile to start one of the grid's five screens with tile, and each helper waits for
 * the loading dialog of the screen it started. Caches are cleared before each test, and offline
 * removes the active network so that the cache and error paths can be checked. texts flattens a
 * view tree into one string, so a whole row or table is compared in one assertion.
 */
package com.selrilio.ts2020;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.db.chart.model.Bar;
import com.db.chart.view.BarChartView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.Activities.ExamResultCompareWithTopperActivity;
import com.selrilio.ts2020.Activities.ExamResultGridViewActivity;
import com.selrilio.ts2020.Activities.ExamResultQuesAndAnsKeyActivity;
import com.selrilio.ts2020.Activities.ExamResultQuesWiseAnalysisActivity;
import com.selrilio.ts2020.Activities.ExamResultTimeAnalysisActivity;
import com.selrilio.ts2020.Activities.ExamShowQuestionInstructionActivity;
import com.selrilio.ts2020.Activities.ExamSubjectWiseScoreActivity;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10-16: the result tabs of the dashboard, the result menu and its five screens, run through the
 * app's screens against the local server. Seed results are only read; new results go to new users.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Seed users whose results are only read; no test writes results for them.
     */
    private static final String RAVI = "ravi@example.com", ASHA = "asha@example.com";

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void freshDatabases() {
        // Clearing the caches before each test keeps a result or list cached by one test from
        // satisfying another.
        TestServer.clearCaches();
    }

    // Job 10 and F15: online, both tabs fetch on opening; exam and quiz results are listed apart.
    @Test
    public void resultTabsListTheUsersExamAndQuizResultsApart() throws Exception {
        // Keeps the quiz result id so the intent from the tapped quiz row can be checked against
        // it.
        String quizId = newUserWithResults();
        // Started without an intent; the user comes from the login cache that newUserWithResults
        // filled.
        ExamMainDashboardActivity dashboard = dashboard(null);
        RecyclerView exams = results(dashboard, 0);
        assertEquals(1, exams.getAdapter().getItemCount());
        // 3/3 counts the three non-empty responses B, A and "A C", and 7.0/12.0 are the uploaded
        // exam's obtained and total marks.
        assertEquals("2025-07-01 10:00:00 | Mathematics Quick Test | Attempted:  | 3/3 | Marks:  | 7.0/12.0", row(exams, 0));
        RecyclerView quizzes = results(dashboard, 1);
        assertEquals(1, quizzes.getAdapter().getItemCount());
        // One of the quiz's four responses is empty, so 3/4 are attempted, with 2.0 of 4.0 marks.
        assertEquals("2025-07-02 10:00:00 | Quiz: Physics | Attempted:  | 3/4 | Marks:  | 2.0/4.0", row(quizzes, 0));
        // A quiz row opens the same grid screen, with the "Q" id as its ID extra.
        quizzes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent grid = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ExamResultGridViewActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(quizId, grid.getStringExtra("ID"));
    }

    // Job 11: the grid fetches and caches the result; its tiles open the five screens with its id.
    @Test
    public void resultGridCachesTheResultAndOpensItsFiveScreens() throws Exception {
        ExamResultGridViewActivity grid = openResult(RAVI, "ravi1234", 0);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.resultGridContainer).getVisibility());
        // The grid writes the fetched result into the final-submission cache under its id.
        FinalSubmissionPojo cached = new ExamCacheFinalSubmission(grid).getFinalSubmissionData("101").get(0);
        // Each response is kept as one string, so an answer of two options stays "A C".
        assertEquals("[B, A C, B, A, A, A]", cached.getResponses().toString());
        Class<?>[] screens = {ExamSubjectWiseScoreActivity.class, ExamResultTimeAnalysisActivity.class,
                ExamResultQuesWiseAnalysisActivity.class, ExamResultQuesAndAnsKeyActivity.class, ExamResultCompareWithTopperActivity.class};
        // Tile i opens screens[i], and each one gets the same result id.
        for (int i = 0; i < screens.length; i++) {
            ((ViewGroup) grid.findViewById(R.id.resultGridContainer)).getChildAt(i).performClick();
            Intent intent = shadowOf(grid).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("101", intent.getStringExtra("ID"));
        }
    }

    // Job 12: Ravi's exam 101 has Physics 12 of 12 and Chemistry 7 of 12, 19 marks in 250 s.
    @Test
    public void subjectWiseScoreShowsMarksPercentAndChart() throws Exception {
        ExamSubjectWiseScoreActivity screen = tile(openResult(RAVI, "ravi1234", 0), 0, ExamSubjectWiseScoreActivity.class);
        // 19 marks are 12 plus 7, and 250 seconds print as 00:04:10.
        assertEquals("19.0 | 6 | 00:04:10", text(screen, R.id.totalMarksObtain) + " | " + text(screen, R.id.totalExamQuestion)
                + " | " + text(screen, R.id.totalExamTime));
        ListView table = screen.findViewById(R.id.listview);
        assertEquals("Physics | 12.0 | 100.0%", texts(table.getAdapter().getView(0, null, table)));
        // Percent is the subject's marks over its maximum, as a float, so 7 of 12 prints
        // 58.333332.
        assertEquals("Chemistry | 7.0 | 58.333332%", texts(table.getAdapter().getView(1, null, table)));
        // The chart has one bar per subject, labelled with the subject name and valued at its
        // percent.
        assertEquals("[Physics=100.0, Chemistry=58.333332]", bars(screen.findViewById(R.id.chart1)).toString());
    }

    // Job 13: per-subject percent and "marks in time" (the server's SUB_WISE_TIME).
    @Test
    public void timeAnalysisShowsPercentAndMarksInTimePerSubject() throws Exception {
        ExamResultTimeAnalysisActivity screen = tile(openResult(RAVI, "ravi1234", 0), 1, ExamResultTimeAnalysisActivity.class);
        // The whole table is read as one string: headers first, then each subject's cells.
        String table = texts(screen.findViewById(R.id.ctvResultTimeAnalysis));
        // The time cells read 12.0 in 155.0 and 7.0 in 95.0, and 155 plus 95 is the 250 seconds of
        // the exam; the topper cells are the same for both subjects.
        assertEquals("Subject Name | Percent | Your Time | Topper Time | Physics | 100.0% | 12.0 in 155.0 | 1.25 in 0:16"
                + " | Chemistry | 58.333332% | 7.0 in 95.0 | 1.25 in 0:16", table);
    }

    // Job 14: Asha's exam 102 answered B, A and left the third ("0") unanswered.
    @Test
    public void questionWiseAnalysisShowsStatusAnswerAndTimePerQuestion() throws Exception {
        ExamResultQuesWiseAnalysisActivity screen = tile(openResult(ASHA, "asha1234", 0), 2, ExamResultQuesWiseAnalysisActivity.class);
        String table = texts(screen.findViewById(R.id.ctvQuesWiseAnalysis));
        // Only the end is fixed, so the headers above the rows do not matter; the third question
        // shows answer "0" and time 0.
        assertTrue(table, table.endsWith("| 1 | Attempted | B | Updating | Updating | 30 | Updating | 2 | Attempted | A | Updating"
                + " | Updating | 40 | Updating | 3 | Not Attempted | 0 | Updating | Updating | 0 | Updating"));
    }

    // Job 15: the user's answer is ticked, the right options green; a subject tab jumps to its questions.
    @Test
    public void answerKeyTicksTheUsersAnswerAndMarksTheRightOnes() throws Exception {
        ExamResultQuesAndAnsKeyActivity screen = tile(openResult(RAVI, "ravi1234", 0), 3, ExamResultQuesAndAnsKeyActivity.class);
        assertEquals("Total Question 6", text(screen, R.id.totalQuestion));
        // Question 1 is single choice: B was ticked and B is right.
        assertEquals("B/B", answerKey(screen, true));
        screen.findViewById(R.id.NextButton).performClick();
        // Question 2 is multiple choice, so the check boxes are read: A and C were ticked and both
        // are right.
        assertEquals("2 | AC/AC", text(screen, R.id.Qno) + " | " + answerKey(screen, false));
        screen.findViewById(R.id.NextButton).performClick();
        // Question 3 belongs to a paragraph, whose HTML is loaded into a web view of its own.
        assertEquals("<p>A ball is thrown straight up at 20 m/s. Take g = 10 m/s<sup>2</sup>.</p><br>",
                shadowOf((WebView) screen.findViewById(R.id.webViewParagraphData)).getLastLoadDataWithBaseURL().data);
        TabLayout tabs = screen.findViewById(R.id.showQuestionTabs);
        // Tab 1 is the second subject, and selecting it jumps to that subject's first question,
        // number 4.
        tabs.selectTab(tabs.getTabAt(1));
        assertEquals("4 | A/A", text(screen, R.id.Qno) + " | " + answerKey(screen, true));
    }

    // Job 16: the top marks of exam 102 in order, the user's own bar marked "(Me)" in its own colour.
    @Test
    public void compareWithTopperChartsTheTopMarksWithTheUsersOwn() throws Exception {
        ExamResultCompareWithTopperActivity screen = tile(openResult(ASHA, "asha1234", 0), 4, ExamResultCompareWithTopperActivity.class);
        // The topper data loads after the screen opens, so the chart is polled until it has bars.
        TestServer.waitUntil(() -> !bars(screen.findViewById(R.id.topperBarChart)).isEmpty());
        ArrayList<String> bars = bars(screen.findViewById(R.id.topperBarChart));
        // The first bar holds the highest mark in the data, 12.0.
        assertEquals("Ravi Kumar=12.0", bars.get(0));
        // The user's own bar carries the "(Me)" suffix, at a position that is not fixed.
        assertTrue(bars.toString(), bars.contains("Asha Rani Verma (Me)=3.0"));
        int[] colours = screen.getResources().getIntArray(R.array.color_array);
        boolean meSeen = false;
        for (Bar bar : ((BarChartView) screen.findViewById(R.id.topperBarChart)).getData().get(0).getEntries()) {
            boolean me = bar.getLabel().endsWith("(Me)");
            // Expected colours are colours[4] for the user's bar, colours[6] for bars before it
            // and colours[1] for bars after it, since meSeen turns true only after the user's bar
            // is checked.
            assertEquals(bar.getLabel(), me ? colours[4] : meSeen ? colours[1] : colours[6], bar.getColor());
            meSeen |= me;
        }
    }

    // F3: offline, the topper screen shows the network panel, not the no-data one.
    @Test
    public void offlineTopperShowsTheNetworkPanel() throws Exception {
        ExamResultGridViewActivity grid = openResult(RAVI, "ravi1234", 0);
        // Going offline after the grid has loaded means only the topper screen's own fetch finds
        // no network.
        offline();
        ExamResultCompareWithTopperActivity screen = tile(grid, 4, ExamResultCompareWithTopperActivity.class);
        // The strings shown are the network-error texts, which tell this panel apart from the
        // no-data one.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.topperErrorLayout).getVisibility());
        assertEquals(screen.getString(R.string.result_list_message_network_error), text(screen, R.id.tvExamResultListMessage));
        assertEquals(screen.getString(R.string.sub_message_internet_error), text(screen, R.id.tvExamResultListSubMessage));
    }

    // F11 and job 11 from the dashboard menu: opening a result there keeps the cached list, which
    // then shows offline; offline, the grid shows from the cache too.
    @Test
    public void openingAResultFromTheDashboardMenuKeepsTheCachedResultList() throws Exception {
        ExamMainDashboardActivity dashboard = TestServer.dashboard(RAVI, "ravi1234");
        // The exams tab lists both seed results, and this online fetch is what gets cached.
        assertEquals(2, results(dashboard, 0).getAdapter().getItemCount());
        dashboard.onBackPressed();
        RecyclerView menu = dashboard.findViewById(R.id.rvDashboardMenu);
        TestServer.waitUntil(() -> menu.getAdapter().getItemCount() > 0);
        // measure(0, 0) passes UNSPECIFIED specs, and the 8000-wide bounds leave room for the
        // wanted menu item to get a child view to tap.
        menu.measure(0, 0);
        menu.layout(0, 0, 8000, 600);
        for (int i = 0; i < menu.getChildCount(); i++) {
            String item = texts(menu.getChildAt(i));
            // The menu row is found by its text, which must contain both the result kind and the
            // seed exam's name.
            if (item.contains("ExamResult") && item.contains("Physics and Chemistry Mock Test")) {
                menu.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // A result opened from the menu carries IS_HORIZONTAL set to true.
        assertTrue(intent.getBooleanExtra("IS_HORIZONTAL", false));
        grid(intent);
        offline();
        // Offline, the exams tab still lists both results, from the cache the online fetch wrote.
        assertEquals(2, results(dashboard, 0).getAdapter().getItemCount());
        // The grid is started again with the same intent while offline and must still show its
        // tiles, from the cache.
        ExamResultGridViewActivity offlineGrid = Robolectric.buildActivity(ExamResultGridViewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, offlineGrid.findViewById(R.id.resultGridContainer).getVisibility());
    }

    // A quiz result ("Q" id) has no topper data: the tile is greyed and a tap only says so.
    @Test
    public void quizResultsHaveNoTopperComparison() throws Exception {
        newUserWithResults();
        ExamMainDashboardActivity dashboard = dashboard(null);
        // The exams tab is opened first so that the panel is visible before the quiz tab is
        // picked.
        results(dashboard, 0);
        results(dashboard, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        ExamResultGridViewActivity grid = grid(shadowOf(dashboard).getNextStartedActivity());
        // For a quiz id, the topper tile's label is drawn in grey.
        assertEquals(ContextCompat.getColor(grid, R.color.material_grey_700),
                ((TextView) grid.findViewById(R.id.tvResultCompareWithTopper)).getCurrentTextColor());
        shadowOf(grid).clearNextStartedActivities();   // the dashboard's contacts request
        grid.findViewById(R.id.rvResultCompareWithTopper).performClick();
        // No activity starts; the toast is the only answer to the tap.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals("Topper data not available for quiz.", ShadowToast.getTextOfLatestToast());
    }

    private static ExamMainDashboardActivity dashboard(Intent intent) {
        // setup takes the dashboard through create, start and resume before it is returned.
        return Robolectric.buildActivity(ExamMainDashboardActivity.class, intent).setup().get();
    }

    /**
     * A new user (Google sign-in, cached as the login thread does) with an exam 102 result and a quiz
     * result, stored and uploaded as the test screen does; returns the quiz's result id.
     */
    private static String newUserWithResults() throws Exception {
        // nanoTime makes the email unique, so each call creates a new server user.
        ExamLoginScreenActivity login = Robolectric.buildActivity(ExamLoginScreenActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextLoginEmail)).setText("results" + System.nanoTime() + "@example.com");
        login.findViewById(R.id.buttonGoogleSignIn).performClick();
        // The sign-in tap ends in a started activity whose USER_ID extra holds the server's id for
        // this user.
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        UserDataPojo user = new UserDataPojo();
        user.setUserId(shadowOf(login).getNextStartedActivity().getStringExtra("USER_ID"));
        user.setUserLoginStatus(true);
        // Caches the user as logged in, as the login thread would.
        new CacheUserData(login).saveUserDataToCache(user);
        // Started for a quiz, the instruction screen downloads and caches the questions of
        // chapters 31 and 32, and that cache supplies the quiz's exam id.
        ExamShowQuestionInstructionActivity quiz = Robolectric.buildActivity(ExamShowQuestionInstructionActivity.class, new Intent()
                .putExtra("TYPE", "QUIZ").putExtra("chapter_ids", "[31, 32]").putExtra("num_of_subjects", "1")
                .putExtra("selected_time", "10").putExtra("selected_language", "English").putExtra("Status", "Initial")).setup().get();
        // Start is enabled once that download is done.
        TestServer.waitUntil(quiz.findViewById(R.id.startTestActivity)::isEnabled);
        // A quiz result id is the cached exam id with "Q" in front of it.
        String quizId = "Q" + new QuizCacheAllQuestionRelatedStuff(login).getCacheAllQuestionRelatedStuff().get(0).getExamId();
        // The rows are written with single quotes and '#' in place of the user id; replacing each
        // quote and each '#' turns them into JSON for this user.
        String rows = ("[{'userId':#,'examId':'102','examType':'EXM','date':'2025-07-01 10:00:00','allottedTime':10,'totalQues':3,"
                + "'totalMarks':12,'subjectIds':['13'],'nosOfQuesSubWise':['3'],'subWiseMaxMarks':['12'],'quesIds':['2001','2002','2003'],"
                + "'responses':['B','A','A C'],'subWiseMarks':['7.0'],'subWiseQuesData':['2.0 1.0 0.0 8.0 1.0'],'totalObtainedMarks':7.0,"
                + "'totalQuesData':'2 3 0 8 1','subWiseTime':['95.0'],'quesWiseTime':['30','20','45'],'overAllTime':95},"
                + "{'userId':#,'examId':'" + quizId + "','examType':'QUIZ','date':'2025-07-02 10:00:00','allottedTime':10,'totalQues':4,"
                + "'totalMarks':4,'subjectIds':['21'],'nosOfQuesSubWise':['4'],'subWiseMaxMarks':['4'],"
                + "'quesIds':['3001','3002','3003','3004'],'responses':['B','','A','A B'],'subWiseMarks':['2.0'],"
                + "'subWiseQuesData':['2.0 1.0 1.0 2.0 0.0'],'totalObtainedMarks':2.0,'totalQuesData':'2 3 1 2 0',"
                + "'subWiseTime':['70.0'],'quesWiseTime':['20','0','15','35'],'overAllTime':70}]").replace('\'', '"').replace("#", user.getUserId());
        // The two results go into the final-submission cache, as the test screen stores them, and
        // the thread pool then uploads them.
        new ExamCacheFinalSubmission(login).setFinalSubmissionData(
                new Gson().<ArrayList<FinalSubmissionPojo>>fromJson(rows, new TypeToken<ArrayList<FinalSubmissionPojo>>() { }.getType()));
        new ThreadPoolService().sendFinalSubmissionDataToServer(login);
        // The "sync" entries are emptied once the upload has gone through, so the tests read the
        // server only after it.
        TestServer.waitUntil(() -> new ExamCacheFinalSubmission(login).getFinalSubmissionData("sync").isEmpty());
        return quizId;
    }

    /** Opens the results panel (unless open) on a tab (0 exams, 1 quizzes) and waits for its list. */
    private static RecyclerView results(ExamMainDashboardActivity dashboard, int tab) throws Exception {
        // The menu is tapped only while the panel is hidden, so a second call, for the other tab,
        // reuses the open panel.
        if (dashboard.findViewById(R.id.llDashboardPanel).getVisibility() != View.VISIBLE) {
            shadowOf(dashboard).clickMenuItem(R.id.menuResults);
        }
        TabLayout tabs = dashboard.findViewById(R.id.tlDashboardResults);
        tabs.selectTab(tabs.getTabAt(tab));
        int id = tab == 0 ? R.id.rvExamResultList : R.id.rvQuizResultList;
        // The list is looked up again on each poll, and both the view and its adapter must be
        // there before it is used.
        TestServer.waitUntil(() -> dashboard.findViewById(id) != null && ((RecyclerView) dashboard.findViewById(id)).getAdapter() != null);
        RecyclerView list = dashboard.findViewById(id);
        list.measure(0, 0);
        // A layout 1600 high gives the list room to create holders for the rows the tests tap.
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Logs in, opens the exam results tab and the result at that row. */
    private static ExamResultGridViewActivity openResult(String email, String password, int row) throws Exception {
        ExamMainDashboardActivity dashboard = TestServer.dashboard(email, password);
        // The row is tapped through the holder that results created by laying out the list.
        results(dashboard, 0).findViewHolderForAdapterPosition(row).itemView.performClick();
        return grid(shadowOf(dashboard).getNextStartedActivity());
    }

    /** Starts the result grid and waits until its fetch is done. */
    private static ExamResultGridViewActivity grid(Intent intent) throws Exception {
        ExamResultGridViewActivity grid = Robolectric.buildActivity(ExamResultGridViewActivity.class, intent).setup().get();
        // The latest dialog right after setup is the grid's loading dialog, and its closing marks
        // the fetch as done.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> !loading.isShowing());
        return grid;
    }

    /** Taps a tile of the grid (0-3 the four buttons, 4 the topper tile) and starts what it opens. */
    private static <T extends Activity> T tile(ExamResultGridViewActivity grid, int index, Class<T> screen) throws Exception {
        ((ViewGroup) grid.findViewById(R.id.resultGridContainer)).getChildAt(index).performClick();
        // The next started intent is the one the tile just fired, so the screen gets the result id
        // it carries.
        T activity = Robolectric.buildActivity(screen, shadowOf(grid).getNextStartedActivity()).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A null latest dialog also passes, for when no dialog has been shown.
        TestServer.waitUntil(() -> loading == null || !loading.isShowing());
        return activity;
    }

    private static void offline() {
        // With no active network info, the app's connectivity checks find no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** The answer key's options: the letters ticked, "/", the letters coloured green (right). */
    private static String answerKey(Activity screen, boolean singleChoice) {
        // Single-choice questions use radio buttons and the others use check boxes; both sets have
        // five options, A to E.
        int[] boxes = singleChoice ? new int[]{R.id.radioButtonA, R.id.radioButtonB, R.id.radioButtonC, R.id.radioButtonD, R.id.radioButtonE}
                : new int[]{R.id.checkBoxA, R.id.checkBoxB, R.id.checkBoxC, R.id.checkBoxD, R.id.checkBoxE};
        int[] rows = singleChoice ? new int[]{R.id.linLayoutOptionARadio, R.id.linLayoutOptionBRadio, R.id.linLayoutOptionCRadio,
                R.id.linLayoutOptionDRadio, R.id.linLayoutOptionERadio}
                : new int[]{R.id.linLayoutOptionA, R.id.linLayoutOptionB, R.id.linLayoutOptionC, R.id.linLayoutOptionD, R.id.linLayoutOptionE};
        StringBuilder ticked = new StringBuilder(), right = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            if (((CompoundButton) screen.findViewById(boxes[i])).isChecked()) {
                // Index i maps to the letter 'A' + i, so index 2 gives C.
                ticked.append((char) ('A' + i));
            }
            // An option counts as right when its row background is the green colour; the cast
            // needs each row background to be a ColorDrawable.
            if (((ColorDrawable) screen.findViewById(rows[i]).getBackground()).getColor() == ContextCompat.getColor(screen, R.color.material_green_200)) {
                right.append((char) ('A' + i));
            }
        }
        // For example, "AC/AC" means A and C were ticked and A and C are right.
        return ticked + "/" + right;
    }

    private static String row(RecyclerView list, int position) {
        // Returns the texts of the row's view, for a position the list has already laid out.
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> bars(BarChartView chart) {
        ArrayList<String> bars = new ArrayList<>();
        // A chart with no data set gives an empty list, which the topper test polls on.
        for (Bar bar : chart.getData().isEmpty() ? new ArrayList<Bar>() : chart.getData().get(0).getEntries()) {
            bars.add(bar.getLabel() + "=" + bar.getValue());
        }
        return bars;
    }

    /** The visible texts under a view, in layout order, joined by " | ". */
    private static String texts(View view) {
        // Views that are not visible add nothing, so only what a user would see is compared.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                // Empty texts are skipped, so blank views never produce a doubled separator.
                if (!child.isEmpty()) {
                    texts.append(texts.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return texts.toString();
    }
}
