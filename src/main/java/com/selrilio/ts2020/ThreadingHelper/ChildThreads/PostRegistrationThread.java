/*
 * Posts a JSON registration body to the server's course-save endpoint, parses the JSON reply and,
 * when its status is true, builds a user record from the reply and saves it through CacheUserData.
 * The constructor only stores the activity, request body and handler; run then does the network
 * call, parsing, caching and messaging in that order. Success, a false status, an IOException and
 * a JSONException each end with a single message sent to PostRegistrationHandler.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.ExamPostRegistrationScreenActivity;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.PostRegistrationHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRegistrationThread implements Runnable{
    private static final String TAG = "PostRegistrationThread";
    private final PostRegistrationHandler postRegistrationHandler;
    /**
     * Used only as the Context passed to CacheUserData when a successful reply is cached.
     */
    private ExamPostRegistrationScreenActivity context;
    private final String jsonParameter;

    public PostRegistrationThread(ExamPostRegistrationScreenActivity context, String jsonParameter, PostRegistrationHandler postRegistrationHandler) {
        this.context = context;
        this.jsonParameter = jsonParameter;
        this.postRegistrationHandler = postRegistrationHandler;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;
        BufferedOutputStream outputStream = null;
        Bundle bundle = new Bundle();
        // The message is taken from the handler, so it is already addressed to it; every outcome
        // branch below fills and sends this one message.
        Message message = postRegistrationHandler.obtainMessage();

        Log.d(TAG,jsonParameter);
        try {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/save_course_for_android.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            // Fixed-length mode must be set before connect and must equal the bytes actually
            // written below; both use jsonParameter.getBytes(), so the counts match and the body
            // is streamed without buffering.
            urlConnection.setFixedLengthStreamingMode(jsonParameter.getBytes().length);
            urlConnection.setRequestProperty ("Content-Type", "application/json;charset=utf-8");
            urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            urlConnection.connect();

            outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            outputStream.write(jsonParameter.getBytes());

            outputStream.flush();

            // For an HTTP error status, getInputStream throws IOException, so a server error is
            // reported through the catch block and not parsed.
            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            StringBuilder responseBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are rejoined with newlines so the whole body, not just its first line,
                // reaches the JSON parser.
                responseBuilder.append(line).append("\n");
            }

            Log.d(TAG,"Server response: "+ responseBuilder.toString());

            JSONObject responseJSON = new JSONObject(responseBuilder.toString());
            // A reply without a status key makes getBoolean throw JSONException, which is reported
            // the same way as a network failure.
            boolean success = responseJSON.getBoolean("status");
            if (success) {
                UserDataPojo userDataPojo = new UserDataPojo();
                userDataPojo.setUserId(responseJSON.getString("user_id"));
                userDataPojo.setEmail(responseJSON.getString("email"));
                userDataPojo.setFName(responseJSON.getString("name"));
                // The reply has a single name field, which is stored whole as the first name with
                // an empty last name.
                userDataPojo.setLName("");
                userDataPojo.setPhNo(responseJSON.getString("mobile_number"));
                userDataPojo.setProfPic(responseJSON.getString("profile_pic"));
                userDataPojo.setCourseId(responseJSON.getString("course_id"));
                userDataPojo.setCourseName(responseJSON.getString("course_name"));
                userDataPojo.setClassId(responseJSON.getString("class_id"));
                userDataPojo.setClassName(responseJSON.getString("class_name"));
                userDataPojo.setUserLoginStatus(true);

                CacheUserData cacheUserData = new CacheUserData(context);
                // The cache result is forwarded as DATABASE_STATUS and does not change the
                // outcome, so STATUS is Success even when the local save returns false.
                boolean isDataCached = cacheUserData.saveUserDataToCache(userDataPojo);

                bundle.putString("STATUS","Success");
                bundle.putBoolean("DATABASE_STATUS",isDataCached);
                message.setData(bundle);
                postRegistrationHandler.sendMessage(message);
            } else {
                // Only this branch and the catch put MESSAGE, and neither sets STATUS; optString
                // gives an empty string when the reply has no message.
                bundle.putString("MESSAGE", responseJSON.optString("message"));
                message.setData(bundle);
                postRegistrationHandler.sendMessage(message);
            }
        } catch (IOException | JSONException e) {
            bundle.putString("MESSAGE",e.getMessage());
            message.setData(bundle);
            postRegistrationHandler.sendMessage(message);
        } finally {
            // A close failure is swallowed so that the connection is still disconnected below.
            try {
                if (outputStream != null){
                    outputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }
    }
}
