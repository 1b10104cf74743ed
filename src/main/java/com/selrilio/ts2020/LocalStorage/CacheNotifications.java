/*
 * Caches notifications, each an id, heading and date, in the local SQLite table "notifications".
 * saveNotificationsToCache appends the given list, getNotificationsFromCache rebuilds all rows
 * through NotificationsPojo's three-argument constructor, and clearRecords empties the table.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selrilio.ts2020.PojoClasses.NotificationsPojo;

import java.util.ArrayList;

public class CacheNotifications {

    private static final String TAG = "CacheNotifications";

    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final String KEY_NOTIFICATION_HEADING = "notification_heading";
    private static final String KEY_NOTIFICATION_DATE = "notification_date";

    private Context context;

    public CacheNotifications(Context context) {
        this.context = context;
    }

    public boolean saveNotificationsToCache(ArrayList<NotificationsPojo> pojoArrayList){
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(this.context).getWritableDatabase();
        // One ContentValues is reused for every item. This works because each pass puts the same
        // three keys, overwriting the previous item's values before the insert.
        ContentValues contentValues = new ContentValues();
        for(int i = 0; i<pojoArrayList.size(); i++){
            contentValues.put(KEY_NOTIFICATION_ID,pojoArrayList.get(i).getNotificationId());
            contentValues.put(KEY_NOTIFICATION_HEADING,pojoArrayList.get(i).getNotificationHeading());
            contentValues.put(KEY_NOTIFICATION_DATE,pojoArrayList.get(i).getNotificationDate());

            // The first insert that throws is logged and the method returns false; rows already
            // inserted by this call stay in the table.
            try{
                database.insertOrThrow(TABLE_NOTIFICATIONS,null,contentValues);
            }catch(SQLException e){
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public ArrayList<NotificationsPojo> getNotificationsFromCache(){
        ArrayList<NotificationsPojo> pojoArrayList = new ArrayList<>();
        SQLiteDatabase database = CommonAssetToLocalDatabase.getHelper(this.context).getReadableDatabase();
        Cursor cursor = database.query(TABLE_NOTIFICATIONS,null,null,null,null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                // The id is read with getInt and the heading and date are read as text, then all
                // three are passed to the constructor in the order id, heading, date.
                NotificationsPojo pojo = new NotificationsPojo(cursor.getInt(cursor.getColumnIndex(KEY_NOTIFICATION_ID)),cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_HEADING)),cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_DATE)));
                pojoArrayList.add(pojo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return pojoArrayList;
    }

    public void clearRecords(){
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NOTIFICATIONS);
    }
}
