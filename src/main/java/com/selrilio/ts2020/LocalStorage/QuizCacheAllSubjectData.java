/*
 * Stores the list of quiz subjects, each a numeric id and a name, in the all_subject table.
 * insertSub adds one row, clearAllSubs empties the table, and getAllSubs reads every row back as
 * QuizSubject objects. All three reach the database through
 * QuizAssetToLocalDatabase.getHelper(context).
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrilio.ts2020.PojoClasses.QuizSubject;

import java.util.ArrayList;

public class QuizCacheAllSubjectData extends SQLiteOpenHelper {
    private static String TAG = "CacheAllSubject";
    String[] projection, selectionArgs;
    String selection;

    public static final String DATABASE_NAME = "QuizLocalDatabase";

    //Database table name
    String TABLE_CACHE_ALL_SUBJECT = "all_subject";

    //Here ,"key_name" is your column id(attribute)
    private static final String KEY_QUIZ_SUBJECT_ID = "subject_id";
    private static final String KEY_QUIZ_SUBJECT_NAME = "subject_name";

    ContentValues sqliteContentValuesInstance;
    SQLiteDatabase mSQLiteInstance;
    Cursor cursor;
    Context context;




    public QuizCacheAllSubjectData(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Adds one row on each call, and nothing here checks for an existing row with the same id. The
     * returned string does not reflect whether the insert succeeded.
     */
    public String insertSub(int subject_id, String subject_name){
        // Getting writable database
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        // Creating contentvalues
        sqliteContentValuesInstance = new ContentValues();

        sqliteContentValuesInstance.put(KEY_QUIZ_SUBJECT_ID, subject_id);
        sqliteContentValuesInstance.put(KEY_QUIZ_SUBJECT_NAME, subject_name);

        // Inserting Row
        mSQLiteInstance.insert(TABLE_CACHE_ALL_SUBJECT, null, sqliteContentValuesInstance);
        return "succes";
    }

    public void clearAllSubs(){
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        // Deletes every row but keeps the table, so later insertSub calls still work.
        mSQLiteInstance.execSQL("delete from "+TABLE_CACHE_ALL_SUBJECT);
        return;
    }

    public ArrayList<QuizSubject> getAllSubs(){

        projection = new String[1];
        selectionArgs = new String[1];

        ArrayList<QuizSubject> quizSubjects = new ArrayList<>();

        //Caching Part.........................
        projection = null;
        selection = null;
        selectionArgs = null;
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        // Requests every column of every row, with no ordering, so the subjects come back in the
        // order SQLite returns them.
        cursor = mSQLiteInstance.query(TABLE_CACHE_ALL_SUBJECT, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                // Column 0 must hold the id as decimal text; for example "5" becomes 5.
                // Integer.parseInt throws NumberFormatException on a null or non-numeric value.
                quizSubjects.add(new QuizSubject(Integer.parseInt(cursor.getString(0)), cursor.getString(1)));

            } while (cursor.moveToNext());

        }
        cursor.close();
        return quizSubjects;
    }


    /**
     * The helper creates no tables, so all_subject must already exist in the shared database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
