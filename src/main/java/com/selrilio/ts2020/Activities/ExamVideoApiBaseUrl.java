package com.selrilio.ts2020.Activities;

import android.os.Handler;
import android.os.Looper;

import com.selrilio.ts2020.AppConstants.ConstantVariables;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the video service. Built once and shared.
 */
public class ExamVideoApiBaseUrl {

    // Retrofit needs the trailing slash; video_list.php is resolved against it.
    private static final String BASE_URL = ConstantVariables.SERVER_URL + "/myaccount/dashboard/exams/";
    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies reach the callbacks on the main thread, as Retrofit does on Android
                    // (off Dalvik it would call them on OkHttp's thread).
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
