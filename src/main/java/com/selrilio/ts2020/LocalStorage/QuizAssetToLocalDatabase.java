/*
 * Owns the schema of the on-device quiz database "QuizLocalDatabase" at version 1 and hands out
 * one shared helper through getHelper, which other storage classes use to open that database.
 * onCreate builds seven tables for subjects, chapters, questions, exam details, per-subject exam
 * figures, submitted answers and exam session state. deleteData and deleteCurrentSessionData empty
 * the five question and exam tables but keep the subject and chapter lists, while clearAllTables
 * empties every table SQLite lists. onUpgrade drops every table and rebuilds the schema through
 * onCreate.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuizAssetToLocalDatabase extends SQLiteOpenHelper {

    private static String TAG = "QuizAssetToDatabase";
    /**
     * Single shared helper returned by getHelper; it is created on the first call and never
     * cleared by this class.
     */
    private static QuizAssetToLocalDatabase instance;
    /**
     * Context given at construction; through getHelper only the first caller's context is ever
     * stored.
     */
    Context context;

    /* Table names. */
    private static final String TABLE_CACHE_QUESTION_DATA = "questions_data";
    private static final String TABLE_CACHE_QUESTION_RELATED_STUFF = "questions_related_stuff";
    private static final String TABLE_CACHE_QUESTION_SUBJECT_STUFF = "questions_subject_stuff";
    private static final String TABLE_CACHE_SUBMIT_ANSWER_STUFF = "submit_answer_stuff";
    private static final String TABLE_CACHE_SUBMIT_SESSION_DATA = "submit_session_data";
    private static final String TABLE_CACHE_ALL_SUBJECT = "all_subject";
    private static final String TABLE_CACHE_ALL_CHAPTER = "all_chapter";

    public static final String DATABASE_NAME = "QuizLocalDatabase";


    private static final String KEY_QUIZ_SUBJECT_ID = "subject_id";
    private static final String KEY_QUIZ_SUBJECT_NAME = "subject_name";

    /* ---------- ALL chapter data -----------*/
    private static final String KEY_CHAPTER_ID = "chapter_id";
    private static final String KEY_CHAPTER_NAME = "chapter_name";


    /* ---------- Questions data -----------*/
    private static final String KEY_QUESTION_ID = "question_id";
    /**
     * Several key constants here map to the same column name subject_id; in questions_data that
     * column is declared TEXT, in the other tables INTEGER, so SQLite's type affinity for it
     * differs between tables.
     */
    private static final String KEY_QUESTION_SUBJECT_ID = "subject_id";
    private static final String KEY_EASSY_ID = "eassy_id";
    private static final String KEY_QUESTION_TYPE = "question_type";
    private static final String KEY_QUESTION_TEXT = "question_ext";
    private static final String KEY_EASSY_TEXT = "eassy_ext";
    private static final String KEY_OPTION_A = "option_a";
    private static final String KEY_OPTION_B = "option_b";
    private static final String KEY_OPTION_C = "option_c";
    private static final String KEY_OPTION_D = "option_d";
    private static final String KEY_OPTION_E = "option_e";
    private static final String KEY_RIGHT_MARKS = "right_marks";
    private static final String KEY_WRONG_MARKS = "wrong_marks";
    private static final String KEY_NO_OPTIONS = "no_options";
    private static final String KEY_RIGHT_ANS = "right_ANS";


    private static final String KEY_QUESTION_STUFF_EXAM_ID = "question_stuff_exam_id";
    private static final String KEY_QUESTION_EXAM_NAME = "question_exam_name";
    private static final String KEY_TOTAL_QUESTION = "total_questions";
    private static final String KEY_TIME_DURATION_IN_SECONDS = "duration";
    private static final String KEY_INSTRUCTIONS = "instructions";
    private static final String KEY_TOTAL_MARKS = "total_marks";


    private static final String KEY_SUBJECT_EXAM_ID = "subject_exam_id";
    private static final String KEY_NUMBER_OF_MARKS = "number_of_marks";
    private static final String KEY_SUBJECT_ID = "subject_id";
    private static final String KEY_NUMBER_OF_QUESTIONS = "number_of_questions";
    private static final String KEY_SUBJECT_NAMES = "subject_names";

    private static final String KEY_QUESTION_ANSWER_ID = "question_answer_id";
    private static final String KEY_RESPONSE_DATA = "response_data";
    private static final String KEY_TIME_DURATION = "time_duration";
    private static final String KEY_COLOR_STATUS = "color_status";

    private static final String KEY_SUBMIT_EXAM_ID = "submit_exam_id";
    private static final String KEY_SUBMIT_EXAM_STATUS = "submit_exam_status";
    private static final String KEY_SUBMIT_EXAM_CURRENT_POSITION = "submit_exam_current_position";
    private static final String KEY_COUNT_RESUME_SESSION = "count_resume";
    private static final String KEY_SUBMIT_EXAM_TIME = "submit_exam_time";




    //__________ SQL Statements for Table creation. _________
    private String CREATE_QUIZ_ALL_SUBJECT_TABLE;
    /**
     * Like the other statement fields here, filled in only when onCreate runs on this instance, so
     * they stay null otherwise.
     */
    private String CREATE_QUIZ_ALL_CHAPTER_TABLE;
    private String CREATE_QUESTIONS_DATA_TABLE;
    private String CREATE_QUESTION_RELATED_STUFF_TABLE;
    private String CREATE_QUESTION_SUBJECT_RELATED_STUFF_TABLE;
    private String CREATE_QUESTION_ANSWER_EXAM_TIME_TABLE;
    private String CREATE_SUBMIT_EXAM_SESSION_DATA_TABLE;


    /**
     * Holds the last handle opened by the delete methods; getWritableDatabase returns the helper's
     * cached connection while it is open, so the repeated reassignments below point at the same
     * database.
     */
    SQLiteDatabase lSQLiteInstance;



    // Constructor.
    public QuizAssetToLocalDatabase(Context context) {
        // Version 1 is passed to the framework; raising it makes the framework call onUpgrade on
        // an existing older database, which discards all stored data.
        super(context, DATABASE_NAME, null, 1);

        this.context = context;
    }

    // Executing the CREATE TABLE queries.
    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS makes these first three statements no-ops when the tables already exist,
        // whereas the four later statements lack it and would throw if run against a database that
        // still holds their tables.
        CREATE_QUIZ_ALL_SUBJECT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CACHE_ALL_SUBJECT
                + " ( "
                + KEY_QUIZ_SUBJECT_ID + " INTEGER, "
                + KEY_QUIZ_SUBJECT_NAME + " TEXT"
                + ")";
        db.execSQL(CREATE_QUIZ_ALL_SUBJECT_TABLE);


        CREATE_QUIZ_ALL_CHAPTER_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CACHE_ALL_CHAPTER
                + " ( "
                + KEY_QUIZ_SUBJECT_ID + " INTEGER, "
                + KEY_CHAPTER_ID + " INTEGER, "
                + KEY_CHAPTER_NAME + " TEXT"
                + ")";

        db.execSQL(CREATE_QUIZ_ALL_CHAPTER_TABLE);


        CREATE_QUESTIONS_DATA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CACHE_QUESTION_DATA + "("
                + KEY_QUESTION_ID + " INTEGER " + ","
                + KEY_QUESTION_SUBJECT_ID + " TEXT" + ","
                + KEY_EASSY_ID + " INTEGER" + ","
                + KEY_QUESTION_TYPE + " TEXT" + ","
                + KEY_QUESTION_TEXT + " TEXT" + ","
                + KEY_EASSY_TEXT + " TEXT" + ","
                + KEY_OPTION_A + " TEXT" + ","
                + KEY_OPTION_B + " TEXT" + ","
                + KEY_OPTION_C + " TEXT" + ","
                + KEY_OPTION_D + " TEXT" + ","
                + KEY_OPTION_E + " TEXT" + ","
                + KEY_RIGHT_MARKS + " INTEGER" + ","
                + KEY_WRONG_MARKS + " INTEGER" + ","
                + KEY_NO_OPTIONS + " INTEGER" + ","
                + KEY_RIGHT_ANS + " TEXT"
                + ")";
        db.execSQL(CREATE_QUESTIONS_DATA_TABLE);

        Log.d(TAG, "Tables Schema created successfully ...." + db);

        CREATE_QUESTION_RELATED_STUFF_TABLE = "CREATE TABLE " + TABLE_CACHE_QUESTION_RELATED_STUFF + "("
                + KEY_QUESTION_STUFF_EXAM_ID + " INTEGER " + ","
                + KEY_QUESTION_EXAM_NAME + " TEXT" + ","
                + KEY_TOTAL_QUESTION + " INTEGER" + ","
                + KEY_TOTAL_MARKS + " TEXT" + ","
                + KEY_TIME_DURATION_IN_SECONDS + " INTEGER" + ","
                + KEY_INSTRUCTIONS + " TEXT"
                + ")";
        db.execSQL(CREATE_QUESTION_RELATED_STUFF_TABLE);


        Log.d(TAG, "Tables Schema created successfully ...." + db);

        CREATE_QUESTION_SUBJECT_RELATED_STUFF_TABLE = "CREATE TABLE " + TABLE_CACHE_QUESTION_SUBJECT_STUFF + "("
                + KEY_SUBJECT_EXAM_ID + " INTEGER " + ","
                + KEY_NUMBER_OF_MARKS + " INTEGER" + ","
                + KEY_SUBJECT_ID + " INTEGER" + ","
                + KEY_NUMBER_OF_QUESTIONS + " INTEGER" + ","
                + KEY_SUBJECT_NAMES + " TEXT"
                + ")";
        db.execSQL(CREATE_QUESTION_SUBJECT_RELATED_STUFF_TABLE);


        Log.d(TAG, "Tables Schema created successfully ...." + db);

        CREATE_QUESTION_ANSWER_EXAM_TIME_TABLE = "CREATE TABLE " + TABLE_CACHE_SUBMIT_ANSWER_STUFF + "("
                + KEY_QUESTION_ANSWER_ID + " INTEGER " + ","
                + KEY_RESPONSE_DATA + " TEXT" + ","
                + KEY_TIME_DURATION + " INTEGER" + ","
                + KEY_COLOR_STATUS + " INTEGER"
                + ")";
        db.execSQL(CREATE_QUESTION_ANSWER_EXAM_TIME_TABLE);


        Log.d(TAG, "Tables Schema created successfully ...." + db);

        CREATE_SUBMIT_EXAM_SESSION_DATA_TABLE = "CREATE TABLE " + TABLE_CACHE_SUBMIT_SESSION_DATA + "("
                + KEY_SUBMIT_EXAM_ID + " INTEGER " + ","
                + KEY_SUBMIT_EXAM_STATUS + " TEXT" + ","
                + KEY_SUBMIT_EXAM_CURRENT_POSITION + " INTEGER" + ","
                + KEY_COUNT_RESUME_SESSION + " INTEGER" + ","
                + KEY_SUBMIT_EXAM_TIME + " INTEGER"
                + ")";
        db.execSQL(CREATE_SUBMIT_EXAM_SESSION_DATA_TABLE);


        Log.d(TAG, "Tables Schema created successfully ...." + db);

    }

    /**
     * Synchronized so that concurrent first calls create only one helper; later calls ignore their
     * context argument and return the first instance.
     */
    public static synchronized QuizAssetToLocalDatabase getHelper(Context context) {


        if (instance == null)
            instance = new QuizAssetToLocalDatabase(context);


        return instance;
    }




    /**
     * Empties questions_data, questions_related_stuff, questions_subject_stuff,
     * submit_answer_stuff and submit_session_data in that order, leaving all_subject and
     * all_chapter intact. All five statements share one try block, so if one delete throws, the
     * tables after it keep their rows and the exception is only printed.
     */
    public void deleteData() {

        try {
            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "questions_data");

            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "questions_related_stuff");

            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "questions_subject_stuff");

            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "submit_answer_stuff");

            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "submit_session_data");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same five deletes in the same order as deleteData, with the same behaviour when one
     * of them fails.
     */
    public void deleteCurrentSessionData() {

        try {
            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "questions_data");

            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "questions_related_stuff");

            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "questions_subject_stuff");

            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "submit_answer_stuff");

            lSQLiteInstance = getWritableDatabase();

            lSQLiteInstance.execSQL("delete from " + "submit_session_data");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // Executed if there is a difference between Database Version.
    // Dropping the existing tables and recreating them.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every table name is read into a list first and only then dropped, so the drops run after
        // the listing query has been fully read.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        List<String> tables = new ArrayList<>();

        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }

        Iterator<String> iterator = tables.iterator();
        while (iterator.hasNext()) {
            db.execSQL("DROP TABLE IF EXISTS " + iterator.next());
        }

        c.close();
        // With every table gone, onCreate rebuilds the full schema, so all stored rows are lost on
        // an upgrade.
        onCreate(db);
    }

    // Static method called from other classes to delete all rows from every table.
    public static void clearAllTables(Context context) {

        // Opens the database through the shared helper, so the schema is the one created by
        // getHelper's instance.
        SQLiteDatabase db = QuizAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        List<String> tables = new ArrayList<>();

        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }

        Iterator<String> iterator = tables.iterator();
        while (iterator.hasNext()) {
            // Removes rows but keeps each table and its schema; unlike deleteData this also clears
            // all_subject and all_chapter. These statements are not inside a try block, so a
            // failing DELETE propagates to the caller.
            db.execSQL("DELETE FROM  " + iterator.next());
        }
        cursor.close();

    }
}
