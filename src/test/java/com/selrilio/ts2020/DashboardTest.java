/*
 * Drives the dashboard under Robolectric against the shared local test server, in one test whose
 * steps depend on their order. It logs in and seeds a paused exam into the session cache, then
 * waits for the banner, notification and horizontal menu lists to load. It checks their first rows
 * and clicks each menu entry to see which screen it starts. It then shows the results tabs and
 * rebuilds the dashboard with no active network, relying on what the online run cached. Last, it
 * logs out and checks that the caches are empty.
 */
package com.selrilio.ts2020;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.AddBookmarksActivity;
import com.selrilio.ts2020.Activities.EBookSubjectlistActivity;
import com.selrilio.ts2020.Activities.EbookQuestionPaperActivity;
import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.Activities.ExamQuizSelectionActivity;
import com.selrilio.ts2020.Activities.ExamShowAllExaminationdatlistActivity;
import com.selrilio.ts2020.Activities.ExamShowQuestionInstructionActivity;
import com.selrilio.ts2020.Activities.ExamSupportDetailsActivity;
import com.selrilio.ts2020.Activities.ExamUserProfileActivity;
import com.selrilio.ts2020.Activities.ExamWebViewPoliciesActivity;
import com.selrilio.ts2020.Activities.ScholarShip;
import com.selrilio.ts2020.Activities.SelectAddressActivity;
import com.selrilio.ts2020.Adapters.HorizontalMenuAdapter;
import com.selrilio.ts2020.Fragments.ExamResultListFragment;
import com.selrilio.ts2020.Fragments.QuizResultListFragment;
import com.selrilio.ts2020.LocalStorage.CacheBanner;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.LocalStorage.ExamCacheSetCurrentSessionData;
import com.selrilio.ts2020.PojoClasses.ExamSetCurrentExamSessionPojo;
import com.selrilio.ts2020.PojoClasses.HorizontalMenuPojo;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the dashboard after a login, online and offline, its entries and log out. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @BeforeClass
    public static void server() {
        // Obtains the shared server once for the class, before any dashboard is built, so every
        // request below has somewhere to go.
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        // Runs before the test so that no login, banner or exam session left by another test class
        // shapes this dashboard.
        TestServer.clearCaches();
    }

    @Test
    public void dashboardFillsListsOpensEveryEntryAndLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The returned intent opens both the online and the offline dashboard below, so both show
        // the same logged-in user.
        Intent intent = TestServer.logIn("ravi@example.com", "ravi1234");
        // an exam paused as the exam screen leaves it
        ExamCacheSetCurrentSessionData sessions = new ExamCacheSetCurrentSessionData(app);
        // Exam 101 is registered first, with 1500 as its stored time, then overwritten with a
        // Resume status, 1200 seconds left and position 2. This seeded session is the only reason
        // the first menu row below is tagged Resume.
        sessions.setCurrentExamSession("101", "1500");
        ExamSetCurrentExamSessionPojo paused = new ExamSetCurrentExamSessionPojo();
        paused.setExamStatus("Resume");
        paused.setRemainingTime("1200");
        paused.setCurrentPosition("2");
        sessions.updateCurrentExamSession("101", paused);

        // setup() runs the activity through create, start and resume, so the lists begin loading
        // here and are awaited below.
        ExamMainDashboardActivity dashboard = Robolectric.buildActivity(ExamMainDashboardActivity.class, intent).setup().get();
        RecyclerView banners = dashboard.findViewById(R.id.rvDashboardBanners);
        RecyclerView menu = dashboard.findViewById(R.id.rvDashboardMenu);
        RecyclerView notifications = dashboard.findViewById(R.id.rvDashboardNotifications);
        // The lists fill asynchronously from the server, so the test polls until the counts match
        // what the server holds. The menu count is a lower bound because it mixes the seeded
        // session with the exam list.
        TestServer.waitUntil(() -> banners.getAdapter().getItemCount() == 2 && notifications.getAdapter().getItemCount() == 3
                && menu.getAdapter().getItemCount() >= 4);
        assertEquals("Mock tests every week", text(TestServer.row(banners, 0), R.id.tvBannerTittle));
        assertEquals("Exam schedule announced", text(TestServer.row(notifications, 0), R.id.textViewNotification));
        // Row 0 comes from the seeded session and row 1 from the server's exam list. Their order
        // is part of what is checked.
        assertEquals("Resume", text(TestServer.row(menu, 0), R.id.tvHorizontalMenuTag));
        assertEquals("Upcoming", text(TestServer.row(menu, 1), R.id.tvHorizontalMenuTag));
        assertEquals("Physics and Chemistry Mock Test", text(TestServer.row(menu, 2), R.id.tvHorizontalMenuTittle));
        // an item with no tag shows without one and its tap opens nothing
        HorizontalMenuAdapter untagged = new HorizontalMenuAdapter(new ArrayList<>(Collections.singletonList(new HorizontalMenuPojo())));
        HorizontalMenuAdapter.ViewHolder row = untagged.createViewHolder(menu, 0);
        untagged.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvHorizontalMenuTag).getVisibility());
        row.itemView.performClick();
        TestServer.row(menu, 0).performClick();
        // The extras carry the paused exam's id, its Resume status and the EXM type to the
        // instruction screen.
        Intent resume = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ExamShowQuestionInstructionActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("Resume", resume.getStringExtra("Status"));
        assertEquals("101", resume.getStringExtra("ExamID"));
        assertEquals("EXM", resume.getStringExtra("TYPE"));

        // Each row is a menu id, the activity class it must start, and an optional extra key with
        // its expected value. A null key means only the class is checked.
        Object[][] entries = {
                {R.id.menuExams, ExamShowAllExaminationdatlistActivity.class, null, null},
                {R.id.menuQuiz, ExamQuizSelectionActivity.class, null, null},
                {R.id.menuBookmarks, AddBookmarksActivity.class, null, null},
                {R.id.menuEBooks, EBookSubjectlistActivity.class, "E_BOOK_TYPE", "ebook"},
                {R.id.menuFormulaBooks, EBookSubjectlistActivity.class, "E_BOOK_TYPE", "fbook"},
                {R.id.menuPapers, EbookQuestionPaperActivity.class, null, null},
                {R.id.menuProfile, ExamUserProfileActivity.class, null, null},
                {R.id.menuAddress, SelectAddressActivity.class, null, null},
                {R.id.menuSupport, ExamSupportDetailsActivity.class, null, null},
                {R.id.menuScholarships, ScholarShip.class, null, null},
                {R.id.menuPrivacy, ExamWebViewPoliciesActivity.class, "TYPE", "privacy_policy"},
                {R.id.menuTerms, ExamWebViewPoliciesActivity.class, "TYPE", "terms_conditions"},
                {R.id.menuAbout, ExamWebViewPoliciesActivity.class, "TYPE", "about_us"},
        };
        for (Object[] entry : entries) {
            // Reading the next started activity right after each click takes that intent off the
            // queue. This keeps each entry matched to its own intent rather than to one left over
            // from an earlier click.
            shadowOf(dashboard).clickMenuItem((Integer) entry[0]);
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            if (entry[2] != null) {
                assertEquals(entry[3], started.getStringExtra((String) entry[2]));
            }
        }

        // results: the exam and quiz result lists as two tabs
        shadowOf(dashboard).clickMenuItem(R.id.menuResults);
        // The results are fragments swapped into one frame rather than a new activity. The test
        // therefore waits on the fragment manager, first for the exam list and then, after the
        // second tab is chosen, for the quiz list.
        TestServer.waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.flDashboardResults) instanceof ExamResultListFragment);
        TabLayout tabs = dashboard.findViewById(R.id.tlDashboardResults);
        tabs.selectTab(tabs.getTabAt(1));
        TestServer.waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.flDashboardResults) instanceof QuizResultListFragment);

        // offline: the lists come from the caches
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExamMainDashboardActivity offline = Robolectric.buildActivity(ExamMainDashboardActivity.class, intent).setup().get();
        // No waiting here: the counts must already match once setup() returns. This shows they
        // come from the local caches filled by the online run, not from a request.
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.rvDashboardBanners)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) offline.findViewById(R.id.rvDashboardNotifications)).getAdapter().getItemCount());
        assertEquals(menu.getAdapter().getItemCount(), ((RecyclerView) offline.findViewById(R.id.rvDashboardMenu)).getAdapter().getItemCount());

        // log out: caches emptied, back to the login form
        shadowOf(offline).clickMenuItem(R.id.menuLogout);
        // Log out is clicked on the offline dashboard, so it must work without a network.
        Intent login = shadowOf(offline).getNextStartedActivity();
        assertEquals(ExamLoginScreenActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(new CacheUserData(app).getUserDataFromCache().isUserLoggedIn());
        assertEquals(0, new CacheBanner(app).getBanner().size());
        // The session cache object built at the start reads storage again, so the seeded exam 101
        // must be gone too.
        assertEquals(0, sessions.getCurrentExamSession().size());
        ExamLoginScreenActivity loginScreen = Robolectric.buildActivity(ExamLoginScreenActivity.class, login).setup().get();
        // The login screen built from the logout intent must stay open rather than finish straight
        // away.
        assertFalse(loginScreen.isFinishing());
    }

    /**
     * Throws if no view with that id exists in the row or it is not a TextView. Every lookup below
     * therefore also checks the layout.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
