/*
 * Fetches one exam's submission data from the server and stores it in the local caches, then
 * reports the outcome to an optional handler. run() posts the cached user id, the exam id and the
 * orientation flag as a form body. It turns each value of the "exams" object into a
 * FinalSubmissionPojo marked as synced and stores the batch through ExamCacheFinalSubmission. For
 * a horizontal request it also builds one ResultListPojo from "result" for CacheResultList.
 * Because run() blocks on network I/O, it belongs on a worker thread.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheResultList;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.PojoClasses.ResultListPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveResultDataFromServerToCacheHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
Saves final submission data from server to cache
*/
public class SaveResultDataFromServerToCacheThread implements Runnable {

    /**
     * Endpoint for the POST; the request carries user_id, exam_id and is_horizontal in the body.
     */
    private static final String EXAM_FINAL_SUBMISSION_DATA = ConstantVariables.SERVER_URL + "/myaccount/dashboard/result_for_android.php";

    private final Context context;
    /**
     * May be null; every send in run() is guarded, so with no handler the outcome goes unreported.
     */
    private SaveResultDataFromServerToCacheHandler saveResultDataFromServerToCacheHandler;
    private String id;
    /**
     * Sent as the text "true" or "false" and later unboxed by the horizontal check, so it must not
     * be null there.
     */
    private Boolean isHorizontal;
    private static final String TAG = "ExamResultThread";

    public SaveResultDataFromServerToCacheThread(Context context, String id, Boolean isHorizontal, SaveResultDataFromServerToCacheHandler saveResultDataFromServerToCacheHandler) {

        this.context = context;
        this.id = id;
        this.isHorizontal = isHorizontal;
        this.saveResultDataFromServerToCacheHandler = saveResultDataFromServerToCacheHandler;
    }

