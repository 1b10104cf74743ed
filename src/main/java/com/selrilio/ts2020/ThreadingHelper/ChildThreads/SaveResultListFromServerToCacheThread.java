/*
 * Rebuilds the cached result list from the server and reports the outcome to a required handler.
 * run() clears CacheResultList first, then posts the cached user id to the exam list endpoint. It
 * converts every entry of the "exams" array and then the "quiz" array into a ResultListPojo and
 * stores the combined list in one call. It also issues a GET to the same endpoint through
 * WebRequest with this object as listener, whose answer is only logged. The handler receives
 * MESSAGE, SERVER_RESPONSE and DATABASE_RESPONSE, or only MESSAGE on an I/O or JSON error.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheResultList;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.ResultListPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveResultListFromServerToCacheHandler;
import com.selrilio.ts2020.WebService.WebCallType;
import com.selrilio.ts2020.WebService.WebRequest;
import com.selrilio.ts2020.WebService.WebResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
Saves result list from server to cache
 */
public class SaveResultListFromServerToCacheThread implements Runnable, WebResponseListener {

    /**
     * Used both as the GET target, with the user id as a query string, and as the POST target,
     * with it as the body.
     */
    private static final String EXAM_LIST_DATA = ConstantVariables.SERVER_URL + "/myaccount/dashboard/exam_list_for_android.php";

    private final Context context;
    /**
     * Must be non-null: run() calls obtainMessage and sendMessage on it without a check.
     */
    private final SaveResultListFromServerToCacheHandler saveResultListFromServerToCacheHandler;
    private static final String TAG = "ExamResultThread";

    public SaveResultListFromServerToCacheThread(Context context, SaveResultListFromServerToCacheHandler saveResultListFromServerToCacheHandler) {
        this.context = context;
        this.saveResultListFromServerToCacheHandler = saveResultListFromServerToCacheHandler;
    }

