package com.selrilio.ts2020;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.LocalStorage.CommonAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.ExamAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.QuizAssetToLocalDatabase;
import com.selrilio.ts2020.UtilsHelper.SharedPrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Starts the local server of stubs/ once per test JVM on a free port and points the app at it. */
public final class TestServer {

    private static LocalServer server;

    private TestServer() {
    }

    public static synchronized LocalServer get() {
        if (server == null) {
            server = LocalServer.start(0);
            System.setProperty("ts2020.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's worker threads run for real), at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Registers a new user on the server, logs in on the login screen and returns the dashboard it opens. */
    public static Activity loginNewUser() throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        HttpURLConnection connection = (HttpURLConnection) new URL(get().url() + "/myaccount/dashboard/register_android_user_new.php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("fname=Test&lname=User&finalPassword=pw123456&selected_stream=1&selected_class=12&email=" + email).getBytes("UTF-8"));
        }
        connection.getInputStream().close();
        // logs out the user a test before left (the app's static database helpers outlive a test), as the dashboard does
        CommonAssetToLocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
        ExamAssetToLocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
        QuizAssetToLocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
        Activity login = Robolectric.buildActivity(ExamLoginScreenActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextLoginPassword)).setText("pw123456");
        login.findViewById(R.id.buttonLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // a token counts as sent, so the dashboard does not ask Firebase (not set up here) for one
        new SharedPrefManager(login).setFcmTokenSynced(true);
        return next(login).get();
    }

    /** Creates, starts and resumes the activity that the given one started last. */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }
}
