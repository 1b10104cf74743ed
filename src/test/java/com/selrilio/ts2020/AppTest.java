package com.selrilio.ts2020;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.LocalStorage.ExamCacheAllExaminationData;
import com.selrilio.ts2020.PojoClasses.ExamAllExaminationDataPojo;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.ChildThreads.ExamLoadAllExaminationDataFromServerThread;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app as its host starts it, and one of its requests through its own thread to the local server. */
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

    @Test
    public void examListRequestIsParsedAndCached() throws Exception {
        UserDataPojo user = new UserDataPojo();
        user.setUserId("1");
        CacheUserData cacheUserData = new CacheUserData(RuntimeEnvironment.getApplication());
        cacheUserData.clearRecords();
        cacheUserData.saveUserDataToCache(user);
        final List<String> outcome = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                outcome.add(msg.getData().getString("save_all_Examination_Data_output"));
            }
        };
        new Thread(new ExamLoadAllExaminationDataFromServerThread(RuntimeEnvironment.getApplication(), handler)).start();
        TestServer.waitUntil(() -> !outcome.isEmpty());

        assertEquals("Success", outcome.get(0));
        List<String> exams = new ArrayList<>();
        for (ExamAllExaminationDataPojo exam : new ExamCacheAllExaminationData(RuntimeEnvironment.getApplication()).getAllExaminationData()) {
            exams.add(exam.getExamId() + " " + exam.getExamName() + " " + exam.getSubject());
        }
        assertEquals(2, exams.size());
        assertEquals("101", exams.get(0).split(" ")[0]);
    }
}
