/*
 * Keeps a local SQLite file named common.db that caches exam results, final exam submission data,
 * the user profile, notifications, e-book subjects and books, support queries, banners, horizontal
 * menu entries and bookmarked questions. Callers get the one shared helper through getHelper and
 * open the database from it. The framework then runs onCreate to build the tables, or onUpgrade
 * when the stored version differs. onUpgrade drops every table and rebuilds, while clearAllTables
 * deletes every row but keeps the schema. No table declares a primary key or unique column, so
 * inserting the same record twice gives two rows.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so the only way to get an instance is through getHelper, which hands
 * every caller the same object and so the same underlying database connection.
 */
public class CommonAssetToLocalDatabase extends SQLiteOpenHelper {

    /**
     * The file name under the app's database directory; renaming it would start a fresh, empty
     * database and leave the old file behind.
     */
    private final static String DATABASE_NAME = "common.db";
    /**
     * Holds the helper once getHelper has built it; it stays set for the life of the process,
     * along with the Context passed on that first call.
     */
    private static CommonAssetToLocalDatabase instance;

    /**
     * Column names for final_data, where one row holds a finished exam. Per-subject and
     * per-question values sit in TEXT columns next to INTEGER totals, and sync_status is stored as
     * TEXT.
     */
    private final static String TABLE_CACHE_FINAL_DATA = "final_data";
    private final static String KEY_FINAL_USER_ID = "final_user_id";
    private final static String KEY_FINAL_ID = "final_id";
    private final static String KEY_FINAL_EXAM_TYPE = "final_exam_type";
    private final static String KEY_FINAL_DATE = "final_date";
    private final static String KEY_FINAL_ALLOTTED_TIME = "final_allotted_time";
    private final static String KEY_FINAL_TOTAL_QUESTIONS = "final_total_questions";
    private final static String KEY_FINAL_TOTAL_MARKS = "final_total_marks";
    private final static String KEY_FINAL_SUBJECT_ID = "final_subject_id";
    private final static String KEY_FINAL_NO_OF_QUES_SUB_WISE = "final_no_of_ques_sub_wise";
    private final static String KEY_FINAL_SUB_WISE_MAX_MARKS = "final_sub_wise_max_marks";
    private final static String KEY_FINAL_QUES_ID = "final_ques_id";
    private final static String KEY_FINAL_RESPONSE = "final_response";
    private final static String KEY_FINAL_SUB_WISE_MARKS = "final_sub_wise_marks";
    private final static String KEY_FINAL_SUB_WISE_QUESTION_DATA = "final_sub_wise_question_data";
    private final static String KEY_FINAL_TOTAL_OBTAINED_MARKS = "final_total_obtained_marks";
    private final static String KEY_FINAL_TOTAL_QUESTION_DATA = "final_total_question_data";
    private final static String KEY_FINAL_SUB_WISE_TIME = "final_sub_wise_time";
    private final static String KEY_FINAL_QUES_WISE_TIME = "final_ques_wise_time";
    private final static String KEY_FINAL_OVERALL_TIME = "final_overall_time";
    private final static String KEY_SYNC_STATUS = "sync_status";


    /**
     * These class and course columns have no table of their own; onCreate adds them only to the
     * user table.
     */
    private final static String KEY_CLASS_ID = "class_id";
    private final static String KEY_CLASS_NAME = "class_name";
    private final static String KEY_COURSE_ID = "course_id";
    private final static String KEY_COURSE_NAME = "course_name";

    /**
     * Log tag for every Log.d call in this class.
     */
    private final static String TAG = "CommonAssetCache";

