/*
 * Fetches dashboard banners on a background thread and reports the outcome to a BannerHandler. run
 * posts the cached user's id to the banners endpoint, reads the whole reply, parses it as JSON and
 * turns each banner object into a BannerPojo. On success it replaces the banner cache and sends a
 * message with a STATUS key. A false status and an I/O or JSON error instead send a message with a
 * MESSAGE key.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheBanner;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.BannerPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.BannerHandler;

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

public class BannerThread implements Runnable {

    private static final String TAG = "BannerThread";
    private final ExamMainDashboardActivity context;
    private final BannerHandler bannerHandler;

    public BannerThread(ExamMainDashboardActivity context, BannerHandler bannerHandler) {
        this.context = context;
        this.bannerHandler = bannerHandler;
    }

    @Override
    public void run() {

        HttpURLConnection urlConnection = null;
        OutputStreamWriter writer = null;
        BufferedReader reader = null;
        Bundle bundle = new Bundle();
        // Taking the message from the handler sets that handler as its target; only one of the
        // branches below sends it, since a Message can be sent only once.
        Message message = bannerHandler.obtainMessage();
        try {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/banners.php");

            // The builder is used only to form-encode the parameter: its text is "?user_id=..."
            // and the substring below drops the leading '?', so for user id 42 the body becomes
            // user_id=42.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("user_id", new CacheUserData(context).getUserDataFromCache().getUserId()).build();

            urlConnection = (HttpURLConnection) url.openConnection();
            // Turning on output makes the connection send the body as a POST.
            urlConnection.setDoOutput(true);
            // Each timeout is 15 seconds; when one passes a SocketTimeoutException is thrown, and
            // since it is an IOException it reaches the catch below.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(builder.toString().substring(1));
            writer.flush();

            // getInputStream throws an IOException when the server answers with an HTTP error
            // status, so such replies also end in the catch branch.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            StringBuilder buffer = new StringBuilder();
            String line;
            // readLine strips line endings, so a newline is added back after each line before the
            // JSON is parsed.
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

            Log.d(TAG, "Server response: " + buffer.toString());
            JSONObject jsonObject = new JSONObject(buffer.toString());

            // getBoolean throws a JSONException if status is missing or is not a boolean, which
            // sends the error message instead.
            boolean jsonStatus = jsonObject.getBoolean("status");
            if (jsonStatus) {

                // The value is read as a string and then parsed, which accepts both a real JSON
                // array and an array held as a string.
                JSONArray jsonArr = new JSONArray(jsonObject.getString("banners"));
                ArrayList<BannerPojo> bannerPojoList = new ArrayList<>();

                // Each banner must have all five keys; one missing key throws before the cache is
                // touched, so a bad reply leaves the old banners in place.
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject json = jsonArr.getJSONObject(i);
                    BannerPojo bannerPojo = new BannerPojo();
                    bannerPojo.setId(json.getString("id"));
                    bannerPojo.setTitle(json.getString("title"));
                    bannerPojo.setDescription(json.getString("content"));
                    bannerPojo.setLogo(json.getString("logo"));
                    bannerPojo.setBackground(json.getString("bg"));
                    bannerPojoList.add(bannerPojo);
                }

                // The old banners are cleared only after the whole list has parsed, and the new
                // ones are saved right after.
                CacheBanner cacheBanner = new CacheBanner(context);
                cacheBanner.clearRecords();
                cacheBanner.saveBanner(bannerPojoList);

                bundle.putString("STATUS", "Success");
                message.setData(bundle);
                bannerHandler.sendMessage(message);

            } else {
                bundle.putString("MESSAGE", "No data");
                message.setData(bundle);
                bannerHandler.sendMessage(message);
            }

        } catch (IOException | JSONException e) {
            // The handler gets the exception text under MESSAGE with no STATUS key; getMessage may
            // return null.
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            bannerHandler.sendMessage(message);
        } finally {
            // Errors while closing the streams are ignored so that the connection below is still
            // disconnected.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
