/*
 * Stores exam-level session state (exam id, status text, current question position, resume count
 * and time) in the submit_session_data table of the shared database. setCurrentExamSession inserts
 * the starting row with status "Initial" and zero position and resume count.
 * updateCurrentExamSession overwrites time, position and status for one exam id and raises the
 * resume count by one. getCurrentExamSession reads every row back, and clearRecords empties the
 * table. Like the other cache classes it extends SQLiteOpenHelper but does its database work
 * through ExamAssetToLocalDatabase.getHelper.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrilio.ts2020.PojoClasses.ExamSetCurrentExamSessionPojo;

import java.util.ArrayList;

public class ExamCacheSetCurrentSessionData extends SQLiteOpenHelper {

    private static String TAG = "CacheSetSessionData";
    public static final String DATABASE_NAME = "ExaminationLocalDatabase";

    /**
     * These names are used both as ContentValues keys and inside the raw UPDATE and DELETE text,
     * so they must match the stored table.
     */
    String TABLE_CACHE_SUBMIT_SESSION_DATA = "submit_session_data";
    String KEY_SUBMIT_EXAM_ID = "submit_exam_id";
    String KEY_SUBMIT_EXAM_STATUS = "submit_exam_status";
    String KEY_SUBMIT_EXAM_CURRENT_POSITION = "submit_exam_current_position";
    String KEY_SUBMIT_EXAM_TIME = "submit_exam_time";
    String KEY_COUNT_RESUME_SESSION = "count_resume";

    /** Cursor */
    Cursor cursor;

    /** Context. */
    Context context;

    /** SQLiteDatabase */
    SQLiteDatabase mSQLiteInstance;

    /** Pojo class ExamSetCurrentExamSessionPojo instance */
    ExamSetCurrentExamSessionPojo localExamSetCurrentExamSessionPojoInstance;

    /** Query projection */
    String[] projection;

    /** String selection query format */
    String selection;

    /** Query selection arguments */
    String[] selectionArgs;

    /** SQLite ContentValues instance. */
    ContentValues sqliteContentValuesInstance;

    /** ArrayList<ExamSetCurrentExamSessionPojo> Managing data from database. */
    ArrayList<ExamSetCurrentExamSessionPojo> localGetCurrentExamSessionList;

    /**
     * Passes version 1 and a null cursor factory to SQLiteOpenHelper; only the context is kept for
     * later getHelper calls.
     */
    public ExamCacheSetCurrentSessionData(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
        Log.i(TAG, "Constructor ExamCacheGetCurrentExamSession() invoked.");
    }

    /**
     * Creates no tables; submit_session_data must already exist in the database that
     * ExamAssetToLocalDatabase.getHelper returns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts a single starting row for submitExamId and returns "succes" without checking
     * insert's result; calling it twice for one exam adds a second row unless the table's own
     * constraints reject it.
     */
    public String setCurrentExamSession(String submitExamId, String timeDuration) {
        Log.i(TAG, "setCurrentExamSession() called Data Size: ");

        /** Getting SQLiteDatabase object. */
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        sqliteContentValuesInstance = new ContentValues();
        localExamSetCurrentExamSessionPojoInstance = new ExamSetCurrentExamSessionPojo();
        sqliteContentValuesInstance.put(KEY_SUBMIT_EXAM_ID, submitExamId);
        sqliteContentValuesInstance.put(KEY_SUBMIT_EXAM_STATUS, "Initial");
        sqliteContentValuesInstance.put(KEY_SUBMIT_EXAM_CURRENT_POSITION, 0);
        sqliteContentValuesInstance.put(KEY_COUNT_RESUME_SESSION, 0);
        // The time is stored from the given string and later read back with getInt, so a value
        // such as "3600" round-trips as the number 3600.
        sqliteContentValuesInstance.put(KEY_SUBMIT_EXAM_TIME, timeDuration);

        Log.i(TAG, "Inserting current session data into the Cache Table. With QuestionId= " + submitExamId);
        /** Inserting the current session data into the SQLite table. */
        mSQLiteInstance.insert(TABLE_CACHE_SUBMIT_SESSION_DATA, null, sqliteContentValuesInstance);
        Log.i(TAG, "Examination Data inserted successfully into the Cache Table.");
        return "succes";
    }

    /**
     * SQLiteDatabaseLockedException is unchecked, so the throws clause documents the case without
     * forcing callers to catch it. An empty table returns an empty list.
     */
    public ArrayList<ExamSetCurrentExamSessionPojo> getCurrentExamSession() throws SQLiteDatabaseLockedException {
        Log.i(TAG, "getCurrentExamSession() called: ");
        projection = new String[1];
        selectionArgs = new String[1];

        localGetCurrentExamSessionList = new ArrayList<ExamSetCurrentExamSessionPojo>();

        projection = null;
        selection = null;
        selectionArgs = null;

        /** Getting the readable SQLiteDatabase instance. */
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        /** Querying the submit session data table. */
        cursor = mSQLiteInstance.query(TABLE_CACHE_SUBMIT_SESSION_DATA, null, null, null, null, null, null);
        /** Checking whether cursor has data or not. */
        if (cursor.moveToFirst()) {
            do {
                localExamSetCurrentExamSessionPojoInstance = new ExamSetCurrentExamSessionPojo();
                // Reads by index: 0 exam id, 1 status, 2 position, 3 resume count, 4 time. This
                // relies on the table's column order, not on the order of the puts in
                // setCurrentExamSession.
                localExamSetCurrentExamSessionPojoInstance.setSubmitExamID(String.valueOf(cursor.getInt(0)));
                localExamSetCurrentExamSessionPojoInstance.setExamStatus(cursor.getString(1));
                localExamSetCurrentExamSessionPojoInstance.setCurrentPosition(String.valueOf(cursor.getInt(2)));
                localExamSetCurrentExamSessionPojoInstance.setCountResum(String.valueOf(cursor.getInt(3)));
                localExamSetCurrentExamSessionPojoInstance.setRemainingTime(String.valueOf(cursor.getInt(4)));
                /** Adding the data into the ArrayList<ExamSetCurrentExamSessionPojo>. */
                localGetCurrentExamSessionList.add(localExamSetCurrentExamSessionPojoInstance);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return localGetCurrentExamSessionList;
    }

    /**
     * Time and position are replaced and the resume count grows by one per call, for example 2
     * becomes 3. Both getters must return integer strings, or Integer.parseInt throws before
     * anything is written. If no row has this exam id nothing changes, yet "Success" is returned.
     */
    public String updateCurrentExamSession(String examId, ExamSetCurrentExamSessionPojo setCurrentExamSessionPojo) {
        Log.i(TAG, "updateExaminationData() called for QuestionId: " + examId);
        projection = new String[1];
        selectionArgs = new String[1];

        projection = null;
        /** Defining query command. */
        selection = KEY_SUBMIT_EXAM_ID + " = ?";
        selectionArgs = null;

        /** Getting the readable SQLiteDatabase instance. */
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        sqliteContentValuesInstance = new ContentValues();

        Log.i(TAG, "KEY_SUBMIT_EXAM_ID: " + setCurrentExamSessionPojo.getSubmitExamID() + " SaveState " + setCurrentExamSessionPojo.getExamStatus()
                + " TIme " + setCurrentExamSessionPojo.getRemainingTime() + " position " + setCurrentExamSessionPojo.getCurrentPosition());

        /** Exam status and exam id are bound as arguments. */
        mSQLiteInstance.execSQL("UPDATE " + TABLE_CACHE_SUBMIT_SESSION_DATA
                + " SET " + KEY_SUBMIT_EXAM_TIME + "=" + Integer.parseInt(setCurrentExamSessionPojo.getRemainingTime()) + ", " + KEY_COUNT_RESUME_SESSION
                + " = " + KEY_COUNT_RESUME_SESSION + " + 1, " + KEY_SUBMIT_EXAM_CURRENT_POSITION + " = " + Integer.parseInt(setCurrentExamSessionPojo.getCurrentPosition())
                + ", " + KEY_SUBMIT_EXAM_STATUS + " = ? WHERE " + selection,
                new Object[]{setCurrentExamSessionPojo.getExamStatus(), examId});
        return "Success";
    }

    /**
     * Deletes every row in submit_session_data only, leaving the answer and question cache tables
     * untouched, so a new setCurrentExamSession starts from an empty table.
     */
    public void clearRecords() {
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        mSQLiteInstance.execSQL("DELETE FROM " + TABLE_CACHE_SUBMIT_SESSION_DATA);
    }
}
