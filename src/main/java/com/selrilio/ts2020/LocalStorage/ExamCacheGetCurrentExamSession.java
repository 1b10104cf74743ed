/*
 * Keeps a per-question answer cache in the submit_answer_stuff table of the shared local database,
 * which every method reaches through ExamAssetToLocalDatabase.getHelper. setCurrentExamSession
 * seeds one row per question with an empty response, zero time and zero color status.
 * updateCurrentExamSession then changes one row at a time, replacing response and color but adding
 * to the time. The read methods return whole rows as pojos or a single column as strings, in
 * whatever order SQLite yields rows, since no ORDER BY is given. Each method reassigns the shared
 * cursor and database fields, so they only ever hold the objects of the latest call.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamGetCurrentExamSessionPojo;

import java.util.ArrayList;

public class ExamCacheGetCurrentExamSession {

    private static String TAG = "CacheExamSession";
    public static final String DATABASE_NAME = "ExaminationLocalDatabase";

    /**
     * These names appear both as ContentValues keys and inside the raw UPDATE text, so they must
     * match the columns of the table as it exists in the database file.
     */
    String TABLE_CACHE_SUBMIT_ANSWER_STUFF = "submit_answer_stuff";
    String KEY_QUESTION_ANSWER_ID = "question_answer_id";
    String KEY_RESPONSE_DATA = "response_data";
    String KEY_TIME_DURATION = "time_duration";
    String KEY_COLOR_STATUS = "color_status";

    /** Cursor */
    Cursor cursor;

    /** Context. */
    Context context;

    /** SQLiteDatabase */
    SQLiteDatabase mSQLiteInstance;

    /** Pojo class ExamGetCurrentExamSessionPojo instance */
    ExamGetCurrentExamSessionPojo localExamGetCurrentExamSessionPojoInstance;

    /** Query projection */
    String[] projection;

    /** String selection query format */
    String selection;

    /** Query selection arguments */
    String[] selectionArgs;

    /** SQLite ContentValues instance. */
    ContentValues sqliteContentValuesInstance;

    /** ArrayList<ExamGetCurrentExamSessionPojo> Managing data from database. */
    ArrayList<ExamGetCurrentExamSessionPojo> localGetCurrentExamSessionList;

    /**
     * Only stores the context; no database is opened until one of the methods below runs.
     */
    public ExamCacheGetCurrentExamSession(Context context) {
        this.context = context;
        Log.i(TAG, "Constructor ExamCacheGetCurrentExamSession() invoked.");
    }

    /**
     * Inserts one row per question, in list order, and returns "succes" whatever insert reports;
     * an empty list inserts nothing and still returns that string.
     */
    public String setCurrentExamSession(ArrayList<ExamAllQuestionsSubjectWisePojo> localAllExaminationDataList) {
        Log.i(TAG, "setCurrentExamSession() called Data Size: ");

        /** Getting SQLiteDatabase object. */
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        // One ContentValues is reused for every row, which works because each pass overwrites all
        // four keys before inserting, so nothing carries over from the previous question.
        sqliteContentValuesInstance = new ContentValues();

        for (int i = 0; i < localAllExaminationDataList.size(); i++) {
            localExamGetCurrentExamSessionPojoInstance = new ExamGetCurrentExamSessionPojo();
            sqliteContentValuesInstance.put(KEY_QUESTION_ANSWER_ID, localAllExaminationDataList.get(i).getQuestionId());
            sqliteContentValuesInstance.put(KEY_RESPONSE_DATA, "");
            // Time starts at 0 because updateCurrentExamSession adds to the stored value rather
            // than replacing it; seeding with anything else would skew every later total.
            sqliteContentValuesInstance.put(KEY_TIME_DURATION, 0);
            sqliteContentValuesInstance.put(KEY_COLOR_STATUS, 0);

            Log.i(TAG, "Inserting current session data into the Cache Table. With QuestionId= " + localAllExaminationDataList.get(i).getQuestionId());
            /** Inserting the current session data into the SQLite table. */
            mSQLiteInstance.insert(TABLE_CACHE_SUBMIT_ANSWER_STUFF, null, sqliteContentValuesInstance);
        }
        Log.i(TAG, "Examination Data inserted successfully into the Cache Table.");
        return "succes";
    }

    /**
     * Reads every cached answer row into a new list; with an empty table moveToFirst fails, the
     * loop is skipped and an empty list comes back.
     */
    public ArrayList<ExamGetCurrentExamSessionPojo> getCurrentExamSession() {
        Log.i(TAG, "getCurrentExamSession() called: ");
        projection = new String[1];
        selectionArgs = new String[1];

        localGetCurrentExamSessionList = new ArrayList<ExamGetCurrentExamSessionPojo>();

        projection = null;
        selection = null;
        selectionArgs = null;

        /** Getting the readable SQLiteDatabase instance. */
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        /** Querying the submit answer cache table. */
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_ANSWER_STUFF, null, null, null, null, null, null);
        /** Checking whether cursor has data or not. */
        if (cursor.moveToFirst()) {
            do {
                localExamGetCurrentExamSessionPojoInstance = new ExamGetCurrentExamSessionPojo();
                // Columns are read by position, not by the key constants, so this relies on the
                // table's order being id, response, time, color; getInt followed by String.valueOf
                // turns a stored 45 into "45".
                localExamGetCurrentExamSessionPojoInstance.setQuestionId(String.valueOf(cursor.getInt(0)));
                localExamGetCurrentExamSessionPojoInstance.setResponse(cursor.getString(1));
                localExamGetCurrentExamSessionPojoInstance.setTimeDuration(String.valueOf(cursor.getInt(2)));
                localExamGetCurrentExamSessionPojoInstance.setColorStatus(String.valueOf(cursor.getInt(3)));
                /** Adding the data into the ArrayList<ExamGetCurrentExamSessionPojo>. */
                localGetCurrentExamSessionList.add(localExamGetCurrentExamSessionPojoInstance);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return localGetCurrentExamSessionList;
    }

    /**
     * Replaces the color status and the response but adds the time to the stored value, so time
     * builds up across visits: 30 stored plus 15 passed gives 45. The row is chosen by questionId, not
     * by the pojo's question id. Color status and time must be integer strings, or
     * Integer.parseInt throws before any update. If no row matches, nothing changes and "Success"
     * is still returned.
     */
    public String updateCurrentExamSession(String questionId, ExamGetCurrentExamSessionPojo localExamGetCurrentExamSessionPojoInstance) {
        Log.i(TAG, "updateExaminationData() called for QuestionId: " + questionId);
        projection = new String[1];
        selectionArgs = new String[1];

        projection = null;
        /** Defining query command. */
        selection = KEY_QUESTION_ANSWER_ID + " = ?";
        selectionArgs = null;

        /** Getting the readable SQLiteDatabase instance. */
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        sqliteContentValuesInstance = new ContentValues();

        Log.i(TAG, "KEY_QUESTION_ANSWER_ID: " + localExamGetCurrentExamSessionPojoInstance.getQuestionId() + " Responce " + localExamGetCurrentExamSessionPojoInstance.getResponse()
                + " TIme " + localExamGetCurrentExamSessionPojoInstance.getTimeDuration() + " color " + localExamGetCurrentExamSessionPojoInstance.getColorStatus());

        /** Response and question id are bound as arguments. */
        mSQLiteInstance.execSQL("UPDATE " + TABLE_CACHE_SUBMIT_ANSWER_STUFF
                + " SET " + KEY_COLOR_STATUS + "=" + Integer.parseInt(localExamGetCurrentExamSessionPojoInstance.getColorStatus()) + ", " + KEY_TIME_DURATION
                + " = " + KEY_TIME_DURATION + " + " + Integer.parseInt(localExamGetCurrentExamSessionPojoInstance.getTimeDuration())
                + ", " + KEY_RESPONSE_DATA + " = ? WHERE " + selection,
                new Object[]{localExamGetCurrentExamSessionPojoInstance.getResponse(), questionId});
        return "Success";
    }

    /**
     * Returns every question id as a string; no ORDER BY is given, so pairing this list with
     * getResponses or getQuesWiseTime by index relies on SQLite returning rows in the same order
     * each time.
     */
    public ArrayList<String> getQuesIds() {
        ArrayList<String> list = new ArrayList<>();
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_ANSWER_STUFF, new String[]{KEY_QUESTION_ANSWER_ID}, null, null, null, null, null);
        if (cursor.moveToFirst()){
            do {
                // getString returns the text form of the stored value, so an integer id 12 comes
                // back as "12".
                list.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns each row's response text in table order; rows never updated still hold the empty
     * string written at seeding.
     */
    public ArrayList<String> getResponses() {
        ArrayList<String> list = new ArrayList<>();
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_ANSWER_STUFF, new String[]{KEY_RESPONSE_DATA}, null, null, null, null, null);
        if (cursor.moveToFirst()){
            do {
                list.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns each row's accumulated time as text; for example a row seeded with 0 and then
     * updated with 30 and 15 yields "45".
     */
    public ArrayList<String> getQuesWiseTime() {
        ArrayList<String> list = new ArrayList<>();
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_ANSWER_STUFF, new String[]{KEY_TIME_DURATION}, null, null, null, null, null);
        if (cursor.moveToFirst()){
            do {
                list.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

}
