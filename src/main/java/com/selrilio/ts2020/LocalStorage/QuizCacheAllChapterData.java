/*
 * Stores and reads chapter rows (subject id, chapter id, chapter name) in the all_chapter table of
 * QuizLocalDatabase. Although it is itself a SQLiteOpenHelper, each method opens the database
 * through QuizAssetToLocalDatabase.getHelper, so that class's onCreate supplies the schema and
 * this class's empty onCreate and onUpgrade are not relied on. Callers add rows with insertChap,
 * list one subject's chapters with getChapters, look up a single name with getChapterName and
 * empty the table with clearAllChaps.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrilio.ts2020.PojoClasses.QuizChapter;

import java.util.ArrayList;

public class QuizCacheAllChapterData extends SQLiteOpenHelper {

    private static String TAG = "CacheAllChapter";


    /* Table names. */
    private static final String TABLE_CACHE_ALL_CHAPTER = "all_chapter";
    public static final String DATABASE_NAME = "QuizLocalDatabase";


    /* ---------- ALL chapter data -----------*/
    private static final String KEY_QUIZ_SUBJECT_ID = "subject_id";
    private static final String KEY_CHAPTER_ID = "chapter_id";
    private static final String KEY_CHAPTER_NAME = "chapter_name";



    Context context;

    /**
     * Database handle, cursor and query arguments are instance fields reused by every method, each
     * call overwriting what the previous one left.
     */
    SQLiteDatabase mSQLiteInstance;
    Cursor cursor;
    ContentValues sqliteContentValuesInstance;
    String[] projection;
    String selection;
    String[] selectionArgs;



    // Constructor.
    public QuizCacheAllChapterData(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;

        Log.i(TAG, "Constructor CacheClassStudentsMapping() invoked.");

    }
    QuizChapter quizChapter;
    ArrayList<QuizChapter> quizChapterArrayList;


    // Not required for this class. Method definition is left empty.
    @Override
    public void onCreate(SQLiteDatabase db) {
        return;
    }

    public String insertChap(int subId, int chapId, String chapName) {

        Log.i(TAG, "insertChap() called ");


        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        sqliteContentValuesInstance = new ContentValues();
        sqliteContentValuesInstance.put(KEY_QUIZ_SUBJECT_ID, subId);
        sqliteContentValuesInstance.put(KEY_CHAPTER_ID, chapId);
        sqliteContentValuesInstance.put(KEY_CHAPTER_NAME, chapName);
        // insert does not throw on a failed write but returns -1, which is ignored here, so the
        // method returns the same fixed string whether or not a row was stored.
        mSQLiteInstance.insert(TABLE_CACHE_ALL_CHAPTER, null, sqliteContentValuesInstance);

        Log.i(TAG, "Inserting Chapter data into the Cache Table. With chapId= " +
                chapId);
        return "succes";
    }

    public void clearAllChaps() {
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        mSQLiteInstance.execSQL("delete from " + TABLE_CACHE_ALL_CHAPTER);
    }



    public ArrayList<QuizChapter> getChapters(int id){

        Log.i(TAG, "getChapters() called: ");
        projection = new String[1];
        selectionArgs = new String[1];
        quizChapterArrayList = new ArrayList<>();
        // A null projection returns every column in table order, subject_id, chapter_id,
        // chapter_name, which the indexes 1 and 2 below rely on; the array created just above is
        // discarded.
        projection = null;
        // LIKE without a wildcard has to match the whole value and compares as text, so id 3
        // matches subject_id 3 but not 13.
        selection = KEY_QUIZ_SUBJECT_ID + " LIKE ? ";
        selectionArgs[0] = String.valueOf(id);

        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        cursor = mSQLiteInstance.query(TABLE_CACHE_ALL_CHAPTER, projection, selection,
                selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 1 is chapter_id read as a string and parsed back to an int; a null
                // chapter_id would make parseInt throw.
                quizChapter = new QuizChapter(Integer.parseInt(cursor.getString(1)),cursor.getString(2));
                quizChapterArrayList.add(quizChapter);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // Returns an empty list, not null, when the subject has no chapters.
        return quizChapterArrayList;

    }



    public String getChapterName(int chapterId) {

        String chapterName = "";

        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        // Query for selecting the chapter name for the given chapter ID from the chapter table.
        cursor = mSQLiteInstance.query(TABLE_CACHE_ALL_CHAPTER,
                new String [] {KEY_CHAPTER_NAME},
                KEY_CHAPTER_ID + " = " + chapterId,
                null, null, null, null);

        // If several rows share the chapter id, the first row's name is returned; if none match,
        // the empty string set at the start is returned.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            chapterName = cursor.getString(0);
        }

        cursor.close();
        return chapterName;
    }




    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
