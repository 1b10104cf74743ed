/*
 * Requests the current user's profile from the server on a background thread and reports the
 * outcome to a LoadProfileHandler as a single Message. run writes a form body to the profile
 * endpoint, reads the whole reply and parses it as JSON. It then fills a Bundle with STATUS and
 * JSON_DATA on success, or with MESSAGE otherwise. The streams and the connection are released in
 * the finally block.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoadProfileHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadProfileThread implements Runnable
{
    private static final String TAG = "LoadProfileThread";
    // Thread specific variables.
    private final Context context;
    private final LoadProfileHandler loadProfileHandler;
    private final String parameterJson;

    public LoadProfileThread(Context context, String parameterJson, LoadProfileHandler loadProfileHandler)
    {
        this.context = context;
        this.parameterJson = parameterJson;
        this.loadProfileHandler = loadProfileHandler;
    }

    @Override
    public void run()
    {
        /// Declaring internal variables.
        Message message;

        Bundle bundle;

        // The reader, writer and connection start as null so the finally block can tell which of
        // them were opened before a failure.
        BufferedReader bufferedReader = null;

        OutputStreamWriter streamWriter = null;

        HttpURLConnection httpURLConnection = null;
        StringBuilder stringBuilder;

        String generateParameter;

        JSONObject jsonObject;
        /// Initializing the variables.
        message = loadProfileHandler.obtainMessage();

        bundle = new Bundle();

        // The body is a single form field, request=<json>, percent-encoded to match the
        // form-urlencoded content type set below.
        generateParameter = "request="+Uri.encode(parameterJson);

        // The try and the catch both send the one Message obtained above, so a run that ends in an
        // IOException or JSONException still reports back once.
        try
        {
            httpURLConnection = (HttpURLConnection) new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/get_android_user_profile.php").openConnection();

            // With doOutput set, HttpURLConnection sends the body as a POST; without it
            // getOutputStream would throw.
            httpURLConnection.setDoOutput(true);

            // Both timeouts are 15000 ms (15 seconds); expiry raises a SocketTimeoutException,
            // which is an IOException and reaches the catch.
            httpURLConnection.setReadTimeout(15000);

            httpURLConnection.setConnectTimeout(15000);

            httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            // getOutputStream opens the connection, so every request property must be set before
            // this line.
            streamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());

            streamWriter.write(generateParameter);

            // Flushing pushes the buffered characters onto the connection before the response is
            // requested.
            streamWriter.flush();

            // getInputStream throws an IOException for an error HTTP status such as 404 or 500, so
            // such replies go to the catch.
            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

            stringBuilder = new StringBuilder();

            String line;

            while ((line = bufferedReader.readLine()) != null)
            {
                // readLine strips line terminators, so "\n" is added back; JSON parsing ignores
                // this whitespace.
                stringBuilder.append(line).append("\n");
            }

            jsonObject = new JSONObject(stringBuilder.toString());

            // A missing or non-boolean "status" throws a JSONException, so the exception text is
            // sent instead of either result below.
            if(jsonObject.getBoolean("status"))
            {
                bundle.putString("STATUS", "Success");

                // The JSON is re-serialised from the parsed object rather than passed on as the
                // raw reply text.
                bundle.putString("JSON_DATA", jsonObject.toString());
            }

            else
            {
                // No STATUS key is set on this path or in the catch, so the receiver can tell a
                // failure by its absence.
                bundle.putString("MESSAGE", "NO_RESPONSE");
            }

            message.setData(bundle);

            loadProfileHandler.sendMessage(message);
        }

        catch(IOException | JSONException ex)
        {
            bundle.putString("MESSAGE", ex.getMessage());

            message.setData(bundle);

            loadProfileHandler.sendMessage(message);
        }

        finally
        {
            try
            {
                if(streamWriter != null)
                {
                    streamWriter.close();
                }

                if(bufferedReader != null)
                {
                    bufferedReader.close();
                }
            }

            catch(IOException e)
            {
            }

            // disconnect sits outside the inner try, so it still runs when closing a stream
            // throws.
            if(httpURLConnection != null)
            {
                httpURLConnection.disconnect();
            }
        }
    }
}
