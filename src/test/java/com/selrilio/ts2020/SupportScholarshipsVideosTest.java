/*
 * Robolectric tests drive the support, scholarship, video, policy and in-app browser screens
 * against the shared TestServer, which is started once for the class. Most tests log in through
 * TestServer.dashboard and open a screen from a navigation menu item; the rest build an activity
 * directly with an Intent extra. Data loads asynchronously, so each step waits with waitUntil
 * before asserting on views, dialogs, started intents, WebView loads or the server's stored
 * records. The helpers fromMenu, find and rows are shared by the tests.
 * ExamSubjectVideoListActivity's static TotalPages and the server's stored data live across tests.
 */
package com.selrilio.ts2020;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.Activities.ExamSubjectVideoListActivity;
import com.selrilio.ts2020.Activities.ExamYoutubePlay;
import com.selrilio.ts2020.Activities.ScholarshipDescription;
import com.selrilio.ts2020.Activities.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import static com.selrilio.ts2020.TestServer.findText;
import static com.selrilio.ts2020.TestServer.next;
import static com.selrilio.ts2020.TestServer.tap;
import static com.selrilio.ts2020.TestServer.title;
import static com.selrilio.ts2020.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: support (job 25), scholarships (26), videos (27, F16), policies (28), in-app browser (29). */
@RunWith(RobolectricTestRunner.class)
public class SupportScholarshipsVideosTest {

    /**
     * Runs once before any test so that every test talks to the same server; the value get returns
     * is not needed here.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Clicks the menu item on the dashboard's shadow and returns whatever TestServer.next yields
     * for the dashboard, which callers use as the newly opened screen.
     */
    private static Activity fromMenu(ExamMainDashboardActivity dashboard, int item) {
        shadowOf(dashboard).clickMenuItem(item);
        return next(dashboard);
    }

