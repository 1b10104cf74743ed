/*
 * Tests the notification details screen, the notifications posted by FcmService and the push token
 * sync, under Robolectric. Tests log in through TestServer and open the dashboard until its
 * notification list has three rows. They then follow clicks into details, related posts and
 * attachments. push starts FcmService with a message intent and returns the one notification
 * posted, whose PendingIntent is then inspected or sent. The token test switches between
 * FcmInstanceIDService runs and dashboard starts, checking SharedPrefManager's synced flag and the
 * tokens the server stored for user 1.
 */
package com.selrilio.ts2020;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.Activities.ExamNotificationsDetailsActivity;
import com.selrilio.ts2020.Activities.WebViewActivity;
import com.selrilio.ts2020.FCMHelperServices.FcmInstanceIDService;
import com.selrilio.ts2020.FCMHelperServices.FcmService;
import com.selrilio.ts2020.UtilsHelper.SharedPrefManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21-22: notification details, push notifications, the push token's refresh and sync. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsPushTest {

    /**
     * The application context used for the SharedPrefManager checks and the notification manager
     * lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Touched once per class, before any test.
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        // Cleared before every test, so each one starts logged out.
        TestServer.clearCaches();
    }

    @Test
    public void notificationFromDashboardShowsDetailsRelatedPostsAndAttachment() throws Exception {
        // logged out: the login screen opens; the details screen leaves no loading on and fetches nothing
        ExamNotificationsDetailsActivity loggedOut = Robolectric.buildActivity(ExamNotificationsDetailsActivity.class, new Intent().putExtra("notification_id", "1")).setup().get();
        // With no cached login, the details screen starts the login screen instead.
        assertEquals(ExamLoginScreenActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The pause, then TestServer.idle, leave room for a late fetch to show up before the empty
        // title is checked.
        Thread.sleep(500);
        TestServer.idle(0);
        assertEquals("", ((TextView) loggedOut.findViewById(R.id.tvNotifyTitle)).getText().toString());   // nothing fetched

        // Asha is user 1; the helper returns only after all three notifications are listed, so row
        // 0 exists.
        ExamMainDashboardActivity dashboard = dashboardWithNotifications(TestServer.logIn("asha@example.com", "asha1234"));
        RecyclerView list = dashboard.findViewById(R.id.rvDashboardNotifications);
        TestServer.row(list, 0).findViewById(R.id.relativeLayoutNotificationHolder).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("notification_id"));

        ExamNotificationsDetailsActivity details = Robolectric.buildActivity(ExamNotificationsDetailsActivity.class, intent).setup().get();
        TextView title = details.findViewById(R.id.tvNotifyTitle);
        // The title comes from the fetched details; once it matches, the checks below read the
        // same reply.
        TestServer.waitUntil(() -> "Exam schedule announced".equals(title.getText().toString()));
        assertEquals("Exam schedule announced", details.getSupportActionBar().getTitle());
        RecyclerView related = details.findViewById(R.id.rvNotifyRelatedPosts);
        // Two related posts; row 0 is notification 2, which the click at the end opens.
        assertEquals(2, related.getAdapter().getItemCount());
        assertEquals("New e-books added", ((TextView) TestServer.row(related, 0).findViewById(R.id.tvNotifyRowTitle)).getText().toString());
        Button attachment = details.findViewById(R.id.notifyDetailsBt1);
        assertEquals("Schedule", attachment.getText().toString());
        // The single attachment fills the first button, and the unused second button is GONE.
        assertEquals(View.GONE, details.findViewById(R.id.notifyDetailsBt2).getVisibility());

        attachment.performClick();
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The attachment's path is resolved against the test server's base URL.
        assertEquals(TestServer.get().url() + "/files/sample.pdf", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        TestServer.row(related, 0).findViewById(R.id.notifyRelatedHolder).performClick();
        assertEquals("2", shadowOf(details).getNextStartedActivity().getStringExtra("notification_id"));
    }

    @Test
    public void pushOpensLoginWhenLoggedOutAndEachPushItsOwnDetails() throws Exception {
        // The message HTML is shown as plain text, with its tags dropped; trim absorbs any
        // whitespace the rendering leaves at the ends.
        Notification notification = push("3", "Scholarship reminder", "<p>Apply by <b>30 June</b></p>");
        assertEquals("Scholarship reminder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Apply by 30 June", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim());
        // With vibration "short", the pattern is five steps of 300 ms; with tone "alert", the
        // sound is the alarm raw resource.
        assertArrayEquals(new long[]{300, 300, 300, 300, 300}, notification.vibrate);
        assertEquals("android.resource://com.selrilio.ts2020/" + R.raw.alarm, notification.sound.toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ExamLoginScreenActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("3", target.getStringExtra("notification_id"));

        // tapping it: the login screen, then the pushed notification's details
        notification.contentIntent.send();
        // send starts the activity from the application context, so the started intent is read
        // from the application's shadow.
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExamLoginScreenActivity login = Robolectric.buildActivity(ExamLoginScreenActivity.class, tapped).setup().get();
        ((EditText) login.findViewById(R.id.editTextLoginEmail)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.editTextLoginPassword)).setText("asha1234");
        login.findViewById(R.id.buttonLogin).performClick();
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent details = shadowOf(login).getNextStartedActivity();
        assertEquals(ExamNotificationsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // After login, the carried id 3 leads to its details rather than to the dashboard.
        assertEquals("3", details.getStringExtra("notification_id"));

        // logged in: each push opens its own details (F19: the second one is not the first one's)
        assertEquals("1", shadowOf(push("1", "First", "one").contentIntent).getSavedIntent().getStringExtra("notification_id"));
        // Now logged in, the push targets the details screen directly, with no stop at the login
        // screen.
        PendingIntent second = push("2", "Second", "two").contentIntent;
        assertEquals(ExamNotificationsDetailsActivity.class.getName(), shadowOf(second).getSavedIntent().getComponent().getClassName());
        second.send();
        assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("notification_id"));
    }

    @Test
    public void refreshedTokenIsSentOnceByTheDashboard() throws Exception {
        Intent dashboard = TestServer.logIn("asha@example.com", "asha1234");
        dashboardWithNotifications(dashboard);
        // The first dashboard start syncs the initial token.
        TestServer.waitUntil(() -> new SharedPrefManager(app).isFcmTokenSynced());

        // the host hands out a new token and starts the app's token service
        String token = FirebaseInstanceId.getInstance().refreshToken();
        // The token service runs with no flags and start id 1, and afterwards the synced flag is
        // false again.
        Robolectric.buildService(FcmInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertEquals(false, new SharedPrefManager(app).isFcmTokenSynced());
        dashboardWithNotifications(dashboard);
        TestServer.waitUntil(() -> new SharedPrefManager(app).isFcmTokenSynced());
        // Exactly one stored token for user 1, and it is the refreshed one.
        assertEquals(Arrays.asList(token), tokensOf("1"));

        // synced: a later start sends nothing, though the host's token has changed again
        FirebaseInstanceId.getInstance().refreshToken();
        dashboardWithNotifications(dashboard);
        // Nothing can be waited on for a send that should not happen, so a fixed pause gives a
        // stray send time to land.
        Thread.sleep(500);
        assertEquals(Arrays.asList(token), tokensOf("1"));
    }

    /** A dashboard whose notification fetch has ended, so no fetch of it runs into the next one's. */
    private static ExamMainDashboardActivity dashboardWithNotifications(Intent dashboard) throws Exception {
        ExamMainDashboardActivity shown = Robolectric.buildActivity(ExamMainDashboardActivity.class, dashboard).setup().get();
        RecyclerView notifications = shown.findViewById(R.id.rvDashboardNotifications);
        // Three rows is the full list the server returns for this user.
        TestServer.waitUntil(() -> notifications.getAdapter().getItemCount() == 3);
        return shown;
    }

    /** The push service started by the host with a message; returns the notification it posted. */
    private Notification push(String id, String title, String message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("id", id).putExtra("title", title)
                .putExtra("message", message).putExtra("tone", "alert").putExtra("vibration", "short");
        Robolectric.buildService(FcmService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count stays at one even after several pushes in one test, so index 0 is the
        // notification just posted.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(0);
    }

    private static List<Object> tokensOf(String userId) {
        // Keeps only the server's stored token rows for this user, in their stored order.
        return TestServer.get().stored("tokens").stream().filter(t -> userId.equals(t.get("user_id")))
                .map(t -> t.get("token")).collect(Collectors.toList());
    }
}
