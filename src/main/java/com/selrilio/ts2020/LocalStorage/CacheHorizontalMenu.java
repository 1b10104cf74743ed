/*
 * Caches horizontal menu entries, each with an id, background, title, description and tag, in the
 * local SQLite table "horizontal_menu". saveHorizontalMenu appends one row per entry,
 * getHorizontalMenu rebuilds every row as a HorizontalMenuPojo, and clearRecords deletes all rows.
 * Saves only append, so calling clearRecords first stops older entries from piling up beside a new
 * list.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.selrilio.ts2020.PojoClasses.HorizontalMenuPojo;

import java.util.ArrayList;

public class CacheHorizontalMenu {

    private static final String TABLE_HORIZONTAL_MENU = "horizontal_menu";
    private static final String KEY_HORIZONTAL_MENU_ID = "id";
    private static final String KEY_HORIZONTAL_BACKGROUND = "BACKGROUND";
    private static final String KEY_HORIZONTAL_MENU_TITTLE = "tittle";
    private static final String KEY_HORIZONTAL_MENU_DESCRIPTION = "description";
    private static final String KEY_HORIZONTAL_MENU_TAG = "tag";

    private Context context;

    public CacheHorizontalMenu(Context context) {
        this.context = context;
    }

    /**
     * Entries are inserted in list order. The first failing insert makes the method return false
     * straight away and leaves the earlier rows from the same call in place; an empty list returns
     * true.
     */
    public boolean saveHorizontalMenu(ArrayList<HorizontalMenuPojo> list){
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        for(int i=0; i<list.size(); i++){
            HorizontalMenuPojo pojo = list.get(i);
            ContentValues values = new ContentValues();
            values.put(KEY_HORIZONTAL_MENU_ID,pojo.getId());
            values.put(KEY_HORIZONTAL_BACKGROUND,pojo.getBackground());
            // The title is written to the column named by KEY_HORIZONTAL_MENU_TITTLE, and
            // getHorizontalMenu reads it back through the same constant, so the two must stay in
            // step.
            values.put(KEY_HORIZONTAL_MENU_TITTLE,pojo.getTitle());
            values.put(KEY_HORIZONTAL_MENU_DESCRIPTION,pojo.getDescription());
            values.put(KEY_HORIZONTAL_MENU_TAG,pojo.getTag());

            try{
                database.insertOrThrow(TABLE_HORIZONTAL_MENU,null,values);
            }catch(SQLiteException e){
                return false;
            }
        }
        return true;
    }

    /**
     * Columns are looked up by name for each row, and an empty table returns an empty list.
     */
    public ArrayList<HorizontalMenuPojo> getHorizontalMenu(){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        Cursor cursor = db.query(TABLE_HORIZONTAL_MENU,null,null,null,null,null,null);
        ArrayList<HorizontalMenuPojo> list = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                HorizontalMenuPojo pojo = new HorizontalMenuPojo();
                pojo.setId(cursor.getString(cursor.getColumnIndex(KEY_HORIZONTAL_MENU_ID)));
                pojo.setBackground(cursor.getString(cursor.getColumnIndex(KEY_HORIZONTAL_BACKGROUND)));
                pojo.setTitle(cursor.getString(cursor.getColumnIndex(KEY_HORIZONTAL_MENU_TITTLE)));
                pojo.setDescription(cursor.getString(cursor.getColumnIndex(KEY_HORIZONTAL_MENU_DESCRIPTION)));
                pojo.setTag(cursor.getString(cursor.getColumnIndex(KEY_HORIZONTAL_MENU_TAG)));
                list.add(pojo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void clearRecords(){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_HORIZONTAL_MENU);
    }

}
