package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
In this final submission we are going to fetch unsynced data saved in cache database and sen them to
server side database. Then in the response we are going to get the same examId. On that basis we
are going tot update sync status of the those table entries
 */

public class SaveFinalSubmissionDataToServerThread implements Runnable {
    private static final String TAG = "FinalSubmissionThread";
    private final ExamCacheFinalSubmission examCacheFinalSubmission;
    private final Context context;

    /**
     * The cache helper is built here on the caller's thread; run() only uses it.
     */
    public SaveFinalSubmissionDataToServerThread(Context context) {
        this.context = context;
        examCacheFinalSubmission = new ExamCacheFinalSubmission(context);
    }

    @Override
    public void run() {
        // create an array list of final submission data with synced status as false
        ArrayList<FinalSubmissionPojo> finalSubmissionPojoArrayList;
        // Only the rows returned here are uploaded and may later be marked synced.
        finalSubmissionPojoArrayList = examCacheFinalSubmission.getFinalSubmissionData("sync");

        // now after getting final submission data we are going to create a json object
        Gson gson = new Gson();
        // With nothing to upload no request is made and nothing is logged.
        if (!finalSubmissionPojoArrayList.isEmpty()) {
            // we are going to create a json object to send back to server
            String jsonData = gson.toJson(finalSubmissionPojoArrayList);
            Log.d(TAG, "Json before sending \n" + jsonData);

            // Now we are going to send this json data to remote server
            HttpURLConnection conn = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/save_android_user_response.php");
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The fixed length must equal the bytes written below; both use the same
                // getBytes() call, so they match.
                conn.setFixedLengthStreamingMode(jsonData.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                conn.connect();

                // now send data through output stream
                bufferedOutputStream = new BufferedOutputStream(conn.getOutputStream());
                bufferedOutputStream.write(jsonData.getBytes());
                bufferedOutputStream.flush();

                //now get the response from the server
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                    response.append("\n");
                }

                // at this point, i get the response from the Server. There are two scenarios
                // 1. either it can have array of exam Ids - there are some exams saved successfully on office server
                // 2. or it can simply give out a boolean value, mostly which would end up with true, meaning that all exams
                //    saved successfully on the office server
                Log.d(TAG, "Response from server: " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // With status true the whole uploaded batch is marked synced.
                    if (jsonObject.getBoolean("status")) {
                        // all the response are saved successfully on to the office server
                        // so now we are going to sync all of the data here
                        examCacheFinalSubmission.updateSyncStatus(finalSubmissionPojoArrayList,true);
                    } else {
                        // update sync status for those exam whom are saved successfully on the server
                        JSONArray jsonArray = jsonObject.getJSONArray("exam_ids");
                        // Without an "exam_ids" array this throws JSONException and no row is
                        // marked, so all rows are uploaded again next run.
                        ArrayList<FinalSubmissionPojo> updateFinalSubmissionPojoList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            for(int x = 0; x < finalSubmissionPojoArrayList.size();x++)

                            {
                                // equals matches only when the JSON value has the same Java type
                                // as getExamId(); a duplicate id in exam_ids adds the same row
                                // twice.
                                if (jsonArray.get(i).equals(finalSubmissionPojoArrayList.get(x).getExamId()))
                                {
                                    // we create a new array list of those pojo whose exam Ids are saved
                                    // on the office servers
                                    updateFinalSubmissionPojoList.add(finalSubmissionPojoArrayList.get(x));
                                }
                            }
                        }
                        // Mark sync status true for above mentioned updateFinalSubmissionList
                        examCacheFinalSubmission.updateSyncStatus(updateFinalSubmissionPojoList,true);
                    }
                } catch (JSONException e) {
                    // couldn't make json object, meaning error on the server upload side
                }

            } catch (IOException e) {
                // On a network failure nothing is marked synced, so the same rows are sent again
                // on the next run.
                Log.w(TAG, e.getMessage());
            } finally {
                if (bufferedOutputStream != null)
                {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