    @Override
    public void run() {
        OutputStreamWriter os = null;
        BufferedReader br = null;
        // Starts false so that a false status, or an error before the store, reports no successful
        // insert.
        boolean dbResponse = false;
        boolean serverResponse;
        ArrayList<ResultListPojo> finalResultList = new ArrayList<>();

        HttpURLConnection httpURLConnection = null;

        Bundle bundle = new Bundle();
        Message message = saveResultListFromServerToCacheHandler.obtainMessage();

        // Clearing happens before any network call, so a failed or rejected request leaves the
        // result cache empty.
        final CacheResultList cacheResultList = new CacheResultList(context);
        cacheResultList.clearAllRecords();

        String postData = "user_id=" + new CacheUserData(context).getUserDataFromCache().getUserId();
        // Separate from the POST below; its reply arrives through onResponse.
        new WebRequest(context).GET_METHOD(EXAM_LIST_DATA + "?" + postData, this, null, true);

        Log.d(TAG, postData);
        try {
            httpURLConnection = (HttpURLConnection) new URL(EXAM_LIST_DATA).openConnection();
            // Enabling output turns the connection into a POST; timeouts are 15000 ms for connect
            // and for read.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            os = new OutputStreamWriter(httpURLConnection.getOutputStream());
            os.write(postData);
            os.flush();

            br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder();
            // Collects the full body line by line, each followed by a newline, before parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }

            Log.d(TAG, "Json from server: " + sb.toString());

            JSONObject jsonObject = new JSONObject(sb.toString());
            // A missing "status" throws JSONException, skipping both the store and the success
            // message.
            serverResponse = jsonObject.getBoolean("status");

            if (serverResponse) {
                // Absent arrays are skipped, so a response with neither stores an empty list.
                if (jsonObject.has("exams")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("exams");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ResultListPojo resultListPojo = new ResultListPojo();
                        ArrayList<String> subjectIds = new ArrayList<>(), subjectNames = new ArrayList<>();

                        JSONObject resultObject = jsonArray.getJSONObject(i);

                        // Any missing or wrong-typed field throws before the store, so a single
                        // bad entry leaves the cache cleared.
                        resultListPojo.setExamName(resultObject.getString("exam_name"));
                        resultListPojo.setId(resultObject.getString("id"));
                        resultListPojo.setExamType(resultObject.getString("exam_type"));
                        resultListPojo.setDate(resultObject.getString("date"));
                        resultListPojo.setTotalQues(resultObject.getInt("total_questions"));
                        resultListPojo.setTotalMarks(BigDecimal.valueOf(resultObject.getDouble("total_marks")).floatValue());
                        resultListPojo.setAttemptedQues(resultObject.getInt("attempted_questions"));
                        resultListPojo.setCorrectQues(resultObject.getInt("correct_questions"));
                        resultListPojo.setTotalObtainedMarks(BigDecimal.valueOf(resultObject.getDouble("total_obtained_marks")).floatValue());

                        // Subject ids and names are added pairwise, keeping both lists aligned by
                        // index.
                        JSONObject subObject = resultObject.getJSONObject("subjects");
                        Iterator<String> iterator = subObject.keys();

                        String key, value;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            value = subObject.getString(key);

                            subjectIds.add(key);
                            subjectNames.add(value);
                        }

                        resultListPojo.setSubjectIds(subjectIds);
                        resultListPojo.setSubjectNames(subjectNames);
                        finalResultList.add(resultListPojo);
                    }
                }

                // Quiz entries have the same fields as exams and are added after all exam entries.
                if (jsonObject.has("quiz")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("quiz");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ResultListPojo resultListPojo = new ResultListPojo();
                        ArrayList<String> subjectIds = new ArrayList<>(), subjectNames = new ArrayList<>();

                        JSONObject resultObject = jsonArray.getJSONObject(i);

                        resultListPojo.setExamName(resultObject.getString("exam_name"));
                        resultListPojo.setId(resultObject.getString("id"));
                        resultListPojo.setExamType(resultObject.getString("exam_type"));
                        resultListPojo.setDate(resultObject.getString("date"));
                        resultListPojo.setTotalQues(resultObject.getInt("total_questions"));
                        resultListPojo.setTotalMarks(BigDecimal.valueOf(resultObject.getDouble("total_marks")).floatValue());
                        resultListPojo.setAttemptedQues(resultObject.getInt("attempted_questions"));
                        resultListPojo.setCorrectQues(resultObject.getInt("correct_questions"));
                        resultListPojo.setTotalObtainedMarks(BigDecimal.valueOf(resultObject.getDouble("total_obtained_marks")).floatValue());

                        JSONObject subObject = resultObject.getJSONObject("subjects");
                        Iterator<String> iterator = subObject.keys();

                        String key, value;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            value = subObject.getString(key);

                            subjectIds.add(key);
                            subjectNames.add(value);
                        }

                        resultListPojo.setSubjectIds(subjectIds);
                        resultListPojo.setSubjectNames(subjectNames);
                        finalResultList.add(resultListPojo);
                    }
                }

                // One store call for the combined list; its boolean becomes DATABASE_RESPONSE.
                dbResponse = cacheResultList.setResultListToCache(finalResultList);
                Log.d(TAG, "Inserted data with status: " + dbResponse);
            }

            // "Success" means the exchange finished; SERVER_RESPONSE false tells the receiver the
            // server declined and nothing was stored.
            bundle.putString("MESSAGE", "Success");
            bundle.putBoolean("SERVER_RESPONSE", serverResponse);
            bundle.putBoolean("DATABASE_RESPONSE", dbResponse);
            message.setData(bundle);
            saveResultListFromServerToCacheHandler.sendMessage(message);

        } catch (IOException | JSONException e) {
            // Only MESSAGE, possibly null, is set; SERVER_RESPONSE and DATABASE_RESPONSE are
            // absent.
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            saveResultListFromServerToCacheHandler.sendMessage(message);
        } finally {
            // Close errors are ignored so disconnect still runs.
            try {
                if (os != null) {
                    os.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    @Override
    public void onResponse(Object response, WebCallType webCallType) {
        // The GET reply is logged and not parsed or cached.
        Log.d(TAG, "onResponse: " + response.toString());
    }

    @Override
    public void onError(String errorResponse) {

    }
}
