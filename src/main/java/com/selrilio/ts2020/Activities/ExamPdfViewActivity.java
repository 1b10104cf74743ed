/*
 * Opens a local PDF file whose filesystem path arrives in the "PDF" extra, using the barteksc
 * PDFView. The action bar title comes from the "PDF_NAME" extra, and Up simply finishes the
 * screen.
 */
package com.selrilio.ts2020.Activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.selrilio.ts2020.R;

import java.io.File;

public class ExamPdfViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // Without extras, no title is set and nothing is loaded, so the viewer stays empty.
        if (getIntent().getExtras() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("PDF_NAME"));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            String pdfPath = getIntent().getExtras().getString("PDF");
            PDFView pdfView = findViewById(R.id.pdfView);
            // The path is opened as a File on the device, not as a URL.
            pdfView.fromFile(new File(pdfPath)).load();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
