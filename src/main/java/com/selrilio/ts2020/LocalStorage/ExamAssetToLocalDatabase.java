/*
 * Creates and maintains the on-device SQLite database "ExaminationLocalDatabase", which holds six
 * tables: the exam list, question content, per-exam and per-subject summaries, recorded answers
 * and resume-session state. onCreate builds each table with CREATE TABLE IF NOT EXISTS. onUpgrade
 * drops every table listed in sqlite_master and then calls onCreate to rebuild the schema.
 * getHelper hands out one shared helper, and ExamCacheAllExaminationData opens its database
 * through it. The delete methods empty tables but keep them: deleteList clears only the exam list,
 * deleteData and deleteCurrentSessionData clear the other five tables, and clearAllTables empties
 * every table.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExamAssetToLocalDatabase extends SQLiteOpenHelper {

    Context context;
    /**
     * The CREATE statements are assigned inside onCreate, so they stay null on any instance where
     * onCreate has not run; they exist only to be logged and executed there.
     */
    String CREATE_EXAMINATION_DATA_TABLE,
            CREATE_QUESTIONS_DATA_TABLE,
            CREATE_QUESTION_RELATED_STUFF_TABLE,
            CREATE_QUESTION_SUBJECT_RELATED_STUFF_TABLE,
            CREATE_QUESTION_ANSWER_EXAM_TIME_TABLE,
            CREATE_SUBMIT_EXAM_SESSION_DATA_TABLE,
            CREATE_FINAL_SUBMISSION_DATA_TABLE;

    /**
     * Holds the writable handle most recently fetched by a delete method; each call reassigns it
     * and nothing here closes it.
     */
    SQLiteDatabase lSQLiteInstance;
    /**
     * Lazily created by getHelper and kept for the rest of the process, together with the Context
     * it was built from.
     */
    private static ExamAssetToLocalDatabase instance;

    //Creating items for table Examination_data Table
    String TABLE_CACHE_EXAMINATION_DATA = "examination_data";
    String KEY_EXAM_ID = "exam_id", KEY_EXAM_SUBJECTS = "subjects", KEY_EXAM_NAME = "exam_name";

    //Creating items for table Questions_data Table
    String TABLE_CACHE_QUESTION_DATA = "questions_data";
    /**
     * SQL sees only the quoted strings, so the question and passage text columns are literally
     * "question_ext" and "eassy_ext".
     */
    String KEY_QUESTION_SUBJECT_ID = "subject_id", KEY_QUESTION_ID = "question_id", KEY_EASSY_ID = "eassy_id",
            KEY_QUESTION_TYPE = "question_type", KEY_QUESTION_TEXT = "question_ext", KEY_EASSY_TEXT = "eassy_ext",
            KEY_OPTION_A = "option_a", KEY_OPTION_B = "option_b", KEY_OPTION_C = "option_c",
            KEY_OPTION_D = "option_d", KEY_OPTION_E = "option_e", KEY_RIGHT_MARKS = "right_marks",
            KEY_WRONG_MARKS = "wrong_marks", KEY_NO_OPTIONS = "no_options", KEY_RIGHT_ANS = "right_ANS";


    //Creating items for table Questions_related_stuff Table
    String TABLE_CACHE_QUESTION_RELATED_STUFF = "questions_related_stuff";
    /**
     * total_marks is created as TEXT, while total_questions and duration are INTEGER.
     */
    String KEY_QUESTION_STUFF_EXAM_ID = "question_stuff_exam_id", KEY_QUESTION_EXAM_NAME = "question_exam_name",
            KEY_TOTAL_QUESTION = "total_questions", KEY_TOTAL_MARKS = "total_marks",
            KEY_TIME_DURATION_IN_SECONDS = "duration", KEY_INSTRUCTIONS = "instructions";

    //Creating items for table Questions_Subject_related_stuff_Table
    String TABLE_CACHE_QUESTION_SUBJECT_STUFF = "questions_subject_stuff";
    /**
     * The column name "subject_id" is INTEGER here but TEXT in questions_data, so a value compared
     * across the two tables depends on SQLite type affinity.
     */
    String KEY_SUBJECT_EXAM_ID = "subject_exam_id", KEY_NUMBER_OF_MARKS = "number_of_marks",
            KEY_SUBJECT_ID = "subject_id", KEY_NUMBER_OF_QUESTIONS = "number_of_questions",
            KEY_SUBJECT_NAMES = "subject_names";


    //Creating items for table submit_answer_stuff table
    String TABLE_CACHE_SUBMIT_ANSWER_STUFF = "submit_answer_stuff";
    String KEY_QUESTION_ANSWER_ID = "question_answer_id", KEY_RESPONSE_DATA = "response_data",
            KEY_TIME_DURATION = "time_duration", KEY_COLOR_STATUS = "color_status";

    //Creating items for table  submit_session_data
    String TABLE_CACHE_SUBMIT_SESSION_DATA = "submit_session_data";
    /**
     * The CREATE statement puts count_resume before submit_exam_time, so positional cursor reads
     * get id, status, position, count_resume, time.
     */
    String KEY_SUBMIT_EXAM_ID = "submit_exam_id", KEY_SUBMIT_EXAM_STATUS = "submit_exam_status",
            KEY_SUBMIT_EXAM_CURRENT_POSITION = "submit_exam_current_position", KEY_SUBMIT_EXAM_TIME = "submit_exam_time",
            KEY_COUNT_RESUME_SESSION = "count_resume";

    /**
     * ExamCacheAllExaminationData uses the same name, so both helpers point at one database file.
     */
    public static final String DATABASE_NAME = "ExaminationLocalDatabase";
    private static String TAG = "AssetToLocalDatabase";

    public ExamAssetToLocalDatabase(Context context) {
        // Version 1; raising this number makes onUpgrade drop and rebuild every table, which
        // discards all stored data.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this when the database file is first created, and onUpgrade calls
        // it after dropping the tables.
        Log.d(TAG, "#Method onCreate() called.");

        //##################  Table Creation for Examination Data ##################
        CREATE_EXAMINATION_DATA_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CACHE_EXAMINATION_DATA + "("

                + KEY_EXAM_ID + " INTEGER ," + KEY_EXAM_SUBJECTS + " INTEGER,"
                + KEY_EXAM_NAME + " TEXT" + ")";

        Log.d(TAG, "#CREATE_EXAMINATION_DATA_TABLE: " + CREATE_EXAMINATION_DATA_TABLE);
        // IF NOT EXISTS makes a repeated run harmless if a table already exists.
        db.execSQL(CREATE_EXAMINATION_DATA_TABLE);
        Log.d(TAG, "Tables Schema created successfully ...." + db);

        //##################  Table Creation for QUESTIONS Data ##################
        CREATE_QUESTIONS_DATA_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CACHE_QUESTION_DATA + "("

                + KEY_QUESTION_ID + " INTEGER ," + KEY_QUESTION_SUBJECT_ID + " TEXT," + KEY_EASSY_ID + " INTEGER,"
                + KEY_QUESTION_TYPE + " TEXT," + KEY_QUESTION_TEXT + " TEXT," + KEY_EASSY_TEXT + " TEXT,"
                + KEY_OPTION_A + " TEXT," + KEY_OPTION_B + " TEXT," + KEY_OPTION_C + " TEXT,"
                + KEY_OPTION_D + " TEXT," + KEY_OPTION_E + " TEXT," + KEY_RIGHT_MARKS + " INTEGER,"
                + KEY_WRONG_MARKS + " INTEGER," + KEY_NO_OPTIONS + " INTEGER," + KEY_RIGHT_ANS + " TEXT" + ")";


        Log.d(TAG, "CREATE_QUESTIONS_DATA_TABLE: " + CREATE_QUESTIONS_DATA_TABLE);
        // The table's column order is question_id then subject_id, the reverse of the key
        // declarations, and positional cursor reads must follow it.
        db.execSQL(CREATE_QUESTIONS_DATA_TABLE);
        Log.d(TAG, "Tables Schema created successfully ...." + db);

        //##################  Table Creation for QUESTION_RELATED_STUFF ##################
        CREATE_QUESTION_RELATED_STUFF_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CACHE_QUESTION_RELATED_STUFF + "("

                + KEY_QUESTION_STUFF_EXAM_ID + " INTEGER ," + KEY_QUESTION_EXAM_NAME + " TEXT,"
                + KEY_TOTAL_QUESTION + " INTEGER," + KEY_TOTAL_MARKS + " TEXT,"
                + KEY_TIME_DURATION_IN_SECONDS + " INTEGER," + KEY_INSTRUCTIONS + " TEXT" + ")";


        Log.d(TAG, "CREATE_QUESTION_RELATED_STUFF_TABLE: " + CREATE_QUESTION_RELATED_STUFF_TABLE);
        db.execSQL(CREATE_QUESTION_RELATED_STUFF_TABLE);
        Log.d(TAG, "Tables Schema created successfully ...." + db);

        //##################  Table Creation for QUESTION_SUBJECT_RELATED_STUFF ##################
        CREATE_QUESTION_SUBJECT_RELATED_STUFF_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CACHE_QUESTION_SUBJECT_STUFF + "("

                + KEY_SUBJECT_EXAM_ID + " INTEGER ," + KEY_NUMBER_OF_MARKS + " INTEGER,"
                + KEY_SUBJECT_ID + " INTEGER," + KEY_NUMBER_OF_QUESTIONS + " INTEGER,"
                + KEY_SUBJECT_NAMES + " TEXT" + ")";


        Log.d(TAG, "CREATE_QUESTION_SUBJECT_RELATED_STUFF_TABLE: " + CREATE_QUESTION_SUBJECT_RELATED_STUFF_TABLE);
        db.execSQL(CREATE_QUESTION_SUBJECT_RELATED_STUFF_TABLE);
        Log.d(TAG, "Tables Schema created successfully ...." + db);

        //##################  Table Creation for SUBMIT_ANSWER_STUFF ##################
        CREATE_QUESTION_ANSWER_EXAM_TIME_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CACHE_SUBMIT_ANSWER_STUFF + "("

                + KEY_QUESTION_ANSWER_ID + " INTEGER ," + KEY_RESPONSE_DATA + " TEXT,"
                + KEY_TIME_DURATION + " INTEGER," + KEY_COLOR_STATUS + " INTEGER" + ")";


        Log.d(TAG, "CREATE_QUESTION_ANSWER_EXAM_TIME_TABLE: " + CREATE_QUESTION_ANSWER_EXAM_TIME_TABLE);
        db.execSQL(CREATE_QUESTION_ANSWER_EXAM_TIME_TABLE);
        Log.d(TAG, "Tables Schema created successfully ...." + db);

        //##################  Table Creation for SUBMIT_EXAM_SESSION_DATA ##################
        CREATE_SUBMIT_EXAM_SESSION_DATA_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CACHE_SUBMIT_SESSION_DATA + "("

                + KEY_SUBMIT_EXAM_ID + " INTEGER ," + KEY_SUBMIT_EXAM_STATUS + " TEXT,"
                + KEY_SUBMIT_EXAM_CURRENT_POSITION + " INTEGER," + KEY_COUNT_RESUME_SESSION + " INTEGER,"
                + KEY_SUBMIT_EXAM_TIME + " INTEGER" + ")";


        Log.d(TAG, "CREATE_SUBMIT_EXAM_SESSION_DATA_TABLE: " + CREATE_SUBMIT_EXAM_SESSION_DATA_TABLE);
        db.execSQL(CREATE_SUBMIT_EXAM_SESSION_DATA_TABLE);
        Log.d(TAG, "Tables Schema created successfully ...." + db);

    }

    /**
     * synchronized so two threads making the first call build only one helper; any later Context
     * argument is ignored.
     */
    public static synchronized ExamAssetToLocalDatabase getHelper(Context context) {

        if (instance == null)
            instance = new ExamAssetToLocalDatabase(context);

        return instance;
    }


    /**
     * Empties only examination_data; any exception is swallowed, so a failed delete leaves the
     * rows in place without telling the caller.
     */
    public void deleteList() {
        try {
            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from examination_data");
        } catch (Exception exeption) {
        }

    }

    /**
     * Runs five separate deletes with no transaction, leaving examination_data untouched; if one
     * throws, the later tables keep their rows and the exception is silently discarded.
     */
    public void deleteData() {
        try {

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from questions_data");

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from questions_related_stuff");

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from questions_subject_stuff");

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from submit_answer_stuff");

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from submit_session_data");

        } catch (Exception exeption) {
        }

    }

    /**
     * Deletes the same five tables in the same order as deleteData; the only difference is that a
     * failure prints a stack trace.
     */
    public void deleteCurrentSessionData() {
        try {
            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from questions_data");

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from questions_related_stuff");

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from questions_subject_stuff");

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from submit_answer_stuff");

            lSQLiteInstance = getWritableDatabase();
            lSQLiteInstance.execSQL("delete from submit_session_data");

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The version numbers are ignored, and every upgrade wipes all tables and their data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The table names are collected into a list first, so the cursor over sqlite_master is not
        // being read while tables are dropped.
        Cursor onUpgradecursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        List<String> tables = new ArrayList<>();
        while (onUpgradecursor.moveToNext()) {
            tables.add(onUpgradecursor.getString(0));
        }
        for (String tableName : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
        onUpgradecursor.close();
        // Rebuilds the schema on the same db handle, within the upgrade SQLiteOpenHelper is
        // running.
        onCreate(db);

    }

    /**
     * Works through the shared helper, deletes the rows of every table found in sqlite_master,
     * including examination_data, and keeps the schema intact.
     */
    public static void clearAllTables(Context context) {
        SQLiteDatabase db = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        Cursor clearAllTablescursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        List<String> tables = new ArrayList<>();
        while (clearAllTablescursor.moveToNext()) {
            tables.add(clearAllTablescursor.getString(0));
        }
        for (String tableName : tables) {
            // Unlike onUpgrade, the tables remain and only their rows are removed.
            db.execSQL("DELETE FROM  " + tableName);
        }
        clearAllTablescursor.close();
    }
}
