/*
 * Uploads a profile picture: the file at imagePath is read into memory, Base64-encoded and posted
 * with the cached user id and the file name as a form body. The server answers with a JSON object
 * whose boolean status decides the outcome. When status is true, its image value becomes the
 * profile picture in the local cache. The UploadProfImageHandler gets one message: STATUS Success
 * plus the server's msg, or MESSAGE alone with the server's msg or the exception text. Streams and
 * connection are closed in finally.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UploadProfImageHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadProfImageThread implements Runnable {

    private static final String TAG = "UploadProfImageThread";

    private Context context;
    private String imagePath;
    private UploadProfImageHandler uploadProfImageHandler;

    public UploadProfImageThread(Context context, String imagePath, UploadProfImageHandler uploadProfImageHandler) {
        this.context = context;
        this.imagePath = imagePath;
        this.uploadProfImageHandler = uploadProfImageHandler;
    }

    @Override
    public void run() {
        // The file is copied in 8 KiB chunks until read returns -1; a 20000-byte file arrives as
        // 8192, 8192 and 3616 bytes, each written with its real length.
        int bufferSize = 1024 * 8;
        int bytesRead;
        byte[] buffer = new byte[bufferSize];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        File file = new File(imagePath);
        String  image_name = file.getName();
        try {
            InputStream ips = new FileInputStream(file);
            while ((bytesRead = ips.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Base64 grows the data by about a third, e.g. 20000 bytes become 26668 characters, and
        // DEFAULT also breaks lines every 76 characters; appendQueryParameter later
        // percent-encodes those newlines and the + / = signs.
        String encodedString = Base64.encodeToString(outputStream.toByteArray(),Base64.DEFAULT);
        final Bundle bundle = new Bundle();
        // A plain Message works here because Handler.sendMessage sets the handler as its target.
        Message message = new Message();
        Uri.Builder builder = new Uri.Builder();
        // The leading "?" of the built query is cut off to leave a form body
        // user_id=..&image_name=..&encoded_string=..
        String params = builder
                .appendQueryParameter("user_id", new CacheUserData(context).getUserDataFromCache().getUserId())
                .appendQueryParameter("image_name", image_name)
                .appendQueryParameter("encoded_string", encodedString)
                .build() // passing arguments
                .toString().substring(1);
        Log.d(TAG, "Token Parameters: " + params);
        OutputStreamWriter writer = null;
        BufferedReader bufferedReader = null;

        HttpURLConnection connection = null;
        String upload_image_url = ConstantVariables.SERVER_URL + "/myaccount/dashboard/upload_android_image.php";
        try {
            URL url = new URL(upload_image_url);
            connection = (HttpURLConnection) url.openConnection();
            // Output is enabled, so the request is sent as a POST.
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(params);
            writer.flush();
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // Read the server response and attempt to parse it as JSON
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // if the below while condition is true then proceed to write the
            // lines in the response string which can be further parsed to JSONOoject
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            String response = stringBuilder.toString();
            Log.d(TAG, "Server response: " + response);
            // The reply must be an object with boolean status and string msg; a missing key or a
            // non-JSON reply throws JSONException and takes the catch path.
            JSONObject jsonObject = new JSONObject(response); // parse response to json obj for further operations
            boolean status = jsonObject.getBoolean("status");
            if (status) {
                UserDataPojo userDataPojo = new UserDataPojo();
                // The image key is read before anything is put in the bundle, so if it is missing
                // the catch sends only the exception text and the cache is not touched.
                userDataPojo.setProfPic(jsonObject.getString("image"));
                CacheUserData cacheUserData = new CacheUserData(context);
                cacheUserData.updateUserDetails(userDataPojo);
                bundle.putString("STATUS", "Success");
                bundle.putString("MESSAGE", jsonObject.getString("msg"));
                message.setData(bundle);
                uploadProfImageHandler.sendMessage(message);
            } else {
                // A refusal by the server produces the same key set as an exception, MESSAGE
                // without STATUS.
                bundle.putString("MESSAGE", jsonObject.getString("msg"));
                message.setData(bundle);
                uploadProfImageHandler.sendMessage(message);
            }
        } catch (IOException | JSONException e) {
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            uploadProfImageHandler.sendMessage(message);
        } finally {
            // operation succeeds or fails the fianlly block truns up which finish the operations  we started
            // finally block runs even when error occured
            try {
                if (writer != null)
                    writer.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {

            }
            if (connection != null)
                // disconnect hidden HTTPURLConnection apis which runs in the background
                connection.disconnect();
        }
    }
}
