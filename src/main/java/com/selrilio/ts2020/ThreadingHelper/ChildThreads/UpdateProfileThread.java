/*
 * Sends a profile edit to the server on a background thread and reports the outcome to an
 * UpdateProfileHandler. The caller's JSON string is posted as the single form field profile, and
 * the reply is read in full but not parsed. When type is 100, the first name, last name and mobile
 * number from that same JSON are written into the local user cache before the handler hears STATUS
 * Success. An IOException sends only MESSAGE, and streams and connection are closed in finally.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UpdateProfileHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileThread implements Runnable {

    private static final String TAG = "UpdateProfileThread";

    private final UpdateProfileHandler updateProfileHandler;
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    /**
     * Selects the cache update in run(); 100 is the only value checked.
     */
    private int type;

    private String parameterJson;

    public UpdateProfileThread(Context context, String parameterJson, int type ,  UpdateProfileHandler updateProfileHandler) {
        this.context = context;
        this.parameterJson = parameterJson;
        this.type = type;
        this.updateProfileHandler = updateProfileHandler;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        // Taken from the handler so sendMessage delivers it there; it is sent once on either path.
        Message message = updateProfileHandler.obtainMessage();
        // parameterJson is percent-encoded, so "+", "&" and "%" in a value reach the server as typed.
        String params = "profile" + "=" + Uri.encode(parameterJson);
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        String response=null;
        URL url = null;
        HttpURLConnection connection = null;
        OutputStreamWriter writer = null;
        BufferedReader bufferedReader = null;
        try {
            url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/update_android_user_details.php");
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            // Explicit POST, with the form body written after connect() and before the reply is
            // read.
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();
            writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(params);
            writer.flush();
            // An HTTP error status makes getInputStream throw IOException, which reaches the
            // MESSAGE path.
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((line = bufferedReader.readLine()) != null)
                stringBuilder.append(line).append("\n"); // {appending string data in response to stringBuilder obj
            response = stringBuilder.toString();
            // only updates of the user's own details are mirrored into the local cache
            if(type==100) {
                UserDataPojo userDataPojo = new UserDataPojo();
                try {
                    // The cache is filled from the sent JSON, not from the reply; e.g.
                    // {"FIRST_NAME":"A","LAST_NAME":"B","MOBILE_NO":"123"} sets those three
                    // fields. A missing key throws JSONException, caught just below, so this call
                    // leaves the cache unchanged yet the handler still gets Success.
                    JSONObject jsonObject = new JSONObject(parameterJson);
                    userDataPojo.setFName(jsonObject.getString("FIRST_NAME"));
                    userDataPojo.setLName(jsonObject.getString("LAST_NAME"));
                    userDataPojo.setPhNo(jsonObject.getString("MOBILE_NO"));
                    new CacheUserData(context).updateUserDetails(userDataPojo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Success here means only that a non-error reply was read; its body is not checked.
            bundle.putString("STATUS", "Success");
            message.setData(bundle);
            updateProfileHandler.sendMessage(message);
        } catch (IOException e) {
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            updateProfileHandler.sendMessage(message);
        } finally {
            try {
                if (writer != null)
                    writer.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
            }
            if (connection != null)
                connection.disconnect();
        }

    }

}
