package com.selrilio.ts2020;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.LocalStorage.CommonAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.ExamAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.QuizAssetToLocalDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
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

    /** Logs the user in through the launcher's form; returns the intent the login screen started (the dashboard). */
    public static Intent logIn(String email, String password) throws Exception {
        ExamLoginScreenActivity login = Robolectric.buildActivity(ExamLoginScreenActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextLoginPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Starts from empty caches, as after the app's log out: the app's database helpers are process-wide
     * singletons, while each test has its own data folder, so they are dropped and the tables cleared.
     * First the requests of an earlier test's screens are let end, so that none of their threads
     * writes into this test's caches afterwards.
     */
    public static void clearCaches() {
        try {
            waitUntil(() -> get().quietFor(200));
            for (Class<?> helper : new Class<?>[]{CommonAssetToLocalDatabase.class, ExamAssetToLocalDatabase.class, QuizAssetToLocalDatabase.class}) {
                Field instance = helper.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        CommonAssetToLocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
        ExamAssetToLocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
        QuizAssetToLocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
    }

    /** The row a list shows at this position, made and bound by its adapter. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Logs in from empty caches and returns the dashboard the login screen opens. */
    public static ExamMainDashboardActivity dashboard(String email, String password) throws Exception {
        get();
        clearCaches();
        return Robolectric.buildActivity(ExamMainDashboardActivity.class, logIn(email, password)).setup().get();
    }

    /** Registers a fresh user on the server (password "pass1234") for a test that changes its data; returns the e-mail. */
    public static String newUser() throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        HttpURLConnection connection = (HttpURLConnection) new URL(get().url() + "/myaccount/dashboard/register_android_user_new.php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("fname=Test&lname=User&finalPassword=pass1234&mobileNo=9000000001&selected_stream=1&selected_class=12&email="
                    + email).getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().close();
        return email;
    }

    /** Lays the screen out (so lists make their rows) and returns the shown view whose text is text, or null. */
    public static View findText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return findText(root, text);
    }

    /** Taps the shown view with this text, or the row holding it (its nearest parent that takes taps). */
    public static void tap(Activity activity, String text) {
        View view = findText(activity, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String title(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** Registers a new user and returns the dashboard that logging in opens. */
    public static Activity loginNewUser() throws Exception {
        return dashboard(newUser(), "pass1234");
    }

    /** Builds and shows the activity that from started last. */
    public static Activity next(Activity from) {
        return nextController(from).get();
    }

    /** Creates, starts and resumes the activity that from started last. */
    public static ActivityController<? extends Activity> nextController(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Presses a button of the dialog on screen; its listener runs through the main looper. */
    public static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle(0);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
