/*
 * Caches e-book entries in the local SQLite table "e_book", grouped by a subject id and a type
 * that every read and delete filters on. saveEBookList appends rows for a list, and
 * getEBookListBySubjectId returns the rows matching one subject and type pair. clearRecords
 * deletes only that pair's rows, so cached books for other subjects or types are left alone.
 * Saving only appends, so refreshing one pair means clearing it before saving the new list.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selrilio.ts2020.PojoClasses.EBookPojo;

import java.util.ArrayList;

public class CacheEBook {

    private static final String TAG = "CacheEBook";

    private final Context context;

    private static final String TABLE_E_BOOK = "e_book";
    private static final String KEY_E_BOOK_ID = "e_book_id";
    private static final String KEY_E_BOOK_NAME = "e_book_name";
    private static final String KEY_E_BOOK_PDF_NAME = "e_book_pdf_name";
    private static final String KEY_E_BOOK_THUMBNAIL = "e_book_thumbnail";
    private static final String KEY_TYPE = "type";
    private static final String KEY_E_BOOK_AUTHOR = "e_book_author";
    private static final String KEY_E_BOOK_PUBLICATION = "e_book_publication";
    private static final String KEY_E_BOOK_LANGUAGE = "e_book_language";
    private static final String KEY_E_BOOK_SUBJECT_ID = "e_book_subject_id";
    private static final String KEY_DOWNLOAD_URL = "download_url";

    public CacheEBook(Context context) {
        this.context = context;
    }

    /**
     * Each item gets a fresh ContentValues holding all ten fields. The first insert that throws is
     * logged and ends the call with false; rows inserted before it remain, because the loop does
     * not run inside a transaction. An empty list returns true.
     */
    public boolean saveEBookList(ArrayList<EBookPojo> eBookPojoArrayList){
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(this.context).getWritableDatabase();
        ContentValues contentValues;
        for (EBookPojo eBookPojo : eBookPojoArrayList){
            contentValues = new ContentValues();
            contentValues.put(KEY_E_BOOK_ID,eBookPojo.getEBookId());
            contentValues.put(KEY_E_BOOK_NAME,eBookPojo.getEBookName());
            contentValues.put(KEY_E_BOOK_PDF_NAME,eBookPojo.getEBookPdfName());
            contentValues.put(KEY_E_BOOK_THUMBNAIL,eBookPojo.getThumbnail());
            contentValues.put(KEY_TYPE,eBookPojo.getType());
            contentValues.put(KEY_E_BOOK_AUTHOR,eBookPojo.getEBookAuthor());
            contentValues.put(KEY_E_BOOK_PUBLICATION,eBookPojo.getEBookPublication());
            contentValues.put(KEY_E_BOOK_LANGUAGE,eBookPojo.getEBookLanguage());
            contentValues.put(KEY_E_BOOK_SUBJECT_ID,eBookPojo.getEBookSubjectId());
            contentValues.put(KEY_DOWNLOAD_URL,eBookPojo.getDownloadUrl());

            try{
                database.insertOrThrow(TABLE_E_BOOK,null,contentValues);
            }catch(SQLException e){
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Both conditions must hold, so a book stored under the right subject but a different type is
     * left out, and no match gives an empty list. Fields are read by column name, so the table's
     * column order does not matter here.
     */
    public ArrayList<EBookPojo> getEBookListBySubjectId(String eBookSubjectId, String type){
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(this.context).getReadableDatabase();
        ArrayList<EBookPojo> eBookPojoArrayList = new ArrayList<>();
        // String.valueOf turns a null argument into the text "null", which then matches only rows
        // stored with that text.
        Cursor cursor = database.query(TABLE_E_BOOK,null, KEY_E_BOOK_SUBJECT_ID + "=? AND " + KEY_TYPE + " =?", new String[]{String.valueOf(eBookSubjectId), String.valueOf(type)},null,null,null);
        if(cursor.moveToFirst()){
            do{
                EBookPojo eBookPojo = new EBookPojo();
                eBookPojo.setEBookId(cursor.getString(cursor.getColumnIndex(KEY_E_BOOK_ID)));
                eBookPojo.setEBookName(cursor.getString(cursor.getColumnIndex(KEY_E_BOOK_NAME)));
                eBookPojo.setThumbnail(cursor.getString(cursor.getColumnIndex(KEY_E_BOOK_THUMBNAIL)));
                eBookPojo.setEBookPdfName(cursor.getString(cursor.getColumnIndex(KEY_E_BOOK_PDF_NAME)));
                eBookPojo.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
                eBookPojo.setEBookAuthor(cursor.getString(cursor.getColumnIndex(KEY_E_BOOK_AUTHOR)));
                eBookPojo.setEBookPublication(cursor.getString(cursor.getColumnIndex(KEY_E_BOOK_PUBLICATION)));
                eBookPojo.setEBookLanguage(cursor.getString(cursor.getColumnIndex(KEY_E_BOOK_LANGUAGE)));
                eBookPojo.setEBookSubjectId(cursor.getString(cursor.getColumnIndex(KEY_E_BOOK_SUBJECT_ID)));
                eBookPojo.setDownloadUrl(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_URL)));
                eBookPojoArrayList.add(eBookPojo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return eBookPojoArrayList;
    }

    public void clearRecords(String subjectId, String type){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        // The subject id and type are bound to the two placeholders through execSQL's argument
        // array instead of being concatenated into the statement.
        db.execSQL("DELETE FROM " + TABLE_E_BOOK + " " + "WHERE " + KEY_E_BOOK_SUBJECT_ID + " = ? AND " + KEY_TYPE + " =?", new Object[]{String.valueOf(subjectId), String.valueOf(type)});
    }
}
