/*
 * Downloads the quiz subjects and their chapters for the cached user and replaces the local
 * subject and chapter caches with them. run reads the user id from CacheUserData, posts a
 * form-encoded request, parses the reply into subject-with-chapters pairs and passes them to
 * insertToCache. That method clears both caches before inserting, and it runs only after the whole
 * reply has been parsed, so a network or parse failure leaves the old cache in place. The handler
 * receives MESSAGE Success after caching, or the exception text on failure.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllChapterData;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllSubjectData;
import com.selrilio.ts2020.PojoClasses.QuizChapter;
import com.selrilio.ts2020.PojoClasses.QuizSubject;
import com.selrilio.ts2020.PojoClasses.QuizSubjectChapterCombined;
import com.selrilio.ts2020.ThreadingHelper.Handlers.QuizSaveSubChapFromServerToCacheHandler;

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

public class QuizSaveSubChapFromServerToCacheThread implements Runnable {

    private Context context;
    private QuizSaveSubChapFromServerToCacheHandler quizSaveSubChapFromServerToCacheHandler;
    /**
     * Chapter and subject caches are written together in insertToCache; a chapter row carries its
     * subject's id.
     */
    private final QuizCacheAllChapterData quizCacheAllChapterDataInstance;
    private final QuizCacheAllSubjectData quizCacheAllSubjectDataInstance;
    private static final String TAG = "QuizSaveSubChapThread";

    public QuizSaveSubChapFromServerToCacheThread(Context context, QuizSaveSubChapFromServerToCacheHandler quizSaveSubChapFromServerToCacheHandler) {
        this.context = context;
        this.quizSaveSubChapFromServerToCacheHandler = quizSaveSubChapFromServerToCacheHandler;
        quizCacheAllChapterDataInstance = new QuizCacheAllChapterData(context);
        quizCacheAllSubjectDataInstance = new QuizCacheAllSubjectData(context);
    }

    @Override
    public void run() {
        ArrayList<QuizSubjectChapterCombined> quizSubjectChapterCombinedArrayList = new ArrayList<>();
        Bundle bundle = new Bundle();
        Message message = new Message();

        CacheUserData cacheUserData = new CacheUserData(context);
        // The user id is read from the cached user record and sent with type=QUIZ as the form
        // body.
        String userId = cacheUserData.getUserDataFromCache().getUserId();
        String jsonRequestParameter = "user_id=" + userId;
        jsonRequestParameter += "&type=QUIZ";
        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;
        OutputStreamWriter outputStreamWriter;

        try{
            URL url = new URL(ConstantVariables.SERVER_URL + "/portal-admin/include/android_quiz_sub_list_req.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream());
            outputStreamWriter.write(jsonRequestParameter);
            outputStreamWriter.flush();

            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            StringBuilder responseStringBuilder = new StringBuilder();
            String line;
            while((line = bufferedReader.readLine()) != null){
                responseStringBuilder.append(line).append('\n');
            }

            Log.d(TAG,"Server Response: "+responseStringBuilder.toString());

            JSONObject responseJSON = new JSONObject(responseStringBuilder.toString());
            // A false or missing result is handled differently: false leaves the list empty, while
            // a missing key throws JSONException.
            boolean status = responseJSON.getBoolean("result");
            if (status){
                // Each data entry holds sub_id, sub_name and a chapters array of ch_id and ch_name
                // objects; getInt throws if an id is not numeric.
                JSONArray jsonArray = responseJSON.getJSONArray("data");
                JSONObject jsonObject;
                JSONArray jsonArrayInsideLoop = new JSONArray();
                for(int i=0;i<jsonArray.length();i++){
                    // A fresh chapter list per subject keeps one subject's chapters out of the
                    // next.
                    ArrayList<QuizChapter> chapterArrayList = new ArrayList<>();
                    jsonObject = jsonArray.getJSONObject(i);
                    QuizSubject quizSubject = new QuizSubject(
                            jsonObject.getInt("sub_id"),
                            jsonObject.getString("sub_name")
                    );
                    jsonArrayInsideLoop = jsonObject.getJSONArray("chapters");
                    for(int j=0;j<jsonArrayInsideLoop.length();j++){
                        JSONObject eachChapterJSONObject = jsonArrayInsideLoop.getJSONObject(j);
                        chapterArrayList.add(
                                new QuizChapter(eachChapterJSONObject.getInt("ch_id"),
                                        eachChapterJSONObject.getString("ch_name"))
                        );
                    }
                    quizSubjectChapterCombinedArrayList.add(
                            new QuizSubjectChapterCombined(quizSubject,chapterArrayList)
                    );

                }

            }
            bufferedReader.close(); //closing reader;

            // Caching runs even when result was false; the empty list then clears both caches and
            // nothing is inserted, and the handler still gets Success.
            boolean caching = insertToCache(quizSubjectChapterCombinedArrayList);

            if (caching){
                bundle.putString("MESSAGE","Success");
                message.setData(bundle);
                quizSaveSubChapFromServerToCacheHandler.sendMessage(message);
            }

        } catch(JSONException| IOException e) {
            // The handler gets the exception's message in the same MESSAGE key used for Success.
            bundle.putString("MESSAGE",e.getMessage());
            message.setData(bundle);
            quizSaveSubChapFromServerToCacheHandler.sendMessage(message);
        } finally {
            // Disconnecting releases the connection and its streams, a failed fetch's included.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    /**
     * Replaces the cached subjects and chapters with the given list. Example: one subject with
     * sub_id 3 and chapters 7 and 8 gives insertSub(3, name), insertChap(3, 7, name) and
     * insertChap(3, 8, name).
     */
    private boolean insertToCache(ArrayList<QuizSubjectChapterCombined> quizSubjectChapterCombinedArrayList) {
        // Both caches are cleared first, so an empty list leaves them empty.
        quizCacheAllSubjectDataInstance.clearAllSubs();
        quizCacheAllChapterDataInstance.clearAllChaps();
        if (!quizSubjectChapterCombinedArrayList.isEmpty()){
            for (int i=0; i<quizSubjectChapterCombinedArrayList.size(); i++){
                QuizSubjectChapterCombined quizSubjectChapterCombined = quizSubjectChapterCombinedArrayList.get(i);
                QuizSubject quizSubject = quizSubjectChapterCombined.getQuizSubject();
                int subId = quizSubject.getSubId();
                quizCacheAllSubjectDataInstance.insertSub(subId,quizSubject.getSubName());

                ArrayList<QuizChapter> quizChapters = quizSubjectChapterCombined.getQuizChapters();
                for (int j=0;j<quizChapters.size();j++){
                    QuizChapter quizChapter = quizChapters.get(j);
                    // The chapter is stored under its parent subject's id so it can be matched to
                    // the subject row inserted above.
                    quizCacheAllChapterDataInstance.insertChap(subId,quizChapter.getChapId(),quizChapter.getChapName());
                }

            }
        }
        // This is the only return, so the caller's Success message depends on reaching this point
        // without an exception.
        return true;
    }
}
