package com.selrilio.ts2020.WebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Plain HTTP GET on a background thread. The reply body, or an error message, is handed to the
 * listener on the main thread, so it may be called from the main thread or a worker thread.
 */
public class WebRequest {

    private static final String TAG = "WebRequest";

    private final Context context;
    private final Handler mainHandler;
    private ProgressDialog progressDialog;

    public WebRequest(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sends a GET to url. With showProgress true a progress dialog is shown over the calling
     * activity until the reply arrives.
     */
    public void GET_METHOD(final String url, final WebResponseListener listener, final WebCallType webCallType, boolean showProgress) {
        if (showProgress && context instanceof Activity) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!((Activity) context).isFinishing()) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    connection = (HttpURLConnection) toUrl(url.trim()).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);

                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        postError("Server error: " + code);
                        return;
                    }
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    final String response = sb.toString();
                    Log.d(TAG, "Response of " + url + ": " + response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            listener.onResponse(response, webCallType);
                        }
                    });
                } catch (IOException | URISyntaxException e) {
                    postError(e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException ignored) {
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            private void postError(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        listener.onError(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Quotes characters that are not legal in a URL (e.g. the spaces of an address in the query),
     * as Android's own HTTP client does. A URL that is legal already keeps its %-escapes.
     */
    private static URL toUrl(String url) throws IOException, URISyntaxException {
        URL u = new URL(url);
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
        }
        return new URL(uri.toASCIIString());
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
