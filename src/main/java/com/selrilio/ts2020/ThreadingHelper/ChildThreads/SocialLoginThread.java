/*
 * Signs a user in through the server's Google sign-in endpoint on a worker thread and reports the
 * outcome to SocialLoginHandler as a Bundle on one Message. run posts jsonParameter as the JSON
 * body, reads the whole reply and parses it as a JSON object. When status is true and type equals
 * registered, the user fields are copied into a UserDataPojo and saved through CacheUserData, with
 * the save result under DATABASE_STATUS. Every true status also carries STATUS, isRegistered and
 * USER_ID. A false status, an I/O error or a JSON error instead sends MESSAGE, and finally
 * releases the streams and the connection.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SocialLoginHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialLoginThread implements Runnable {
    /**
     * USER_TYPE is the type value that triggers the local cache write; replies with any other type
     * skip it.
     */
    private static final String TAG = "SocialLogin", USER_TYPE = "registered";
    private final String jsonParameter;
    private final SocialLoginHandler socialLoginHandler;
    private ExamLoginScreenActivity context;

    public SocialLoginThread(ExamLoginScreenActivity context, String jsonParameter, SocialLoginHandler socialLoginHandler) {
        this.context = context;
        this.jsonParameter = jsonParameter;
        this.socialLoginHandler = socialLoginHandler;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        // The Message is obtained from the handler up front so that every exit path, including the
        // catch block, can fill and send it.
        Message message = socialLoginHandler.obtainMessage();
        HttpURLConnection urlConnection = null;
        BufferedOutputStream writer = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder;
        Log.d(TAG, jsonParameter);
        String line;
        try {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/google-signin.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            // Both timeouts are 15 * 1000 = 15000 milliseconds.
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            // Fixed-length mode announces the body size before sending, so the bytes written below
            // must match this count exactly; both come from jsonParameter.getBytes().
            urlConnection.setFixedLengthStreamingMode(jsonParameter.getBytes().length);
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            urlConnection.connect();
            writer = new BufferedOutputStream(urlConnection.getOutputStream());
            writer.write(jsonParameter.getBytes());
            writer.flush();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so one newline is added back per line; the JSON
                // parser ignores that whitespace.
                stringBuilder.append(line).append("\n");
            }
            Log.d(TAG, "Server response: " + stringBuilder.toString());
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            // getBoolean and the getString calls throw JSONException when a key is missing, which
            // jumps to the catch block and reports MESSAGE instead.
            if(jsonObject.getBoolean("status")) {
                if (jsonObject.getString("type").equals(USER_TYPE)) {
                    UserDataPojo userDataPojo = new UserDataPojo();
                    userDataPojo.setUserId(jsonObject.getString("user_id"));
                    userDataPojo.setEmail(jsonObject.getString("email"));
                    userDataPojo.setFName(jsonObject.getString("name"));
                    // The server's name goes entirely into the first name, and the last name is
                    // kept empty.
                    userDataPojo.setLName("");
                    userDataPojo.setPhNo(jsonObject.getString("mobile_number"));
                    userDataPojo.setProfPic(jsonObject.getString("profile_pic"));
                    userDataPojo.setCourseId(jsonObject.getString("course_id"));
                    userDataPojo.setCourseName(jsonObject.getString("course_name"));
                    userDataPojo.setClassId(jsonObject.getString("class_id"));
                    userDataPojo.setClassName(jsonObject.getString("class_name"));
                    userDataPojo.setCourseId(jsonObject.getString("course_id"));
                    userDataPojo.setCourseName(jsonObject.getString("course_name"));
                    userDataPojo.setClassId(jsonObject.getString("class_id"));
                    userDataPojo.setClassName(jsonObject.getString("class_name"));
                    userDataPojo.setUserLoginStatus(true);
                    CacheUserData cacheUserData = new CacheUserData(context);
                    boolean status =cacheUserData.saveUserDataToCache(userDataPojo);
                    bundle.putBoolean("DATABASE_STATUS", status);
                }
                bundle.putString("STATUS", "Success");
                // isRegistered repeats the type check so the receiver can tell registered accounts
                // from others, even though only registered accounts were cached.
                bundle.putBoolean("isRegistered", jsonObject.getString("type").equals(USER_TYPE));
                bundle.putString("USER_ID", jsonObject.getString("user_id"));
                message.setData(bundle);
                socialLoginHandler.sendMessage(message);
            } else {
                // optString yields an empty string when the reply has no message key, so this path
                // does not throw; no STATUS key is set here.
                bundle.putString("MESSAGE", jsonObject.optString("message"));
                message.setData(bundle);
                socialLoginHandler.sendMessage(message);
            }
        } catch (IOException | JSONException e) {
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            socialLoginHandler.sendMessage(message);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
