/*
 * Fetches the current user's e-book subjects from the server on a background thread, stores them
 * in the local subject cache and reports the outcome to the caller's Handler. run() posts the
 * cached user id as a form field, reads the whole reply into one string and parses it as JSON.
 * When the reply's status is true, each key and value of its subjects object becomes one
 * EBookSubjectsPojo holding that id and name, and the cache is cleared and refilled with the list.
 * The success, no-data and failure paths each put a Bundle on the one Message and send it.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheEBookSubjects;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.EBookSubjectsPojo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EBookSubjectsListThread implements Runnable {

    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG = "EBookSubjectsListThread";

    private final Context context;
    private final Handler eBookSubjectsListHandler;

    public EBookSubjectsListThread(Context context,
                                   Handler eBookSubjectsListHandler) {
        this.context = context;
        this.eBookSubjectsListHandler = eBookSubjectsListHandler;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        // The Message is obtained before the try so the catch block can reuse it; it is bound to
        // eBookSubjectsListHandler, so sendMessage delivers it on that handler's thread.
        Message message = eBookSubjectsListHandler.obtainMessage();

        URL url;
        BufferedReader bufferedReader = null;
        HttpURLConnection httpURLConnection = null;
        OutputStreamWriter outputStreamWriter = null;

        ArrayList<EBookSubjectsPojo> subjectsList = new ArrayList<>();

        try {
            // The id goes straight into the form body, so a user id of 42 gives the body
            // user_id=42.
            String userID = String.valueOf(new CacheUserData(context).getUserDataFromCache()
                    .getUserId());

            String parameters = "user_id=" + userID;
            String webURL = ConstantVariables.SERVER_URL + "/myaccount/dashboard/" +
                    "users_subject_list_for_android.php";

            url = new URL(webURL);

            httpURLConnection = (HttpURLConnection) url.openConnection();
            // setDoOutput(true) makes the connection send the body, which HttpURLConnection does
            // as a POST; both timeouts are 15 seconds, given in milliseconds.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
            outputStreamWriter.write(parameters);
            outputStreamWriter.flush();

            // An HTTP error status makes getInputStream throw IOException, which the catch block
            // reports.
            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

            String line;
            StringBuilder stringBuilder = new StringBuilder();

            // readLine drops line breaks, so one is added back after each line; the JSON parser
            // treats them as whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }

            JSONObject jsonObject = new JSONObject(stringBuilder.toString());

            boolean objectStateStatus = jsonObject.getBoolean("status");

            if (objectStateStatus) {
                JSONObject subjectsJsonObject = jsonObject.getJSONObject("subjects");

                // Keys are subject ids and values are their names, so {"12":"Physics"} gives id
                // "12" and name "Physics"; the order is whatever JSONObject's key iterator yields.
                Iterator<String> iteratorObject =  subjectsJsonObject.keys();

                while (iteratorObject.hasNext()) {
                    EBookSubjectsPojo subjectsPojoInstance = new EBookSubjectsPojo();

                    String key = iteratorObject.next();
                    String value = subjectsJsonObject.getString(key);

                    subjectsPojoInstance.setId(key);
                    subjectsPojoInstance.setName(value);

                    subjectsList.add(subjectsPojoInstance);
                }

                CacheEBookSubjects cacheEBookSubjects = new CacheEBookSubjects(context);

                // The whole list is built before the cache is touched, so a getString failure
                // above leaves the old records in place; clearing first removes the old subjects
                // before the new list is saved.
                cacheEBookSubjects.clearRecords();
                boolean savingDataStatus = cacheEBookSubjects.saveEBookSubjectsList(subjectsList);

                bundle.putString("STATUS", "Success");
                bundle.putBoolean("DATABASE_RESPONSE", savingDataStatus);
            } else {
                // A false status is still reported as Success with DATABASE_RESPONSE true; only
                // MESSAGE NO_RESPONSE sets it apart, and the cache is left as it was.
                bundle.putString("STATUS", "Success");
                bundle.putBoolean("DATABASE_RESPONSE", true);
                bundle.putString("MESSAGE", "NO_RESPONSE");
            }

            message.setData(bundle);
            eBookSubjectsListHandler.sendMessage(message);
        } catch (IOException | JSONException exception) {
            // On failure the Bundle holds only MESSAGE, with no STATUS or DATABASE_RESPONSE key,
            // so a missing STATUS marks this case.
            bundle.putString("MESSAGE", exception.getMessage());
            message.setData(bundle);
            eBookSubjectsListHandler.sendMessage(message);
        } finally {
            // Close errors are swallowed so the connection is still disconnected below.
            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }

                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException exception) {
            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
