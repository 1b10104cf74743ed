/*
 * Caches the list of e-book subjects, each an id and a name, in the local SQLite table
 * "e_book_subjects". saveEBookSubjectsList appends rows, getEBookSubjectsList reads them all back,
 * and clearRecords empties the table, so replacing the cached list takes a clear followed by a
 * save.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selrilio.ts2020.PojoClasses.EBookSubjectsPojo;

import java.util.ArrayList;

public class CacheEBookSubjects {

    private static final String TAG = "CacheEBookSubjects";

    private static final String TABLE_E_BOOK_SUBJECTS = "e_book_subjects";
    private static final String KEY_SUBJECT_ID = "subject_id";
    private static final String KEY_SUBJECT_NAME = "subject_name";

    private Context context;

    public CacheEBookSubjects(Context context) {
        this.context = context;
    }

    /**
     * Stops at the first insert that throws, logging it and returning false; subjects inserted
     * earlier in the same call stay in the table. An empty list returns true with nothing written.
     */
    public boolean saveEBookSubjectsList(ArrayList<EBookSubjectsPojo> subjectsPojos){
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(this.context).getWritableDatabase();
        ContentValues contentValues;
        for (EBookSubjectsPojo subjectsPojo : subjectsPojos){
            contentValues = new ContentValues();
            contentValues.put(KEY_SUBJECT_ID, subjectsPojo.getId());
            contentValues.put(KEY_SUBJECT_NAME, subjectsPojo.getName());
            try{
                database.insertOrThrow(TABLE_E_BOOK_SUBJECTS,null,contentValues);
            }catch(SQLException e){
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * No ordering is given to the query, so rows come back in whatever order SQLite returns them.
     * An empty table gives an empty list.
     */
    public ArrayList<EBookSubjectsPojo> getEBookSubjectsList(){
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(this.context).getReadableDatabase();
        ArrayList<EBookSubjectsPojo> eBookSubjectsPojoArrayList = new ArrayList<>();
        Cursor cursor = database.query(TABLE_E_BOOK_SUBJECTS,null,null,null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                EBookSubjectsPojo eBookSubjectsPojo = new EBookSubjectsPojo();
                eBookSubjectsPojo.setId(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_ID)));
                eBookSubjectsPojo.setName(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_NAME)));
                eBookSubjectsPojoArrayList.add(eBookSubjectsPojo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return eBookSubjectsPojoArrayList;
    }

    public void clearRecords(){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_E_BOOK_SUBJECTS);
    }
}
