package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the paper at the "url" extra into the app's .pdf folder, named after the "name" extra
 * (the paper's title, under which the paper list looks for it), and opens it in ExamPdfViewActivity.
 */
public class ExamPdfOpenActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("url");
        final File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.selrilio.ts2020/.pdf/" + getIntent().getStringExtra("name"));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = download(url, file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (saved) {
                            startActivity(new Intent(ExamPdfOpenActivity.this, ExamPdfViewActivity.class)
                                    .putExtra("PDF_NAME", file.getName()).putExtra("PDF", file.toString()));
                        } else {
                            Toast.makeText(ExamPdfOpenActivity.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }
}
