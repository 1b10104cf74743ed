/*
 * Fetches a quiz for the chosen chapters, subject count, time and language from the server, turns
 * the JSON reply into an exam-level record and a flat list of questions, caches the exam record,
 * and sends the question list to a Handler. The constructor calls initializeLocalVariables to
 * create the record, list, bundle and message, then builds the two cache helpers. run posts a
 * form-encoded request, checks the HTTP status, parses subjects and then each subject's questions,
 * and finally sends one message whose save_all_Examination_Data_output is Success or Error.
 * Because the bundle and message are created once per instance, each instance is built for a
 * single run.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.LocalStorage.QuizCacheQuestionDataBasedOnExamId;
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

public class QuizLoadQuestionsFromServerThread implements Runnable{

    private final String TAG = "LoadQuesFrmSrvrThread";
    String jsonRequestDataString, jsonResponseDataString, serverURL;
    URL requestURL;
    HttpURLConnection requestURLConnection;
    OutputStreamWriter requestDataStreamWriterInstance;
    BufferedReader serverResponseBufferedReaderInstance;
    InputStreamReader serverResponseStreamReaderInstance;
    int serverResponseCode, i = 0, selectedLangInt = 0;
    Gson localGsonObject;
    /**
     * Parallel arrays indexed by subject position: entry i of each belongs to the i-th id in
     * subject_ids.
     */
    String[] SubjectIdArray, SubjectWiseMarksArray, NumberOfQuestionsArray, SubjectNamesArray;
    ExamQuestionDataBasedOnExamIdPojo QuestionDataBasedOnExamIdPojoInstance;
    ExamAllQuestionsSubjectWisePojo quizAllQuestionsSubjectWisePojoInstance;
    /**
     * Collects every question of every subject in reply order; it is handed to the handler inside
     * a CacheQuestionDataParcel.
     */
    ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList;
    Handler handlerQuestionDataBasedOnExamId;
    QuizCacheQuestionDataBasedOnExamId localQuizCacheQuestionDataBasedOnExamIdInstance;
    QuizCacheAllQuestionRelatedStuff localQuizCacheAllQuestionRelatedStuffInstance;
    Context context;
    String updatingDataInCacheStatus;
    CacheQuestionDataParcel cacheQuestionDataParcelInstance;
    /**
     * The bundle and message are shared by the success and error branches, so whichever branch
     * runs sends this same message.
     */
    Bundle localQuestionsBasedOnExamIDFromServerBundleDataInstance;
    Message localQuestionsBasedOnExamIDFromServerInstance;
    private final String selectedLanguage;
    String chapterIds, numOfSubjects, selectedTime;
    /**
     * True only when the reply's eassy field is something other than the string false; it gates
     * essay lookup for each question.
     */
    private boolean isEssayAvailable;


    /**
     * Language must be non-null, since run calls equals on it.
     */
    public QuizLoadQuestionsFromServerThread(Context context, Handler handlerQuestionDataBasedOnExamId, String chapterIds, String numOfSubjects, String selectedTime, String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
        initializeLocalVariables(context,handlerQuestionDataBasedOnExamId);
        localQuizCacheQuestionDataBasedOnExamIdInstance = new QuizCacheQuestionDataBasedOnExamId(context);
        localQuizCacheAllQuestionRelatedStuffInstance = new QuizCacheAllQuestionRelatedStuff(context);
        localGsonObject = new Gson();
        this.chapterIds = chapterIds;
        this.numOfSubjects = numOfSubjects;
        this.selectedTime = selectedTime;

    }

    @Override
    public void run() {
        try {
            // The body is form-encoded, name=value pairs joined by &, even though the variable
            // names say JSON; values are appended without encoding.
            jsonRequestDataString = "chapter_ids="+chapterIds;
            jsonRequestDataString += "&num_of_subjects="+numOfSubjects;
            jsonRequestDataString += "&selected_time="+selectedTime;

            // English maps to 1 and Hindi to 2; any other language sends no selected_language pair
            // at all.
            if (selectedLanguage.equals("English"))
                jsonRequestDataString += "&selected_language="+1;
            else if (selectedLanguage.equals("Hindi"))
                jsonRequestDataString += "&selected_language="+2;


            Log.d(TAG,"Quiz request parameter: "+jsonRequestDataString);

            serverURL = ConstantVariables.SERVER_URL + "/myaccount/dashboard/exams/questions_for_quiz_language_based.php";

            requestURL = new URL(serverURL);
            requestURLConnection = (HttpURLConnection) requestURL.openConnection();
            requestURLConnection.setDoOutput(true);
            // Obtaining the output stream opens the connection; closing the writer ends the
            // request body before the response code is read.
            requestDataStreamWriterInstance = new OutputStreamWriter(requestURLConnection.getOutputStream());
            requestDataStreamWriterInstance.write(jsonRequestDataString);
            requestDataStreamWriterInstance.close();

            serverResponseCode = requestURLConnection.getResponseCode();

            // Any status other than 200 skips parsing and reports Error.
            if(serverResponseCode == HttpURLConnection.HTTP_OK)
            {
                serverResponseStreamReaderInstance = new InputStreamReader(requestURLConnection.getInputStream());
                serverResponseBufferedReaderInstance = new BufferedReader(serverResponseStreamReaderInstance);
                // Only the first line is read, so the whole JSON reply is expected on one line; a
                // multi-line reply would be cut off at the first line break.
                jsonResponseDataString = serverResponseBufferedReaderInstance.readLine();
                Log.d(TAG,"Server Response: "+jsonResponseDataString);
                serverResponseBufferedReaderInstance.close();
                // An empty reply has no first line; it is reported as a parse failure.
                if (jsonResponseDataString == null)
                    throw new JSONException("Empty reply");
                JSONObject QuestionAnsOneShotJsonObject = new JSONObject(jsonResponseDataString);

                // Store JSON values in Referred Instance
        /*
        JSON fields:
        exam_id                         --> examId
        exam_name                       --> examName
        total_questions                 --> totalQuestions
        total_marks                     --> totalMarks
        duration                        --> timeDurationInSeconds
        instructions                    --> instructions
        subject_ids                     --> subjectId
        number_of_questions             --> numberOfQuestions, keyed by subject id
        number_of_marks                 --> numberOfMarks, keyed by subject id
        subject_names                   --> subjectNames, keyed by subject id
        eassy                           --> essay texts keyed by essay id, or "false"
         */
                QuestionDataBasedOnExamIdPojoInstance.setExamId(QuestionAnsOneShotJsonObject.getString("exam_id"));
                QuestionDataBasedOnExamIdPojoInstance.setExamName(QuestionAnsOneShotJsonObject.getString("exam_name"));
                QuestionDataBasedOnExamIdPojoInstance.setTotalQuestions(QuestionAnsOneShotJsonObject.getString("total_questions"));
                QuestionDataBasedOnExamIdPojoInstance.setTotalMarks(QuestionAnsOneShotJsonObject.getString("total_marks"));
                QuestionDataBasedOnExamIdPojoInstance.setTimeDurationInSeconds(QuestionAnsOneShotJsonObject.getString("duration"));
                QuestionDataBasedOnExamIdPojoInstance.setInstructions(QuestionAnsOneShotJsonObject.getString("instructions"));

                // The subject count comes from subject_ids; the three objects read below must each
                // hold a key for every id, or getString throws JSONException.
                JSONArray SubjectIdJsonArray = QuestionAnsOneShotJsonObject.getJSONArray("subject_ids");
                SubjectIdArray = new String[SubjectIdJsonArray.length()];
                SubjectWiseMarksArray = new String[SubjectIdJsonArray.length()];
                NumberOfQuestionsArray = new String[SubjectIdJsonArray.length()];
                SubjectNamesArray = new String[SubjectIdJsonArray.length()];
                JSONObject NumberOfQuestionsJsonObject = QuestionAnsOneShotJsonObject.getJSONObject("number_of_questions");
                JSONObject NumberOfMarksJsonObject = QuestionAnsOneShotJsonObject.getJSONObject("number_of_marks");
                JSONObject SubjectNamesJsonObject = QuestionAnsOneShotJsonObject.getJSONObject("subject_names");
                JSONObject essayJsonObject = new JSONObject();
                // getString turns an object value into its JSON text, so an essay object makes
                // this true, while the literal false leaves the empty object created above.
                isEssayAvailable = !QuestionAnsOneShotJsonObject.getString("eassy").equals("false");
                if (isEssayAvailable)
                    essayJsonObject = QuestionAnsOneShotJsonObject.getJSONObject("eassy");

                // Example: subject_ids [5, 9] gives SubjectIdArray {"5","9"}, and
                // NumberOfQuestionsArray[1] is number_of_questions["9"].
                for (int i = 0; i < SubjectIdJsonArray.length(); i++)
                {
                    SubjectIdArray[i] = (SubjectIdJsonArray.get(i)).toString();
                    NumberOfQuestionsArray[i] = NumberOfQuestionsJsonObject.getString((SubjectIdArray[i]));
                    SubjectWiseMarksArray[i] = NumberOfMarksJsonObject.getString((SubjectIdArray[i]));
                    SubjectNamesArray[i] = SubjectNamesJsonObject.getString((SubjectIdArray[i]));
                }
                QuestionDataBasedOnExamIdPojoInstance.setSubjectId(SubjectIdArray);
                QuestionDataBasedOnExamIdPojoInstance.setNumberOfQuestions(NumberOfQuestionsArray);
                QuestionDataBasedOnExamIdPojoInstance.setNumberOfMarks(SubjectWiseMarksArray);
                QuestionDataBasedOnExamIdPojoInstance.setSubjectNames(SubjectNamesArray);

        /*
        Subject Name       --> SubjectNamesArray[i]
        JSON fields:
        question_type       --> questionType
        question_id         --> questionId
        question_text       --> questionText
        no_options          --> noOptions
        option_A            --> option_A
        option_B            --> option_B
        option_C            --> option_C
        option_D            --> option_D
        option_E            --> option_E
        right_marks         --> rightMarks
        wrong_marks         --> wrongMarks
        correct_ans         --> rightAns
        EASSAY_ID           --> essayId
         */
                for (int i = 0; i < (SubjectNamesArray).length; i++) {
                    // Question arrays in the reply are keyed by subject name, not id, so the
                    // subject names from the previous loop drive this lookup and must match the
                    // reply's keys exactly.
                    JSONArray QuestionAnsJsonArray = QuestionAnsOneShotJsonObject.getJSONArray((SubjectNamesArray[i]));
                    for (int j=0; j < QuestionAnsJsonArray.length(); j++) {
                        JSONObject QuestionAnsJsonObject = QuestionAnsJsonArray.getJSONObject(j);

                        quizAllQuestionsSubjectWisePojoInstance = new ExamAllQuestionsSubjectWisePojo();
                        // The value stored as the subject id is the subject name taken from
                        // SubjectNamesArray.
                        quizAllQuestionsSubjectWisePojoInstance.setSubjectId((SubjectNamesArray)[i]);
                        quizAllQuestionsSubjectWisePojoInstance.setQuestionType(QuestionAnsJsonObject.getString("question_type"));
                        quizAllQuestionsSubjectWisePojoInstance.setQuestionId(QuestionAnsJsonObject.getString("question_id"));
                        quizAllQuestionsSubjectWisePojoInstance.setQuestionText(QuestionAnsJsonObject.getString("question_text"));
                        quizAllQuestionsSubjectWisePojoInstance.setNoOptions(QuestionAnsJsonObject.getString("no_options"));
                        quizAllQuestionsSubjectWisePojoInstance.setOptionA(QuestionAnsJsonObject.getString("option_A"));
                        quizAllQuestionsSubjectWisePojoInstance.setOptionB(QuestionAnsJsonObject.getString("option_B"));
                        quizAllQuestionsSubjectWisePojoInstance.setOptionC(QuestionAnsJsonObject.getString("option_C"));
                        quizAllQuestionsSubjectWisePojoInstance.setOptionD(QuestionAnsJsonObject.getString("option_D"));
                        quizAllQuestionsSubjectWisePojoInstance.setOptionE(QuestionAnsJsonObject.getString("option_E"));
                        quizAllQuestionsSubjectWisePojoInstance.setRightMarks(QuestionAnsJsonObject.getString("right_marks"));
                        quizAllQuestionsSubjectWisePojoInstance.setWrongMarks(QuestionAnsJsonObject.getString("wrong_marks"));
                        quizAllQuestionsSubjectWisePojoInstance.setRightAns(QuestionAnsJsonObject.getString("correct_ans"));
                        quizAllQuestionsSubjectWisePojoInstance.setEssayId(QuestionAnsJsonObject.getString("EASSAY_ID"));

                        // Essay text is attached only when essays exist, the question's essay id
                        // is not 0 and the essay object holds a non-null value for that id; isNull
                        // is also true for a missing key. Example: EASSAY_ID 12 with eassy
                        // {"12":"text"} gives text, and EASSAY_ID 0 gives an empty string.
                        if (isEssayAvailable && !quizAllQuestionsSubjectWisePojoInstance.getEssayId().equals("0") && !essayJsonObject.isNull(quizAllQuestionsSubjectWisePojoInstance.getEssayId())) {
                            quizAllQuestionsSubjectWisePojoInstance.setEssayData(essayJsonObject.getString(quizAllQuestionsSubjectWisePojoInstance.getEssayId()));
                        }
                        else
                            quizAllQuestionsSubjectWisePojoInstance.setEssayData("");

                        // A new object is created per question above, so each list entry is
                        // distinct even though the field is reused.
                        localQuestionDataBasedOnExamIdList.add(quizAllQuestionsSubjectWisePojoInstance);
                    }
                }

                // Only the exam-level record goes to the cache here; the question list travels to
                // the handler in the parcel.
                updatingDataInCacheStatus = localQuizCacheAllQuestionRelatedStuffInstance.setCacheAllQuestionRelatedStuff(QuestionDataBasedOnExamIdPojoInstance);
                // The parcel wraps the full list so that it can be put into the Bundle as a
                // Parcelable.
                cacheQuestionDataParcelInstance = new CacheQuestionDataParcel(localQuestionDataBasedOnExamIdList);
                localQuestionsBasedOnExamIDFromServerBundleDataInstance.putParcelable("CacheQuestionDataParcel", cacheQuestionDataParcelInstance);
                localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("save_all_Examination_Data_output", "Success");
                localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
                handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);
            }
            else
            {
                // A non-200 status sends Error without reading the body.
                localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("save_all_Examination_Data_output", "Error");
                localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
                handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);
            }
        }
        catch (IOException | JSONException e) {
            // Network and parse failures send the same Error value as a bad status, so the handler
            // cannot tell them apart.
            localQuestionsBasedOnExamIDFromServerBundleDataInstance.putString("save_all_Examination_Data_output", "Error");
            localQuestionsBasedOnExamIDFromServerInstance.setData(localQuestionsBasedOnExamIDFromServerBundleDataInstance);
            handlerQuestionDataBasedOnExamId.sendMessage(localQuestionsBasedOnExamIDFromServerInstance);
        }
    }

    /**
     * Creates the per-run record, list, bundle and message; it is called from the constructor
     * before run.
     */
    public void initializeLocalVariables(Context context, Handler handlerQuestionDataBasedOnExamId)
    {
        this.context = context;
        QuestionDataBasedOnExamIdPojoInstance = new ExamQuestionDataBasedOnExamIdPojo();
        localQuestionDataBasedOnExamIdList = new ArrayList<ExamAllQuestionsSubjectWisePojo>();
        this.handlerQuestionDataBasedOnExamId = handlerQuestionDataBasedOnExamId;
        localQuestionsBasedOnExamIDFromServerBundleDataInstance = new Bundle();
        // The message comes from the handler, so sendMessage delivers it to that handler's thread.
        localQuestionsBasedOnExamIDFromServerInstance = handlerQuestionDataBasedOnExamId.obtainMessage();
    }

}