    /**
     * Columns for result_list. Total and obtained marks are declared REAL, so fractional marks
     * survive here, while final_data declares its mark totals INTEGER.
     */
    private final static String TABLE_CACHE_RESULT_LIST = "result_list";
    private final static String KEY_TOTAL_OBTAINED_MARKS = "obtained_marks";
    private final static String KEY_ID = "id";
    private final static String KEY_EXAM_NAME = "exam_name";
    private final static String KEY_EXAM_TYPE = "exam_type";
    private final static String KEY_DATE = "date";
    private final static String KEY_TOTAL_QUESTIONS = "total_questions";
    private final static String KEY_TOTAL_MARKS = "total_marks";
    private final static String KEY_ATTEMPTED_QUESTIONS = "attempted_questions";
    private final static String KEY_CORRECT_QUESTIONS = "correct_questions";
    private final static String KEY_SUBJECT_IDS = "subject_ids";
    private final static String KEY_SUBJECT_NAMES = "subject_names";


    /**
     * Columns for the user table. user_id is TEXT here, while final_user_id in final_data is
     * INTEGER, so joining the two compares values stored under different affinities.
     */
    private final static String TABLE_USER = "user";
    private final static String KEY_USER_ID = "user_id";
    private final static String KEY_F_NAME = "f_name";
    private final static String KEY_L_NAME = "l_name";
    private final static String KEY_EMAIL = "email";
    private final static String KEY_PH_NO = "ph_no";
    private final static String KEY_PROF_PIC = "prof_pic";
    private final static String KEY_USER_LOGIN_STATUS = "user_login_status";


    /**
     * Notification rows keep their id and date as TEXT, so any ordering by date compares strings,
     * not times.
     */
    private final static String TABLE_NOTIFICATIONS = "notifications";
    private final static String KEY_NOTIFICATION_ID = "notification_id";
    private final static String KEY_NOTIFICATION_HEADING = "notification_heading";
    private final static String KEY_NOTIFICATION_DATE = "notification_date";


    private final static String TABLE_E_BOOK_SUBJECTS = "e_book_subjects";
    private final static String KEY_SUBJECT_ID = "subject_id";
    private final static String KEY_SUBJECT_NAME = "subject_name";


    private final static String TABLE_E_BOOK = "e_book";
    private final static String KEY_E_BOOK_ID = "e_book_id";
    private final static String KEY_E_BOOK_NAME = "e_book_name";
    private final static String KEY_E_BOOK_THUMBNAIL = "e_book_thumbnail";
    private final static String KEY_TYPE = "type";
    private final static String KEY_E_BOOK_AUTHOR = "e_book_author";
    private final static String KEY_E_BOOK_PUBLICATION = "e_book_publication";
    private final static String KEY_E_BOOK_LANGUAGE = "e_book_language";
    private final static String KEY_E_BOOK_SUBJECT_ID = "e_book_subject_id";
    private final static String KEY_DOWNLOAD_URL = "download_url";
    private final static String KEY_E_BOOK_PDF_NAME = "e_book_pdf_name";

    private final static String TABLE_SUPPORT = "support";
    /**
     * Several constants in this class map to the same column name, such as id, email, title and
     * description. Each belongs to a different table, so the names do not clash inside any one
     * CREATE statement.
     */
    private final static String KEY_QUERY_ID = "id";
    private final static String KEY_QUERY_TOKEN = "query_token";
    private final static String KEY_TITLE = "title";
    private final static String KEY_QUERY = "query";
    private final static String KEY_QUERY_EMAIL = "email";
    private final static String KEY_ANSWER = "answer";
    private final static String KEY_QUERY_TIME_STAMP = "time_stamp";

    private final static String TABLE_BANNER = "banner";
    private final static String KEY_BANNER_ID = "id";
    private final static String KEY_BANNER_TITLE = "title";
    private final static String KEY_BANNER_DESCRIPTION = "description";
    private final static String KEY_BANNER_LOGO = "logo";
    private final static String KEY_BANNER_BACKGROUND = "background";

