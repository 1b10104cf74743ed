package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.UtilsHelper.SharedPrefManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends this device's push token to the server. Nothing is reported to a handler; the only effect
 * is the synced flag in SharedPrefManager.
 */
public class UpdateFcmTokenThread implements Runnable {

    private static final String TAG = "UpdateFcmTokenThread";

    private String token;
    private Context context;

    public UpdateFcmTokenThread(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        UserDataPojo userDataPojo = new CacheUserData(context).getUserDataFromCache();
        Uri.Builder builder = new Uri.Builder();
        // ANDROID_ID is sent as device_id, so the server can tell apart tokens for the same user
        // on different devices.
        String android_id= Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // substring(1) drops the "?" that Uri.Builder puts before the encoded query, leaving a
        // plain form body.
        String params = builder
                .appendQueryParameter("user_id", userDataPojo.getUserId())
                .appendQueryParameter("course_id", userDataPojo.getCourseId())
                .appendQueryParameter("device_id", android_id)
                .appendQueryParameter("token", token)
                .build() // passing arguments
                .toString().substring(1);
        BufferedReader bufferedReader = null;
        OutputStreamWriter writer = null;
        HttpURLConnection connection = null;
        String url_for_update_token = ConstantVariables.SERVER_URL + "/myaccount/dashboard/save_android_token.php";
        try {
            URL url = new URL(url_for_update_token);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(params);
            writer.flush();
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
            JSONObject jsonObject = new JSONObject(response); // parse response to json obj for further operations
            // getBoolean throws if "status" is missing or is not a boolean. That lands in the
            // ignored catch, and the flag stays unset.
            boolean status = jsonObject.getBoolean("status");
            // Only a true status marks the token as synced. A false status leaves the flag
            // unchanged, and the flag is never cleared here.
            if (status)
                new SharedPrefManager(context).setFcmTokenSynced(true);
        } catch (IOException | JSONException ignored) {
            // sync is retried later while the token is not marked as synced
        } finally {
            // operation succeeds or fails the fianlly block truns up which finish the operations  we started
            // finally block runs even when error occured
            try {
                if (writer != null)
                    writer.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                // disconnect hidden HTTPURLConnection apis which runs in the background
                connection.disconnect();
        }
    }
}
