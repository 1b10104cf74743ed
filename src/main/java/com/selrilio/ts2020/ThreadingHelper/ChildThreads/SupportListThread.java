/*
 * Downloads the signed-in user's support queries from the server on a worker thread, replaces the
 * local support cache with them, and notifies SupportListHandler. run reads the user id from
 * CacheUserData, sends it as a form-encoded user_id field and parses the JSON reply. When status
 * is true, each entry of queries becomes a SupportPojo, and the collected list is written to
 * CacheSupport after its old records are cleared. Errors in the request or in the JSON send
 * MESSAGE with the exception text.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheSupport;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.SupportPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SupportListHandler;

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

public class SupportListThread implements Runnable {
    private static final String TAG = "SupportListThread";
    private final SupportListHandler supportListHandler;
    private final Context context;

    public SupportListThread(Context context, SupportListHandler supportListHandler) {
        this.context = context;
        this.supportListHandler = supportListHandler;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        Message message = supportListHandler.obtainMessage();
        Uri.Builder builder = new Uri.Builder();
        // With only a query set, the builder's string is that query with a leading question mark,
        // so a user id of 42 gives ?user_id=42; appendQueryParameter percent-encodes the value.
        builder.appendQueryParameter("user_id", new CacheUserData(context).getUserDataFromCache().getUserId()).build();
        // Drop the leading '?' to get a form-encoded body
        String parameter = builder.toString().substring(1);
        HttpURLConnection urlConnection = null;
        OutputStreamWriter writer = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder;
        String line;
        try {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/query_list_for_android.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            // No connect() call is made here; getOutputStream below opens the connection
            // implicitly.
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            // The body is sent as a form field, unlike the JSON bodies posted by the other request
            // threads.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(parameter);
            writer.flush();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            if (jsonObject.getBoolean("status")) {
                // getString returns the queries value as text, so this accepts either a nested
                // JSON array or a string holding one.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("queries"));
                ArrayList<SupportPojo> pojoArrayList = new ArrayList<>();
                JSONObject queryJsonObject;
                SupportPojo supportPojo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is re-parsed from its string form into an object; a missing
                    // field throws JSONException before the cache is touched, so the old records
                    // stay.
                    queryJsonObject = new JSONObject(jsonArray.getString(i));
                    supportPojo = new SupportPojo();
                    supportPojo.setQueryId(queryJsonObject.getString("id"));
                    supportPojo.setQueryToken(queryJsonObject.getString("token"));
                    supportPojo.setEmail(queryJsonObject.getString("support_email"));
                    supportPojo.setTitle(queryJsonObject.getString("title"));
                    supportPojo.setQuery(queryJsonObject.getString("query"));
                    supportPojo.setAnswer(queryJsonObject.getString("reply"));
                    supportPojo.setDate(queryJsonObject.getString("date"));
                    pojoArrayList.add(supportPojo);
                }
                CacheSupport cacheSupport = new CacheSupport(context);
                // Clearing first makes the cache mirror the reply instead of accumulating
                // duplicates; an empty queries array leaves the cache empty.
                cacheSupport.clearRecords();
                cacheSupport.saveQueries(pojoArrayList);
            }
            bundle.putString("STATUS", "Success");
            message.setData(bundle);
            supportListHandler.sendMessage(message);
        } catch (IOException | JSONException e) {
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            supportListHandler.sendMessage(message);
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
