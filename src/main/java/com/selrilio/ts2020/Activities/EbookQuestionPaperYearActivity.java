package com.selrilio.ts2020.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrilio.ts2020.Adapters.EbookCourseListAdapter;
import com.selrilio.ts2020.PojoClasses.QuestionPaperPDF;
import com.selrilio.ts2020.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the years of one course's papers ("YEAR_LIST"); a year opens its papers, taken from the
 * course's "PDF_LIST" object, in EbookQuestionPaperListActivity.
 */
public class EbookQuestionPaperYearActivity extends AppCompatActivity implements EbookCourseListAdapter.OnClickPaper {

    private String pdfList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_subjects);
        pdfList = getIntent().getStringExtra("PDF_LIST");
        String name = getIntent().getStringExtra("NAME");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView recyclerView = findViewById(R.id.rvEBookSubjectsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new EbookCourseListAdapter(this, this, null, getIntent().getStringArrayListExtra("YEAR_LIST"), name));
    }

    @Override
    public void onSelectPaper(String name, int position) {
    }

    @Override
    public void onSelectYear(String year, String paperName) {
        try {
            ArrayList<QuestionPaperPDF> papers = new Gson().fromJson(new JSONObject(pdfList).getJSONArray(year).toString(),
                    new TypeToken<ArrayList<QuestionPaperPDF>>() {
                    }.getType());
            startActivity(new Intent(this, EbookQuestionPaperListActivity.class).putParcelableArrayListExtra("PDF_LIST", papers).putExtra("NAME", paperName));
        } catch (JSONException e) {
            Toast.makeText(this, "No papers for " + year, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
