/*
 * Shows the page whose address arrives in the "URL" extra inside a WebView with JavaScript
 * enabled, with back, forward, refresh and close buttons. The inner Callback client drives the
 * button states: following a link disables refresh, and each finished page re-enables it and sets
 * back and forward from the WebView history. A progress dialog covers only the first page load,
 * tracked through IsloadFirst and processDialog. Closing, by button or system back, goes through a
 * confirmation dialog.
 */
package com.selrilio.ts2020.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.R;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    ImageButton backbtn, fwdbtn, close_btn, refresh_btn;
    String Url;
    WebView webview;
    /**
     * Starts true. onPageFinished flips it after dismissing the first dialog, and since no dialog
     * is shown once it is false, it never flips back.
     */
    boolean IsloadFirst = true;
    private ProgressDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view2);
        fwdbtn = findViewById(R.id.fwdbtn);
        backbtn = findViewById(R.id.bckbtn);

        backbtn.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        fwdbtn.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);


        close_btn = (ImageButton) findViewById(R.id.close_btn);
        refresh_btn = (ImageButton) findViewById(R.id.refresh_btn);

        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new Callback());

        backbtn.setOnClickListener(this);
        close_btn.setOnClickListener(this);

        refresh_btn.setOnClickListener(this);
        fwdbtn.setOnClickListener(this);

        if (getIntent() != null) {
            Url = getIntent().getStringExtra("URL");
        }
        updateURL();
    }


    /**
     * Loads whatever Url currently holds. shouldOverrideUrlLoading overwrites the same field on
     * each link.
     */
    private void updateURL() {
        webview.loadUrl(Url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bckbtn:
                if (webview.canGoBack()) {
                    webview.goBack();
                }
                break;
            case R.id.refresh_btn:
                // Reloads through the page's own JavaScript, which depends on JavaScript being
                // enabled in onCreate.
                webview.loadUrl("javascript:window.location.reload( true )");
                break;
            case R.id.fwdbtn:
                if (webview.canGoForward()) {
                    webview.goForward();
                }
                break;

            case R.id.close_btn:
                // Routes through onBackPressed so the close button gets the same confirmation.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: back never walks web history and always asks before
        // finishing. NO just dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
        builder.setMessage("Are you sure want to exit ?");
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    private class Callback extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the load that opened the dialog clears it. Nulling the field lets
            // onPageStarted's null check create a fresh one if needed.
            if (processDialog != null && processDialog.isShowing()) {
                processDialog.dismiss();
                processDialog = null;
                IsloadFirst = !IsloadFirst;
            }
            refresh_btn.setEnabled(true);
            refresh_btn.setImageResource(R.drawable.ic_refresh);
            // Each navigation button follows the history and is disabled when there is nothing to
            // go to.
            if (!webview.canGoForward()) {
                fwdbtn.setEnabled(false);
            } else {
                fwdbtn.setEnabled(true);
                fwdbtn.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

            }
            if (!webview.canGoBack()) {
                backbtn.setEnabled(false);
            } else {
                backbtn.setEnabled(true);
                fwdbtn.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (IsloadFirst) {
                // Avoids stacking a second dialog when several page starts arrive before the first
                // one finishes.
                if (processDialog == null || !processDialog.isShowing()) {
                    processDialog = new ProgressDialog(WebViewActivity.this);
                    processDialog.show();
                    processDialog.setCancelable(false);
                    Window window = processDialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // Calling setContentView after show replaces the stock layout with a custom
                    // one on the transparent background set above.
                    processDialog.setContentView(R.layout.process_dialog);
                }
            }


            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the requested URL and switches refresh to a disabled close icon until
            // onPageFinished restores it.
            Url = url;

            refresh_btn.setEnabled(false);
            refresh_btn.setImageResource(R.drawable.ic_close_white);
            refresh_btn.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

            view.loadUrl(Url);


            return false;
        }
    }


}
