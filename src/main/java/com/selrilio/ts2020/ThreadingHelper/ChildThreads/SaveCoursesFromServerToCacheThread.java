/*
 * Downloads the course catalogue in the background: it POSTs an empty request to the courses
 * endpoint and checks for HTTP 200. It then parses the JSON reply into CoursePojo objects, each
 * holding its list of ClassPojo entries, and re-serialises that list with Gson. The JSON string,
 * or a failure text, is put in a Bundle and sent once through the supplied handler. The reader and
 * the connection are closed in the finally block.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.PojoClasses.ClassPojo;
import com.selrilio.ts2020.PojoClasses.CoursePojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveCoursesFromServerToCacheHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveCoursesFromServerToCacheThread implements Runnable {
    private static final String TAG= "CoursesFrmSvrToCache";

    private final SaveCoursesFromServerToCacheHandler saveCoursesFromServerToCacheHandler;
    private final Context context;


    public SaveCoursesFromServerToCacheThread(AppCompatActivity context,
                                              SaveCoursesFromServerToCacheHandler saveCoursesFromServerToCacheHandler)
    {
        this.context = context;
        this.saveCoursesFromServerToCacheHandler = saveCoursesFromServerToCacheHandler;

    }
    @Override
    public void run() {
        Bundle bundle = new Bundle();

        HttpURLConnection conn = null;
        BufferedReader br = null;
        // One Message serves all three outcomes: success, a non-200 status and an exception.
        Message message = saveCoursesFromServerToCacheHandler.obtainMessage();
        try
        {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/courses_for_android_v2.php");
            conn = (HttpURLConnection) url.openConnection();
            // POST is set but no body is written; connect() opens the connection before the status
            // is read.
            conn.setRequestMethod("POST");
            // 15000 ms connect and read limits; expiry is an IOException handled by the catch.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.connect();

            // Successful connection
            int responseCode = conn.getResponseCode();
            // Any status other than 200 is sent as a failure with the server's reason.
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                // read data sent by server as a response
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                StringBuilder response = new StringBuilder();

                while ((line = br.readLine()) != null) {
                    response.append(line);
                    response.append("\n");
                }

                Log.d(TAG,"Json from server: "+response.toString());

                JSONObject jsonObject = new JSONObject(response.toString());
                boolean status = jsonObject.getBoolean("status");
                // Created before the status check, so a reply with "status": false still yields an
                // empty list, sent as the JSON text "[]" with MESSAGE "Success".
                ArrayList<CoursePojo> courseArrayList = new ArrayList<>();

                if (status)
                {
                    // Expected shape, e.g.
                    // {"status":true,"courses":[{"id":"1","course":"A","class":[{"id":"7","class":"B"}]}]};
                    // any missing key or wrong type throws JSONException and discards the whole
                    // list.
                    JSONArray courseJSONArray = jsonObject.getJSONArray("courses");
                    for (int i=0;i<courseJSONArray.length();i++)
                    {
                        CoursePojo coursePojo = new CoursePojo();
                        JSONObject course = courseJSONArray.getJSONObject(i);
                        coursePojo.setId(course.getString("id"));
                        coursePojo.setName(course.getString("course"));

                        JSONArray classesJSONArray =  course.getJSONArray("class");
                        ArrayList<ClassPojo> classArrayList = new ArrayList<>();
                        for (int counter=0;counter<classesJSONArray.length();counter++)
                        {
                            JSONObject classObject =classesJSONArray.getJSONObject(counter);
                            ClassPojo classPojo = new ClassPojo();
                            classPojo.setId(classObject.getString("id"));
                            classPojo.setName(classObject.getString("class"));
                            classArrayList.add(classPojo);
                        }

                        coursePojo.setClasses(classArrayList);
                        courseArrayList.add(coursePojo);
                    }
                }

                // Convert this array list object to json data
                Gson gson = new Gson();
                // The JSON handed on is Gson's rendering of the POJO list, not the server's raw
                // text.
                String jsonData = gson.toJson(courseArrayList);
                // send message to activity
                bundle.putString("MESSAGE","Success");
                bundle.putString("JSON_DATA",jsonData);
                message.setData(bundle);
                saveCoursesFromServerToCacheHandler.sendMessage(message);
            }
            else
            {
                // Carries the HTTP reason phrase of the non-200 reply as the failure text.
                bundle.putString("MESSAGE",conn.getResponseMessage());
                message.setData(bundle);
                saveCoursesFromServerToCacheHandler.sendMessage(message);
            }
        }
        catch (IOException | JSONException e)
        {
            // The exception's own message, which can be null, becomes the failure text.
            bundle.putString("MESSAGE",e.getMessage());
            message.setData(bundle);
            saveCoursesFromServerToCacheHandler.sendMessage(message);
        }
        finally {
            if (br != null)
            {
                // Close errors are ignored; the outcome was already sent.
                try {br.close();} catch (IOException ignored) {}
            }
            if (conn != null)
            {conn.disconnect();}
        }
    }
}
