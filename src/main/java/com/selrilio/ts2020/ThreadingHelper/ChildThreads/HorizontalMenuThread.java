/*
 * Fetches the dashboard's horizontal menu for the cached user and refreshes the local menu cache.
 * run posts the user id as a form body and reads the whole reply. It turns the "upcomming",
 * "latest" and "result" sections into one list of menu items, tagged "Upcoming", "Latest" and
 * "ExamResult" in that order. It then clears the cache, saves the list and sends the Handler
 * STATUS "Success", or a MESSAGE holding the exception text on failure; the finally block always
 * closes the streams and disconnects.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheHorizontalMenu;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.HorizontalMenuPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.HorizontalMenuHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalMenuThread implements Runnable {

    private static final String TAG = "HorizontalMenuThread";
    private final HorizontalMenuHandler horizontalMenuHandler;
    private final ExamMainDashboardActivity context;

    public HorizontalMenuThread(ExamMainDashboardActivity context,HorizontalMenuHandler horizontalMenuHandler) {
        this.context = context;
        this.horizontalMenuHandler = horizontalMenuHandler;
    }

    @Override
    public void run() {
        // These start as null so the finally block can tell which resources were opened before a
        // failure.
        HttpURLConnection httpURLConnection = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb;

        // Message sent to the activity

        Bundle bundle = new Bundle();
        // Obtained before the request so both the success and the failure paths send this same
        // Message.
        Message message = horizontalMenuHandler.obtainMessage();

        Uri.Builder builder = new Uri.Builder();
        // Uri.Builder encodes the user id; with user id "9", toString gives "?user_id=9", and the
        // next line cuts it to "user_id=9". The result of build() is discarded and the builder
        // itself is used.
        builder.appendQueryParameter("user_id", new CacheUserData(context).getUserDataFromCache().getUserId()).build();
        // Drop the leading "?" to get a form-encoded body
        String data = builder.toString().substring(1);

        try {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/android/upcomming_latest_exams_for_android.php");

            httpURLConnection = ((HttpURLConnection) url.openConnection());
            httpURLConnection.setDoOutput(true);
            // Both waits are limited to 15000 ms; a timeout throws an IOException and is reported
            // through MESSAGE.
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(15000);
            // Declares the body as form data to match the "user_id=..." string written below.
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());

            outputStreamWriter.write(data);
            // flush pushes the body out before getInputStream sends the request and reads the
            // reply.
            outputStreamWriter.flush();

            // For an HTTP error status, HttpURLConnection throws an IOException from
            // getInputStream, so error replies end up in the catch block.
            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

            sb = new StringBuilder();
            String line = null;

            // Reads every line and joins them with "\n", so a reply spread over several lines
            // still parses as one JSON object.
            while ((line = bufferedReader.readLine()) != null) {
                // Append server response in string
                sb.append(line).append("\n");
            }

            Log.d(TAG, "Server response: " + sb.toString());

            JSONObject jsonObject = new JSONObject(sb.toString());

            // Collect POJO array
            ArrayList<HorizontalMenuPojo> horizontalMenuPojoArrayList = new ArrayList<>();
            HorizontalMenuPojo horizontalMenuPojo;

            // Extract upcoming menu
            JSONObject upcominfJsonObject = new JSONObject(jsonObject.getString("upcomming"));
            // Each section is read with getString and then parsed, so it works whether the server
            // sends a nested object or a string holding JSON; a section whose "result" is false
            // adds no items.
            if (upcominfJsonObject.getBoolean("result")) {
                // "data" is parsed the same way and must be an array of objects, each with
                // "exam_id", "exam_name", "description" and "background".
                JSONArray jsonArray = new JSONArray(upcominfJsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    horizontalMenuPojo = new HorizontalMenuPojo();
                    horizontalMenuPojo.setId(object.getString("exam_id"));
                    horizontalMenuPojo.setTitle(object.getString("exam_name"));
                    // The description text is prefixed with a label and a line break; upcoming
                    // items get "Start Date".
                    horizontalMenuPojo.setDescription("Start Date \n" + object.getString("description"));
                    horizontalMenuPojo.setBackground(object.getString("background"));
                    horizontalMenuPojo.setTag("Upcoming");
                    horizontalMenuPojoArrayList.add(horizontalMenuPojo);
                }
            }

            // Latest exams are added after the upcoming ones, with the label "End Date".
            JSONObject latestJsonObject = new JSONObject(jsonObject.getString("latest"));
            if (latestJsonObject.getBoolean("result")) {
                JSONArray jsonArray = new JSONArray(latestJsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    horizontalMenuPojo = new HorizontalMenuPojo();
                    horizontalMenuPojo.setId(object.getString("exam_id"));
                    horizontalMenuPojo.setTitle(object.getString("exam_name"));
                    horizontalMenuPojo.setDescription("End Date \n" + object.getString("description"));
                    horizontalMenuPojo.setBackground(object.getString("background"));
                    horizontalMenuPojo.setTag("Latest");
                    horizontalMenuPojoArrayList.add(horizontalMenuPojo);
                }
            }

            // The "result" section holds attempted exams, labelled "Attempted On" and tagged
            // "ExamResult".
            JSONObject resultJsonObject = new JSONObject(jsonObject.getString("result"));
            JSONArray jsonArray;
            if (resultJsonObject.getBoolean("result")) {
                jsonArray = new JSONArray(resultJsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    horizontalMenuPojo = new HorizontalMenuPojo();
                    horizontalMenuPojo.setId(object.getString("exam_id"));
                    horizontalMenuPojo.setTitle(object.getString("exam_name"));
                    horizontalMenuPojo.setDescription("Attempted On \n" + object.getString("description"));
                    horizontalMenuPojo.setBackground(object.getString("background"));
                    horizontalMenuPojo.setTag("ExamResult");
                    horizontalMenuPojoArrayList.add(horizontalMenuPojo);
                }
            }

            // Clear menu
            CacheHorizontalMenu cacheHorizontalMenu = new CacheHorizontalMenu(context);
            // The cache is cleared only after every section has parsed, so a parse failure leaves
            // the earlier menu in place. Clearing before saving stops old and new items from
            // mixing.
            cacheHorizontalMenu.clearRecords();

            // Save to local storage

            cacheHorizontalMenu.saveHorizontalMenu(horizontalMenuPojoArrayList);

            // Set success
            bundle.putString("STATUS","Success");
            message.setData(bundle);
            horizontalMenuHandler.sendMessage(message);
        } catch (IOException | JSONException e) {
            // On failure the Bundle holds MESSAGE and no STATUS key, which is how the receiver can
            // tell a failure from "Success".
            bundle.putString("MESSAGE",e.getMessage());
            message.setData(bundle);
            horizontalMenuHandler.sendMessage(message);
        } finally {

            // Errors while closing are ignored, because the Handler has already been sent its
            // message.
            try {
                if (outputStreamWriter != null)
                    outputStreamWriter.close();

                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
            }
            // disconnect releases the connection whether the request succeeded or failed.
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }

    }
}
