package com.selrilio.ts2020;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.LocalStorage.CommonAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.ExamAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.QuizAssetToLocalDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Empties the app's caches as its log out does: the database helpers are kept from test to test in one JVM. */
    public static void clearCaches() {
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
}
