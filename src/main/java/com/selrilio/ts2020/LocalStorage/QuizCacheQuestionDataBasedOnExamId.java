/*
 * Caches exam questions in the questions_data table and reads them back as
 * ExamAllQuestionsSubjectWisePojo objects. The write path copies each object's fifteen fields into
 * one reused ContentValues and inserts one row per object. The read path queries every row and
 * rebuilds the objects by column position. Both paths get their database from
 * QuizAssetToLocalDatabase.getHelper rather than from this helper, whose onCreate and onUpgrade do
 * nothing, so the table must already exist in that database.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;

import java.util.ArrayList;

// Class made for to store questions data of an examId into sqlite cache



public class QuizCacheQuestionDataBasedOnExamId extends SQLiteOpenHelper
{
    //Logging Attribute
    private static String TAG = "CacheQuestionExamData";
    //Database Name
    public static final String DATABASE_NAME = "QuizLocalDatabase";

    // Table Names
    String TABLE_CACHE_QUESTION_DATA = "questions_data";

    // Key Names
    String KEY_QUESTION_SUBJECT_ID = "subject_id";
    /**
     * Column names for questions_data: the insert addresses columns by these names, while the read
     * addresses them only by position.
     */
    String KEY_QUESTION_ID = "question_id";
    String KEY_EASSY_ID = "eassy_id";
    String KEY_QUESTION_TYPE = "question_type";
    String KEY_QUESTION_TEXT = "question_ext";
    String KEY_EASSY_TEXT = "eassy_ext";
    String KEY_OPTION_A = "option_a";
    String KEY_OPTION_B = "option_b";
    String KEY_OPTION_C = "option_c";
    String KEY_OPTION_D = "option_d";
    String KEY_OPTION_E = "option_e";
    String KEY_RIGHT_MARKS = "right_marks";
    String KEY_WRONG_MARKS = "wrong_marks";
    String KEY_NO_OPTIONS= "no_options";
    String KEY_RIGHT_ANS= "right_ANS";
    //For Cursor
    String[] projection;
    // Where
    String selection;
    //for arguments
    String[] selectionArgs;


    // Instances of the application class
    ExamAllQuestionsSubjectWisePojo quizAllQuestionsSubjectWisePojoInstance;
    ExamAllQuestionsSubjectWisePojo localQuestionDataBasedOnExamIdPojoInstance;

    /**
     * One ContentValues is shared by every pass of the insert loop; this works because each pass
     * puts the same fifteen keys, overwriting the previous question's values before its insert.
     */
    ContentValues sqliteContentValuesInstance;
    /**
     * Replaced with a new list on each read, so a list already returned is not changed by a later
     * read.
     */
    ArrayList<ExamAllQuestionsSubjectWisePojo> localAllExaminationDataList;

    // Variables used in this class
    SQLiteDatabase mSQLiteInstance;
    Cursor cursor;
   SQLiteDatabase myDataBase;
    /**
     * Kept so each call can reach the shared QuizAssetToLocalDatabase helper.
     */
    Context context;

    /**
     * Registers DATABASE_NAME at version 1 with the framework helper; no table is created here
     * because onCreate is empty.
     */
    public QuizCacheQuestionDataBasedOnExamId(Context context) {
        super(context, DATABASE_NAME, null, 1);

        this.context = context;
        Log.i(TAG, "Constructor " + "CacheClassStudentsMapping" + "() invoked.");

    }

    /**
     * Inserts one row per list element, in list order, and returns "succes" whatever the inserts
     * did; an empty list inserts nothing and still returns "succes".
     */
    public String setQuestionDataBasedOnExamId(ArrayList<ExamAllQuestionsSubjectWisePojo> listOfallExaminationDataList)
    {
        Log.i(TAG,"setQuestionDataBasedOnExamId() called "+"Data Size: "+"");

        //Getting ReadBle Instance of Data Base
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        sqliteContentValuesInstance = new ContentValues();

        for (int i=0;i<listOfallExaminationDataList.size();i++)
        {
            //Creating a new instance
            localQuestionDataBasedOnExamIdPojoInstance = new ExamAllQuestionsSubjectWisePojo();
            quizAllQuestionsSubjectWisePojoInstance = listOfallExaminationDataList.get(i);


            // All keys are set on every pass, so no value from the previous question can carry
            // into this row; a null from a getter is stored as SQL NULL.
            sqliteContentValuesInstance.put(KEY_QUESTION_ID, quizAllQuestionsSubjectWisePojoInstance.getQuestionId());
            sqliteContentValuesInstance.put(KEY_QUESTION_SUBJECT_ID, quizAllQuestionsSubjectWisePojoInstance.getSubjectId());
            sqliteContentValuesInstance.put(KEY_EASSY_ID,quizAllQuestionsSubjectWisePojoInstance.getEssayId());
            sqliteContentValuesInstance.put(KEY_QUESTION_TYPE,quizAllQuestionsSubjectWisePojoInstance.getQuestionType());
            sqliteContentValuesInstance.put(KEY_QUESTION_TEXT,quizAllQuestionsSubjectWisePojoInstance.getQuestionText());
            sqliteContentValuesInstance.put(KEY_EASSY_TEXT,quizAllQuestionsSubjectWisePojoInstance.getEssayData());
            sqliteContentValuesInstance.put(KEY_OPTION_A,quizAllQuestionsSubjectWisePojoInstance.getOptionA());
            sqliteContentValuesInstance.put(KEY_OPTION_B,quizAllQuestionsSubjectWisePojoInstance.getOptionB());
            sqliteContentValuesInstance.put(KEY_OPTION_C,quizAllQuestionsSubjectWisePojoInstance.getOptionC());
            sqliteContentValuesInstance.put(KEY_OPTION_D,quizAllQuestionsSubjectWisePojoInstance.getOptionD());
            sqliteContentValuesInstance.put(KEY_OPTION_E,quizAllQuestionsSubjectWisePojoInstance.getOptionE());
            sqliteContentValuesInstance.put(KEY_RIGHT_MARKS,quizAllQuestionsSubjectWisePojoInstance.getRightMarks());
            sqliteContentValuesInstance.put(KEY_WRONG_MARKS,quizAllQuestionsSubjectWisePojoInstance.getWrongMarks());
            sqliteContentValuesInstance.put(KEY_NO_OPTIONS,quizAllQuestionsSubjectWisePojoInstance.getNoOptions());
            sqliteContentValuesInstance.put(KEY_RIGHT_ANS,quizAllQuestionsSubjectWisePojoInstance.getRightAns());

            Log.i(TAG, "Inserting All Examination data into the Cache Table."+" With SubjectName= " + quizAllQuestionsSubjectWisePojoInstance.getSubjectId());
            //Now inserting into table
            mSQLiteInstance.insert(TABLE_CACHE_QUESTION_DATA, null, sqliteContentValuesInstance);
        }

        Log.i(TAG, "Examination Data inserted successfully into the Cache Table.");

        // SQLiteDatabase.insert signals failure by returning -1 rather than throwing, and those
        // results are dropped, so this fixed value does not tell the caller how many rows were
        // stored.
        return "succes";

    }

    /**
     * Returns every row of questions_data in the order the query yields them, with no filter
     * applied; an empty table gives an empty list.
     */
    public ArrayList<ExamAllQuestionsSubjectWisePojo> getQuestionDataBasedOnExamId()
    {
        Log.i(TAG,"getQuestionDataBasedOnExamId() called: ");

        projection = new String[1];
        selectionArgs = new String[1];

        localAllExaminationDataList = new ArrayList<>();
        projection = null;
        selection = null;
        selectionArgs = null;

        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(this.context).getReadableDatabase();

        //Now Query for getting all rows of the questions table
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_DATA, null, null, null, null, null, null);

        // moveToFirst is false for an empty result, which skips the loop so no column is read from
        // a cursor that has no row.
        if (cursor.moveToFirst()) {
            do
            {
                quizAllQuestionsSubjectWisePojoInstance = new ExamAllQuestionsSubjectWisePojo();

                // Columns are read by index, so the table must hold question_id, subject_id,
                // eassy_id, question_type, question_ext, eassy_ext, option_a to option_e,
                // right_marks, wrong_marks, no_options, right_ANS in that order; a different order
                // would put values into the wrong fields without any error.
                quizAllQuestionsSubjectWisePojoInstance.setQuestionId(cursor.getString(0));
                quizAllQuestionsSubjectWisePojoInstance.setSubjectId(cursor.getString(1));
                quizAllQuestionsSubjectWisePojoInstance.setEssayId(cursor.getString(2));
                quizAllQuestionsSubjectWisePojoInstance.setQuestionType(cursor.getString(3));
                quizAllQuestionsSubjectWisePojoInstance.setQuestionText(cursor.getString(4));
                quizAllQuestionsSubjectWisePojoInstance.setEssayData(cursor.getString(5));
                quizAllQuestionsSubjectWisePojoInstance.setOptionA(cursor.getString(6));
                quizAllQuestionsSubjectWisePojoInstance.setOptionB(cursor.getString(7));
                quizAllQuestionsSubjectWisePojoInstance.setOptionC(cursor.getString(8));
                quizAllQuestionsSubjectWisePojoInstance.setOptionD(cursor.getString(9));
                quizAllQuestionsSubjectWisePojoInstance.setOptionE(cursor.getString(10));
                quizAllQuestionsSubjectWisePojoInstance.setRightMarks(cursor.getString(11));
                quizAllQuestionsSubjectWisePojoInstance.setWrongMarks(cursor.getString(12));
                quizAllQuestionsSubjectWisePojoInstance.setNoOptions(cursor.getString(13));
                quizAllQuestionsSubjectWisePojoInstance.setRightAns(cursor.getString(14));

                localAllExaminationDataList.add(quizAllQuestionsSubjectWisePojoInstance);

                // Logs the first column read as an integer, so a question_id of "42" logs as 42.
                Log.i(TAG,"Data: "+cursor.getInt(0));
            }
            while (cursor.moveToNext());
        }

        // The cursor is closed before returning; the objects already hold their strings, so the
        // list stays usable afterwards.
        cursor.close();
        return localAllExaminationDataList;
    }

    /**
     * Left empty: this helper defines no schema, and questions_data is expected in the database
     * reached through QuizAssetToLocalDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    /**
     * No migration runs here, since the helper is registered at version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
