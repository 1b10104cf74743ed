/*
 * Fetches the top scorers of one exam from the server on a background thread and hands them to a
 * TopperHandler. run() posts the cached user id and the exam id as a form body, then reads the
 * whole reply. The reply should be a JSON array of objects with name, marks and me, and each
 * object becomes a TopperPojo. The list is re-serialized with Gson and sent in the bundle of one
 * handler message. An IOException or JSONException instead yields a message with only MESSAGE set,
 * and the streams and connection are released in finally on both paths.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.selrilio.ts2020.Activities.ExamResultCompareWithTopperActivity;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.TopperPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.TopperHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopperThread implements Runnable {

    private static final String TAG = "TopperThread";

    private final ExamResultCompareWithTopperActivity context;
    private final String examId;
    private final TopperHandler topperHandler;

    public TopperThread(ExamResultCompareWithTopperActivity context, String examId, TopperHandler topperHandler) {
        this.context = context;
        this.examId = examId;
        this.topperHandler = topperHandler;
    }

    @Override
    public void run() {
        final Bundle bundle = new Bundle();
        // obtainMessage binds the message to topperHandler; the same message is filled and sent
        // once, either on success or in the catch.
        Message message = topperHandler.obtainMessage();
        Uri.Builder builder = new Uri.Builder();
        // With only query parameters, Uri.Builder yields "?user_id=..&exam_id=.." with each value
        // percent-encoded; substring(1) drops the "?" to leave a form body such as
        // user_id=42&exam_id=7.
        String params = builder
                .appendQueryParameter("user_id", new CacheUserData(context).getUserDataFromCache().getUserId())
                .appendQueryParameter("exam_id", examId)
                .build() // passing arguments
                .toString().substring(1);
        OutputStreamWriter writer = null;
        BufferedReader bufferedReader = null;

        HttpURLConnection connection = null;
        String topperResultsUrl = ConstantVariables.SERVER_URL + "/myaccount/dashboard/top_std_results_for_android.php";
        try {
            URL url = new URL(topperResultsUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Enabling output makes HttpURLConnection send the body as a POST.
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(params);
            writer.flush();
            // getInputStream throws an IOException for HTTP error statuses, so error replies end
            // in the catch with the exception text.
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // Read the server response and attempt to parse it as JSON
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // if the below while condition is true then proceed to write the
            // lines in the response string which can be further parsed to JSONOoject
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            String response = stringBuilder.toString();
            Log.d(TAG, "Server response: " + response);
            // The reply must be a top-level array; an object or an empty reply throws
            // JSONException.
            JSONArray jsonArray = new JSONArray(response); // parse response to json array for further operations
            List<TopperPojo> topperPojoList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TopperPojo topperPojo = new TopperPojo();
                // A missing key in any element throws JSONException, so one bad entry fails the
                // whole list rather than being skipped.
                topperPojo.setName(jsonObject.getString("name"));
                topperPojo.setMarks(jsonObject.getString("marks"));
                topperPojo.setMe(jsonObject.getBoolean("me"));
                topperPojoList.add(topperPojo);
            }
            bundle.putString("STATUS", "Success");
            // The receiver gets the list only as this Gson string and has to turn it back into
            // objects to use it.
            bundle.putString("JSON_DATA", new Gson().toJson(topperPojoList));
            message.setData(bundle);
            topperHandler.sendMessage(message);
        } catch (IOException | JSONException e) {
            // No STATUS key is set here, so its absence marks the failure; getMessage() may be
            // null.
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            topperHandler.sendMessage(message);
        } finally {
            // operation succeeds or fails the fianlly block truns up which finish the operations  we started
            // finally block runs even when error occured
            try {
                // Close errors are swallowed because the handler has already received its message.
                if (writer != null)
                    writer.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {

            }
            if (connection != null)
                // disconnect hidden HTTPURLConnection apis which runs in the background
                connection.disconnect();
        }
    }
}
