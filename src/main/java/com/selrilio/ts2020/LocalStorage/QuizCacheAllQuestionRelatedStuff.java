/*
 * Caches one exam's summary and its per-subject breakdown in two SQLite tables, and reads them
 * back. setCacheAllQuestionRelatedStuff writes one summary row into questions_related_stuff and
 * one row per subject into questions_subject_stuff, and each row carries the exam id. The two
 * getCacheAll methods read every row of one table back into pojos. The three per-exam getters each
 * return a single column of the subject table, filtered by exam id. Every method gets its database
 * from QuizAssetToLocalDatabase.getHelper(context) and keeps its cursor in a shared field, closing
 * it before returning.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrilio.ts2020.PojoClasses.ExamGetSubjectArrayStuffPojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;

import java.util.ArrayList;

public class QuizCacheAllQuestionRelatedStuff extends SQLiteOpenHelper {
    private static String TAG ="CacheAllExamData";
    String[] projection, selectionArgs;
    String selection;

    public static final String DATABASE_NAME = "QuizLocalDatabase";

    //Database table name
    String TABLE_CACHE_QUESTION_RELATED_STUFF = "questions_related_stuff";
    String TABLE_CACHE_QUESTION_SUBJECT_STUFF = "questions_subject_stuff";

    //Here ,"key_name" is your column id(attribute)
    String KEY_QUESTION_STUFF_EXAM_ID = "question_stuff_exam_id";
    /**
     * Together with the exam id key, these name the summary table's columns.
     * getCacheAllQuestionRelatedStuff reads them by position 0 to 5, so the table must list them
     * in this order: id, name, total questions, total marks, duration, instructions.
     */
    String KEY_QUESTION_EXAM_NAME = "question_exam_name";
    String KEY_TOTAL_QUESTION = "total_questions";
    String KEY_TOTAL_MARKS = "total_marks";
    String KEY_TIME_DURATION_IN_SECONDS = "duration";
    String KEY_INSTRUCTIONS = "instructions";

    /**
     * Columns of the per-subject table, which getCacheAllQuestionSubjectRelatedStuff reads by
     * position 0 to 4 in this order. The exam id column links each subject row to its summary row.
     */
    String KEY_SUBJECT_EXAM_ID = "subject_exam_id";
    String KEY_NUMBER_OF_MARKS = "number_of_marks";
    String KEY_SUBJECT_ID = "subject_id";
    String KEY_NUMBER_OF_QUESTIONS = "number_of_questions";
    String KEY_SUBJECT_NAMES = "subject_names";

    //All instance created here........
    ExamQuestionDataBasedOnExamIdPojo localQuestionDataBasedOnExamIdPojoInstance;
    ArrayList<ExamQuestionDataBasedOnExamIdPojo> localQuestionRelatedDataList;

    ContentValues sqliteContentValuesInstance;
    SQLiteDatabase mSQLiteInstance;
    Cursor cursor;
    Context context;
    SQLiteDatabase myDataBase;

    ExamGetSubjectArrayStuffPojo quizGetSubjectArrayStuffPojoInstance;
    ArrayList<ExamGetSubjectArrayStuffPojo> quizGetSubjectArrayStuffPojoList;


    /**
     * Opens nothing itself. It records the name and version 1 and keeps the context, which every
     * method passes to QuizAssetToLocalDatabase.getHelper.
     */
    public QuizCacheAllQuestionRelatedStuff(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
        Log.i(TAG, "Constructor CacheClassStudentsMapping() invoked.");
    }


    // Caching questionRelatedStuff Data and its subject rows
    public String setCacheAllQuestionRelatedStuff(ExamQuestionDataBasedOnExamIdPojo localQuestionData) {
        Log.i(TAG, "setAllExaminationData() called Data Size: ");
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        sqliteContentValuesInstance = new ContentValues();
        localQuestionDataBasedOnExamIdPojoInstance = new ExamQuestionDataBasedOnExamIdPojo();
        localQuestionDataBasedOnExamIdPojoInstance = localQuestionData;


        // This exam id is also written into every subject row below, which is how getSubjectIds
        // and the other per-exam getters find this exam's subjects.
        sqliteContentValuesInstance.put(KEY_QUESTION_STUFF_EXAM_ID, localQuestionDataBasedOnExamIdPojoInstance.getExamId());
        sqliteContentValuesInstance.put(KEY_QUESTION_EXAM_NAME, localQuestionDataBasedOnExamIdPojoInstance.getExamName());
        sqliteContentValuesInstance.put(KEY_TOTAL_QUESTION, localQuestionDataBasedOnExamIdPojoInstance.getTotalQuestions());
        sqliteContentValuesInstance.put(KEY_TOTAL_MARKS, localQuestionDataBasedOnExamIdPojoInstance.getTotalMarks());
        sqliteContentValuesInstance.put(KEY_TIME_DURATION_IN_SECONDS, localQuestionDataBasedOnExamIdPojoInstance.getTimeDurationInSeconds());
        sqliteContentValuesInstance.put(KEY_INSTRUCTIONS, localQuestionDataBasedOnExamIdPojoInstance.getInstructions());

        Log.i(TAG, "Inserting All Examination data into the Cache Table. With ExamId= " + localQuestionDataBasedOnExamIdPojoInstance.getExamId());

        // Inserting Row
        mSQLiteInstance.insert(TABLE_CACHE_QUESTION_RELATED_STUFF, null, sqliteContentValuesInstance);


        String numberOfMarks[], subjectId[], numberOfQuestions[], subjectNames[];

        // These four arrays are parallel: index i in each describes the same subject.
        numberOfMarks = localQuestionDataBasedOnExamIdPojoInstance.getNumberOfMarks();
        subjectId = localQuestionDataBasedOnExamIdPojoInstance.getSubjectId();
        numberOfQuestions = localQuestionDataBasedOnExamIdPojoInstance.getNumberOfQuestions();
        subjectNames = localQuestionDataBasedOnExamIdPojoInstance.getSubjectNames();

        Log.i(TAG, "QuizSubject Id Data." + subjectNames +
                " getNumberOfQuestions " + numberOfQuestions
                + " getSubjectId " + subjectId +
                " getNumberOfMarks " + numberOfMarks);

        // A fresh ContentValues is needed because the old one still holds the summary columns, and
        // inserting those into the subject table would fail on columns it does not have.
        sqliteContentValuesInstance = new ContentValues();
        // The loop runs over subjectId.length, so the marks, question-count and name arrays need
        // at least that many entries. For example, subjectId {"3","7"} with marks {"40","60"}
        // stores two rows for this exam: (3, 40) and (7, 60).
        for (int i = 0; i < subjectId.length; i++) {
            // The same ContentValues is reused; each put replaces the previous subject's value for
            // the same five keys, so row i holds only subject i's data.
            sqliteContentValuesInstance.put(KEY_SUBJECT_EXAM_ID, localQuestionDataBasedOnExamIdPojoInstance.getExamId());
            sqliteContentValuesInstance.put(KEY_NUMBER_OF_MARKS, numberOfMarks[i]);
            sqliteContentValuesInstance.put(KEY_SUBJECT_ID, subjectId[i]);
            sqliteContentValuesInstance.put(KEY_NUMBER_OF_QUESTIONS, numberOfQuestions[i]);
            sqliteContentValuesInstance.put(KEY_SUBJECT_NAMES, subjectNames[i]);

            mSQLiteInstance.insert(TABLE_CACHE_QUESTION_SUBJECT_STUFF, null, sqliteContentValuesInstance);
        }

        Log.i(TAG, "Examination Data inserted successfully into the Cache Table.");
        // Returned whatever insert reported. Each call adds rows, and nothing here removes earlier
        // rows for the same exam id.
        return "succes";
    }


    // Getting All All questionRelatedStuff Data
    public ArrayList<ExamQuestionDataBasedOnExamIdPojo> getCacheAllQuestionRelatedStuff() {

        Log.i(TAG, "getAllExaminationData() called: ");
        projection = new String[1];
        selectionArgs = new String[1];

        //All initialization here....................
        localQuestionRelatedDataList = new ArrayList<ExamQuestionDataBasedOnExamIdPojo>();

        //Caching Part.........................
        projection = null;
        selection = KEY_QUESTION_STUFF_EXAM_ID + " LIKE ? ";
        selectionArgs[0] = null;

        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        // No filter or ordering is passed, so every cached exam comes back, in the order SQLite
        // returns the rows.
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_RELATED_STUFF, null, null, null, null, null, null);

        // An empty table makes moveToFirst false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                localQuestionDataBasedOnExamIdPojoInstance = new ExamQuestionDataBasedOnExamIdPojo();
                // With all columns requested, position 0 is the exam id and 5 the instructions,
                // matching the column order above.
                localQuestionDataBasedOnExamIdPojoInstance.setExamId(cursor.getString(0));
                localQuestionDataBasedOnExamIdPojoInstance.setExamName(cursor.getString(1));
                localQuestionDataBasedOnExamIdPojoInstance.setTotalQuestions(cursor.getString(2));
                localQuestionDataBasedOnExamIdPojoInstance.setTotalMarks(cursor.getString(3));
                localQuestionDataBasedOnExamIdPojoInstance.setTimeDurationInSeconds(cursor.getString(4));
                localQuestionDataBasedOnExamIdPojoInstance.setInstructions(cursor.getString(5));

                localQuestionRelatedDataList.add(localQuestionDataBasedOnExamIdPojoInstance);
                // Logs the exam id read as an integer from the same column 0.
                Log.i(TAG, "Data: " + cursor.getInt(0));

            } while (cursor.moveToNext());

        }

        cursor.close();
        return localQuestionRelatedDataList;
    }


    public ArrayList<ExamGetSubjectArrayStuffPojo> getCacheAllQuestionSubjectRelatedStuff() {

        Log.i(TAG, "getQuestionSubjectRelatedStuff() called: ");
        projection = new String[1];
        selectionArgs = new String[1];

        //All initialization here....................
        quizGetSubjectArrayStuffPojoList = new ArrayList<>();

        //Caching Part.........................
        projection = null;
        selection = KEY_SUBJECT_EXAM_ID + " LIKE ? ";
        selectionArgs[0] = null;

        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        // Returns every subject row of every cached exam. To get one exam's subjects, use the
        // per-exam getters below.
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                quizGetSubjectArrayStuffPojoInstance = new ExamGetSubjectArrayStuffPojo();
                // Position 0 is the exam id, then marks, subject id, question count and name,
                // matching the order in which the subject columns are declared.
                quizGetSubjectArrayStuffPojoInstance.setExamId(cursor.getString(0));
                quizGetSubjectArrayStuffPojoInstance.setNumberOfMarks(cursor.getString(1));
                quizGetSubjectArrayStuffPojoInstance.setSubjectId(cursor.getString(2));
                quizGetSubjectArrayStuffPojoInstance.setNumberOfQuestions(cursor.getString(3));
                quizGetSubjectArrayStuffPojoInstance.setSubjectNames(cursor.getString(4));

                quizGetSubjectArrayStuffPojoList.add(quizGetSubjectArrayStuffPojoInstance);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return quizGetSubjectArrayStuffPojoList;
    }


    //for getting subject ids
    public ArrayList<String> getSubjectIds(int examId){
        // getSubjectIds, getNosOfQuesSubWise and getSubWiseMaxMarks run the same filter over the
        // subject table. Each returns one column for the rows of one exam, or an empty list if the
        // exam has no cached subjects.
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        // examId is an int, so the filter is a plain numeric comparison. For example, 12 gives
        // "subject_exam_id = 12".
        String selection = KEY_SUBJECT_EXAM_ID+" = "+examId; //condition;
        ArrayList<String> subjectid = new ArrayList<>();

        // Only the subject id column is fetched, so position 0 is that column.
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, new String[] {KEY_SUBJECT_ID}, selection, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                subjectid.add(cursor.getString(0));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return subjectid;
    }


    //GEt subjectwise Number of questions
    public ArrayList<String> getNosOfQuesSubWise(int examId) {
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        String selection = KEY_SUBJECT_EXAM_ID + " = " + examId;
        ArrayList<String> number_of_questions = new ArrayList<>();

        // Question counts are returned as strings, one per subject row of the exam.
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, new String[] {KEY_NUMBER_OF_QUESTIONS}, selection, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                number_of_questions.add(cursor.getString(0));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return number_of_questions;
    }


    //get subject wise max
    public ArrayList<String> getSubWiseMaxMarks(int examId) {
        // Maximum marks per subject for one exam.
        mSQLiteInstance = QuizAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        String selection = KEY_SUBJECT_EXAM_ID + " = " + examId;
        ArrayList<String> max_marks = new ArrayList<>();

        // Each entry is the marks value stored for one subject, as a string.
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_SUBJECT_STUFF, new String[] {KEY_NUMBER_OF_MARKS}, selection, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                max_marks.add(cursor.getString(0));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return max_marks;
    }


    /**
     * Both callbacks are empty, so this helper creates and migrates no tables. The tables must
     * already exist in the database reached through QuizAssetToLocalDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



}
