/*
 * Downloads the list of exams available to the current user, rebuilds the local exam store from it
 * and tells the caller's Handler whether the request succeeded. The constructor, through
 * initializeLocalVariables, sets up the shared fields: the context, the result list, the Handler,
 * and one Message with its Bundle. run() posts the user id with type EXM, reads the first line of
 * a 200 reply as JSON and, when its result flag is true, turns each entry of data into an
 * ExamAllExaminationDataPojo. The old list is deleted through ExamAssetToLocalDatabase for either
 * result, and only a true result saves the new list through ExamCacheAllExaminationData.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.LocalStorage.ExamAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.ExamCacheAllExaminationData;
import com.selrilio.ts2020.PojoClasses.ExamAllExaminationDataPojo;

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

public class ExamLoadAllExaminationDataFromServerThread implements Runnable {

    private final String TAG = "AllExmDataFrmSrvrThread";

    Context context;
    Gson localGsonObject;
    URL requestURL;
    String serverURL;
    int serverResponseCode;
    HttpURLConnection requestURLConnection;
    InputStreamReader serverResponseStreamReaderInstance;
    BufferedReader serverResponseBufferedReaderInstance;
    String jsonResponseDataString;
    /**
     * Created once in initializeLocalVariables and filled by run(), so a second run() on the same
     * instance would append to the entries of the first.
     */
    ArrayList<ExamAllExaminationDataPojo> localAllExaminationDataList;
    ExamAllExaminationDataPojo examAllExaminationDataPojoInstance;
    Handler handlerAllExaminationData;
    ExamCacheAllExaminationData localExamCacheAllExaminationDataInstance ;
    /**
     * Obtained once when the object is built; run() puts the output key into the Bundle below and
     * sends this Message on each handled path.
     */
    Message localCloudAllExaminationDataHandlerInstance;
    Bundle localCloudAllExaminationDataHandlerBundleDataInstance;
    String updatingDataInCacheStatus;




    /**
     * initializeLocalVariables runs first because it is what assigns context and the Handler.
     */
    public ExamLoadAllExaminationDataFromServerThread(Context context, Handler handlerAllExaminationData) {
        initializeLocalVariables(context,handlerAllExaminationData);

        localExamCacheAllExaminationDataInstance = new ExamCacheAllExaminationData(context);
        localGsonObject = new Gson();
    }

    @Override
    public void run() {
        OutputStreamWriter outputStreamWriter = null;

        try {

            serverURL = ConstantVariables.SERVER_URL + "/myaccount/dashboard/android"
                    +"/android_user_exam_list_req.php";
            requestURL = new URL(serverURL);

            // With a user id of 42 the body becomes user_id=42&type=EXM.
            String userDataString = "user_id=" + new CacheUserData(context).getUserDataFromCache().getUserId();

            String  parameters = userDataString+"&type=EXM";

            requestURLConnection = (HttpURLConnection)requestURL.openConnection();
            requestURLConnection.setDoOutput(true);
            requestURLConnection.setReadTimeout(15000);
            requestURLConnection.setConnectTimeout(15000);
            requestURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            Log.d(TAG, "parameters :"+parameters);

            Log.d(TAG, "#requestURLConnection Code: "+requestURLConnection);

            outputStreamWriter = new OutputStreamWriter(requestURLConnection.getOutputStream());
            outputStreamWriter.write(parameters);
            outputStreamWriter.flush();

            // getResponseCode completes the request after the body has been flushed; only HTTP 200
            // leads to reading and parsing the reply.
            serverResponseCode =requestURLConnection.getResponseCode();

            Log.d(TAG , "#Server's Response Code: "+serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK){
                serverResponseStreamReaderInstance =  new InputStreamReader(requestURLConnection.getInputStream());
                serverResponseBufferedReaderInstance =  new BufferedReader(serverResponseStreamReaderInstance);

                // Only the first line is read, so the reply is expected as single-line JSON;
                // anything after a line break is ignored.
                if (serverResponseBufferedReaderInstance != null)
                    jsonResponseDataString = serverResponseBufferedReaderInstance.readLine();

                Log.d(TAG , "#Server Response: "+jsonResponseDataString);

                serverResponseBufferedReaderInstance.close();

                // An empty reply has no first line; it is reported as a parse failure.
                if (jsonResponseDataString == null)
                    throw new JSONException("Empty reply");
                JSONObject rawDataObject = new JSONObject(jsonResponseDataString);
                // getBoolean throws JSONException if result is missing or not a boolean, and the
                // catch then reports Error.
                if(rawDataObject.getBoolean("result")){

                    JSONArray jsonArray = rawDataObject.getJSONArray("data");

                    Log.d(TAG , "#JsonData: "+ jsonArray);

                    for (int i = 0 ; i<jsonArray.length() ;i++){

                        JSONObject object = jsonArray.getJSONObject(i);

                        examAllExaminationDataPojoInstance = new ExamAllExaminationDataPojo();

                        // These fields arrive as strings and are parsed, so exam_id "7" and
                        // subjects "3" give exam id 7 and subject 3.
                        examAllExaminationDataPojoInstance.setExamId(Integer.valueOf(object.getString("exam_id")));
                        examAllExaminationDataPojoInstance.setSubject(Integer.valueOf(object.getString("subjects")));
                        examAllExaminationDataPojoInstance.setExamName(object.getString("exam_name"));

                        localAllExaminationDataList.add(examAllExaminationDataPojoInstance);

                    }

                    ExamAssetToLocalDatabase examAssetToLocalDatabase = new ExamAssetToLocalDatabase(context);
                    // The loop above runs before this delete, so a JSONException while reading
                    // entries leaves the stored list in place; once deleted, the old list is
                    // replaced by the new one.
                    examAssetToLocalDatabase.deleteList();
                    // The returned status string is only logged; the handler receives Success
                    // whatever it says.
                    updatingDataInCacheStatus = localExamCacheAllExaminationDataInstance.setAllExaminationData(localAllExaminationDataList);
                    Log.d(TAG , "#updatingDataInCacheStatus: "+updatingDataInCacheStatus);
                    }else {
                    // A false result deletes the stored list and saves nothing in its place.
                    ExamAssetToLocalDatabase examAssetToLocalDatabase = new ExamAssetToLocalDatabase(context);
                    examAssetToLocalDatabase.deleteList();
                }

                // Both result branches report "Success"; a status other than 200, an IOException
                // or a JSONException reports "Error".
                localCloudAllExaminationDataHandlerBundleDataInstance.putString("save_all_Examination_Data_output","Success");
                localCloudAllExaminationDataHandlerInstance.setData(localCloudAllExaminationDataHandlerBundleDataInstance);
                handlerAllExaminationData.sendMessage(localCloudAllExaminationDataHandlerInstance);
            } else {
                // A non-200 status skips parsing and leaves local data untouched.
                localCloudAllExaminationDataHandlerBundleDataInstance.putString("save_all_Examination_Data_output","Error");
                localCloudAllExaminationDataHandlerInstance.setData(localCloudAllExaminationDataHandlerBundleDataInstance);
                handlerAllExaminationData.sendMessage(localCloudAllExaminationDataHandlerInstance);
            }

        } catch (IOException | JSONException exception) {
            localCloudAllExaminationDataHandlerBundleDataInstance.putString("save_all_Examination_Data_output","Error");
            localCloudAllExaminationDataHandlerInstance.setData(localCloudAllExaminationDataHandlerBundleDataInstance);
            handlerAllExaminationData.sendMessage(localCloudAllExaminationDataHandlerInstance);

        } finally {
            // Close errors are swallowed so disconnect still runs; the response reader was already
            // closed on the 200 path.
            if (outputStreamWriter!= null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                }
            }
            if (requestURLConnection != null)
                requestURLConnection.disconnect();
        }

    }

    /**
     * Sets context and the Handler, and creates a fresh result list, Bundle and Message;
     * obtainMessage binds the Message to this Handler, so handlerAllExaminationData must not be
     * null.
     */
    public void initializeLocalVariables(Context context, Handler handlerAllExaminationData){
        this.context = context;
        localAllExaminationDataList = new ArrayList<>();

        this.handlerAllExaminationData = handlerAllExaminationData;
        localCloudAllExaminationDataHandlerBundleDataInstance = new Bundle();
        localCloudAllExaminationDataHandlerInstance = this.handlerAllExaminationData.obtainMessage();

    }
}
