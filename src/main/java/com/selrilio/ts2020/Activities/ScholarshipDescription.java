package com.selrilio.ts2020.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.R;

/**
 * Shows the "complete_desc" extra in a WebView under the "title" extra. The Apply button opens the
 * "url" extra.
 */
public class ScholarshipDescription extends AppCompatActivity {
    WebView wvScholarshipdesc;
    Button bt_applyNow;
    ProgressBar progressBar;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholarship_description);
        setTitle(getIntent().getStringExtra("title"));

        progressBar = (ProgressBar) findViewById(R.id.pb_scholarship_desc);
        bt_applyNow = (Button) findViewById(R.id.bt_apply_now_desc);
        progressBar.setVisibility(View.VISIBLE);
        wvScholarshipdesc = (WebView) findViewById(R.id.wv_scholarship_description);
        setData();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bt_applyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The url is read from the launching intent at click time.
                intent.setData(Uri.parse(getIntent().getStringExtra("url")));
                startActivity(intent);
            }
        });
    }

    private void setData() {
        // complete_desc is HTML, loaded as it is with a base URL so that "%" and "#" in it are
        // text, not URL syntax.
        wvScholarshipdesc.loadDataWithBaseURL(null, getIntent().getStringExtra("complete_desc"), "text/html", "UTF-8", null);
        // Hidden once the load has been started, not when the page finishes rendering.
        progressBar.setVisibility(View.GONE);

    }
}
