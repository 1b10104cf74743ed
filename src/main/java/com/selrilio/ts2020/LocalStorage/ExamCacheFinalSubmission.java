/*
 * Stores completed exam submissions in a final_data table and reads them back, tracking whether
 * each has been synced. setFinalSubmissionData flattens each submission's lists into
 * comma-separated strings and inserts one row per exam id not yet present, and
 * getFinalSubmissionData splits those strings back into lists for all rows, only unsynced rows, or
 * one exam's rows. updateSyncStatus sets the sync flag for given exam ids and clearRecords empties
 * the table. Every method opens its database through
 * CommonAssetToLocalDatabase.getHelper(context), so the table must already exist there.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;

import java.util.ArrayList;
import java.util.Arrays;

public class ExamCacheFinalSubmission {

    //Begin- Final Data submission constants
    private static final String TAG = "CacheFinalSubmission";
    private final Context context;
    /**
     * Reads look columns up by these names, so each constant must match the table's actual column
     * name.
     */
    private static final String TABLE_CACHE_FINAL_DATA = "final_data";
    private static final String KEY_FINAL_USER_ID = "final_user_id";
    private static final String KEY_FINAL_EXAM_ID = "final_id";
    private static final String KEY_FINAL_EXAM_TYPE = "final_exam_type";
    private static final String KEY_FINAL_DATE = "final_date";
    private static final String KEY_FINAL_ALLOTTED_TIME = "final_allotted_time";
    private static final String KEY_FINAL_TOTAL_QUESTIONS = "final_total_questions";
    private static final String KEY_FINAL_TOTAL_MARKS = "final_total_marks";
    private static final String KEY_FINAL_SUBJECT_ID = "final_subject_id";
    private static final String KEY_FINAL_NO_OF_QUES_SUB_WISE = "final_no_of_ques_sub_wise";
    private static final String KEY_FINAL_SUB_WISE_MAX_MARKS = "final_sub_wise_max_marks";
    private static final String KEY_FINAL_QUES_ID = "final_ques_id";
    private static final String KEY_FINAL_RESPONSE = "final_response";
    private static final String KEY_FINAL_SUB_WISE_MARKS = "final_sub_wise_marks";
    private static final String KEY_FINAL_SUB_WISE_QUESTION_DATA = "final_sub_wise_question_data";
    private static final String KEY_FINAL_TOTAL_OBTAINED_MARKS = "final_total_obtained_marks";
    private static final String KEY_FINAL_TOTAL_QUESTION_DATA = "final_total_question_data";
    private static final String KEY_FINAL_SUB_WISE_TIME = "final_sub_wise_time";
    private static final String KEY_FINAL_QUES_WISE_TIME = "final_ques_wise_time";
    private static final String KEY_FINAL_OVERALL_TIME = "final_overall_time";
    /**
     * Stored as 1 once synced and 0 otherwise; the "sync" query in getFinalSubmissionData selects
     * rows where it equals 0.
     */
    private static final String KEY_SYNC_STATUS = "sync_status";

    //End - Final Data submission constants

    public ExamCacheFinalSubmission(Context context) {
        this.context = context; //capture the context object.
        Log.i(TAG, "Constructor ExamCacheFinalSubmission() invoked.");
    }


    /**
     * Inserts each submission whose exam id has no row yet and skips the rest, so a resubmitted
     * exam keeps its first stored data; duplicate ids within one list behave the same way because
     * each check runs after the previous insert. Returns false at the first failed insert, keeping
     * earlier inserts, and true otherwise, including for an empty list.
     */
    public boolean setFinalSubmissionData(ArrayList<FinalSubmissionPojo> finalSubmissionList) {
        Log.i(TAG, "setFinalSubmissionData() called");
        SQLiteDatabase mSQLiteInstance = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        for (int j = 0; j < finalSubmissionList.size(); j++) {
            ContentValues sqliteContentValuesInstance =  new ContentValues();
            FinalSubmissionPojo finalSubmissionPojoInstance = finalSubmissionList.get(j);
            String selection = KEY_FINAL_EXAM_ID + " = ?";
            String[] selectionArgs = new String[] {String.valueOf(finalSubmissionPojoInstance.getExamId())};
            // Only the row count of this query is used, to decide between inserting and skipping.
            Cursor cursor = mSQLiteInstance.query(TABLE_CACHE_FINAL_DATA, new String[] {KEY_FINAL_DATE}, selection, selectionArgs, null, null, null);
            if (cursor.getCount() <= 0) {
                sqliteContentValuesInstance.put(KEY_FINAL_USER_ID, finalSubmissionPojoInstance.getUserId());
                sqliteContentValuesInstance.put(KEY_FINAL_EXAM_ID, finalSubmissionPojoInstance.getExamId());
                sqliteContentValuesInstance.put(KEY_FINAL_EXAM_TYPE, finalSubmissionPojoInstance.getExamType());
                sqliteContentValuesInstance.put(KEY_FINAL_DATE, finalSubmissionPojoInstance.getDate());
                sqliteContentValuesInstance.put(KEY_FINAL_ALLOTTED_TIME, finalSubmissionPojoInstance.getAllottedTime());
                sqliteContentValuesInstance.put(KEY_FINAL_TOTAL_QUESTIONS, finalSubmissionPojoInstance.getTotalQues());
                sqliteContentValuesInstance.put(KEY_FINAL_TOTAL_MARKS, finalSubmissionPojoInstance.getTotalMarks());
                // Lists are flattened with ArrayList.toString minus the brackets, e.g. [3, 5, 7]
                // becomes "3, 5, 7", which getFinalSubmissionData splits on ", "; an element
                // containing ", ", "[" or "]" would not survive the round trip.
                sqliteContentValuesInstance.put(KEY_FINAL_SUBJECT_ID, finalSubmissionPojoInstance.getSubjectIds().toString().replace("[", "").replace("]", ""));
                sqliteContentValuesInstance.put(KEY_FINAL_NO_OF_QUES_SUB_WISE, finalSubmissionPojoInstance.getNosOfQuesSubWise().toString().replace("[", "").replace("]", ""));
                sqliteContentValuesInstance.put(KEY_FINAL_SUB_WISE_MAX_MARKS, finalSubmissionPojoInstance.getSubWiseMaxMarks().toString().replace("[", "").replace("]", ""));
                sqliteContentValuesInstance.put(KEY_FINAL_QUES_ID, finalSubmissionPojoInstance.getQuesIds().toString().replace("[", "").replace("]", ""));

                // Empty responses are stored as "0"
                ArrayList<String> responses = finalSubmissionPojoInstance.getResponses();
                // Replacing blanks keeps the element count: ["1", ""] would flatten to "1, " and
                // split back to just ["1"], since String.split drops trailing empty strings,
                // whereas ["1", "0"] comes back as two entries.
                ArrayList<String> filledResponses = new ArrayList<>();
                for (int i = 0; i < responses.size(); i++) {
                    if (responses.get(i).equals("")) filledResponses.add("0");
                    else filledResponses.add(responses.get(i));
                }
                sqliteContentValuesInstance.put(KEY_FINAL_RESPONSE, filledResponses.toString().replace("[", "").replace("]", ""));
                sqliteContentValuesInstance.put(KEY_FINAL_SUB_WISE_MARKS, finalSubmissionPojoInstance.getSubWiseMarks().toString().replace("[", "").replace("]", ""));
                sqliteContentValuesInstance.put(KEY_FINAL_SUB_WISE_QUESTION_DATA, finalSubmissionPojoInstance.getSubWiseQuesData().toString().replace("[", "").replace("]", ""));
                sqliteContentValuesInstance.put(KEY_FINAL_TOTAL_OBTAINED_MARKS, finalSubmissionPojoInstance.getTotalObtainedMarks());
                sqliteContentValuesInstance.put(KEY_FINAL_TOTAL_QUESTION_DATA, finalSubmissionPojoInstance.getTotalQuesData());
                sqliteContentValuesInstance.put(KEY_FINAL_SUB_WISE_TIME, finalSubmissionPojoInstance.getSubWiseTime().toString().replace("[", "").replace("]", ""));
                sqliteContentValuesInstance.put(KEY_FINAL_QUES_WISE_TIME, finalSubmissionPojoInstance.getQuesWiseTime().toString().replace("[", "").replace("]", ""));
                sqliteContentValuesInstance.put(KEY_FINAL_OVERALL_TIME, finalSubmissionPojoInstance.getOverAllTime());
                // The Boolean is stored by SQLite as integer 1 or 0, matching the == 1 test on
                // read.
                sqliteContentValuesInstance.put(KEY_SYNC_STATUS, finalSubmissionPojoInstance.isSync());
                Log.i(TAG, "Inserting Data to "+TABLE_CACHE_FINAL_DATA+" table with exam id = "+ finalSubmissionPojoInstance.getExamId());
                try {
                    // insertOrThrow raises SQLiteException on failure instead of returning -1,
                    // which is what lets the catch report false.
                    mSQLiteInstance.insertOrThrow(TABLE_CACHE_FINAL_DATA, null, sqliteContentValuesInstance);
                } catch (SQLiteException e) {
                    // Closed here because the early return skips the close at the end of the loop
                    // body.
                    cursor.close();
                    return false;
                }
                Log.i(TAG, "Examination Data inserted successfully into the "+TABLE_CACHE_FINAL_DATA+" table");
            }
            cursor.close();
        }
        return true;
    }

    /**
     * A null or empty argument returns all rows; "sync" in any letter case returns only rows with
     * sync_status 0; any other value is matched exactly as an exam id, so an exam id spelled
     * "sync" cannot be looked up here. No matches give an empty list.
     */
    public ArrayList<FinalSubmissionPojo> getFinalSubmissionData(@Nullable String uniqueCol) {
        ArrayList<FinalSubmissionPojo> returnList = new ArrayList<>();
        SQLiteDatabase mSQLiteInstance;
        Cursor resultSet;
        String selection;
        String[] selectionArgs;
        mSQLiteInstance = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        if (uniqueCol == null || uniqueCol.equals("")) {
            resultSet = mSQLiteInstance.query(TABLE_CACHE_FINAL_DATA, null, null, null, null, null, null);
        } else {
            if (uniqueCol.equalsIgnoreCase("sync")) { selection = KEY_SYNC_STATUS + " = 0";
                selectionArgs = null;
            }
            else {
                selection = KEY_FINAL_EXAM_ID + " = ?";
                selectionArgs = new String[] {uniqueCol};
            }
            resultSet = mSQLiteInstance.query(TABLE_CACHE_FINAL_DATA, null, selection, selectionArgs, null, null, null);
        }
        if (resultSet.moveToFirst()) {
            do {
                FinalSubmissionPojo finalSubmissionPojoInstance = new FinalSubmissionPojo();
                // Columns are found by name, so their order in the table does not matter here,
                // unlike the positional reads in the question cache.
                finalSubmissionPojoInstance.setUserId(resultSet.getInt(resultSet.getColumnIndex(KEY_FINAL_USER_ID))); //KEY_FINAL_USER_ID
                finalSubmissionPojoInstance.setExamId(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_EXAM_ID))); //KEY_FINAL_EXAM_ID
                finalSubmissionPojoInstance.setExamType(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_EXAM_TYPE))); //KEY_FINAL_EXAM_TYPE
                finalSubmissionPojoInstance.setDate(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_DATE))); //KEY_FINAL_DATE
                finalSubmissionPojoInstance.setAllottedTime(resultSet.getInt(resultSet.getColumnIndex(KEY_FINAL_ALLOTTED_TIME))); //KEY_FINAL_ALLOTTED_TIME
                finalSubmissionPojoInstance.setTotalQues(resultSet.getInt(resultSet.getColumnIndex(KEY_FINAL_TOTAL_QUESTIONS))); //KEY_FINAL_TOTAL_QUESTIONS
                finalSubmissionPojoInstance.setTotalMarks(resultSet.getInt(resultSet.getColumnIndex(KEY_FINAL_TOTAL_MARKS))); //KEY_FINAL_TOTAL_MARKS
                // split(", ") reverses the flattening done on insert; a list stored empty comes
                // back as a one-element list holding "", because "".split returns [""].
                finalSubmissionPojoInstance.setSubjectIds(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_SUBJECT_ID)).split(", ")))); //KEY_FINAL_SUBJECT_ID
                finalSubmissionPojoInstance.setNosOfQuesSubWise(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_NO_OF_QUES_SUB_WISE)).split(", ")))); //KEY_FINAL_NO_OF_QUES_SUB_WISE
                finalSubmissionPojoInstance.setSubWiseMaxMarks(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_SUB_WISE_MAX_MARKS)).split(", ")))); //KEY_FINAL_SUB_WISE_MAX_MARKS
                finalSubmissionPojoInstance.setQuesIds(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_QUES_ID)).split(", ")))); //KEY_FINAL_QUES_ID
                finalSubmissionPojoInstance.setResponses(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_RESPONSE)).split(", ")))); //KEY_FINAL_RESPONSE
                finalSubmissionPojoInstance.setSubWiseMarks(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_SUB_WISE_MARKS)).split(", ")))); //KEY_FINAL_SUB_WISE_MARKS
                finalSubmissionPojoInstance.setSubWiseQuesData(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_SUB_WISE_QUESTION_DATA)).split(", ")))); //KEY_FINAL_SUB_WISE_QUESTION_DATA
                finalSubmissionPojoInstance.setTotalObtainedMarks(resultSet.getInt(resultSet.getColumnIndex(KEY_FINAL_TOTAL_OBTAINED_MARKS))); //KEY_FINAL_TOTAL_OBTAINED_MARKS
                finalSubmissionPojoInstance.setTotalQuesData(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_TOTAL_QUESTION_DATA))); //KEY_FINAL_TOTAL_QUESTION_DATA
                finalSubmissionPojoInstance.setSubWiseTime(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_SUB_WISE_TIME)).split(", ")))); //KEY_FINAL_SUB_WISE_TIME
                finalSubmissionPojoInstance.setQuesWiseTime(new ArrayList<String>(Arrays.asList(resultSet.getString(resultSet.getColumnIndex(KEY_FINAL_QUES_WISE_TIME)).split(", ")))); //KEY_FINAL_QUES_WISE_TIME
                finalSubmissionPojoInstance.setOverAllTime(resultSet.getInt(resultSet.getColumnIndex(KEY_FINAL_OVERALL_TIME))); //KEY_FINAL_OVERALL_TIME
                // Any stored value other than 1, including 0, reads as not synced.
                int storedSyncStatus = resultSet.getInt(resultSet.getColumnIndex(KEY_SYNC_STATUS));
                boolean syncStatus = (storedSyncStatus==1);
                finalSubmissionPojoInstance.setSyncStatus(syncStatus); //KEY_SYNC_STATUS
                returnList.add(finalSubmissionPojoInstance);

            } while (resultSet.moveToNext());
        }
        resultSet.close();
        return returnList;
    }

    /**
     * Same as passing null: returns every row.
     */
    public ArrayList<FinalSubmissionPojo> getFinalSubmissionData() {
        return getFinalSubmissionData(null);
    }

    /**
     * Applies one flag to every row whose exam id matches an item in the list, so the single
     * ContentValues is built once and reused; ids with no row update nothing and raise no error.
     */
    public void updateSyncStatus(ArrayList<FinalSubmissionPojo> myNewList, Boolean myNewSyncStatus) {
        Log.d(TAG, "updateSyncStatus() invoked");
        SQLiteDatabase mSQLiteInstance = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        ContentValues contentValuesInstance = new ContentValues();
        contentValuesInstance.put(KEY_SYNC_STATUS, myNewSyncStatus);

        for (int i = 0; i < myNewList.size(); i++) {
            String examid = myNewList.get(i).getExamId();
            Log.d(TAG, "Preparing to update record with exam id:" + examid);
            String whereClause = KEY_FINAL_EXAM_ID + " = ?";
            mSQLiteInstance.update(TABLE_CACHE_FINAL_DATA, contentValuesInstance, whereClause, new String[] {String.valueOf(examid)});
        }
    }

    /**
     * Deletes every row but keeps the table, so later inserts need no schema work; all stored
     * submissions and their sync flags are lost.
     */
    public void clearRecords() {
        SQLiteDatabase mSQLiteInstance = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        mSQLiteInstance.execSQL("DELETE FROM "+TABLE_CACHE_FINAL_DATA);
    }

}
