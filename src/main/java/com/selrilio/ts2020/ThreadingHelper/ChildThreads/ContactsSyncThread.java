package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the device's contacts (name and phone number, one entry per number) and posts them with
 * the cached user id as JSON. The caller must hold READ_CONTACTS. Nothing is reported back; the
 * reply is only logged.
 */
public class ContactsSyncThread implements Runnable {
    private static final String TAG = "ContactsSyncThread";
    private final Context context;

    public ContactsSyncThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream writer = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder;
        String line;
        try {
            JSONArray contacts = new JSONArray();
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            // query returns null when no contacts provider answers.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    JSONObject contact = new JSONObject();
                    contact.put("name", cursor.getString(0));
                    contact.put("number", cursor.getString(1));
                    contacts.put(contact);
                }
                cursor.close();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", new CacheUserData(context).getUserDataFromCache().getUserId());
            jsonObject.put("contacts", contacts);
            String parameter = jsonObject.toString();

            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/sync_contacts.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            // Byte length, matching the bytes written below.
            urlConnection.setFixedLengthStreamingMode(parameter.getBytes().length);
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            urlConnection.connect();
            writer = new BufferedOutputStream(urlConnection.getOutputStream());
            writer.write(parameter.getBytes());
            writer.flush();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            Log.d(TAG, "Server response: " + stringBuilder.toString());
        } catch (IOException | JSONException e) {
            Log.d(TAG, "Contacts sync failed: " + e.getMessage());
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "Contacts sync failed: " + e.getMessage());
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
