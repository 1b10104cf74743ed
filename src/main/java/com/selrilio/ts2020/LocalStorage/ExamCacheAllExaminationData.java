/*
 * Stores a list of exams in the examination_data table and reads it back as
 * ExamAllExaminationDataPojo objects. The class extends SQLiteOpenHelper with the same database
 * name, but its onCreate and onUpgrade are empty. Both data methods open the database through
 * ExamAssetToLocalDatabase.getHelper, so the table exists before use. The cursor, ContentValues,
 * pojo and list fields are reused across calls rather than local to each call, so one instance
 * carries state from one call into the next.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrilio.ts2020.PojoClasses.ExamAllExaminationDataPojo;

import java.util.ArrayList;

public class ExamCacheAllExaminationData extends SQLiteOpenHelper{


    ContentValues sqliteContentValuesInstance;
    SQLiteDatabase mSQLiteInstance;

    ExamAllExaminationDataPojo localExamAllExaminationDataPojoInstance;
    Cursor cursor;
    String[] projection;
    String selection;
    String[] selectionArgs;
    ArrayList<ExamAllExaminationDataPojo>  localAllExaminationDataList;
    Context context;


    //Creating items for table Examination_data Table
    String TABLE_CACHE_EXAMINATION_DATA = "examination_data";
    String KEY_EXAM_ID = "exam_id" , KEY_EXAM_SUBJECTS = "subjects" , KEY_EXAM_NAME = "exam_name";

    public static final String DATABASE_NAME = "ExaminationLocalDatabase";

    private static String TAG = "CacheAllExamData";



    public ExamCacheAllExaminationData(Context context) {
        super(context , DATABASE_NAME , null , 1);
        this.context = context;
        Log.i(TAG, "Constructor CacheClassStudentsMapping() invoked.");
    }

    /**
     * Intentionally empty: the tables are defined by ExamAssetToLocalDatabase.onCreate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Stores the Examination data at cache table.
     * @return "succes"
     */

    public String  setAllExaminationData(ArrayList<ExamAllExaminationDataPojo>  objAllExaminationDataList){
        // Opening through the shared helper runs its onCreate on first use, so examination_data
        // exists before the inserts.
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        // One ContentValues serves every row; each put overwrites the same three keys, so each
        // insert carries only the current exam's values.
        sqliteContentValuesInstance = new ContentValues();
        for (int index = 0 ; index < objAllExaminationDataList.size() ;index++){
            localExamAllExaminationDataPojoInstance = new ExamAllExaminationDataPojo();
            localExamAllExaminationDataPojoInstance  = objAllExaminationDataList.get(index);
            sqliteContentValuesInstance.put(KEY_EXAM_ID,localExamAllExaminationDataPojoInstance.getExamId());
            sqliteContentValuesInstance.put(KEY_EXAM_SUBJECTS,localExamAllExaminationDataPojoInstance.getSubject());

            sqliteContentValuesInstance.put(KEY_EXAM_NAME, localExamAllExaminationDataPojoInstance.getExamName());

            Log.i(TAG, "Inserting All Examination data into the Cache Table. With ExamId= " + localExamAllExaminationDataPojoInstance.getExamId());
            // Rows are appended without any exam_id check, so calling this twice with the same
            // list stores each exam twice; insert's failure result is not examined.
            mSQLiteInstance.insert(TABLE_CACHE_EXAMINATION_DATA , null, sqliteContentValuesInstance);

        }

        Log.i(TAG, "Examination Data inserted successfully into the Cache Table.");


        // Returned whatever the inserts did, including for an empty list where nothing is
        // inserted.
        return "succes";

    }

    /**
     * Fetch the Examination data from Cache table.
     * @return list of --> localAllExaminationDataList
     */
    public ArrayList<ExamAllExaminationDataPojo> getAllExaminationData(){
        Log.i(TAG, "getAllExaminationData() called: ");
        projection = new String[1];
        selectionArgs= new String[1];
        localAllExaminationDataList= new ArrayList<>();
        projection = null;
        selection =null;
        selectionArgs=null;

        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        // All null arguments: every column of every row, in no guaranteed order.
        cursor = mSQLiteInstance.query(
                TABLE_CACHE_EXAMINATION_DATA, // The table to query
                null, // The array of columns to return (pass null to get all)
                null, // The columns for the WHERE clause
                null, // The values for the WHERE clause
                null, // don't group the rows
                null, // don't filter by row groups
                null// The sort order

        );

        // moveToFirst is false for an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {

            do {
                localExamAllExaminationDataPojoInstance = new ExamAllExaminationDataPojo();
                // Indexes 0, 1 and 2 follow the CREATE column order exam_id, subjects, exam_name;
                // reordering that schema would break these reads.
                localExamAllExaminationDataPojoInstance.setExamId(cursor.getInt(0));
                localExamAllExaminationDataPojoInstance.setSubject(cursor.getInt(1));
                localExamAllExaminationDataPojoInstance.setExamName(cursor.getString(2));

                localAllExaminationDataList.add(localExamAllExaminationDataPojoInstance);
            } while (cursor.moveToNext());

        }
        cursor.close();
        // A fresh list is built on each call, so a previously returned list is not changed by
        // later calls.
        return  localAllExaminationDataList;
    }


}
