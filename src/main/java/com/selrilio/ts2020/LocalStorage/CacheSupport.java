/*
 * Stores support queries and their answers in the support table of the database from
 * CommonAssetToLocalDatabase.getHelper, mapping each SupportPojo field to one column. saveQueries
 * writes a list, getQueries reads every row back, and clearRecords empties the table. Because
 * saving only appends, replacing the cached list means clearing before saving.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.selrilio.ts2020.PojoClasses.SupportPojo;

import java.util.ArrayList;

public class CacheSupport {

    private static final String TAG = "CacheSupport";

    // table name
    private static final String TABLE_SUPPORT = "support";

    // Table Columns names
    private static final String KEY_QUERY_ID = "id";
    private static final String KEY_QUERY_TOKEN = "query_token";
    private static final String KEY_TITLE = "title";
    private static final String KEY_QUERY = "query";
    private static final String KEY_QUERY_EMAIL = "email";
    private static final String KEY_QUERY_TIME_STAMP = "time_stamp";
    private static final String KEY_ANSWER = "answer";

    private Context context;

    public CacheSupport(Context context) {
        this.context = context;
    }

    /**
     * Inserts every query as a new row with no existence check, so saving the same list twice
     * stores it twice unless the table rejects the insert. The first SQLiteException returns false
     * and keeps the rows already inserted; an empty list returns true.
     */
    public boolean saveQueries(ArrayList<SupportPojo> queries)
    {
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        for(int i=0;i< queries.size();i++)
        {
            SupportPojo temp = queries.get(i);
            // A fresh ContentValues per query keeps one row's values from carrying into the next.
            ContentValues values = new ContentValues();
            values.put(KEY_QUERY_ID, temp.getQueryId());
            values.put(KEY_QUERY_TOKEN, temp.getQueryToken());
            values.put(KEY_TITLE, temp.getTitle());
            values.put(KEY_QUERY, temp.getQuery());
            values.put(KEY_QUERY_EMAIL, temp.getEmail());
            values.put(KEY_ANSWER, temp.getAnswer());
            // The pojo's date goes into the time_stamp column, and getQueries reads it back
            // through setDate.
            values.put(KEY_QUERY_TIME_STAMP, temp.getDate());

            try {
                db.insertOrThrow(TABLE_SUPPORT, null, values);
            }
            catch (SQLiteException e)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads all rows with no ordering, so the list order is whatever SQLite returns; an empty
     * table gives an empty list.
     */
    public ArrayList<SupportPojo> getQueries()
    {
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        ArrayList<SupportPojo> queries = new ArrayList<>();

        Cursor cursor = db.query(TABLE_SUPPORT,null,null,null,null,null,null);

        if(cursor.moveToFirst())
        {
            do {
                SupportPojo temp = new SupportPojo();
                temp.setQueryId(cursor.getString(cursor.getColumnIndex(KEY_QUERY_ID)));
                temp.setQueryToken(cursor.getString(cursor.getColumnIndex(KEY_QUERY_TOKEN)));
                temp.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                temp.setQuery(cursor.getString(cursor.getColumnIndex(KEY_QUERY)));
                temp.setEmail(cursor.getString(cursor.getColumnIndex(KEY_QUERY_EMAIL)));
                temp.setAnswer(cursor.getString(cursor.getColumnIndex(KEY_ANSWER)));
                temp.setDate(cursor.getString(cursor.getColumnIndex(KEY_QUERY_TIME_STAMP)));

                queries.add(temp);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return queries;
    }

    public void clearRecords()
    {
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        database.execSQL("DELETE FROM " + TABLE_SUPPORT);
    }
}