    private final static String TABLE_HORIZONTAL_MENU = "horizontal_menu";
    private final static String KEY_HORIZONTAL_MENU_ID = "id";
    /**
     * SQLite matches column names without regard to case, so this upper-case BACKGROUND column can
     * be queried as background too.
     */
    private final static String KEY_HORIZONTAL_BACKGROUND = "BACKGROUND";
    private final static String KEY_HORIZONTAL_MENU_TITTLE = "tittle";
    private final static String KEY_HORIZONTAL_MENU_DESCRIPTION = "description";
    private final static String KEY_HORIZONTAL_MENU_TAG = "tag";

    /**
     * Columns for bookmarked questions. KEY_QUESTION_SUBJECT_ID has the same value, subject_id, as
     * KEY_SUBJECT_ID used by e_book_subjects. There are five option columns plus no_options, which
     * holds how many of them a question uses.
     */
    private final static String TABLE_BOOKMARK = "bookmark";
    private final static String KEY_QUESTION_ID = "question_id";
    private final static String KEY_QUESTION_SUBJECT_ID = "subject_id";
    private final static String KEY_EASSY_ID = "eassy_id";
    private final static String KEY_QUESTION_TYPE = "question_type";
    private final static String KEY_QUESTION_TEXT = "question_ext";
    private final static String KEY_EASSY_TEXT = "eassy_ext";
    private final static String KEY_OPTION_A = "option_a";
    private final static String KEY_OPTION_B = "option_b";
    private final static String KEY_OPTION_C = "option_c";
    private final static String KEY_OPTION_D = "option_d";
    private final static String KEY_OPTION_E = "option_e";
    private final static String KEY_RIGHT_MARKS = "right_marks";
    private final static String KEY_WRONG_MARKS = "wrong_marks";
    private final static String KEY_NO_OPTIONS = "no_options";
    private final static String KEY_RIGHT_ANS = "right_ANS";


