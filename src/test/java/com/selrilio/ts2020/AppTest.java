package com.selrilio.ts2020;

import android.app.Activity;
import android.content.Intent;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app as its host starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        TestServer.clearCaches();
    }

    @Test
    public void launcherIsTheLoginScreenWithItsOwnLayout() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.selrilio.ts2020");
        assertEquals(ExamLoginScreenActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ExamLoginScreenActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.editTextLoginEmail));
    }
}
