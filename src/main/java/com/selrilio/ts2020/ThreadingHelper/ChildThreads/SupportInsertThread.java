/*
 * Submits a support query to the server on a worker thread and tells SupportInsertHandler whether
 * it was accepted. run posts parameter as a JSON body, reads the full reply and checks its status
 * flag, sending STATUS as Success or Failed. Network and parse errors send MESSAGE with the
 * exception text instead. finally closes the streams and disconnects.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.os.Bundle;
import android.os.Message;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SupportInsertHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportInsertThread implements Runnable {
    private static final String TAG = "SupportInsertThread";
    private final String parameter;
    private final SupportInsertHandler supportInsertHandler;

    public SupportInsertThread(String parameter, SupportInsertHandler supportInsertHandler) {
        this.parameter = parameter;
        this.supportInsertHandler = supportInsertHandler;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        // A single Message, taken from the handler, is filled and sent on whichever path run ends
        // on.
        Message message = supportInsertHandler.obtainMessage();
        HttpURLConnection urlConnection = null;
        BufferedOutputStream writer = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder;
        String line;
        try {
            URL url = new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/insert_query_for_android.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            // The streamed body length must match the bytes written below, which come from the
            // same parameter.getBytes() call.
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
                // Lines are rejoined with newlines because readLine removes them.
                stringBuilder.append(line).append("\n");
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            // A reply without a boolean status key throws JSONException here and is reported
            // through MESSAGE, not STATUS.
            if (jsonObject.getBoolean("status")) {
                bundle.putString("STATUS", "Success");
                message.setData(bundle);
                supportInsertHandler.sendMessage(message);
            } else {
                bundle.putString("STATUS", "Failed");
                message.setData(bundle);
                supportInsertHandler.sendMessage(message);
            }
        } catch (IOException | JSONException e) {
            // If e.getMessage() is null, the key is stored with a null value.
            bundle.putString("MESSAGE", e.getMessage());
            message.setData(bundle);
            supportInsertHandler.sendMessage(message);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
            // disconnect runs after the stream cleanup, even when closing one of the streams
            // threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