    /**
     * Version 1 is passed to SQLiteOpenHelper. Raising it makes the next open call onUpgrade,
     * which wipes every cached table. The null factory gives the default cursor type.
     */
    private CommonAssetToLocalDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
        Log.d(TAG, "Constructor CommonAssetToLocalDatabase() invoked");
    }

    /**
     * The framework calls this the first time the database is opened with no version recorded, and
     * onUpgrade calls it again after dropping everything. Each statement uses CREATE TABLE IF NOT
     * EXISTS, so running it over tables that already exist changes nothing. Each table has its own
     * execSQL, so a failing statement stops the tables after it from being created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String TABLE_CACHE_RESULT_LIST_QUERY="CREATE TABLE IF NOT EXISTS "+ TABLE_CACHE_RESULT_LIST+"("
                +KEY_EXAM_NAME+" TEXT ,"
                + KEY_ID+" TEXT,"
                + KEY_EXAM_TYPE+" TEXT,"
                + KEY_DATE+" TEXT,"
                + KEY_TOTAL_QUESTIONS+" INTEGER,"
                + KEY_TOTAL_MARKS+" REAL,"
                + KEY_ATTEMPTED_QUESTIONS+" INTEGER,"
                + KEY_CORRECT_QUESTIONS+" INTEGER,"
                + KEY_TOTAL_OBTAINED_MARKS+" REAL,"
                + KEY_SUBJECT_IDS +" TEXT,"
                + KEY_SUBJECT_NAMES +" TEXT" +")";

        Log.d(TAG, "#Method onCreate() called of CommonAssetToLocalDatabase"  );
        Log.d(TAG, "TABLE_CACHE_RESULT_LIST query:" + TABLE_CACHE_RESULT_LIST_QUERY);
        db.execSQL(TABLE_CACHE_RESULT_LIST_QUERY);
        Log.d(TAG, TABLE_CACHE_RESULT_LIST + " successfully created");


        // The final_data table is created second. Its allotted time, mark totals and overall time
        // are INTEGER columns, while the subject-wise and question-wise fields are TEXT.
        String CREATE_FINAL_SUBMISSION_DATA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CACHE_FINAL_DATA
                + "("
                + KEY_FINAL_USER_ID + " INTEGER ,"
                + KEY_FINAL_ID + " TEXT,"
                + KEY_FINAL_EXAM_TYPE + " TEXT,"
                + KEY_FINAL_DATE + " TEXT,"
                + KEY_FINAL_ALLOTTED_TIME + " INTEGER,"
                + KEY_FINAL_TOTAL_QUESTIONS + " INTEGER,"
                + KEY_FINAL_TOTAL_MARKS + " INTEGER,"
                + KEY_FINAL_SUBJECT_ID + " TEXT,"
                + KEY_FINAL_NO_OF_QUES_SUB_WISE + " TEXT,"
                + KEY_FINAL_SUB_WISE_MAX_MARKS + " TEXT,"
                + KEY_FINAL_QUES_ID + " TEXT,"
                + KEY_FINAL_RESPONSE + " TEXT,"
                + KEY_FINAL_SUB_WISE_MARKS + " TEXT,"
                + KEY_FINAL_SUB_WISE_QUESTION_DATA + " TEXT,"
                + KEY_FINAL_TOTAL_OBTAINED_MARKS + " INTEGER,"
                + KEY_FINAL_TOTAL_QUESTION_DATA + " TEXT,"
                + KEY_FINAL_SUB_WISE_TIME + " TEXT,"
                + KEY_FINAL_QUES_WISE_TIME + " TEXT,"
                + KEY_FINAL_OVERALL_TIME + " INTEGER,"
                + KEY_SYNC_STATUS +" TEXT" + ")";

        Log.d(TAG, "CREATE_FINAL_SUBMISSION_DATA_TABLE: " + CREATE_FINAL_SUBMISSION_DATA_TABLE);
        db.execSQL(CREATE_FINAL_SUBMISSION_DATA_TABLE);
        Log.d(TAG, "Tables Schema created successfully ...." + db);

        // The user table is all TEXT, including the login status, so reads get strings back
        // whatever was written.
        String TABLE_CACHE_USER_QUERY = "CREATE TABLE IF NOT EXISTS "+ TABLE_USER +"("
                +KEY_USER_ID+" TEXT ,"
                +KEY_EMAIL+" TEXT,"
                +KEY_F_NAME+" TEXT,"
                +KEY_L_NAME+" TEXT,"
                +KEY_PH_NO+" TEXT,"
                +KEY_PROF_PIC+" TEXT,"
                +KEY_COURSE_ID+" TEXT,"
                +KEY_COURSE_NAME+" TEXT,"
                +KEY_CLASS_ID+" TEXT,"
                +KEY_CLASS_NAME+" TEXT,"
                +KEY_USER_LOGIN_STATUS +" TEXT"+")";

        Log.d(TAG, "TABLE_CACHE_USER query:" + TABLE_CACHE_USER_QUERY);
        db.execSQL(TABLE_CACHE_USER_QUERY);
        Log.d(TAG, TABLE_USER + " successfully created");

        String TABLE_NOTIFICATIONS_QUERY = "CREATE TABLE IF NOT EXISTS "+ TABLE_NOTIFICATIONS +"("
                +KEY_NOTIFICATION_ID+" TEXT ,"
                + KEY_NOTIFICATION_HEADING+" TEXT,"
                + KEY_NOTIFICATION_DATE+" TEXT" +")";

        Log.d(TAG, "TABLE_CACHE_USER query:" + TABLE_NOTIFICATIONS_QUERY);
        db.execSQL(TABLE_NOTIFICATIONS_QUERY);
        Log.d(TAG, TABLE_NOTIFICATIONS + " successfully created");

        String TABLE_E_BOOK_SUBJECTS_QUERY = "CREATE TABLE IF NOT EXISTS "+ TABLE_E_BOOK_SUBJECTS +"("
                +KEY_SUBJECT_ID+" TEXT ,"
                + KEY_SUBJECT_NAME+" TEXT" +")";

        Log.d(TAG, "TABLE_CACHE_USER query:" + TABLE_E_BOOK_SUBJECTS_QUERY);
        db.execSQL(TABLE_E_BOOK_SUBJECTS_QUERY);
        Log.d(TAG, TABLE_E_BOOK_SUBJECTS + " successfully created");

        String TABLE_E_BOOK_QUERY = "CREATE TABLE IF NOT EXISTS "+ TABLE_E_BOOK +"("
                +KEY_E_BOOK_ID+" TEXT ,"
                + KEY_E_BOOK_NAME+" TEXT,"
                + KEY_E_BOOK_THUMBNAIL+" TEXT,"
                + KEY_TYPE+" TEXT,"
                + KEY_E_BOOK_AUTHOR+" TEXT,"
                + KEY_E_BOOK_PUBLICATION+" TEXT,"
                + KEY_E_BOOK_LANGUAGE+" TEXT,"
                + KEY_E_BOOK_SUBJECT_ID+" TEXT,"
                + KEY_DOWNLOAD_URL+" TEXT,"
                + KEY_E_BOOK_PDF_NAME+" TEXT" +")";

        Log.d(TAG, "TABLE_CACHE_USER query:" + TABLE_E_BOOK_QUERY);
        db.execSQL(TABLE_E_BOOK_QUERY);
        Log.d(TAG, TABLE_E_BOOK + " successfully created");

        // The support table keeps its timestamp as TEXT in time_stamp alongside the query, its
        // token and the answer.
        String TABLE_SUPPORT_QUERY = "CREATE TABLE IF NOT EXISTS "+ TABLE_SUPPORT +"("
                +KEY_QUERY_ID+" TEXT ,"
                + KEY_QUERY_TOKEN+" TEXT,"
                + KEY_TITLE+" TEXT,"
                + KEY_QUERY+" TEXT,"
                + KEY_QUERY_EMAIL+" TEXT,"
                + KEY_ANSWER+" TEXT,"
                + KEY_QUERY_TIME_STAMP+" TEXT" +")";

        Log.d(TAG, "TABLE_CACHE_USER query:" + TABLE_SUPPORT_QUERY);
        db.execSQL(TABLE_SUPPORT_QUERY);
        Log.d(TAG, TABLE_SUPPORT + " successfully created");


        String TABLE_BANNER_QUERY = "CREATE TABLE IF NOT EXISTS "+ TABLE_BANNER +"("
                +KEY_BANNER_ID+" TEXT ,"
                + KEY_BANNER_TITLE+" TEXT,"
                + KEY_BANNER_DESCRIPTION+" TEXT,"
                + KEY_BANNER_LOGO+" TEXT,"
                + KEY_BANNER_BACKGROUND + " TEXT" +")";

        Log.d(TAG, "TABLE_CACHE_USER query:" + TABLE_BANNER_QUERY);
        db.execSQL(TABLE_BANNER_QUERY);
        Log.d(TAG, TABLE_BANNER + " successfully created");


        String TABLE_HORIZONTAL_MENU_QUERY = "CREATE TABLE IF NOT EXISTS "+ TABLE_HORIZONTAL_MENU +"("
                +KEY_HORIZONTAL_MENU_ID+" TEXT ,"
                + KEY_HORIZONTAL_BACKGROUND+" TEXT,"
                + KEY_HORIZONTAL_MENU_TITTLE+" TEXT,"
                + KEY_HORIZONTAL_MENU_DESCRIPTION+" TEXT,"
                + KEY_HORIZONTAL_MENU_TAG + " TEXT" +")";

        Log.d(TAG, "TABLE_CACHE_USER query:" + TABLE_HORIZONTAL_MENU_QUERY);
        db.execSQL(TABLE_HORIZONTAL_MENU_QUERY);
        Log.d(TAG, TABLE_HORIZONTAL_MENU + " successfully created");

        // Question id and eassy_id are INTEGER while subject_id is TEXT, matching the TEXT
        // subject_id used in e_book_subjects.
        String TABLE_BOOKMARK_QUERY = "CREATE TABLE IF NOT EXISTS "+ TABLE_BOOKMARK +"("
                +KEY_QUESTION_ID+" INTEGER ,"
                + KEY_QUESTION_SUBJECT_ID+" TEXT,"
                + KEY_EASSY_ID+" INTEGER,"
                + KEY_QUESTION_TYPE+" TEXT,"
                + KEY_QUESTION_TEXT+" TEXT,"
                + KEY_EASSY_TEXT+" TEXT,"
                + KEY_OPTION_A+" TEXT,"
                + KEY_OPTION_B+" TEXT,"
                + KEY_OPTION_C+" TEXT,"
                + KEY_OPTION_D+" TEXT,"
                + KEY_OPTION_E+" TEXT,"
                + KEY_RIGHT_MARKS+" INTEGER,"
                + KEY_WRONG_MARKS+" INTEGER,"
                + KEY_NO_OPTIONS + " INTEGER,"
                + KEY_RIGHT_ANS+" TEXT" +")";

        Log.d(TAG, "TABLE_CACHE_USER query:" + TABLE_BOOKMARK_QUERY);
        db.execSQL(TABLE_BOOKMARK_QUERY);
        Log.d(TAG, TABLE_HORIZONTAL_MENU + " successfully created");

    }

    /**
     * Builds the helper lazily on the first call and returns the same instance afterwards.
     * Contexts passed on later calls are ignored; for example, a call from an Activity after the
     * first call from elsewhere still gets the helper made with the first Context.
     */
    public static CommonAssetToLocalDatabase getHelper(Context c) {
        if (instance == null)
            instance = new CommonAssetToLocalDatabase(c);
        return instance;
    }

    /**
     * Ignores oldVersion and newVersion and rebuilds from nothing, so any version change, up or
     * down, loses all cached data. The table list comes from sqlite_master, so tables made outside
     * onCreate are dropped too.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table names are read into a list first and dropped afterwards, so the schema is
        // never changed while rows of sqlite_master are still being stepped through.
        Cursor c=db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",null);
        List<String> tables=new ArrayList<>();
        while (c.moveToNext()){
            tables.add(c.getString(0));
        }
        for (String table:tables){
            String dropQuery="DROP TABLE IF EXISTS "+table;
            db.execSQL(dropQuery);
        }
        // The cursor stays open through the drops and is closed only here; an exception from
        // execSQL would skip this close.
        c.close();
        // Runs onCreate on the same db handle, so the empty tables are recreated inside the same
        // upgrade step before the framework stores the new version.
        onCreate(db);
    }

    /**
     * Empties every table listed in sqlite_master but keeps the schema and the stored version, so
     * onCreate is not run again. Each DELETE runs on its own with no surrounding transaction, so
     * if one fails, the tables already cleared stay empty and the rest keep their rows. It goes
     * through getHelper, so it works on the same shared connection as the rest of the app.
     */
    public static void clearAllTables(Context mContext){
        SQLiteDatabase db=CommonAssetToLocalDatabase.getHelper(mContext).getWritableDatabase();
        // Same listing query as onUpgrade. Names are collected before any DELETE runs, and the
        // cursor is closed after the loop.
        Cursor c=db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",null);
        List<String> tables=new ArrayList<>();
        while (c.moveToNext()){
            tables.add(c.getString(0));
        }
        for (String table:tables){
            // A DELETE with no WHERE clause removes every row; the extra space in the string does
            // no harm.
            String deleteQuery="DELETE FROM  "+table;
            db.execSQL(deleteQuery);
        }
        c.close();
    }
}
