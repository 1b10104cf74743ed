/*
 * Records progress through an exam attempt, one row per question in submit_answer_stuff, holding
 * the response given, the accumulated time and a colour status. setCurrentExamSession seeds a
 * blank row for each question, and updateCurrentExamSession changes the row of one question. The
 * other methods read back whole rows or single columns. Rows must be seeded before they are
 * updated, because the update only changes rows that already exist and never inserts one.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamGetCurrentExamSessionPojo;

import java.util.ArrayList;

public class QuizCacheGetCurrentExamSession extends SQLiteOpenHelper {

    private static String TAG = "CacheExamSession";
    String[] projection, selectionArgs;
    String selection;

    public static final String DATABASE_NAME = "QuizLocalDatabase";

    //Database table name
    String TABLE_CACHE_SUBMIT_ANSWER_STUFF = "submit_answer_stuff";

    //Here ,"key_name" is your column id(attribute)
    String KEY_QUESTION_ANSWER_ID = "question_answer_id";
    /**
     * Columns in the order getCurrentExamSession reads them: question id at 0, response at 1, time
     * at 2, colour status at 3.
     */
    String KEY_RESPONSE_DATA = "response_data";
    String KEY_TIME_DURATION = "time_duration";
    String KEY_COLOR_STATUS = "color_status";


    //All instance created here........
    ExamGetCurrentExamSessionPojo localQuizGetCurrentExamSessionPojoInstance;
    ArrayList<ExamGetCurrentExamSessionPojo> localGetCurrentExamSessionList;

    ContentValues sqliteContentValuesInstance;
    SQLiteDatabase mSQLiteInstance;
    Cursor cursor;
    Context context;


    public QuizCacheGetCurrentExamSession(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Inserts one row per question in the list, and an empty list inserts nothing. Each call adds
     * rows and none are removed here, so seeding the same questions twice leaves two rows per
     * question.
     */
    public String setCurrentExamSession(ArrayList<ExamAllQuestionsSubjectWisePojo> localexamAllSubjectQuestionListData){
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        // One ContentValues serves every iteration; each put overwrites the same four keys, so
        // each row gets only its own question id.
        sqliteContentValuesInstance = new ContentValues();

        for (int i = 0; i < localexamAllSubjectQuestionListData.size() ; i++){
            localQuizGetCurrentExamSessionPojoInstance = new ExamGetCurrentExamSessionPojo();
            sqliteContentValuesInstance.put(KEY_QUESTION_ANSWER_ID, localexamAllSubjectQuestionListData.get(i).getQuestionId());
            // Starting values: an empty response, zero time and status 0. The update later
            // replaces the response and status and adds to the time.
            sqliteContentValuesInstance.put(KEY_RESPONSE_DATA, "");
            sqliteContentValuesInstance.put(KEY_TIME_DURATION, 0);
            sqliteContentValuesInstance.put(KEY_COLOR_STATUS, 0);

            // Inserting Row
            mSQLiteInstance.insert(TABLE_CACHE_SUBMIT_ANSWER_STUFF, null, sqliteContentValuesInstance);
        }

        return "succes";
    }

    public ArrayList<ExamGetCurrentExamSessionPojo> getCurrentExamSession()
    {
        projection = new String[1];
        selectionArgs = new String[1];

        //All initialization here....................
        localGetCurrentExamSessionList = new ArrayList<ExamGetCurrentExamSessionPojo>();

        //Caching Part.........................
        projection = null;
        selection = null;
        selectionArgs = null;

        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        // Reads every column of every row; an empty table gives an empty list.
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_ANSWER_STUFF, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                localQuizGetCurrentExamSessionPojoInstance = new ExamGetCurrentExamSessionPojo();
                // The id, time and status are read as integers and turned into decimal strings;
                // for example, a stored time of 45 becomes "45".
                localQuizGetCurrentExamSessionPojoInstance.setQuestionId(String.valueOf(cursor.getInt(0)));
                localQuizGetCurrentExamSessionPojoInstance.setResponse(cursor.getString(1));
                localQuizGetCurrentExamSessionPojoInstance.setTimeDuration(String.valueOf(cursor.getInt(2)));
                localQuizGetCurrentExamSessionPojoInstance.setColorStatus(String.valueOf(cursor.getInt(3)));

                localGetCurrentExamSessionList.add(localQuizGetCurrentExamSessionPojoInstance);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return localGetCurrentExamSessionList;
    }

    /**
     * Replaces the colour status and response for one question and adds the new time to the stored
     * total. For example, a stored time of 30 plus a getTimeDuration of "15" gives 45.
     * Integer.parseInt throws NumberFormatException on non-numeric status or time before any SQL
     * runs.
     */
    public String updateCurrentExamSession(String questionId, ExamGetCurrentExamSessionPojo responseData)
    {
        projection = new String[1];
        selectionArgs = new String[1];

        //Caching Part.........................
        projection = null;
        // questionId is placed in the WHERE clause as given; for example, "17" gives
        // "question_answer_id = 17". If no row matches, nothing changes and "Success" is still
        // returned.
        selection = KEY_QUESTION_ANSWER_ID + " = "+questionId;
        selectionArgs = null;

        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        sqliteContentValuesInstance = new ContentValues();

        // The response text is bound as an argument so quotes in it cannot break the statement
        String queryUpdate = "UPDATE "+TABLE_CACHE_SUBMIT_ANSWER_STUFF+" SET "+KEY_COLOR_STATUS+"="+Integer.parseInt(responseData.getColorStatus())+", "+
                KEY_TIME_DURATION + " = time_duration + "+Integer.parseInt(responseData.getTimeDuration())+", "+
                KEY_RESPONSE_DATA+" = ? WHERE "+selection;
        mSQLiteInstance.execSQL(queryUpdate, new Object[]{String.valueOf(responseData.getResponse())});

        return "Success";
    }

    //get the questionIds
    public ArrayList<String> getQuesIds() {
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        ArrayList<String> ques_ids = new ArrayList<>();

        // Only the question id column is fetched, for every row, with no ordering.
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_ANSWER_STUFF, new String[] {KEY_QUESTION_ANSWER_ID}, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                ques_ids.add(cursor.getString(0));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return ques_ids;
    }

    //get the responses
    public ArrayList<String> getResponses() {
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        ArrayList<String> responses = new ArrayList<>();

        // Responses come back one per row, including the empty strings of questions not yet
        // answered.
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_ANSWER_STUFF, new String[] {KEY_RESPONSE_DATA}, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                responses.add(cursor.getString(0));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return responses;
    }

    //QuestionWise time taken
    public ArrayList<String> getQuesWiseTime() {
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        ArrayList<String> ques_wise_time = new ArrayList<>();

        // Each entry is a question's accumulated time as a string, starting at "0" for questions
        // never updated.
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_ANSWER_STUFF, new String[] {KEY_TIME_DURATION}, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                ques_wise_time.add(cursor.getString(0));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return ques_wise_time;
    }

    /**
     * Empty callbacks: the table must already exist in the database reached through
     * QuizAssetToLocalDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
