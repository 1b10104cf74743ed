/*
 * Runs the quiz flow through the app's screens: it ticks chapters in the selection list, chooses
 * time and language in the dialog, waits on the instruction screen until Start is enabled, answers
 * on the question screen, and reads the result and what reached the server. quizSelection and
 * startQuiz pass control from one screen to the next through TestServer's next helpers. tick and
 * layout make the lists build their rows so they can be tapped. The bookmark test reads the
 * bookmarks screen and the bookmark cache written from the question screen. Each test logs in a
 * new user, and submissions are found by that user's id.
 */
package com.selrilio.ts2020;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamShowQuestionInstructionActivity;
import com.selrilio.ts2020.LocalStorage.CacheBookmark;
import com.selrilio.ts2020.LocalStorage.CacheUserData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selrilio.ts2020.TestServer.answer;
import static com.selrilio.ts2020.TestServer.click;
import static com.selrilio.ts2020.TestServer.idle;
import static com.selrilio.ts2020.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-18: a quiz from the dashboard's selection to its result, and the bookmarks made on the question screen. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @BeforeClass
    public static void server() {
        // Called only so the shared server is up before the first test.
        TestServer.get();
    }

    @Test
    public void quizOfTwoSubjectsIsTakenToItsResult() throws Exception {
        Activity dashboard = TestServer.loginNewUser();
        // The user id is read from the login cache because the server's submission row is matched
        // on it.
        String userId = new CacheUserData(dashboard).getUserDataFromCache().getUserId();
        Activity selection = quizSelection(dashboard).get();
        tick(selection, "Physics", "Motion");
        tick(selection, "Biology", "The Cell");
        click(selection, R.id.buttonNext);
        Dialog chosen = ShadowDialog.getLatestDialog();
        assertEquals("[Motion, The Cell]", items(chosen.findViewById(R.id.listViewDialogChapter)));
        // With two subjects the time choices are 20, 40 and 60; index 1, set below, picks 40.
        assertEquals("[20, 40, 60]", items(chosen.findViewById(R.id.spinnerSelectTime)));
        assertEquals("[English, Hindi]", items(chosen.findViewById(R.id.spinnerSelectLanguage)));
        ((Spinner) chosen.findViewById(R.id.spinnerSelectTime)).setSelection(1);
        chosen.findViewById(R.id.buttonDialogStartQuiz).performClick();
        ActivityController<? extends Activity> quiz = startQuiz(selection);
        Activity questions = quiz.get();
        // Forty minutes show as 00:39:59 once the timer has counted down, and 4 is the number of
        // questions fetched for the two chapters.
        assertEquals("Total Question 4 00:39:59", text(questions, R.id.totalQuestion) + " " + text(questions, R.id.time));
        idle(20);
        click(questions, R.id.radioButtonB);                  // 3001 B: right
        click(questions, R.id.NextButton);
        idle(20);
        click(questions, R.id.radioButtonA);                  // 3002 A: wrong
        click(questions, R.id.NextButton);
        idle(20);
        click(questions, R.id.radioButtonB);                  // 3005 B: right; 3006 left out
        // fab_submit ends the quiz with the fourth question unanswered, which is sent as the
        // response "0".
        click(questions, R.id.fab_submit);
        // The confirmation dialog is answered with its positive button.
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity result = TestServer.next(questions);
        // The question screen's lifecycle is ended through pause, stop and destroy before the
        // result is read.
        quiz.pause().stop().destroy();

        // Two right answers give 2.0 of 4 questions, and 00:01:01 is the 61 seconds spent.
        assertEquals("Quiz: Physics & Biology 2.0 4 00:01:01", text(result, R.id.ExamName) + " " + text(result, R.id.totalMarksObtain)
                + " " + text(result, R.id.totalExamQuestion) + " " + text(result, R.id.totalExamTime));
        // The submission is uploaded in the background, so the server table is polled for this
        // user's row.
        TestServer.waitUntil(() -> submission(userId) != null);
        Map<String, Object> sent = submission(userId);
        // The chosen 40 minutes come back as allottedTime; the question ids follow the order
        // shown, with B, A, B and "0" for the question left out.
        assertEquals("QUIZ 40 [3001, 3002, 3005, 3006] [B, A, B, 0]", sent.get("examType") + " " + sent.get("allottedTime") + " "
                + sent.get("quesIds") + " " + sent.get("responses"));
        // One tally string per subject, then the totals, in the form the app sends them.
        assertEquals("[1.0 1.0 0.0 1.0 0.0, 1.0 0.0 1.0 1.0 0.0] 2 3 1 2 0", sent.get("subWiseQuesData") + " " + sent.get("totalQuesData"));
    }

    /**
     * Leaves a quiz with Back, then reopens the selection, which must offer Resume and restore the
     * ticked answer.
     */
    @Test
    public void leftQuizIsResumedFromTheSelection() throws Exception {
        Activity selection = quizSelection(TestServer.loginNewUser()).get();
        // Resume is hidden for a user with no quiz left unfinished.
        assertEquals(View.GONE, selection.findViewById(R.id.buttonResumeQuiz).getVisibility());
        tick(selection, "Physics", "Optics");
        click(selection, R.id.buttonNext);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogStartQuiz).performClick();
        ActivityController<? extends Activity> quiz = startQuiz(selection);
        click(quiz.get(), R.id.radioButtonA);
        // Back asks for confirmation; the positive answer goes to the dashboard, which the next
        // call returns.
        quiz.get().onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity dashboard = TestServer.next(quiz.get());
        quiz.pause().stop().destroy();

        selection = quizSelection(dashboard).get();
        assertEquals(View.VISIBLE, selection.findViewById(R.id.buttonResumeQuiz).getVisibility());
        click(selection, R.id.buttonResumeQuiz);
        Activity resumed = startQuiz(selection).get();
        // Resuming uses up one resume and the toast says how many remain.
        assertEquals("Resumes Left 2", ShadowToast.getTextOfLatestToast());
        assertTrue(((CompoundButton) resumed.findViewById(R.id.radioButtonA)).isChecked());
    }

    @Test
    public void hindiQuizShowsTheHindiQuestions() throws Exception {
        Activity selection = quizSelection(TestServer.loginNewUser()).get();
        tick(selection, "Physics", "Motion");
        click(selection, R.id.buttonNext);
        Dialog chosen = ShadowDialog.getLatestDialog();
        ((Spinner) chosen.findViewById(R.id.spinnerSelectLanguage)).setSelection(1);
        // Language index 1 is the second entry of [English, Hindi].
        chosen.findViewById(R.id.buttonDialogStartQuiz).performClick();
        WebView question = startQuiz(selection).get().findViewById(R.id.questioText);
        // The shadow records the data last loaded into the question's web view, which must be the
        // Hindi text.
        assertEquals("एक कार 10 s में 100 m चलती है। उसकी चाल है", shadowOf(question).getLastLoadDataWithBaseURL().data);
    }

    /** A server error or an empty reply ends the quiz download with the network error. */
    @Test
    public void serverErrorOrEmptyReplyShowsTheNetworkError() throws Exception {
        Activity dashboard = TestServer.loginNewUser();
        // 500 stands for a server error, and 200 with an empty body for an empty reply.
        for (int status : new int[]{500, 200}) {   // a server error, then an empty reply
            Activity selection = quizSelection(dashboard).get();
            tick(selection, "Physics", "Motion");
            click(selection, R.id.buttonNext);
            // The canned reply is registered just before Start triggers the download it should
            // answer.
            TestServer.get().answerNextWith("/myaccount/dashboard/exams/questions_for_quiz_language_based.php", status, "");
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogStartQuiz).performClick();
            ExamShowQuestionInstructionActivity instructions = (ExamShowQuestionInstructionActivity) TestServer.next(selection);
            TestServer.waitUntil(() -> !instructions.getProgressDialog().isShowing());
            // Start stays disabled after the progress dialog closes, which is how the screen shows
            // that the download failed.
            assertFalse(instructions.findViewById(R.id.startTestActivity).isEnabled());
        }
    }

    /** F13: the subjects of chapters ticked on an earlier visit do not count on the next one. */
    @Test
    public void leftSelectionDoesNotCountItsSubjectsNextTime() throws Exception {
        Activity dashboard = TestServer.loginNewUser();
        ActivityController<? extends Activity> selection = quizSelection(dashboard);
        tick(selection.get(), "Physics", "Motion");
        // Back leaves the selection with Motion still ticked, and the controller then ends its
        // lifecycle.
        selection.get().onBackPressed();
        selection.pause().stop().destroy();

        Activity again = quizSelection(dashboard).get();
        // Genetics is ticked on the second visit, in a different subject from the first visit.
        RecyclerView chapters = tick(again, "Biology", "Genetics");
        // its row bound to The Cell, as when the list scrolls, leaves Genetics and Biology chosen
        chapters.getAdapter().bindViewHolder(chapters.findViewHolderForAdapterPosition(1), 0);
        click(again, R.id.buttonNext);
        Dialog chosen = ShadowDialog.getLatestDialog();
        assertEquals("[Genetics]", items(chosen.findViewById(R.id.listViewDialogChapter)));
        // One subject gives the times 10, 20 and 30, against 20, 40 and 60 for two, so this list
        // shows that the Physics tick of the first visit was not counted.
        assertEquals("[10, 20, 30]", items(chosen.findViewById(R.id.spinnerSelectTime)));
    }

    @Test
    public void bookmarksFromTheQuestionScreenAreListedShownAndDeleted() throws Exception {
        Activity selection = quizSelection(TestServer.loginNewUser()).get();
        tick(selection, "Physics", "Optics");
        click(selection, R.id.buttonNext);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogStartQuiz).performClick();
        ActivityController<? extends Activity> quiz = startQuiz(selection);
        // Option texts are loaded as HTML, so the superscript tag arrives as it is, not escaped.
        assertEquals("3 x 10<sup>8</sup> m/s", shadowOf((WebView) quiz.get().findViewById(R.id.webViewOptionARadio)).getLastLoadDataWithBaseURL().data);
        click(quiz.get(), R.id.cbExamPanelBookmark);          // 3003
        click(quiz.get(), R.id.NextButton);
        click(quiz.get(), R.id.cbExamPanelBookmark);          // 3004, multiple choice
        // The quiz is left, not submitted, so the bookmarks listed later were stored without a
        // submission.
        quiz.get().onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity dashboard = TestServer.next(quiz.get());
        quiz.pause().stop().destroy();

        shadowOf(dashboard).clickMenuItem(R.id.menuBookmarks);
        Activity bookmarks = TestServer.next(dashboard);
        RecyclerView list = bookmarks.findViewById(R.id.rvBookmarksList);
        // The list is laid out by hand so that its rows exist as children.
        layout(list);
        assertEquals(2, list.getChildCount());
        // the texts are loaded as the HTML they are, not read as a URL (where "%" and "#" break it)
        View second = list.getChildAt(1).findViewById(R.id.wvBookmarkName);
        assertTrue(shadowOf((WebView) second).getLastLoadDataWithBaseURL().data.contains("virtual image"));
        // The multiple-choice bookmark shows its options block with the check boxes disabled.
        Dialog shown = open(second);
        assertTrue(shadowOf((WebView) shown.findViewById(R.id.questioText)).getLastLoadDataWithBaseURL().data.contains("virtual image"));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.linLayout).getVisibility());
        assertFalse(shown.findViewById(R.id.checkBoxA).isEnabled());
        shown.dismiss();
        shown = open(list.getChildAt(0).findViewById(R.id.wvBookmarkName));
        assertEquals("3 x 10<sup>8</sup> m/s", shadowOf((WebView) shown.findViewById(R.id.webViewOptionARadio)).getLastLoadDataWithBaseURL().data);
        shown.dismiss();

        // Deleting the first row removes the bookmark of question 3003 from the cache, which
        // leaves 3004 first.
        list.getChildAt(0).findViewById(R.id.llBookmarksRowDelContainer).performClick();
        layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("3004", new CacheBookmark(bookmarks).getBookmarkedQuestions().get(0).getQuestionId());
    }

    /** Taps the bookmark's text; returns the dialog that shows its question. */
    private static Dialog open(View bookmark) {
        // A down and an up event reach an OnTouchListener on the web view, which performClick
        // would bypass.
        bookmark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        bookmark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return ShadowDialog.getLatestDialog();
    }

    private static ActivityController<? extends Activity> quizSelection(Activity dashboard) throws Exception {
        // Opens the quiz selection from the dashboard menu and waits until the subject list holds
        // at least one row from the server.
        shadowOf(dashboard).clickMenuItem(R.id.menuQuiz);
        ActivityController<? extends Activity> selection = TestServer.nextController(dashboard);
        RecyclerView subjects = selection.get().findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() > 0);
        return selection;
    }

    /** Instructions for the quiz just chosen, Start once its questions are there: the question screen. */
    private static ActivityController<? extends Activity> startQuiz(Activity selection) throws Exception {
        Activity instructions = TestServer.next(selection);
        View start = instructions.findViewById(R.id.startTestActivity);
        // Start is enabled only once the questions are downloaded, so waiting on it puts the tap
        // after the download.
        TestServer.waitUntil(start::isEnabled);
        start.performClick();
        return TestServer.nextController(instructions);
    }

    /**
     * Collects every adapter item, shown or not, and prints them in list form such as "[20, 40,
     * 60]".
     */
    private static String items(AdapterView<?> view) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i));
        }
        return items.toString();
    }

    private static Map<String, Object> submission(String userId) {
        for (Map<String, Object> row : TestServer.get().stored("submissions")) {
            // String.valueOf makes the match work whether the stored id is a number or text.
            if (userId.equals(String.valueOf(row.get("userId")))) {
                return row;
            }
        }
        // Null means the user has no submission yet, which is what waitUntil polls on.
        return null;
    }

    /** Opens the subject's chapters and ticks the chapter; returns the chapter list. */
    private static RecyclerView tick(Activity selection, String subject, String chapter) {
        RecyclerView subjects = selection.findViewById(R.id.recyclerView);
        // Rows exist only after layout, so the list is laid out before its children are read.
        layout(subjects);
        for (int i = 0; i < subjects.getChildCount(); i++) {
            View row = subjects.getChildAt(i);
            if (subject.equals(((TextView) row.findViewById(R.id.checkBoxSubject)).getText().toString())) {
                // Tapping the row expands the subject so that its chapter list shows.
                row.findViewById(R.id.relativeLayoutMenuRow).performClick();
                RecyclerView chapters = row.findViewById(R.id.recyclerViewChapters);
                // Both lists are laid out again after the row expands, so the chapter rows become
                // children.
                layout(subjects);
                layout(chapters);
                for (int j = 0; j < chapters.getChildCount(); j++) {
                    CheckBox box = chapters.getChildAt(j).findViewById(R.id.checkBoxChapName);
                    if (chapter.equals(box.getText().toString())) {
                        // performClick toggles the check box, so ticking the same chapter twice
                        // would untick it.
                        box.performClick();
                        return chapters;
                    }
                }
            }
        }
        // Fails with the subject and chapter names when either is not among the laid-out rows.
        throw new AssertionError(subject + " / " + chapter);
    }

    private static void layout(View view) {
        // An exact width of 480 and a height of at least 800 give the list room to create children
        // for its first rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 480, Math.max(view.getMeasuredHeight(), 800));
    }
}
