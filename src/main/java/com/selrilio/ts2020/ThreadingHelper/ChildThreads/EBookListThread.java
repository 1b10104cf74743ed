/*
 * Loads the e-book list for one subject and type on a background thread and reports to an
 * EBookListHandler. run posts type and subject_id to the e-book endpoint, parses the PdfData array
 * into EBookPojo objects and replaces the cached list for that subject and type. It puts a STATUS
 * of Success and a DATABASE_RESPONSE flag in the bundle when the reply parses, and only a MESSAGE
 * when an I/O or JSON error occurs.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.EBooklistActivity;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheEBook;
import com.selrilio.ts2020.PojoClasses.EBookPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.EBookListHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EBookListThread implements Runnable {

    private static final String TAG = "EBookListThread";
    private final EBooklistActivity context;
    private String subjectId;
    private final EBookListHandler eBookListHandler;
    private String eBookType;

    public EBookListThread(EBooklistActivity context, String subjectId, EBookListHandler eBookListHandler, String eBookType) {
        this.context = context;
        this.subjectId = subjectId;
        this.eBookListHandler = eBookListHandler;
        this.eBookType = eBookType;
    }

    @Override
    public void run() {

        HttpURLConnection urlConnection = null;
        OutputStreamWriter writer = null;
        BufferedReader reader = null;
        Bundle bundle = new Bundle();
        Message message = eBookListHandler.obtainMessage();
        // The list is built up while the loop runs and is saved only after every entry has parsed.
        ArrayList<EBookPojo> eBookPojoArrayList = new ArrayList<>();
        try {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/fetch_ebook.php");

            // Values are joined as given without encoding: type pdf and subject 7 give
            // type=pdf&subject_id=7, and a null value is sent as the text null.
            String params = "type=" + eBookType;
            params = params + "&subject_id=" + subjectId;
            Log.d(TAG, params);

            urlConnection = (HttpURLConnection) url.openConnection();
            // Output on makes this a POST; each timeout is 15 seconds and ends in the IOException
            // branch.
            urlConnection.setDoOutput(true);
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(params);
            writer.flush();

            // An HTTP error status makes getInputStream throw an IOException, so such replies go
            // to the catch branch.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            JSONObject jsonObject = new JSONObject(buffer.toString());
            Log.d(TAG, "Json from server: " + jsonObject.toString());

            // A missing or non-boolean status throws a JSONException and is reported as an error
            // message.
            boolean jsonStatus = jsonObject.getBoolean("status");
            if (jsonStatus) {
                // Parsing the string form of the value accepts both a JSON array and an array
                // stored as a string.
                JSONArray jsonArr = new JSONArray(jsonObject.getString("PdfData"));

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject json = jsonArr.getJSONObject(i);
                    EBookPojo eBookPojo = new EBookPojo();
                    // Every key read here must be present with exactly this spelling; one missing
                    // key throws for the whole list, so the cache is left as it was.
                    eBookPojo.setEBookId(json.getString("pdf_id"));
                    String pdfName = json.getString("Pdf_File_Name");
                    // Only the last extension is removed: notes.v2.pdf becomes notes.v2, a name
                    // with no dot is kept, and .pdf becomes an empty string.
                    if (pdfName.contains(".")) {
                        pdfName = pdfName.substring(0, pdfName.lastIndexOf("."));
                    }
                    eBookPojo.setEBookPdfName(pdfName);
                    eBookPojo.setThumbnail(json.getString("thumnail"));
                    eBookPojo.setType(json.getString("type"));
                    eBookPojo.setEBookSubjectId(json.getString("Subject_Id"));
                    eBookPojo.setEBookName(json.getString("bookname"));
                    eBookPojo.setEBookAuthor(json.getString("author"));
                    eBookPojo.setEBookPublication(json.getString("publication"));
                    eBookPojo.setEBookLanguage(json.getString("language"));
                    eBookPojo.setDownloadUrl(json.getString("download_url"));
                    eBookPojoArrayList.add(eBookPojo);
                }

                CacheEBook cacheEBook = new CacheEBook(context);
                // Only records for this subject and type are cleared before the new list is saved,
                // so lists for other subjects or types stay cached.
                cacheEBook.clearRecords(subjectId, eBookType);
                boolean isCached = cacheEBook.saveEBookList(eBookPojoArrayList);
                bundle.putString("STATUS", "Success");
                // The handler learns whether the save worked from this flag, not from STATUS,
                // which is Success in both cases.
                bundle.putBoolean("DATABASE_RESPONSE", isCached);

            } else {
                // A false status is still reported as Success with the flag true, and the cache
                // for this subject and type is left unchanged.
                bundle.putString("STATUS", "Success");
                bundle.putBoolean("DATABASE_RESPONSE", true);
            }
            // One send covers both branches above, so the handler gets one message whenever the
            // reply parses.
            message.setData(bundle);
            eBookListHandler.sendMessage(message);

        } catch (IOException | JSONException e) {
            // Errors put only MESSAGE in the bundle, with no STATUS or DATABASE_RESPONSE;
            // getMessage may be null.
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            eBookListHandler.sendMessage(message);
        } finally {
            // Close errors are ignored so that the disconnect below still runs.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
