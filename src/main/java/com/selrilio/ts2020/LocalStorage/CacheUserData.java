/*
 * Keeps the user's profile as a single row in the user table of the database from
 * CommonAssetToLocalDatabase.getHelper. saveUserDataToCache inserts that row, and
 * getUserDataFromCache reads it only when exactly one row exists. Both update methods change every
 * row, because they pass no WHERE clause. clearRecords deletes all rows, and that lets a later
 * save leave exactly one row again.
 */
package com.selrilio.ts2020.LocalStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.selrilio.ts2020.PojoClasses.UserDataPojo;

import java.util.ArrayList;

public class CacheUserData{

    private static final String TAG = "CacheUserData";

    // table name
    private static final String TABLE_USER = "user";

    // Table Columns names
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_F_NAME = "f_name";
    private static final String KEY_L_NAME = "l_name";
    private static final String KEY_PH_NO = "ph_no";
    private static final String KEY_PROF_PIC = "prof_pic";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_COURSE_NAME = "course_name";
    private static final String KEY_CLASS_ID = "class_id";
    private static final String KEY_CLASS_NAME = "class_name";
    private static final String KEY_USER_LOGIN_STATUS = "user_login_status";
    private Context context;
    private UserDataPojo userDataPojo;

    public CacheUserData(Context context) {
        this.context = context;
    }

    /**
     * Inserts without removing any existing row. If a row is already there and the insert
     * succeeds, the table holds two rows and getUserDataFromCache returns a blank object, so a
     * second save relies on clearRecords having run. Returns false only on SQLiteException.
     */
    public boolean saveUserDataToCache(UserDataPojo userData)
    {
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_USER_ID, userData.getUserId());
        values.put(KEY_EMAIL, userData.getEmail());
        values.put(KEY_F_NAME, userData.getFName());
        values.put(KEY_L_NAME, userData.getLName());
        values.put(KEY_PH_NO, userData.getPhNo());
        values.put(KEY_PROF_PIC, userData.getProfPic());
        values.put(KEY_COURSE_ID, userData.getCourseId());
        values.put(KEY_COURSE_NAME, userData.getCourseName());
        values.put(KEY_CLASS_ID, userData.getClassId());
        values.put(KEY_CLASS_NAME, userData.getClassName());
        // SQLite stores the boolean as 1 or 0, and getUserDataFromCache turns it back into true or
        // false.
        values.put(KEY_USER_LOGIN_STATUS, userData.isUserLoggedIn());

        try {
            db.insertOrThrow(TABLE_USER, null, values);
            return true;
        }
        catch (SQLiteException e)
        {
            return false;
        }
    }

    /**
     * Never returns null: with zero rows or more than one, the result is a new UserDataPojo with
     * nothing set.
     */
    public UserDataPojo getUserDataFromCache() {
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getReadableDatabase();

        Cursor cursor = db.query(TABLE_USER,null,null,null,null,null,null);
        UserDataPojo user_data = new UserDataPojo();
        if(cursor.getCount() == 1)
        {
            cursor.moveToFirst();

            user_data.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
            user_data.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
            user_data.setFName(cursor.getString(cursor.getColumnIndex(KEY_F_NAME)));
            user_data.setLName(cursor.getString(cursor.getColumnIndex(KEY_L_NAME)));
            user_data.setPhNo(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
            user_data.setProfPic(cursor.getString(cursor.getColumnIndex(KEY_PROF_PIC)));
            user_data.setCourseId(cursor.getString(cursor.getColumnIndex(KEY_COURSE_ID)));
            user_data.setCourseName(cursor.getString(cursor.getColumnIndex(KEY_COURSE_NAME)));
            user_data.setClassId(cursor.getString(cursor.getColumnIndex(KEY_CLASS_ID)));
            user_data.setClassName(cursor.getString(cursor.getColumnIndex(KEY_CLASS_NAME)));
            // Any stored value other than 1 gives false.
            user_data.setUserLoginStatus(cursor.getInt(cursor.getColumnIndex(KEY_USER_LOGIN_STATUS)) == 1 ? true : false);
        }
        cursor.close();
        return user_data;
    }

    /**
     * Sets the login flag on every row and always returns true; the updated row count is not
     * checked, so with no cached row nothing changes.
     */
    public boolean updateUserLoginStatus(boolean user_login_status)
    {
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_USER_LOGIN_STATUS,user_login_status);

        db.update(TABLE_USER,values,null,null);


        return true;
    }

    /**
     * Puts only the non-null name, phone and picture fields into the update, so a null field keeps
     * its stored value. The update covers every row and returns true whatever changed. At least
     * one of the four must be non-null, since SQLiteDatabase.update rejects empty values.
     */
    public boolean updateUserDetails(UserDataPojo userDataPojo)
    {
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        ArrayList<String> logs = new ArrayList<>();


        if(userDataPojo.getFName() != null) {
            values.put(KEY_F_NAME, userDataPojo.getFName());
            logs.add("First Name: " + userDataPojo.getFName());
        }

        if(userDataPojo.getLName() != null) {
            values.put(KEY_L_NAME, userDataPojo.getLName());
            logs.add("Last Name: " + userDataPojo.getLName());
        }

        if(userDataPojo.getPhNo() != null) {
            values.put(KEY_PH_NO, userDataPojo.getPhNo());
            logs.add("Mobile No: " + userDataPojo.getPhNo());
        }

        if(userDataPojo.getProfPic() != null) {
            values.put(KEY_PROF_PIC, userDataPojo.getProfPic());
            logs.add("Profile Pic: " + userDataPojo.getProfPic());
        }

        db.update(TABLE_USER,values,null,null);


        return true;
    }

    /**
     * Removes the cached user; getUserDataFromCache then returns a blank object until the next
     * save.
     */
    public void clearRecords() {
        SQLiteDatabase db = CommonAssetToLocalDatabase.getHelper(context).getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_USER);
    }
}