    /**
     * Depth-first, pre-order search: the root itself counts if it matches, and the first match in
     * child order wins. Returns null when nothing in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, so only
        // ViewGroups are descended into.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the screen out and counts the rows of the list. */
    private static int rows(Activity activity, int list) {
        // findText is called with empty text only for its side effect, and its result is ignored.
        // Reading the adapter afterwards throws if the list has no adapter yet, so callers first
        // wait for content.
        findText(activity, "");
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void job25_answeredQueryShowsItsAnswer() throws Exception {
        Activity support = fromMenu(TestServer.dashboard("asha@example.com", "asha1234"), R.id.menuSupport);
        // The query list fills in after a server round trip, so the test polls for the row instead
        // of asserting at once.
        waitUntil(() -> findText(support, "Result not shown") != null);
        assertNotNull(findText(support, "Answered"));
        tap(support, "Result not shown");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("It is shown now, please refresh.", ((TextView) dialog.findViewById(R.id.tvqQueryDialogAnswer)).getText().toString());
        // An answered query must not offer its edit icon in the dialog.
        assertFalse(dialog.findViewById(R.id.ivQueryDialogEditQuery).isShown());
    }

    @Test
    public void job25_newQueryIsSentListedAndEdited() throws Exception {
        // A fresh account has no queries, which is why the test can wait for the empty-list view.
        String email = TestServer.newUser();
        Activity support = fromMenu(TestServer.dashboard(email, "pass1234"), R.id.menuSupport);
        // The user id is read from the server's record so the stored query can be matched to this
        // account later.
        String uid = (String) TestServer.get().user(email).get("user_id");
        waitUntil(() -> support.findViewById(R.id.llExamResultListNoData).isShown());
        support.findViewById(R.id.fabNewQuery).performClick();
        // empty fields are refused and nothing is sent
        support.findViewById(R.id.btSupportSubmit).performClick();
        assertNotNull(findText(support, "Enter Title"));
        assertNotNull(findText(support, "Enter your Query"));
        ((EditText) support.findViewById(R.id.etSupportTitle)).setText("Wrong marks");
        ((EditText) support.findViewById(R.id.etSupportQuery)).setText("My Physics mock shows 0 marks.");
        support.findViewById(R.id.btSupportSubmit).performClick();
        waitUntil(() -> findText(support, "Wrong marks") != null);
        assertNotNull(findText(support, "Unanswered"));
        // After a successful submit the new-query form is hidden again.
        assertFalse(support.findViewById(R.id.fabRevelLayout).isShown());

        tap(support, "Wrong marks");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A query without an answer shows the no-answer view, and the edit icon then opens the
        // text for editing.
        assertTrue(dialog.findViewById(R.id.tvQueryDialogNoAnswer).isShown());
        dialog.findViewById(R.id.ivQueryDialogEditQuery).performClick();
        ((EditText) dialog.findViewById(R.id.etQueryDialogQuery)).setText("My Physics mock of 2 June shows 0 marks.");
        dialog.findViewById(R.id.ivQueryDialogDone).performClick();
        waitUntil(() -> findText(support, "My Physics mock of 2 June shows 0 marks.") != null);
        // findFirst().get() throws if the server stored no query for this user, so the test also
        // fails when nothing was sent.
        Map<String, Object> query = TestServer.get().stored("queries").stream()
                .filter(q -> uid.equals(q.get("user_id"))).findFirst().get();
        // Joining title and text checks in one assertion that the title was kept and the edited
        // text replaced the original.
        assertEquals("Wrong marks: My Physics mock of 2 June shows 0 marks.", query.get("title") + ": " + query.get("query"));
    }

    @Test
    public void job26_scholarshipsAreSearchedOpenedAndApplied() throws Exception {
        Activity list = fromMenu(TestServer.dashboard("asha@example.com", "asha1234"), R.id.menuScholarships);
        waitUntil(() -> findText(list, "Need Based Aid") != null);
        // The server holds three scholarships, so the unfiltered list shows three rows.
        assertEquals(3, rows(list, R.id.scholarship_RV));
        // the search icon of the action bar opens its search field
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        findText(list, "");
        // The first ActionMenuItemView found in the window is taken as the search icon.
        find(list.getWindow().getDecorView(), ActionMenuItemView.class).performClick();
        SearchView search = find(list.getWindow().getDecorView(), SearchView.class);
        // "SCIENCE" matching "Girls in Science Grant" shows the filter ignores case. "engineering"
        // matches nothing, and an empty query brings back all three rows.
        search.setQuery("SCIENCE", false);
        assertEquals(1, rows(list, R.id.scholarship_RV));
        assertNotNull(findText(list, "Girls in Science Grant"));
        search.setQuery("engineering", false);
        assertEquals(0, rows(list, R.id.scholarship_RV));
        search.setQuery("", false);
        assertEquals(3, rows(list, R.id.scholarship_RV));

        tap(list, "Merit Scholarship");
        Activity description = next(list);
        assertTrue(description instanceof ScholarshipDescription);
        assertEquals("Merit Scholarship", title(description));
        // the description is shown as the HTML it is, its markup kept
        assertEquals("<p>Full tuition for the top 100 rankers of the mock test series.</p>",
                shadowOf((WebView) description.findViewById(R.id.wv_scholarship_description)).getLastLoadDataWithBaseURL().data);
        description.findViewById(R.id.bt_apply_now_desc).performClick();
        // Apply now must start an ACTION_VIEW intent for the scholarship's link.
        Intent apply = shadowOf(description).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apply.getAction());
        assertEquals("https://www.example.org/scholarships/merit", apply.getDataString());
    }

