/*
 * Keeps bookmarked exam questions in the local SQLite table "bookmark", keyed by question id, with
 * each row holding a question's text, options, marks and answer. saveBookmarkedQuestion checks for
 * an existing row before inserting, and isBookmarked and removeBookmark look a question up by the
 * same id. getBookmarkedQuestions rebuilds every stored row as an ExamAllQuestionsSubjectWisePojo.
 * Every method opens the database through the helper from CommonAssetToLocalDatabase.getHelper.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;

import java.util.ArrayList;

public class CacheBookmark {

    private static final String TABLE_BOOKMARK = "bookmark";
    private static final String KEY_QUESTION_ID = "question_id";
    private static final String KEY_QUESTION_SUBJECT_ID = "subject_id";
    private static final String KEY_EASSY_ID = "eassy_id";
    private static final String KEY_QUESTION_TYPE = "question_type";
    private static final String KEY_QUESTION_TEXT = "question_ext";
    private static final String KEY_EASSY_TEXT = "eassy_ext";
    private static final String KEY_OPTION_A = "option_a";
    private static final String KEY_OPTION_B = "option_b";
    private static final String KEY_OPTION_C = "option_c";
    private static final String KEY_OPTION_D = "option_d";
    private static final String KEY_OPTION_E = "option_e";
    private static final String KEY_RIGHT_MARKS = "right_marks";
    private static final String KEY_WRONG_MARKS = "wrong_marks";
    private static final String KEY_NO_OPTIONS = "no_options";
    private static final String KEY_RIGHT_ANS = "right_ANS";

    private Context context;

    public CacheBookmark(Context context) {
        this.context = context;
    }

    /**
     * A question that is already bookmarked counts as success: the lookup by id finds a row, and
     * the method returns true without inserting a second copy. Otherwise it writes all fifteen
     * fields and returns false only if the insert throws.
     */
    public boolean saveBookmarkedQuestion(ExamAllQuestionsSubjectWisePojo pojo){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        Cursor cursor = db.query(TABLE_BOOKMARK,null,KEY_QUESTION_ID + " = ?",new String[]{String.valueOf(pojo.getQuestionId())},null,null,null);
        if(cursor.getCount()>0){
            cursor.close();
            return true;
        }
        ContentValues values = new ContentValues();
        values.put(KEY_QUESTION_ID,pojo.getQuestionId());
        values.put(KEY_QUESTION_SUBJECT_ID,pojo.getSubjectId());
        values.put(KEY_EASSY_ID,pojo.getEssayId());
        values.put(KEY_QUESTION_TYPE,pojo.getQuestionType());
        values.put(KEY_QUESTION_TEXT,pojo.getQuestionText());
        values.put(KEY_EASSY_TEXT,pojo.getEssayData());
        values.put(KEY_OPTION_A,pojo.getOptionA());
        values.put(KEY_OPTION_B,pojo.getOptionB());
        values.put(KEY_OPTION_C,pojo.getOptionC());
        values.put(KEY_OPTION_D,pojo.getOptionD());
        values.put(KEY_OPTION_E,pojo.getOptionE());
        values.put(KEY_RIGHT_MARKS,pojo.getRightMarks());
        values.put(KEY_WRONG_MARKS,pojo.getWrongMarks());
        values.put(KEY_NO_OPTIONS,pojo.getNoOptions());
        values.put(KEY_RIGHT_ANS,pojo.getRightAns());

        try{
            db.insertOrThrow(TABLE_BOOKMARK,null,values);
        }catch(SQLiteException e){
            // The cursor was opened for the duplicate check before the insert, so it has to be
            // closed on both the failure path and the success path.
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns true when at least one row has this id. String.valueOf turns a null id into the text
     * "null", so a null id matches only a row stored under that text.
     */
    public boolean isBookmarked(String questionId){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        Cursor cursor = db.query(TABLE_BOOKMARK,null,KEY_QUESTION_ID + " = ?",new String[]{String.valueOf(questionId)},null,null,null);
        int rows = cursor.getCount();
        cursor.close();
        return rows>0;
    }

    /**
     * Deletes every row with this id and returns true only when one or more rows were removed; an
     * id that was never bookmarked gives false.
     */
    public boolean removeBookmark(String questionId){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        boolean isDeleted = db.delete(TABLE_BOOKMARK,KEY_QUESTION_ID + " = ?",new String[]{String.valueOf(questionId)})>0;
        return isDeleted;
    }

    /**
     * Columns are read by position rather than by name, so this relies on the bookmark table
     * defining its columns in exactly this order, from question id at 0 to right answer at 14. An
     * empty table gives an empty list.
     */
    public ArrayList<ExamAllQuestionsSubjectWisePojo> getBookmarkedQuestions(){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        ArrayList<ExamAllQuestionsSubjectWisePojo> questionList = new ArrayList<>();
        Cursor cursor = db.query(TABLE_BOOKMARK,null,null,null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                ExamAllQuestionsSubjectWisePojo pojo = new ExamAllQuestionsSubjectWisePojo();
                pojo.setQuestionId(cursor.getString(0));
                pojo.setSubjectId(cursor.getString(1));
                pojo.setEssayId(cursor.getString(2));
                pojo.setQuestionType(cursor.getString(3));
                pojo.setQuestionText(cursor.getString(4));
                pojo.setEssayData(cursor.getString(5));
                pojo.setOptionA(cursor.getString(6));
                pojo.setOptionB(cursor.getString(7));
                pojo.setOptionC(cursor.getString(8));
                pojo.setOptionD(cursor.getString(9));
                pojo.setOptionE(cursor.getString(10));
                pojo.setRightMarks(cursor.getString(11));
                pojo.setWrongMarks(cursor.getString(12));
                pojo.setNoOptions(cursor.getString(13));
                pojo.setRightAns(cursor.getString(14));
                questionList.add(pojo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return questionList;
    }

}
