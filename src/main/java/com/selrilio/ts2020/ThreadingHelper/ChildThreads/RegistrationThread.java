/*
 * Registers a new user in the background: it form-encodes the RegisterPojo fields, POSTs them to
 * the registration endpoint and parses the JSON reply. On a success reply it also stores a
 * UserDataPojo, built from the form and the reply, in the local user cache. The outcome, or an
 * exception's message, goes back as one Message to the supplied RegistrationHandler, and the
 * streams and the connection are released in finally.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.ExamRegisterActivity;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.RegisterPojo;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.RegistrationHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationThread implements Runnable {
    private static final String TAG = "RegistrationThread";

    private final ExamRegisterActivity context;
    private final RegistrationHandler registrationHandler;
    /**
     * Read twice: once to build the request body and, after a success reply, again to fill the
     * cached record's email, names and phone number.
     */
    private RegisterPojo registerPojo;

    public RegistrationThread(ExamRegisterActivity context, RegistrationHandler registrationHandler, RegisterPojo registerPojo)
    {
        this.context = context;
        this.registrationHandler = registrationHandler;
        this.registerPojo = registerPojo;
    }

    @Override
    public void run() {
        Bundle dataBundle = new Bundle();
        // Obtained up front so the success path and the exception path both fill and send this
        // same Message.
        Message messageRegistration = registrationHandler.obtainMessage();

        HttpURLConnection conn = null;
        BufferedReader br = null;
        OutputStreamWriter osWriter = null;

        /*
        first create data for http request
        then send request to remote sever to register user
        and receive response form server and save it in local database
         */
        Uri.Builder builder = new Uri.Builder();
        // appendQueryParameter percent-encodes each value; a query-only Uri prints as, e.g.,
        // "?fname=A&lname=B", which the next step trims to the form body "fname=A&lname=B".
        builder.appendQueryParameter("fname", registerPojo.getfName())
                .appendQueryParameter("lname", registerPojo.getlName())
                .appendQueryParameter("finalPassword", registerPojo.getPassword())
                .appendQueryParameter("email",registerPojo.getEmail())
                .appendQueryParameter("mobileNo",registerPojo.getPhNumber())
                .appendQueryParameter("selected_stream",registerPojo.getCourse())
                .appendQueryParameter("selected_class",registerPojo.getClasse())
                .appendQueryParameter("city",registerPojo.getCity())
                .appendQueryParameter("state",registerPojo.getState())
                .appendQueryParameter("current_address",registerPojo.getCurrentAddress())
                .appendQueryParameter("dob",registerPojo.getDOB())
                .appendQueryParameter("ref_code",registerPojo.getReferralcode());

        // First delete first '?'
        String query = builder.build().toString().substring(1);

        StringBuilder response  = new StringBuilder();
        try {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/register_android_user_new.php");
            conn = (HttpURLConnection) url.openConnection();
            // Both limits are 15000 ms; expiry raises SocketTimeoutException, which is an
            // IOException, so it lands in the catch below.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            // Enabling output makes HttpURLConnection send a POST carrying the url-encoded body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            // Write data to URL
            osWriter = new OutputStreamWriter(conn.getOutputStream());
            osWriter.write(query);
            osWriter.flush();

            // read data sent by server as a response
            String line;
            // For an HTTP error status getInputStream throws IOException, so such replies are
            // reported through the catch with the exception's message.
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = br.readLine()) != null) {
                response.append(line);
                response.append("\n");
            }

            Log.d(TAG,"Response from server: "+response.toString());

            //load data into POJO
            JSONObject json = new JSONObject(response.toString());
            String serverStatus = json.getString("status");
            String serverMessage = json.getString("message");

            boolean databaseStatus = false;
            CacheUserData userData = new CacheUserData(context);

            // Runs before the status check, so any reply that parses clears the previously cached
            // user, even when the server refuses the registration.
            userData.clearRecords();

            // Only the exact text "true" counts as success; on that path user_id, course_id,
            // course_name, class_id and class_name must all be present, or a JSONException sends
            // the flow to the catch.
            if (serverStatus.equals("true"))
            {
                String serverUserId = json.getString("user_id");
                UserDataPojo userDataPojo = new UserDataPojo();
                userDataPojo.setUserId(serverUserId);
                userDataPojo.setEmail(registerPojo.getEmail());
                userDataPojo.setFName(registerPojo.getfName());
                userDataPojo.setLName(registerPojo.getlName());
                userDataPojo.setPhNo(registerPojo.getPhNumber());
                userDataPojo.setProfPic("0");
                userDataPojo.setCourseId(json.getString("course_id"));
                userDataPojo.setCourseName(json.getString("course_name"));
                userDataPojo.setClassId(json.getString("class_id"));
                userDataPojo.setClassName(json.getString("class_name"));
                userDataPojo.setUserLoginStatus(Boolean.TRUE);
                databaseStatus = userData.saveUserDataToCache(userDataPojo);
            }

            // Send data to handler
            dataBundle.putString("STATUS","Success");
            // STATUS "Success" means only that the exchange finished; SERVER_STATUS and
            // DATABASE_RESPONSE say whether the server accepted the user and whether the cache
            // write worked.
            dataBundle.putString("SERVER_STATUS",serverStatus);
            dataBundle.putString("MESSAGE",serverMessage);
            dataBundle.putBoolean("DATABASE_RESPONSE",databaseStatus);
            messageRegistration.setData(dataBundle);
            registrationHandler.sendMessage(messageRegistration);

        } catch (IOException | JSONException e) {
            // The failure bundle holds only MESSAGE, so reading STATUS from it gives null.
            dataBundle.putString("MESSAGE", e.getMessage());
            messageRegistration.setData(dataBundle);
            registrationHandler.sendMessage(messageRegistration);
        }
        finally {
            // Close errors are ignored; the result has already been sent by this point.
            try {
                if (osWriter != null) {
                    osWriter.close();
                }
                if (br != null) {
                    br.close();
                }
            }
            catch (IOException e)
            {
            }
            // Outside the inner try, so the disconnect runs even if closing a stream failed.
            if (conn != null)
            {conn.disconnect();}
        }
    }
}
