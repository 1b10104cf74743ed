/*
 * Downloads one exam's data for the signed-in user, turns it into an exam header and a list of
 * question objects, and reports back to the Handler passed in. For type 0 it posts to the exam
 * endpoint and replaces the local question cache; any other type posts to the answer-key endpoint
 * and leaves the cache alone. The constructor must run first: initializeLocalVariables creates the
 * header object, the question list, the Bundle and the one Message that run fills and sends. run
 * then goes request, response code, JSON parse, cache write, message, and every outcome ends in a
 * single sendMessage on that Message.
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
import com.selrilio.ts2020.LocalStorage.ExamCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.LocalStorage.ExamCacheQuestionDataBasedOnExamId;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;
import com.selrilio.ts2020.PojoClasses.ParcelPojoClass.CacheQuestionDataParcel;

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

// Thread that communicates with the server to fetch questions based on the exam id

public class ExamLoadQuestionsBasedOnExamIDFromServerThread implements Runnable {

    // Class members
    int i = 0;
    /**
     * Exam identifier from the constructor, sent as "exam_id" for type 0 and as "id" otherwise.
     */
    String ExamId;
    private final String TAG = "LoadQuesFrmSrvrThread";
    private final int type;

    /*
     0 -> exam questions are fetched from the server and stored in the local cache
     any other value -> exam answer key is fetched from the server
           */

    Context context;

    // Question server communication variables
    String jsonRequestDataString;
    String jsonResponseDataString;
    /**
     * Parallel arrays, one slot per entry of "subject_ids", so index i in each refers to the same
     * subject.
     */
    String[] SubjectIdArray, SubjectWiseMarksArray, NumberOfQuestionsArray, SubjectNamesArray;
    int serverResponseCode;
    String serverURL;
    URL requestURL;
    HttpURLConnection requestURLConnection;
    OutputStreamWriter requestDataStreamWriterInstance;
    InputStreamReader serverResponseStreamReaderInstance;
    BufferedReader serverResponseBufferedReaderInstance;

    // Local data variables
    ExamQuestionDataBasedOnExamIdPojo examQuestionDataBasedOnExamIdPojoInstance;
    /**
     * Rebuilt for every question in the parse loop; it only holds the most recent question between
     * steps.
     */
    ExamAllQuestionsSubjectWisePojo examAllQuestionsSubjectWisePojoInstance;
    /**
     * Collects every parsed question across all subjects in reply order, and is the list wrapped
     * in the parcel sent to the Handler.
     */
    ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList;
    ExamCacheQuestionDataBasedOnExamId localExamCacheQuestionDataBasedOnExamIdInstance;

    // Server to activity communication variables
    Handler handlerQuestionDataBasedOnExamId;
    /**
     * Obtained once from the Handler in initializeLocalVariables, so the success path, the non-200
     * path and the catch block all fill and send this same Message.
     */
    Message localQuestionsBasedOnExamIDFromServerInstance;
    Bundle localQuestionsBasedOnExamIDFromServerBundleDataInstance;

    /**
     * Wraps the question list so it can travel inside the Bundle as a Parcelable.
     */
    CacheQuestionDataParcel cacheQuestionDataParcelInstance;

    // Local cache update variables
    String updatingDataInCacheStatus;
    /**
     * Stores the exam header; it is only written when type is 0.
     */
    ExamCacheAllQuestionRelatedStuff localExamCacheAllQuestionRelatedStuffInstance;
    Gson localGsonObject;

    /**
     * Set from the "eassy" field during parsing; it gates every essay lookup in the question loop.
     */
    private boolean isEssayAvailable;

    /**
     * Sets type before anything else and then calls initializeLocalVariables, which obtains the
     * Message from this Handler, so the Handler must not be null.
     */
    public ExamLoadQuestionsBasedOnExamIDFromServerThread(Context context, Handler ExamLoadQuestionsBasedOnExamIDFromServerHandlerInstance
            , String examId, int type) {

        this.type = type;
        initializeLocalVariables(context, ExamLoadQuestionsBasedOnExamIDFromServerHandlerInstance);
        // Cache helper used in run to save the exam header when type is 0.
        localExamCacheAllQuestionRelatedStuffInstance = new ExamCacheAllQuestionRelatedStuff(context);
        localGsonObject = new Gson();
        ExamId = examId;
    }


    /**
     * Posts a form body, parses the JSON reply and replaces the local question cache. It reports
     * "save_all_Examination_Data_output" as "Success" (with the parcel, TYPE and SUBJECT) or
     * "Error" (with TYPE only). The body is parsed only when the response code is HTTP 200; any
     * other code reports "Error".
     */
    @Override
    public void run() {

            // Both I/O and JSON failures land in the single catch below, which reports "Error"
            // with TYPE.
            try {

                // Communicate with server


                String User_id = new CacheUserData(context).getUserDataFromCache().getUserId();

                // Chooses the endpoint and the name of the exam key. For example, exam id "42" and
                // user id "9" give "exam_id=42&user_id=9" for type 0 and "id=42&user_id=9"
                // otherwise; the values are joined in exactly as given.
                if (type == 0) {
                    jsonRequestDataString = "exam_id=" + ExamId;
                    jsonRequestDataString += "&user_id=" + User_id;
                    serverURL = ConstantVariables.SERVER_URL + "/myaccount/dashboard2/exam-api/exam_for_android3.php";
                } else {
                    jsonRequestDataString = "id=" + ExamId;
                    jsonRequestDataString += "&user_id=" + User_id;
                    serverURL = ConstantVariables.SERVER_URL + "/myaccount/dashboard/exams/answer_key.php";
                }
                // A bad SERVER_URL throws MalformedURLException, an IOException, so it is reported
                // as "Error".
                requestURL = new URL(serverURL);
                requestURLConnection = (HttpURLConnection) requestURL.openConnection();
                // For post Method
                requestURLConnection.setDoOutput(true);
                // Both the connect and read waits are limited to 15000 ms; a timeout throws an
                // IOException and is reported as "Error".
                requestURLConnection.setReadTimeout(15000);
                requestURLConnection.setConnectTimeout(15000);
                Log.d(TAG, "Parameter's:" + jsonRequestDataString);
                // This logs the connection object itself, not a response code.
                Log.d(TAG, "#requestURLConnection Code: " + requestURLConnection);
                // The body must be written and the writer closed before getResponseCode, because
                // that call sends the request and after it the body can no longer be written.
                requestDataStreamWriterInstance = new OutputStreamWriter(requestURLConnection.getOutputStream());
                requestDataStreamWriterInstance.write(jsonRequestDataString);
                requestDataStreamWriterInstance.close();

                // Blocks until the server answers; the switch below only parses a 200 reply.
                serverResponseCode = requestURLConnection.getResponseCode();
                // Log the response code received from server
                Log.d(TAG, "#Server's Response Code: " + serverResponseCode);

                // Only HTTP 200 is parsed; every other code falls to default.
                switch (serverResponseCode) {
                    case HttpURLConnection.HTTP_OK:

                        serverResponseStreamReaderInstance = new
                                InputStreamReader(requestURLConnection.getInputStream());
                        serverResponseBufferedReaderInstance = new
                                BufferedReader(serverResponseStreamReaderInstance);

                        if (serverResponseBufferedReaderInstance != null) {
                            // Only the first line of the reply is read, so the whole JSON object
                            // must arrive on one line; any later lines are ignored.
                            jsonResponseDataString = serverResponseBufferedReaderInstance.readLine();
                        }
                        Log.d(TAG, "#Server Response: " + jsonResponseDataString);
                        serverResponseBufferedReaderInstance.close();

                        Log.d(TAG, "###FunctionOutput_isDataFound: " + jsonResponseDataString);
                        // An empty reply has no first line; it is reported as a parse failure.
                        if (jsonResponseDataString == null)
                            throw new JSONException("Empty reply");
                        // From here every getString, getJSONArray and getJSONObject on a missing
                        // key throws JSONException, so one absent field sends "Error" and nothing
                        // is cached or sent as a result.
                        JSONObject examDataOutputJsonObject = new JSONObject(jsonResponseDataString);

                        // The header fields are copied as strings exactly as the server sent them,
                        // with no conversion to numbers.
                        examQuestionDataBasedOnExamIdPojoInstance.setExamId(examDataOutputJsonObject.getString("exam_id"));
                        Log.d(TAG, "#Server Response: setExamId Status " + examQuestionDataBasedOnExamIdPojoInstance.getExamId());

                        examQuestionDataBasedOnExamIdPojoInstance.setExamName(examDataOutputJsonObject.getString("exam_name"));
                        Log.d(TAG, "#Server Response: setExamName Status " + examQuestionDataBasedOnExamIdPojoInstance.getExamName());

                        examQuestionDataBasedOnExamIdPojoInstance.setTotalQuestions(examDataOutputJsonObject.getString("total_questions"));
                        Log.d(TAG, "#Server Response: setTotalQuestions Status " + examQuestionDataBasedOnExamIdPojoInstance.getTotalQuestions());

                        examQuestionDataBasedOnExamIdPojoInstance.setTotalMarks(examDataOutputJsonObject.getString("total_marks"));
                        Log.d(TAG, "#Server Response: setTotalMarks Status " + examQuestionDataBasedOnExamIdPojoInstance.getTotalMarks());

                        examQuestionDataBasedOnExamIdPojoInstance.setTimeDurationInSeconds(examDataOutputJsonObject.getString("duration"));
                        Log.d(TAG, "#Server Response: getTimeDurationInSeconds Status " + examQuestionDataBasedOnExamIdPojoInstance.getTimeDurationInSeconds());

                        examQuestionDataBasedOnExamIdPojoInstance.setInstructions(examDataOutputJsonObject.getString("instructions"));
                        Log.d(TAG, "#Server Response: setInstructions Status " + examQuestionDataBasedOnExamIdPojoInstance.getInstructions());

                        // "subject_ids" fixes the number of subjects and the order of every later
                        // per-subject array.
                        JSONArray jsonArray = examDataOutputJsonObject.getJSONArray("subject_ids");
                        Log.d(TAG, "#Server Response: getJSONArray SubjectId Status " + jsonArray.length());

                        // Each array gets one slot per subject id; with an empty "subject_ids" all
                        // four are empty and no questions are read.
                        SubjectIdArray = new String[jsonArray.length()];
                        SubjectWiseMarksArray = new String[jsonArray.length()];
                        NumberOfQuestionsArray = new String[jsonArray.length()];
                        SubjectNamesArray = new String[jsonArray.length()];

                        // These three objects are keyed by subject id, not by position, so each
                        // one needs an entry for every id in "subject_ids".
                        JSONObject arrayJsonObjectForQuestionNumber = examDataOutputJsonObject.getJSONObject("number_of_questions");
                        JSONObject arrayJsonObjectForMarks = examDataOutputJsonObject.getJSONObject("number_of_marks");
                        JSONObject arrayJsonObjectForSubjectNames = examDataOutputJsonObject.getJSONObject("subject_names");
                        // Stays an empty object when no essays are sent; the question loop only
                        // reads it when isEssayAvailable is true.
                        JSONObject essayJsonObject = new JSONObject();

                        // Essay data is present unless the server sends "0"
                        isEssayAvailable = !examDataOutputJsonObject.getString("eassy").equals("0");

                        // When "eassy" is not "0" it must be a JSON object, or getJSONObject
                        // throws and the whole load reports "Error".
                        if(isEssayAvailable) {
                            essayJsonObject = examDataOutputJsonObject.getJSONObject("eassy");
                        }

                        // Fills slot i for each subject. For example, subject_ids ["3","7"] gives
                        // SubjectIdArray {"3","7"}, and NumberOfQuestionsArray[1] is the value of
                        // number_of_questions["7"]; jsonArray.get(i).toString() accepts ids sent
                        // as numbers or as strings.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SubjectIdArray[i] = jsonArray.get(i).toString();
                            NumberOfQuestionsArray[i] = arrayJsonObjectForQuestionNumber.getString(SubjectIdArray[i]);
                            Log.d(TAG, "#ArraySize NumberOfQuestionsArray= " + NumberOfQuestionsArray[i]);
                            SubjectWiseMarksArray[i] = arrayJsonObjectForMarks.getString(SubjectIdArray[i]);
                            Log.d(TAG, "#ArrayinLoop SubjectWiseMarksArray= " + SubjectWiseMarksArray[i]);
                            SubjectNamesArray[i] = arrayJsonObjectForSubjectNames.getString(SubjectIdArray[i]);
                        }

                        // The pojo holds these four arrays, and they are later stored in the cache
                        // and sent as the "SUBJECT" JSON.
                        examQuestionDataBasedOnExamIdPojoInstance.setSubjectId(SubjectIdArray);
                        // Set arrays of number of questions and number of marks
                        examQuestionDataBasedOnExamIdPojoInstance.setNumberOfQuestions(NumberOfQuestionsArray);
                        examQuestionDataBasedOnExamIdPojoInstance.setNumberOfMarks(SubjectWiseMarksArray);
                        Log.d(TAG, "#ArraySize SubjectWiseMarksArray= " + examQuestionDataBasedOnExamIdPojoInstance.getNumberOfMarks());

                        examQuestionDataBasedOnExamIdPojoInstance.setSubjectNames(SubjectNamesArray);
                        Log.d(TAG, "#ArraySize SubjectNamesArray= " + examQuestionDataBasedOnExamIdPojoInstance.getSubjectNames());

                        // Setting question data into the list for each subject
                        Log.d(TAG, "#ArraySize = " + SubjectNamesArray.length);
                        // Each subject's questions are read from a top-level array named by the
                        // subject name, not the id, and that name is what each question gets as
                        // its subject id.
                        for (int i = 0; i < SubjectNamesArray.length; i++) {
                            JSONArray subjectWiseQuestions = examDataOutputJsonObject.getJSONArray(SubjectNamesArray[i]);
                            // Each element is turned into one question object; "option_A" to
                            // "option_E", "correct_ans" and "EASSAY_ID" must be present on every
                            // question, even for questions with fewer options.
                            for (int j = 0; j < subjectWiseQuestions.length(); j++) {
                                JSONObject questionDataJsonObject = subjectWiseQuestions.getJSONObject(j);
                                examAllQuestionsSubjectWisePojoInstance = new ExamAllQuestionsSubjectWisePojo();
                                examAllQuestionsSubjectWisePojoInstance.setSubjectId(SubjectNamesArray[i]);
                                examAllQuestionsSubjectWisePojoInstance.setQuestionType(questionDataJsonObject.getString("question_type"));
                                examAllQuestionsSubjectWisePojoInstance.setQuestionId(questionDataJsonObject.getString("question_id"));
                                examAllQuestionsSubjectWisePojoInstance.setQuestionText(questionDataJsonObject.getString("question_text"));
                                examAllQuestionsSubjectWisePojoInstance.setNoOptions(questionDataJsonObject.getString("no_options"));
                                examAllQuestionsSubjectWisePojoInstance.setOptionA(questionDataJsonObject.getString("option_A"));
                                examAllQuestionsSubjectWisePojoInstance.setOptionB(questionDataJsonObject.getString("option_B"));
                                examAllQuestionsSubjectWisePojoInstance.setOptionC(questionDataJsonObject.getString("option_C"));
                                examAllQuestionsSubjectWisePojoInstance.setOptionD(questionDataJsonObject.getString("option_D"));
                                examAllQuestionsSubjectWisePojoInstance.setOptionE(questionDataJsonObject.getString("option_E"));
                                examAllQuestionsSubjectWisePojoInstance.setRightMarks(questionDataJsonObject.getString("right_marks"));
                                examAllQuestionsSubjectWisePojoInstance.setWrongMarks(questionDataJsonObject.getString("wrong_marks"));
                                examAllQuestionsSubjectWisePojoInstance.setRightAns(questionDataJsonObject.getString("correct_ans"));
                                examAllQuestionsSubjectWisePojoInstance.setEssayId(questionDataJsonObject.getString("EASSAY_ID"));

                                // Loading essay
                                if(isEssayAvailable && !examAllQuestionsSubjectWisePojoInstance.getEssayId().equals("0")) {
                                    // isNull is true both when the essay id is absent from the
                                    // essay object and when its value is JSON null, and either
                                    // case stores an empty string.
                                    if(!essayJsonObject.isNull(examAllQuestionsSubjectWisePojoInstance.getEssayId())) {
                                        examAllQuestionsSubjectWisePojoInstance.setEssayData(essayJsonObject
                                                .getString(examAllQuestionsSubjectWisePojoInstance.getEssayId()));
                                    } else {
                                        examAllQuestionsSubjectWisePojoInstance.setEssayData("");
                                    }
                                } else {
                                    examAllQuestionsSubjectWisePojoInstance.setEssayData("");
                                }

                                // A question is added only after every field has been read, so a
                                // JSONException partway through leaves the question out of the
                                // list.
                                localQuestionDataBasedOnExamIdList.add(examAllQuestionsSubjectWisePojoInstance);
                            }
                        }

                        // Clearing local cache for new exam questions and saving new cache; an
                        // answer key leaves the paused exam's cache as it is.
                        if (type == 0) new ExamAssetToLocalDatabase(context).deleteData();
                        // For type 0 this saves the parsed header and keeps the returned status
                        // for logging; for any other type the status stays unset and logs as null.
                        if (type == 0) updatingDataInCacheStatus = localExamCacheAllQuestionRelatedStuffInstance.setCacheAllQuestionRelatedStuff(examQuestionDataBasedOnExamIdPojoInstance);
                        Log.d(TAG, "#updatingDataInCacheStatus: " + updatingDataInCacheStatus);

                        // Parcelable class data set up
                        cacheQuestionDataParcelInstance = new CacheQuestionDataParcel(localQuestionDataBasedOnExamIdList);

                        // Set parcel data into bundle
                        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putParcelable("CacheQuestionDataParcel", cacheQuestionDataParcelInstance);
                        // TYPE lets the receiver tell an exam load from an answer-key load, on
                        // success and on error alike.
                        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putInt("TYPE", type);

                        // SUBJECT carries the exam header, with its four per-subject arrays, as
                        // Gson JSON for the receiver to rebuild.
                        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("SUBJECT", new Gson().toJson(examQuestionDataBasedOnExamIdPojoInstance));

                        Log.d(TAG, "#updatingDataInCacheStatus: " + updatingDataInCacheStatus);
                        // The status key is written last, after the parcel, TYPE and SUBJECT, so
                        // on "Success" all of them are already in the Bundle.
                        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("save_all_Examination_Data_output", "Success");
                        localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
                        handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);

                        break;
                    // Any response code other than 200 lands here, and the body is never read.
                    default:
                        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("save_all_Examination_Data_output","Error");
                        localQuestionsBasedOnExamIDFromServerBundleDataInstance.putInt("TYPE",type);
                        localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
                        handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);
                }
            } catch (IOException | JSONException e) {

                // Reached on I/O failures such as timeouts and on any missing or mistyped JSON
                // field; a question list that was partly built is not sent.
                localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("save_all_Examination_Data_output","Error");
                localQuestionsBasedOnExamIDFromServerBundleDataInstance.putInt("TYPE",type);
                localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
                handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);
            }

    }

    // Initialize local variables
    public void initializeLocalVariables(Context context, Handler ExamLoadQuestionsBasedOnExamIDFromServerHandlerInstance) {
        // Creates the empty holders that run fills, so this must finish before run starts.
        this.context = context;
        examQuestionDataBasedOnExamIdPojoInstance = new ExamQuestionDataBasedOnExamIdPojo();
        localQuestionDataBasedOnExamIdList = new ArrayList<>();
        handlerQuestionDataBasedOnExamId = ExamLoadQuestionsBasedOnExamIDFromServerHandlerInstance;
        localQuestionsBasedOnExamIDFromServerBundleDataInstance = new Bundle();
        // obtainMessage returns a Message aimed at this Handler; run sets the Bundle on it and
        // sends it.
        localQuestionsBasedOnExamIDFromServerInstance = ExamLoadQuestionsBasedOnExamIDFromServerHandlerInstance.obtainMessage();

    }

}