    @Override
    public void run() {
        OutputStreamWriter os = null;
        BufferedReader br = null;

        HttpURLConnection httpURLConnection = null;

        // One bundle and one message serve whichever outcome path is taken; the message stays null
        // when there is no handler.
        Bundle bundle = new Bundle();
        Message message = null;
        if (saveResultDataFromServerToCacheHandler != null) {
            message = saveResultDataFromServerToCacheHandler.obtainMessage();
        }

        ArrayList<FinalSubmissionPojo> finalSubmissionPojos = new ArrayList<>();

        // Values are joined without URL encoding, e.g. user 7, exam 12, horizontal true gives
        // "user_id=7&exam_id=12&is_horizontal=true".
        String postData = "user_id=" + new CacheUserData(context).getUserDataFromCache().getUserId() + "&exam_id=" + id + "&is_horizontal=" + isHorizontal;

        try {
            Log.d(TAG, "Parameter: " + postData);
            httpURLConnection = (HttpURLConnection) new URL(EXAM_FINAL_SUBMISSION_DATA).openConnection();
            // Enabling output makes HttpURLConnection send a POST; the body is written and flushed
            // before the response is read.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            os = new OutputStreamWriter(httpURLConnection.getOutputStream());
            os.write(postData);
            os.flush();

            // Reads the whole response, adding a newline after each line, before any JSON parsing.
            br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }

            JSONObject jsonObject = new JSONObject(sb.toString());
            Log.d(TAG, "Json from server: " + jsonObject.toString());

            // A missing or non-boolean "status" throws JSONException and ends on the error path.
            boolean status = jsonObject.getBoolean("status");
            if (status) {

                JSONObject examsObject = jsonObject.getJSONObject("exams");
                // The keys only serve to reach each entry; their text is not stored.
                Iterator<String> keys = examsObject.keys();

                while (keys.hasNext()) {

                    final FinalSubmissionPojo finalSubmissionPojo = new FinalSubmissionPojo();
                    String key = keys.next();

                    JSONObject examsJsonObject = examsObject.getJSONObject(key);

                    // Each getInt/getString throws on a missing or wrong-typed field, which aborts
                    // the whole batch before anything is stored.
                    finalSubmissionPojo.setUserId(examsJsonObject.getInt("USER_ID"));
                    finalSubmissionPojo.setExamId(examsJsonObject.getString("EXAM_ID"));
                    finalSubmissionPojo.setExamType(examsJsonObject.getString("EXAM_TYPE"));
                    finalSubmissionPojo.setDate(examsJsonObject.getString("DATE"));
                    finalSubmissionPojo.setAllottedTime(examsJsonObject.getInt("ALLOTED_TIME"));
                    finalSubmissionPojo.setTotalQues(examsJsonObject.getInt("TOTAL_QUESTIONS"));
                    finalSubmissionPojo.setTotalMarks(examsJsonObject.getInt("TOTAL_MARKS"));
                    // Comma-separated lists become string lists, e.g. "3,5,9" gives ["3","5","9"];
                    // String.split drops trailing empty strings, and an empty value gives one
                    // empty element.
                    finalSubmissionPojo.setSubjectIds(new ArrayList<>(Arrays.asList(examsJsonObject.getString("SUBJECT_ID").split(","))));
                    finalSubmissionPojo.setNosOfQuesSubWise(new ArrayList<>(Arrays.asList((examsJsonObject.getString("SUB_WISE_QUESTIONS").split(",")))));
                    finalSubmissionPojo.setSubWiseMaxMarks(new ArrayList<>(Arrays.asList((examsJsonObject.getString("SUB_WISE_MAX_MARKS").split(",")))));
                    finalSubmissionPojo.setQuesIds(new ArrayList<>(Arrays.asList((examsJsonObject.getString("QN_ID").split(",")))));
                    finalSubmissionPojo.setResponses(new ArrayList<>(Arrays.asList((examsJsonObject.getString("RESPONSE").split(",")))));
                    finalSubmissionPojo.setSubWiseMarks(new ArrayList<>(Arrays.asList((examsJsonObject.getString("SUB_WISE_MARKS").split(",")))));
                    finalSubmissionPojo.setSubWiseQuesData(new ArrayList<>(Arrays.asList((examsJsonObject.getString("SUB_WISE_QUESTION_ANALYSIS").split(",")))));
                    finalSubmissionPojo.setTotalObtainedMarks(examsJsonObject.getInt("TOTAL_OBTAINED_MARKS"));
                    finalSubmissionPojo.setTotalQuesData(examsJsonObject.getString("TOTAL_QUESTION_ANALYSIS"));
                    finalSubmissionPojo.setSubWiseTime(new ArrayList<>(Arrays.asList((examsJsonObject.getString("SUB_WISE_TIME").split(",")))));
                    finalSubmissionPojo.setQuesWiseTime(new ArrayList<>(Arrays.asList((examsJsonObject.getString("QN_WISE_TIME").split(",")))));
                    finalSubmissionPojo.setOverAllTime(examsJsonObject.getInt("OVERALL_TIME"));
                    // Marks the record as already matching the server copy, since it came from
                    // there.
                    finalSubmissionPojo.setSyncStatus(true);

                    finalSubmissionPojos.add(finalSubmissionPojo);
                }

                // Submissions are stored before the result object is read, so a JSON error in
                // "result" still leaves them stored but reports the exception instead of success.
                boolean dbResponse = new ExamCacheFinalSubmission(context).setFinalSubmissionData(finalSubmissionPojos);

                // Only a horizontal request reads the "result" object. It is added to the result
                // list cache unless its id is cached already; the other cached results stay.
                if (isHorizontal) {
                    final CacheResultList cacheResultList = new CacheResultList(context);
                    final ArrayList<ResultListPojo> finalResultList = new ArrayList<>();

                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    ResultListPojo resultListPojo = new ResultListPojo();
                    ArrayList<String> subjectIds = new ArrayList<>(), subjectNames = new ArrayList<>();

                    resultListPojo.setExamName(resultObject.getString("exam_name"));
                    resultListPojo.setId(resultObject.getString("id"));
                    resultListPojo.setExamType(resultObject.getString("exam_type"));
                    resultListPojo.setDate(resultObject.getString("date"));
                    resultListPojo.setTotalQues(resultObject.getInt("total_questions"));
                    // BigDecimal.valueOf takes the double's decimal form before narrowing, e.g.
                    // 72.5 becomes 72.5f.
                    resultListPojo.setTotalMarks(BigDecimal.valueOf(resultObject.getDouble("total_marks")).floatValue());
                    resultListPojo.setAttemptedQues(resultObject.getInt("attempted_questions"));
                    resultListPojo.setCorrectQues(resultObject.getInt("correct_questions"));
                    resultListPojo.setTotalObtainedMarks(BigDecimal.valueOf(resultObject.getDouble("total_obtained_marks")).floatValue());

                    // "subjects" maps subject id to name; each pair is added to both lists at the
                    // same index, e.g. {"4":"Physics"} gives ids ["4"] and names ["Physics"].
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

                    cacheResultList.setResultListToCache(finalResultList);
                }

                // Sent when status is true; DATABASE_RESPONSE carries only the submission store
                // result, not the result list store.
                if (saveResultDataFromServerToCacheHandler != null && message != null) {
                    bundle.putString("MESSAGE", "Success");
                    bundle.putBoolean("DATABASE_RESPONSE", dbResponse);
                    message.setData(bundle);
                    saveResultDataFromServerToCacheHandler.sendMessage(message);
                }
            } else if (saveResultDataFromServerToCacheHandler != null && message != null) {
                bundle.putString("MESSAGE", "Success");
                bundle.putBoolean("DATABASE_RESPONSE", false);
                message.setData(bundle);
                saveResultDataFromServerToCacheHandler.sendMessage(message);
            }
        } catch (IOException | JSONException e) {

            // MESSAGE holds the exception message, which may be null, and DATABASE_RESPONSE is
            // absent, so Bundle.getBoolean on it returns its default.
            if (saveResultDataFromServerToCacheHandler != null && message != null) {
                bundle.putString("MESSAGE", e.getMessage());
                message.setData(bundle);
                saveResultDataFromServerToCacheHandler.sendMessage(message);
            }

        } finally {
            // Close errors are swallowed so that disconnect still runs.
            try {
                if (os != null) {
                    os.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException ignored) {

            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
