/*
 * Caches banner records in the local SQLite table "banner", using the database helper returned by
 * CommonAssetToLocalDatabase.getHelper for the stored context. saveBanner appends one row per
 * item, getBanner reads every row back into new BannerPojo objects, and clearRecords empties the
 * table. Saving only appends, so a caller that wants the table to match a new list calls
 * clearRecords before saveBanner.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.selrilio.ts2020.PojoClasses.BannerPojo;

import java.util.ArrayList;

public class CacheBanner {

    private static final String TABLE_BANNER = "banner";
    private static final String KEY_BANNER_ID = "id";
    private static final String KEY_BANNER_TITLE = "title";
    private static final String KEY_BANNER_DESCRIPTION = "description";
    private static final String KEY_BANNER_LOGO = "logo";
    private static final String KEY_BANNER_BACKGROUND = "background";

    private Context context;

    public CacheBanner(Context context) {
        this.context = context;
    }

    /**
     * Inserts items in list order, and an empty list inserts nothing and returns true. On the
     * first failed insert it returns false at once; rows already written by this call stay, since
     * no transaction wraps the loop.
     */
    public boolean saveBanner(ArrayList<BannerPojo> bannerList){
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();

        for(int i=0; i<bannerList.size(); i++){
            BannerPojo pojo = bannerList.get(i);
            ContentValues values = new ContentValues();
            values.put(KEY_BANNER_ID,pojo.getId());
            values.put(KEY_BANNER_TITLE,pojo.getTitle());
            values.put(KEY_BANNER_DESCRIPTION,pojo.getDescription());
            values.put(KEY_BANNER_LOGO,pojo.getLogo());
            values.put(KEY_BANNER_BACKGROUND,pojo.getBackground());

            try{
                database.insertOrThrow(TABLE_BANNER,null,values);
            }catch(SQLiteException e){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an empty list when the table has no rows. Columns are looked up by name, so their
     * order in the table does not matter here.
     */
    public ArrayList<BannerPojo> getBanner(){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getReadableDatabase();
        Cursor cursor = db.query(TABLE_BANNER,null,null,null,null,null,null);
        ArrayList<BannerPojo> list = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                BannerPojo pojo = new BannerPojo();
                pojo.setId(cursor.getString(cursor.getColumnIndex(KEY_BANNER_ID)));
                pojo.setTitle(cursor.getString(cursor.getColumnIndex(KEY_BANNER_TITLE)));
                pojo.setDescription(cursor.getString(cursor.getColumnIndex(KEY_BANNER_DESCRIPTION)));
                pojo.setLogo(cursor.getString(cursor.getColumnIndex(KEY_BANNER_LOGO)));
                pojo.setBackground(cursor.getString(cursor.getColumnIndex(KEY_BANNER_BACKGROUND)));
                list.add(pojo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void clearRecords(){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_BANNER);
    }

}
