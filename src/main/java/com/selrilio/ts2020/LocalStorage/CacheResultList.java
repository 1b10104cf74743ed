/*
 * Caches exam and quiz result summaries in the result_list table, using the database from
 * CommonAssetToLocalDatabase.getHelper rather than this helper's own empty onCreate and onUpgrade.
 * setResultListToCache inserts results whose id is not yet stored. The three
 * getResultListFromCache overloads read rows back into ResultListPojo objects: every row, one id,
 * or one exam type. Subject id and name lists are stored as one string joined by comma and space,
 * so the write format and the ", " split on read must stay in step. clearAllRecords empties the
 * table.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.selrilio.ts2020.PojoClasses.ResultListPojo;

import java.util.ArrayList;
import java.util.Arrays;

public class CacheResultList  extends SQLiteOpenHelper {

    private static final String TAG = "CacheResultList";

    // DB Name
    private static final String DATABASE_NAME = "common.db";

    // table name
    private static final String TABLE_CACHE_RESULT_LIST = "result_list";

    // Table Columns names
    private static final String KEY_EXAM_NAME = "exam_name";
    private static final String KEY_ID = "id";
    private static final String KEY_EXAM_TYPE = "exam_type";
    private static final String KEY_DATE = "date";
    private static final String KEY_TOTAL_QUESTIONS = "total_questions";
    private static final String KEY_TOTAL_MARKS = "total_marks";
    private static final String KEY_ATTEMPTED_QUESTIONS = "attempted_questions";
    private static final String KEY_CORRECT_QUESTIONS = "correct_questions";
    private static final String KEY_TOTAL_OBTAINED_MARKS = "obtained_marks";
    private static final String KEY_SUBJECT_IDS = "subject_ids";
    private static final String KEY_SUBJECT_NAMES = "subject_names";

    /**
     * Used to look up the shared helper on each call; only clearAllRecords goes through this
     * helper's own database.
     */
    private final Context context;

    public CacheResultList(Context context) {
        // Version 1 with no cursor factory; since onCreate and onUpgrade do nothing, this helper
        // creates no table itself.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Left empty, so result_list has to exist already in the database returned by
     * CommonAssetToLocalDatabase.getHelper for the queries below to work.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Adds each result whose id has no row yet and returns true once the whole list is processed;
     * an already cached id is skipped, not updated. The first insert failure returns false at
     * once, and earlier inserts stay because no transaction wraps the loop. An empty list returns
     * true without touching the table.
     */
    public boolean setResultListToCache(ArrayList<ResultListPojo> result_list)
    {
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        // One ContentValues serves every iteration; this works because every column is put again
        // before each insert, overwriting the previous result's values.
        ContentValues values = new ContentValues();
        Cursor cursor;

        for(int i=0;i<result_list.size();i++) {
            // The lookup by id is what keeps repeated calls with overlapping lists from adding
            // duplicates.
            cursor = db.query(TABLE_CACHE_RESULT_LIST, null, KEY_ID + "=?", new String[]{String.valueOf(result_list.get(i).getId())}, null, null, null);
            if (cursor.getCount() <= 0) {
                ResultListPojo temp = result_list.get(i);
                values.put(KEY_EXAM_NAME, temp.getExamName());
                values.put(KEY_ID, temp.getId());
                values.put(KEY_EXAM_TYPE, temp.getExamType());
                values.put(KEY_DATE, temp.getDate());
                values.put(KEY_TOTAL_QUESTIONS, temp.getTotalQues());
                values.put(KEY_TOTAL_MARKS, temp.getTotalMarks());
                values.put(KEY_ATTEMPTED_QUESTIONS, temp.getAttemptedQues());
                values.put(KEY_CORRECT_QUESTIONS, temp.getCorrectQues());
                values.put(KEY_TOTAL_OBTAINED_MARKS, temp.getTotalObtainedMarks());
                // List.toString gives "[m1, m2]"; stripping the brackets stores "m1, m2", which
                // the readers split on ", ". An empty list becomes "", and an element containing
                // ", " or a bracket does not come back unchanged.
                values.put(KEY_SUBJECT_IDS,temp.getSubjectIds().toString().replace("[","").replace("]",""));
                values.put(KEY_SUBJECT_NAMES,temp.getSubjectNames().toString().replace("[","").replace("]",""));

                try {
                    db.insertOrThrow(TABLE_CACHE_RESULT_LIST, null, values);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    // Closed here too because the early return skips the close after the if.
                    cursor.close();
                    return false;
                }
            }
            cursor.close();
        }
        return true;
    }

    public ArrayList<ResultListPojo> getResultListFromCache() {
        // Passing null takes the unfiltered branch, so every cached result is returned.
        return getResultListFromCache(null);
    }

    /**
     * Returns the rows whose id equals query_test_id, or every row when it is null or empty; no
     * match gives an empty list, never null.
     */
    public ArrayList<ResultListPojo> getResultListFromCache(@Nullable String query_test_id) {
        ArrayList<ResultListPojo> result_list = new ArrayList<>();
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        Cursor cursor;
        if(query_test_id != null && !query_test_id.equals(""))
            cursor = db.query(TABLE_CACHE_RESULT_LIST,null,KEY_ID + " = ?",new String[]{query_test_id},null,null,null);
        else
            cursor = db.query(TABLE_CACHE_RESULT_LIST,null,null,null,null,null,null);
        ResultListPojo result_list_temp;

        if (cursor.moveToFirst()) {
            do{
                result_list_temp = new ResultListPojo();
                result_list_temp.setExamName(cursor.getString(cursor.getColumnIndex(KEY_EXAM_NAME)));
                result_list_temp.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                result_list_temp.setExamType(cursor.getString(cursor.getColumnIndex(KEY_EXAM_TYPE)));
                result_list_temp.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                result_list_temp.setTotalQues(cursor.getInt(cursor.getColumnIndex(KEY_TOTAL_QUESTIONS)));
                result_list_temp.setTotalMarks(cursor.getFloat(cursor.getColumnIndex(KEY_TOTAL_MARKS)));
                result_list_temp.setAttemptedQues(cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPTED_QUESTIONS)));
                result_list_temp.setCorrectQues(cursor.getInt(cursor.getColumnIndex(KEY_CORRECT_QUESTIONS)));
                result_list_temp.setTotalObtainedMarks(cursor.getFloat(cursor.getColumnIndex(KEY_TOTAL_OBTAINED_MARKS)));
                // Reverses the stored format: "m1, m2" splits into [m1, m2], while a stored ""
                // yields a one-element list holding "". Copying into a new ArrayList gives a
                // resizable list instead of the fixed-size Arrays.asList view.
                result_list_temp.setSubjectIds(new ArrayList<>(Arrays.asList(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_IDS)).split(", "))));
                result_list_temp.setSubjectNames(new ArrayList<>(Arrays.asList(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_NAMES)).split(", "))));

                result_list.add(result_list_temp);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return result_list;
    }

    /*
        * 1: QUIZ Results
        * 2: EXAM Results
    */
    public ArrayList<ResultListPojo> getResultListFromCache(int result_type) {
        ArrayList<ResultListPojo> result_list = new ArrayList<>();
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        // Only 1 selects QUIZ; every other value selects EXM, so 2 returns exam results, and so do
        // 0 or 3.
        String exam_type = null;
        if(result_type == 1) exam_type = "QUIZ";
        else exam_type = "EXM";

        Cursor cursor = db.query(TABLE_CACHE_RESULT_LIST,null,KEY_EXAM_TYPE + " = '" + exam_type + "'",null,null,null,null);
        ResultListPojo result_list_temp;

        if (cursor.moveToFirst()) {
            do{
                result_list_temp = new ResultListPojo();
                result_list_temp.setExamName(cursor.getString(cursor.getColumnIndex(KEY_EXAM_NAME)));
                result_list_temp.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                result_list_temp.setExamType(cursor.getString(cursor.getColumnIndex(KEY_EXAM_TYPE)));
                result_list_temp.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                result_list_temp.setTotalQues(cursor.getInt(cursor.getColumnIndex(KEY_TOTAL_QUESTIONS)));
                result_list_temp.setTotalMarks(cursor.getFloat(cursor.getColumnIndex(KEY_TOTAL_MARKS)));
                result_list_temp.setAttemptedQues(cursor.getInt(cursor.getColumnIndex(KEY_ATTEMPTED_QUESTIONS)));
                result_list_temp.setCorrectQues(cursor.getInt(cursor.getColumnIndex(KEY_CORRECT_QUESTIONS)));
                result_list_temp.setTotalObtainedMarks(cursor.getFloat(cursor.getColumnIndex(KEY_TOTAL_OBTAINED_MARKS)));
                result_list_temp.setSubjectIds(new ArrayList<>(Arrays.asList(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_IDS)).split(", "))));
                result_list_temp.setSubjectNames(new ArrayList<>(Arrays.asList(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_NAMES)).split(", "))));

                result_list.add(result_list_temp);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return result_list;
    }

    /**
     * Deletes every cached result, opening the database through this helper's own
     * getWritableDatabase instead of CommonAssetToLocalDatabase.getHelper like the other methods.
     */
    public void clearAllRecords()
    {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("delete from " + TABLE_CACHE_RESULT_LIST);
    }
}
