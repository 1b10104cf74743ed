/*
 * Caches exam metadata and its per-subject breakdown in two SQLite tables and reads them back,
 * either as whole rows or as single per-subject columns. setCacheAllQuestionRelatedStuff writes
 * one exam row plus one row per subject, each tagged with the exam id, and every getter filters on
 * that id. The class extends SQLiteOpenHelper, but every read and write goes through the database
 * from ExamAssetToLocalDatabase.getHelper(context), so its own onCreate and onUpgrade do no work
 * and the tables must already exist in that database. The cursor, query-argument and result-list
 * fields are instance state that each call overwrites, so overlapping calls on one instance share
 * them.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.selrilio.ts2020.PojoClasses.ExamGetSubjectArrayStuffPojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;

import java.util.ArrayList;

public class ExamCacheAllQuestionRelatedStuff extends SQLiteOpenHelper {

    private static String TAG = "CacheAllExamData";
    /**
     * Passed to the superclass with version 1; because this helper's lifecycle callbacks are
     * empty, the name only matters to the superclass and not to where the queries below run.
     */
    public static final String DATABASE_NAME="ExaminationLocalDatabase";

    /**
     * Holds one row per exam with the id, name, total questions, total marks, duration and
     * instructions, read back by column position in that order.
     */
    String TABLE_CACHE_QUESTION_RELATED_STUFF="questions_related_stuff";
    /**
     * Holds one row per subject of an exam, linked through subject_exam_id and read back by
     * position as exam id, marks, subject id, question count, name.
     */
    String TABLE_CACHE_QUESTION_SUBJECT_STUFF="questions_subject_stuff";

    String KEY_QUESTION_STUFF_EXAM_ID = "question_stuff_exam_id",
            KEY_QUESTION_EXAM_NAME = "question_exam_name",
            KEY_TOTAL_QUESTION = "total_questions",
            KEY_TOTAL_MARKS = "total_marks",
            KEY_TIME_DURATION_IN_SECONDS = "duration",
            KEY_INSTRUCTIONS="instructions",

            KEY_SUBJECT_EXAM_ID = "subject_exam_id",
             KEY_NUMBER_OF_MARKS= "number_of_marks",
             KEY_SUBJECT_ID = "subject_id",
            KEY_NUMBER_OF_QUESTIONS= "number_of_questions",
            KEY_SUBJECT_NAMES= "subject_names";


    /**
     * Reassigned on every call from the shared asset helper rather than opened by this class.
     */
    SQLiteDatabase mSQLiteInstance, myDataBase;
    Cursor cursor;
    Context context;
    ContentValues sqliteContentValuesInstance;

    ExamQuestionDataBasedOnExamIdPojo localExamQuestionDataBasedOnExamIdPojoInstance;

    ArrayList<ExamQuestionDataBasedOnExamIdPojo> localQuestionRelatedDataList;

    ExamGetSubjectArrayStuffPojo examGetSubjectArrayStuffPojoInstance;
     ArrayList<ExamGetSubjectArrayStuffPojo> examGetSubjectArrayStuffPojoList;


    String[] projection;

    /**
     * Only records the context; each method opens the database on demand through
     * ExamAssetToLocalDatabase.
     */
    public ExamCacheAllQuestionRelatedStuff(Context context) {

        super(context, DATABASE_NAME, null, 1);

        this.context = context; //capture the context object.
        Log.i(TAG, "Constructor CacheClassStudentsMapping() invoked.");

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Query arguments kept as fields and overwritten by each getter before it queries.
     */
    String[] selectionArgs;

    String selection;



    //Save all question related stuff
    public String setCacheAllQuestionRelatedStuff (ExamQuestionDataBasedOnExamIdPojo localExamQuestionDataBasedOnExamIdPojoInstance){

        // Writes the exam row first, then one subject row per index of the subject id array; each
        // insert commits on its own, so a failure partway through leaves the exam row with only
        // some of its subjects.
        Log.i(TAG, "setAllExaminationData() called Data Size: ");
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        sqliteContentValuesInstance = new ContentValues();

        // The fresh object is replaced at once by the argument, so every value below comes from
        // the caller's object.
        this.localExamQuestionDataBasedOnExamIdPojoInstance = new ExamQuestionDataBasedOnExamIdPojo();
        this.localExamQuestionDataBasedOnExamIdPojoInstance = localExamQuestionDataBasedOnExamIdPojoInstance;

        // The same exam id is also copied into every subject row, which is what the subject
        // getters filter on.
        sqliteContentValuesInstance.put(KEY_QUESTION_STUFF_EXAM_ID, this.localExamQuestionDataBasedOnExamIdPojoInstance.getExamId());
        sqliteContentValuesInstance.put(KEY_QUESTION_EXAM_NAME, this.localExamQuestionDataBasedOnExamIdPojoInstance.getExamName());
        sqliteContentValuesInstance.put(KEY_TOTAL_QUESTION, this.localExamQuestionDataBasedOnExamIdPojoInstance.getTotalQuestions());
        sqliteContentValuesInstance.put(KEY_TOTAL_MARKS, this.localExamQuestionDataBasedOnExamIdPojoInstance.getTotalMarks());
        sqliteContentValuesInstance.put(KEY_TIME_DURATION_IN_SECONDS, this.localExamQuestionDataBasedOnExamIdPojoInstance.getTimeDurationInSeconds());
        sqliteContentValuesInstance.put(KEY_INSTRUCTIONS, this.localExamQuestionDataBasedOnExamIdPojoInstance.getInstructions());



        Log.i(TAG, "Inserting All Examination data into the Cache Table. With ExamId= " + this.localExamQuestionDataBasedOnExamIdPojoInstance.getExamId());
        mSQLiteInstance.insert(TABLE_CACHE_QUESTION_RELATED_STUFF, null, sqliteContentValuesInstance);


        //For insertion of Multiple Subject Ids
        String[] temp_itemNumberOfMarks = this.localExamQuestionDataBasedOnExamIdPojoInstance.getNumberOfMarks();
        String[] temp_itemSubjectId = this.localExamQuestionDataBasedOnExamIdPojoInstance.getSubjectId();
        String[] temp_itemNumberOfQuestions = this.localExamQuestionDataBasedOnExamIdPojoInstance.getNumberOfQuestions();
        String[] temp_itemSubjectNames = this.localExamQuestionDataBasedOnExamIdPojoInstance.getSubjectNames();

        Log.i(TAG, "Subject Id Data." + temp_itemSubjectNames + " getNumberOfQuestions " + temp_itemNumberOfQuestions+" getSubjectId " + temp_itemSubjectId+" getNumberOfMarks " +temp_itemNumberOfMarks);

        // One ContentValues is reused across subjects; each iteration overwrites the same five
        // keys, so every insert carries only the current index's values.
        sqliteContentValuesInstance = new ContentValues();
        // The subject id array sets the loop length; the marks, question-count and name arrays are
        // read at the same index and must be at least as long, or indexing throws
        // ArrayIndexOutOfBoundsException. Example: ids {"7","9"} with marks {"40","60"} produces
        // two rows, (7, 40) and (9, 60).
        for (int i = 0; i < temp_itemSubjectId.length; i++) {

            sqliteContentValuesInstance.put(KEY_SUBJECT_EXAM_ID, this.localExamQuestionDataBasedOnExamIdPojoInstance.getExamId());
            sqliteContentValuesInstance.put(KEY_NUMBER_OF_MARKS, temp_itemNumberOfMarks[i]);
            sqliteContentValuesInstance.put(KEY_SUBJECT_ID, temp_itemSubjectId[i]);
            sqliteContentValuesInstance.put(KEY_NUMBER_OF_QUESTIONS, temp_itemNumberOfQuestions[i]);
            sqliteContentValuesInstance.put(KEY_SUBJECT_NAMES, temp_itemSubjectNames[i]);

            mSQLiteInstance.insert(TABLE_CACHE_QUESTION_SUBJECT_STUFF, null, sqliteContentValuesInstance);

        }

        Log.i(TAG, "Examination Data inserted successfully into the Cache Table.");
        // The same fixed string is returned on every call that reaches this point.
        return "succes";
    }


    //Retrieve all question related stuff
    public ArrayList<ExamQuestionDataBasedOnExamIdPojo> getCacheAllQuestionRelatedStuff(String examination_id) {

        // Filters with LIKE, so the id acts as a pattern: without wildcards it matches equal text
        // (ASCII case-insensitively in SQLite), while '%' or '_' widen the match, e.g. "1_"
        // matches ids "10" through "19". An id with no rows yields an empty list.
        Log.i(TAG, "getAllExaminationData() called: ");
        projection = new String[1];
        selectionArgs = new String[1];
        localQuestionRelatedDataList = new ArrayList<ExamQuestionDataBasedOnExamIdPojo>();
        // A null projection returns all columns, which is why the loop below reads fixed positions
        // 0 to 5.
        projection = null;
        selection = KEY_QUESTION_STUFF_EXAM_ID + " LIKE ? ";
        selectionArgs[0] = examination_id;
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_RELATED_STUFF, projection, selection, selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            do {

                localExamQuestionDataBasedOnExamIdPojoInstance = new ExamQuestionDataBasedOnExamIdPojo();
                // Positional reads depend on the table's column order matching these comments; a
                // reordered schema would put values into the wrong setters without any error.
                localExamQuestionDataBasedOnExamIdPojoInstance.setExamId(cursor.getString(0));  //KEY_QUESTION_STUFF_EXAM_ID
                localExamQuestionDataBasedOnExamIdPojoInstance.setExamName(cursor.getString(1)); //KEY_QUESTION_EXAM_NAME
                localExamQuestionDataBasedOnExamIdPojoInstance.setTotalQuestions(cursor.getString(2)); //KEY_TOTAL_QUESTION
                localExamQuestionDataBasedOnExamIdPojoInstance.setTotalMarks(cursor.getString(3)); //KEY_TOTAL_MARKS
                localExamQuestionDataBasedOnExamIdPojoInstance.setTimeDurationInSeconds(cursor.getString(4)); //KEY_TIME_DURATION_IN_SECONDS
                localExamQuestionDataBasedOnExamIdPojoInstance.setInstructions(cursor.getString(5)); //KEY_INSTRUCTIONS

                localQuestionRelatedDataList.add(localExamQuestionDataBasedOnExamIdPojoInstance);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return localQuestionRelatedDataList;
    }


    //Retrieve all question subject related stuff
    public ArrayList<ExamGetSubjectArrayStuffPojo> getCacheAllQuestionSubjectRelatedStuff(@Nullable String examination_id) {
        // A null id returns every subject row of every exam; otherwise the same LIKE matching as
        // the exam query applies.
        Log.i(TAG, "getQuestionSubjectRelatedStuff() called: ");
        projection = new String[1];
        selectionArgs = new String[1];
        examGetSubjectArrayStuffPojoList = new ArrayList<ExamGetSubjectArrayStuffPojo>();
        projection = null;
        selection = KEY_SUBJECT_EXAM_ID + " LIKE ? ";
        // Set even when the id is null, but only the filtered branch passes it to the query.
        selectionArgs[0] = examination_id;

        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        if (examination_id == null) {
            cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, null, null, null, null, null, null);
        } else {
            cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, projection, selection, selectionArgs, null, null, null);
        }

        if (cursor.moveToFirst()) {
            do {

                examGetSubjectArrayStuffPojoInstance = new ExamGetSubjectArrayStuffPojo();
                examGetSubjectArrayStuffPojoInstance.setExamId(cursor.getString(0)); //KEY_SUBJECT_EXAM_ID
                examGetSubjectArrayStuffPojoInstance.setNumberOfMarks(cursor.getString(1)); //KEY_NUMBER_OF_MARKS
                examGetSubjectArrayStuffPojoInstance.setSubjectId(cursor.getString(2)); //KEY_SUBJECT_ID
                examGetSubjectArrayStuffPojoInstance.setNumberOfQuestions(cursor.getString(3)); //KEY_NUMBER_OF_QUESTIONS
                examGetSubjectArrayStuffPojoInstance.setSubjectNames(cursor.getString(4)); //KEY_SUBJECT_NAMES

                examGetSubjectArrayStuffPojoList.add(examGetSubjectArrayStuffPojoInstance);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return examGetSubjectArrayStuffPojoList;
    }



    public ArrayList<String> getSubjectIds(int examId)
    {
        // Compares with = against the concatenated int, so no argument array is needed; examId 12
        // gives the filter subject_exam_id = 12. Returns one subject id per subject row in
        // whatever order SQLite yields, since there is no ORDER BY.
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        String selection = KEY_SUBJECT_EXAM_ID + " = " + examId;
        ArrayList<String> list = new ArrayList<>();
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, new String[] {KEY_SUBJECT_ID}, selection, null, null, null, null);
        if (cursor.moveToFirst()) {
            do{
                list.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    public ArrayList<String> getNosOfQuesSubWise(int examId)
    {
        // Same filter as getSubjectIds but reads the question-count column; the three per-subject
        // getters share this filter and have no ordering, so their lists line up by index only
        // while SQLite returns the rows in the same order.
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        String selection = KEY_SUBJECT_EXAM_ID + " = " + examId;
        ArrayList<String> list = new ArrayList<>();
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, new String[] {KEY_NUMBER_OF_QUESTIONS}, selection, null, null, null, null);
        if (cursor.moveToFirst()) {
            do{
                list.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public ArrayList<String> getSubWiseMaxMarks(int examId)
    {
        // Returns the per-subject marks for the exam as strings; an exam with no subject rows
        // gives an empty list.
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        String selection = KEY_SUBJECT_EXAM_ID + " = " + examId;
        ArrayList<String> list = new ArrayList<>();
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, new String[] {KEY_NUMBER_OF_MARKS}, selection, null, null, null, null);
        if (cursor.moveToFirst()) {
            do{
                list.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

}
