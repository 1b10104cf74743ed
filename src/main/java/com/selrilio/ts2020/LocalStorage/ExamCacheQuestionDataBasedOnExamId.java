/*
 * Caches question content (ids, question and essay text, up to five options, marks and right
 * answer) in the questions_data table and reads it back as ExamAllQuestionsSubjectWisePojo
 * objects. Although the class is an SQLiteOpenHelper for the shared database name, its onCreate
 * and onUpgrade do nothing, and every method opens the database through
 * ExamAssetToLocalDatabase.getHelper instead. setQuestionDataBasedOnExamId writes one row per
 * given question. getQuestionDataBasedOnExamId returns all rows, and getQuestionDataBasedOnQuesId
 * returns a single row by question id. Both readers map columns by index, so they depend on the
 * table's column order rather than on the key constants.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;

import java.util.ArrayList;

public class ExamCacheQuestionDataBasedOnExamId extends SQLiteOpenHelper {

    private static String TAG = "CacheQuestionExamData";

    /** SQLiteDatabase */
    SQLiteDatabase mSQLiteInstance;

    /** Cursor object. */
    Cursor cursor;

    /** ExamAllQuestionsSubjectWisePojo */
    ExamAllQuestionsSubjectWisePojo examAllQuestionsSubjectWisePojoInstance;

    /** SQLiteDatabase instance. */
    SQLiteDatabase myDataBase;

    /**
     * Same file name as the other cache classes use, so a database opened by this helper would be
     * the same file that holds their tables.
     */
    public static final String DATABASE_NAME = "ExaminationLocalDatabase";

    String TABLE_CACHE_QUESTION_DATA = "questions_data";

    /** EACH FIELD NAMES **/
    String KEY_QUESTION_SUBJECT_ID = "subject_id";
    /**
     * Used as ContentValues keys on insert and, for KEY_QUESTION_ID, in the single-row WHERE
     * clause; the readers ignore these names and go by column index.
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
    String KEY_NO_OPTIONS = "no_options";
    String KEY_RIGHT_ANS = "right_ANS";

    /** SQLite ContentValues instance. */
    ContentValues sqliteContentValuesInstance;

    /** Pojo class ExamQuestionDataBasedOnExamIdPojo instance. */
    ExamQuestionDataBasedOnExamIdPojo localExamQuestionDataBasedOnExamIdPojoInstance;

    /** Context. */
    Context context;

    /** Query projection. */
    String[] projection;

    /** String seletion query format */
    String selection;

    /** String[] seletionArgs query format. */
    String[] selectionArgs;

    /** ArrayList<ExamAllQuestionsSubjectWisePojo> Managing data from database. */
    ArrayList<ExamAllQuestionsSubjectWisePojo> localAllExaminationDataList;

    /**
     * Passes a null cursor factory and schema version 1 to SQLiteOpenHelper; no database is opened
     * here.
     */
    public ExamCacheQuestionDataBasedOnExamId(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Creates no tables, so the methods below expect questions_data to already exist in the
     * database returned by ExamAssetToLocalDatabase.getHelper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Does nothing, so a higher version passed to the constructor would not alter the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Copies each question's fifteen fields into one new row, in list order, and returns "succes"
     * regardless; an empty list inserts nothing. SQLiteDatabase.insert reports a failed row by
     * returning -1 rather than throwing, so the loop carries on with the next question.
     */
    public String setQuestionDataBasedOnExamId(ArrayList<ExamAllQuestionsSubjectWisePojo> localAllExaminationDataList) {

        /** Getting SQLiteDatabase object. */
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        // One ContentValues serves every row; since all fifteen keys are overwritten on each pass,
        // no field from the previous question leaks into the next insert.
        sqliteContentValuesInstance = new ContentValues();

        for (int i = 0; i < localAllExaminationDataList.size(); i++) {
            localExamQuestionDataBasedOnExamIdPojoInstance = new ExamQuestionDataBasedOnExamIdPojo();
            examAllQuestionsSubjectWisePojoInstance = localAllExaminationDataList.get(i);

            // The order of these puts has no effect on where values land; the column names decide
            // that, while the readers below rely on the table's own column order.
            sqliteContentValuesInstance.put(KEY_QUESTION_ID, examAllQuestionsSubjectWisePojoInstance.getQuestionId());
            sqliteContentValuesInstance.put(KEY_QUESTION_SUBJECT_ID, examAllQuestionsSubjectWisePojoInstance.getSubjectId());
            sqliteContentValuesInstance.put(KEY_EASSY_ID, examAllQuestionsSubjectWisePojoInstance.getEssayId());
            sqliteContentValuesInstance.put(KEY_QUESTION_TYPE, examAllQuestionsSubjectWisePojoInstance.getQuestionType());
            sqliteContentValuesInstance.put(KEY_QUESTION_TEXT, examAllQuestionsSubjectWisePojoInstance.getQuestionText());
            sqliteContentValuesInstance.put(KEY_EASSY_TEXT, examAllQuestionsSubjectWisePojoInstance.getEssayData());
            sqliteContentValuesInstance.put(KEY_OPTION_A, examAllQuestionsSubjectWisePojoInstance.getOptionA());
            sqliteContentValuesInstance.put(KEY_OPTION_B, examAllQuestionsSubjectWisePojoInstance.getOptionB());
            sqliteContentValuesInstance.put(KEY_OPTION_C, examAllQuestionsSubjectWisePojoInstance.getOptionC());
            sqliteContentValuesInstance.put(KEY_OPTION_D, examAllQuestionsSubjectWisePojoInstance.getOptionD());
            sqliteContentValuesInstance.put(KEY_OPTION_E, examAllQuestionsSubjectWisePojoInstance.getOptionE());
            sqliteContentValuesInstance.put(KEY_RIGHT_MARKS, examAllQuestionsSubjectWisePojoInstance.getRightMarks());
            sqliteContentValuesInstance.put(KEY_WRONG_MARKS, examAllQuestionsSubjectWisePojoInstance.getWrongMarks());
            sqliteContentValuesInstance.put(KEY_NO_OPTIONS, examAllQuestionsSubjectWisePojoInstance.getNoOptions());
            sqliteContentValuesInstance.put(KEY_RIGHT_ANS, examAllQuestionsSubjectWisePojoInstance.getRightAns());

            /** Inserting the question data into the SQLite table. */
            mSQLiteInstance.insert(TABLE_CACHE_QUESTION_DATA, null, sqliteContentValuesInstance);
        }
        return "succes";
    }

    /**
     * Rebuilds the shared list from every row in questions_data; an empty table yields an empty
     * list.
     */
    public ArrayList<ExamAllQuestionsSubjectWisePojo> getQuestionDataBasedOnExamId() {
        projection = new String[1];
        selectionArgs = new String[1];

        localAllExaminationDataList = new ArrayList<ExamAllQuestionsSubjectWisePojo>();

        projection = null;
        selection = null;
        selectionArgs = null;

        /** Getting the writable SQLiteDatabase instance. */
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        /** Querying the question data table. */
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_DATA, null, null, null, null, null, null);

        /** Checking whether cursor has data or not. */
        if (cursor.moveToFirst()) {
            do {
                examAllQuestionsSubjectWisePojoInstance = new ExamAllQuestionsSubjectWisePojo();
                // Index mapping used here and in the single-row reader: 0 question id, 1 subject
                // id, 2 essay id, 3 type, 4 question text, 5 essay text, 6 to 10 options A to E,
                // 11 right marks, 12 wrong marks, 13 option count, 14 right answer.
                examAllQuestionsSubjectWisePojoInstance.setQuestionId(cursor.getString(0));
                examAllQuestionsSubjectWisePojoInstance.setSubjectId(cursor.getString(1));
                examAllQuestionsSubjectWisePojoInstance.setEssayId(cursor.getString(2));
                examAllQuestionsSubjectWisePojoInstance.setQuestionType(cursor.getString(3));
                examAllQuestionsSubjectWisePojoInstance.setQuestionText(cursor.getString(4));
                examAllQuestionsSubjectWisePojoInstance.setEssayData(cursor.getString(5));
                examAllQuestionsSubjectWisePojoInstance.setOptionA(cursor.getString(6));
                examAllQuestionsSubjectWisePojoInstance.setOptionB(cursor.getString(7));
                examAllQuestionsSubjectWisePojoInstance.setOptionC(cursor.getString(8));
                examAllQuestionsSubjectWisePojoInstance.setOptionD(cursor.getString(9));
                examAllQuestionsSubjectWisePojoInstance.setOptionE(cursor.getString(10));
                examAllQuestionsSubjectWisePojoInstance.setRightMarks(cursor.getString(11));
                examAllQuestionsSubjectWisePojoInstance.setWrongMarks(cursor.getString(12));
                examAllQuestionsSubjectWisePojoInstance.setNoOptions(cursor.getString(13));
                examAllQuestionsSubjectWisePojoInstance.setRightAns(cursor.getString(14));
                /** Adding the data into the ArrayList<ExamAllQuestionsSubjectWisePojo>. */
                localAllExaminationDataList.add(examAllQuestionsSubjectWisePojoInstance);
            } while (cursor.moveToNext());
        }
        // Closing before returning is fine because the pojos hold Strings already copied out of
        // the cursor.
        cursor.close();
        return localAllExaminationDataList;
    }

    /**
     * quesId is concatenated into the WHERE text without a bound argument; for example "12"
     * becomes question_id=12 and is compared as a literal.
     */
    public ExamAllQuestionsSubjectWisePojo getQuestionDataBasedOnQuesId(String quesId) {
        String quesSelect = KEY_QUESTION_ID + "=" + quesId;
        mSQLiteInstance = ExamAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        /** Querying the question data table. */
        cursor = mSQLiteInstance.query(TABLE_CACHE_QUESTION_DATA, null, quesSelect, null, null, null, null);

        /** Checking whether exactly one row matched. */
        examAllQuestionsSubjectWisePojoInstance = null;
        if (cursor.getCount() == 1) {
            // Only an exact single match fills a new object. With zero or several matches, null
            // is returned.
            cursor.moveToFirst();
            // Uses the same index mapping as getQuestionDataBasedOnExamId, so a column order
            // change must be applied in both places.
            examAllQuestionsSubjectWisePojoInstance = new ExamAllQuestionsSubjectWisePojo();
            examAllQuestionsSubjectWisePojoInstance.setQuestionId(cursor.getString(0));
            examAllQuestionsSubjectWisePojoInstance.setSubjectId(cursor.getString(1));
            examAllQuestionsSubjectWisePojoInstance.setEssayId(cursor.getString(2));
            examAllQuestionsSubjectWisePojoInstance.setQuestionType(cursor.getString(3));
            examAllQuestionsSubjectWisePojoInstance.setQuestionText(cursor.getString(4));
            examAllQuestionsSubjectWisePojoInstance.setEssayData(cursor.getString(5));
            examAllQuestionsSubjectWisePojoInstance.setOptionA(cursor.getString(6));
            examAllQuestionsSubjectWisePojoInstance.setOptionB(cursor.getString(7));
            examAllQuestionsSubjectWisePojoInstance.setOptionC(cursor.getString(8));
            examAllQuestionsSubjectWisePojoInstance.setOptionD(cursor.getString(9));
            examAllQuestionsSubjectWisePojoInstance.setOptionE(cursor.getString(10));
            examAllQuestionsSubjectWisePojoInstance.setRightMarks(cursor.getString(11));
            examAllQuestionsSubjectWisePojoInstance.setWrongMarks(cursor.getString(12));
            examAllQuestionsSubjectWisePojoInstance.setNoOptions(cursor.getString(13));
            examAllQuestionsSubjectWisePojoInstance.setRightAns(cursor.getString(14));
        }
        cursor.close();
        return examAllQuestionsSubjectWisePojoInstance;
    }
}