    @Test
    public void job27_videosArePagedWithAdsAndPlayed() throws Exception {
        ExamMainDashboardActivity dashboard = TestServer.dashboard("asha@example.com", "asha1234");
        // The videos menu item lists subjects on the dashboard itself, so the menu is clicked
        // directly rather than through fromMenu.
        shadowOf(dashboard).clickMenuItem(R.id.menuVideos);
        waitUntil(() -> findText(dashboard, "Biology") != null);
        tap(dashboard, "Physics");
        ExamSubjectVideoListActivity videos = (ExamSubjectVideoListActivity) next(dashboard);
        assertEquals("Physics", title(videos));
        // ten a page: laying out the first page shows its end and loads the second, the last one
        waitUntil(() -> rows(videos, R.id.main_recycler) == 12 && videos.isLastPage);
        assertNotNull(findText(videos, "Units and measurement"));
        ViewPager ads = videos.findViewById(R.id.pager);
        // The ad pager's adapter arrives asynchronously. The indicator is expected to draw one dot
        // per ad page, two here.
        waitUntil(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
        assertEquals(2, ((CircleIndicator) videos.findViewById(R.id.indicator)).getChildCount());

        tap(videos, "Units and measurement");
        Activity player = next(videos);
        assertTrue(player instanceof ExamYoutubePlay);
        // The player screen is expected to show a TextView naming the clicked video's id.
        assertEquals("YouTube video aPhys000001", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
        // Clicking the first ad page opens the in-app browser on that ad's link. The browser is
        // started from the video list, hence next(videos).
        ads.getChildAt(0).performClick();
        Activity browser = next(videos);
        assertTrue(browser instanceof WebViewActivity);
        assertEquals("https://www.example.org/offers/test-series", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** F16: fewer than ten videos make one page, and no further page is asked for; leaving the screen stops its ad timer. */
    @Test
    public void shortVideoListIsOnePage() throws Exception {
        // Called only to log in. The returned dashboard is not used, because the video screen is
        // built directly with the subject extra.
        TestServer.dashboard("asha@example.com", "asha1234");
        ActivityController<ExamSubjectVideoListActivity> screen = Robolectric.buildActivity(ExamSubjectVideoListActivity.class,
                new Intent().putExtra("subjectname", "Chemistry")).setup();
        ExamSubjectVideoListActivity videos = screen.get();
        waitUntil(() -> rows(videos, R.id.main_recycler) >= 3);
        // Gives a wrongly issued second-page request time to arrive, so that still counting three
        // rows afterwards shows none was made.
        Thread.sleep(500);
        assertEquals(3, rows(videos, R.id.main_recycler));
        assertTrue(videos.isLastPage);
        assertEquals(1, ExamSubjectVideoListActivity.TotalPages);
        // leaving the screen ends its ad pager's timer thread
        long timers = timerThreads();
        screen.pause().stop().destroy();
        // The test passes only once at least one timer thread has ended after the activity was
        // destroyed.
        waitUntil(() -> timerThreads() < timers);
    }

    private static long timerThreads() {
        // Counts every live thread whose name starts with "Timer-", whichever test started it.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void job28_policiesComeFromAssets() throws Exception {
        ExamMainDashboardActivity dashboard = TestServer.dashboard("asha@example.com", "asha1234");
        // pages and items are parallel arrays: index i pairs a menu item with its expected title
        // and asset file.
        String[][] pages = {{"Privacy & policy", "privacy.html"}, {"Terms & conditions", "terms.html"}, {"About us", "about_us.html"}};
        int[] items = {R.id.menuPrivacy, R.id.menuTerms, R.id.menuAbout};
        for (int i = 0; i < items.length; i++) {
            Activity page = fromMenu(dashboard, items[i]);
            assertEquals(pages[i][0], title(page));
            String url = shadowOf((WebView) page.findViewById(R.id.wvPolicies)).getLastLoadedUrl();
            assertEquals("file:///android_asset/html_policies/" + pages[i][1], url);
            // AssetManager.open throws if the file is absent, so opening and closing it checks
            // that the asset actually ships.
            page.getAssets().open("html_policies/" + pages[i][1]).close();
        }
    }

    @Test
    public void job29_browserGoesBackForwardRefreshesAndCloses() throws Exception {
        // The browser is built directly with the "URL" extra, and the test expects it to load that
        // URL when created.
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", "https://www.example.org/offers/books")).setup().get();
        WebView webView = browser.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://www.example.org/offers/books", shadow.getLastLoadedUrl());
        // the user follows a link on the page
        shadow.pushEntryToHistory("https://www.example.org/offers/books");
        shadow.pushEntryToHistory("https://www.example.org/offers/books/physics");
        // The client callback is invoked by hand because the shadow loads no page. The activity
        // enables or disables back and forward from it.
        shadow.getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertTrue(browser.findViewById(R.id.bckbtn).isEnabled());
        assertFalse(browser.findViewById(R.id.fwdbtn).isEnabled());
        browser.findViewById(R.id.bckbtn).performClick();
        assertEquals("https://www.example.org/offers/books", webView.getUrl());
        shadow.getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertTrue(browser.findViewById(R.id.fwdbtn).isEnabled());
        browser.findViewById(R.id.fwdbtn).performClick();
        assertEquals("https://www.example.org/offers/books/physics", webView.getUrl());
        browser.findViewById(R.id.refresh_btn).performClick();
        // Refresh reloads the current page through a javascript: URL rather than WebView.reload.
        assertEquals("javascript:window.location.reload( true )", shadow.getLastLoadedUrl());
        browser.findViewById(R.id.close_btn).performClick();
        // Close first asks for confirmation. Only the positive button finishes the activity, which
        // the test waits for.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(browser::isFinishing);
    }
}
