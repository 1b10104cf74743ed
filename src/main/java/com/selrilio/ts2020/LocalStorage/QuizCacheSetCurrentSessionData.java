/*
 * Keeps exam session progress in the submit_session_data table: exam id, status, current question
 * position, a resume counter and remaining time. setCurrentExamSession adds a row with status
 * "Resume" and position and counter at 0. updateCurrentExamSession overwrites time, position and
 * status for one exam id and adds one to the counter. getCurrentExamSession returns all rows, and
 * clearRecords empties the table. The insert and read go through QuizAssetToLocalDatabase, the
 * update through this helper's own database, and the clear through ExamAssetToLocalDatabase.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrilio.ts2020.PojoClasses.ExamSetCurrentExamSessionPojo;

import java.util.ArrayList;

// This Class used for Setting the current session exam Data to the local database.


public class QuizCacheSetCurrentSessionData extends SQLiteOpenHelper
{
    private static String TAG = "CacheSetSessionData";

    public static final String DATABASE_NAME = "QuizLocalDatabase";

    //Table Names
    String TABLE_CACHE_SUBMIT_SESSION_DATA = "submit_session_data";

    //Key Names
    String KEY_SUBMIT_EXAM_ID = "submit_exam_id";
    /**
     * The read maps columns by position, expecting submit_exam_id, submit_exam_status,
     * submit_exam_current_position, count_resume, submit_exam_time as columns 0 to 4.
     */
    String KEY_SUBMIT_EXAM_STATUS = "submit_exam_status";
    String KEY_SUBMIT_EXAM_CURRENT_POSITION = "submit_exam_current_position";
    String KEY_COUNT_RESUME_SESSION = "count_resume";
    String KEY_SUBMIT_EXAM_TIME = "submit_exam_time";

    //For Cursor
    String[] projection;
    // Where
    String selection;
    //for arguments
    String[] selectionArgs;

    // Instances of the application class
    ExamSetCurrentExamSessionPojo localQuizSetCurrentExamSessionPojoInstance;
    /**
     * A new instance is created on each write call, so values from an earlier call do not remain.
     */
    ContentValues sqliteContentValuesInstance;
    ArrayList<ExamSetCurrentExamSessionPojo> localGetCurrentExamSessionList;


    // Variables used in this class
    SQLiteDatabase mSQLiteInstance;
    Cursor cursor;


    /**
     * Used to reach the shared asset database helpers.
     */
    Context context;

    public QuizCacheSetCurrentSessionData(Context context)
    {
        // Version 1 with an empty onCreate, so this helper creates no table itself.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
        Log.i(TAG, "Constructor " + "QuizCacheGetCurrentExamSession" + "() invoked.");
    }

    // This method used for setting the current ExamSession data
    public String setCurrentExamSession(String id, String remaining_time)
    {
        Log.i(TAG,"setCurrentExamSession() called "+"Data Size: "+"");
        //Getting ReadBle Instance of Data Base
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        sqliteContentValuesInstance = new ContentValues();

        // No check is made for an existing row with this id; whether a second call for the same
        // exam adds another row depends on the table's constraints.
        sqliteContentValuesInstance.put(KEY_SUBMIT_EXAM_ID, id);
        sqliteContentValuesInstance.put(KEY_SUBMIT_EXAM_STATUS, "Resume");
        // A new session starts at question position 0 with no resumes counted.
        sqliteContentValuesInstance.put(KEY_SUBMIT_EXAM_CURRENT_POSITION, 0);
        sqliteContentValuesInstance.put(KEY_COUNT_RESUME_SESSION, 0);
        sqliteContentValuesInstance.put(KEY_SUBMIT_EXAM_TIME, remaining_time);

        Log.i(TAG, "Inserting current session data into the Cache Table."+" With QuestionId= " + 80);
       mSQLiteInstance.insert(TABLE_CACHE_SUBMIT_SESSION_DATA, null, sqliteContentValuesInstance);

        Log.i(TAG, "Examination Data inserted successfully into the Cache Table.");

        // The insert's result, which is -1 on failure, is ignored, so this value is returned
        // either way.
        return "succes";
    }



    // This method used for getting the Current Exam Session data
    public ArrayList<ExamSetCurrentExamSessionPojo> getCurrentExamSession()
    {

        Log.i(TAG,"getCurrentExamSession() called: ");

        projection = new String[1];
        selectionArgs = new String[1];

        // Replaced with a new list on each read; an empty table returns it empty.
        localGetCurrentExamSessionList = new ArrayList<>();
        projection = null;
        selection = null;
        selectionArgs = null;

        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(this.context).getReadableDatabase();

        //Now Query for getting all rows of the session table
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_SESSION_DATA, null, null, null, null, null, null);

        if (cursor.moveToFirst())
        {
            do
            {
                localQuizSetCurrentExamSessionPojoInstance = new ExamSetCurrentExamSessionPojo();

                // Every column except status is read with getInt and turned back into text, so a
                // stored remaining time of 300 comes back as the string "300".
                localQuizSetCurrentExamSessionPojoInstance.setSubmitExamID(String.valueOf(cursor.getInt(0)));
                localQuizSetCurrentExamSessionPojoInstance.setExamStatus(cursor.getString(1));
               localQuizSetCurrentExamSessionPojoInstance.setCurrentPosition(String.valueOf(cursor.getInt(2)));
               localQuizSetCurrentExamSessionPojoInstance.setCountResum(String.valueOf(cursor.getInt(3)));
                localQuizSetCurrentExamSessionPojoInstance.setRemainingTime(String.valueOf(cursor.getInt(4)));


                localGetCurrentExamSessionList.add(localQuizSetCurrentExamSessionPojoInstance);
            }
            while (cursor.moveToNext());
        }

        // Closed before returning; the objects already hold their values.
        cursor.close();
        return localGetCurrentExamSessionList;
    }

    // This method used for updating the Current Exam Session data
    public String updateCurrentExamSession(String examId, ExamSetCurrentExamSessionPojo localQuizSetCurrentExamSessionPojoInstance)
    {
        // examId is the submit_exam_id value bound into the WHERE clause.
        Log.i(TAG, "updateExaminationData() called for QuestionId: " + examId);

        projection = new String[1];
        selectionArgs = new String[1];

        projection = null;
        // One placeholder, filled by the examId argument when the update runs.
        selection = KEY_SUBMIT_EXAM_ID+" = ?";
        selectionArgs = null;

        // Opens the database through this helper on DATABASE_NAME instead of
        // QuizAssetToLocalDatabase, so submit_session_data must exist in the file this helper
        // opens.
        mSQLiteInstance = this.getReadableDatabase();
        sqliteContentValuesInstance = new ContentValues();

        Log.i(TAG, "KEY_SUBMIT_EXAM_ID: " + localQuizSetCurrentExamSessionPojoInstance.getSubmitExamID()+" SaveState "+localQuizSetCurrentExamSessionPojoInstance.getExamStatus()+" TIme "+localQuizSetCurrentExamSessionPojoInstance.getRemainingTime()+" position "+localQuizSetCurrentExamSessionPojoInstance.getCurrentPosition());

        // Saves time, position and status, and increments the resume counter
         String query = "UPDATE "+TABLE_CACHE_SUBMIT_SESSION_DATA+" SET "+KEY_SUBMIT_EXAM_TIME+"="+Integer.parseInt(localQuizSetCurrentExamSessionPojoInstance.getRemainingTime())+", "+KEY_COUNT_RESUME_SESSION+" = "+KEY_COUNT_RESUME_SESSION+" + 1"+", "+KEY_SUBMIT_EXAM_CURRENT_POSITION+" = "+Integer.parseInt(localQuizSetCurrentExamSessionPojoInstance.getCurrentPosition())+", "+KEY_SUBMIT_EXAM_STATUS+" = ?"+" WHERE "+
                selection;

        // The bound values fill the placeholders in order: status goes to the SET clause and
        // examId to the WHERE clause, so the array must follow the query. Time and position were
        // parsed with Integer.parseInt while the query was built, so a null or non-numeric value
        // throws NumberFormatException before anything runs. Example: a row with count_resume 2,
        // updated with time "300", position "7" and status "Resume", ends with time 300, position
        // 7, status "Resume" and count 3.
        mSQLiteInstance.execSQL(query, new Object[]{localQuizSetCurrentExamSessionPojoInstance.getExamStatus(), examId});


        // Returned even when no row has the given exam id, in which case nothing changes.
        return "Success";
    }


    public void clearRecords()
    {
        // Deletes every row of submit_session_data in the database opened by
        // ExamAssetToLocalDatabase's writable connection.
        mSQLiteInstance =  ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        mSQLiteInstance.execSQL("DELETE FROM "+TABLE_CACHE_SUBMIT_SESSION_DATA);
    }


    /**
     * Empty: the session table is expected to exist already in the database each method opens.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
