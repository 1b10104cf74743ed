package com.selrilio.ts2020.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.R;

/**
 * Shows a bundled HTML page chosen by the "TYPE" extra, with a matching title.
 */
public class ExamWebViewPoliciesActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_policies);

        // The launching intent must carry extras. A missing TYPE only leaves the page empty.
        String type = getIntent().getExtras().getString("TYPE");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = (WebView) findViewById(R.id.wvPolicies);
        // Both a transparent colour and a transparent drawable are set, so the layout behind shows
        // through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(R.drawable.transparent_background);
        if (type != null) {
            // An unknown TYPE loads nothing and keeps the default title.
            switch (type) {
                case "privacy_policy":
                    webView.loadUrl("file:///android_asset/html_policies/privacy.html");
                    if (actionBar != null) {
                        actionBar.setTitle("Privacy & policy");
                    }
                    break;
                case "terms_conditions":
                    webView.loadUrl("file:///android_asset/html_policies/terms.html");
                    if (actionBar != null) {
                        actionBar.setTitle("Terms & conditions");
                    }
                    break;
                case "about_us":
                    webView.loadUrl("file:///android_asset/html_policies/about_us.html");
                    if (actionBar != null) {
                        actionBar.setTitle("About us");
                    }
                    break;
            }
        }
    }

    /**
     * Up closes the screen before the default handling runs.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
