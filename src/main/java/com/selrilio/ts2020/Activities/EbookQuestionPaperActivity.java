/*
 * Fetches the courses that have past question papers, shows their names in a list, and on a tap
 * passes that course's papers by year to EbookQuestionPaperYearActivity. init looks up the views
 * and, when a network is present, sends a GET through WebRequest with this activity as the
 * listener. onResponse or onError then stops the spinner. The parsed courses array is kept in
 * course_list_array so that onSelectPaper can find the tapped row by its position.
 */
package com.selrilio.ts2020.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.selrilio.ts2020.Adapters.EbookCourseListAdapter;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.PojoClasses.QuestionPaperPDF;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.WebService.WebCallType;
import com.selrilio.ts2020.WebService.WebRequest;
import com.selrilio.ts2020.WebService.WebResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EbookQuestionPaperActivity extends AppCompatActivity implements WebResponseListener, EbookCourseListAdapter.OnClickPaper {

    List<QuestionPaperPDF> mQuestionPDFList = new ArrayList<>();
    private WebRequest webRequest;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_course_name;
    private LinearLayout llEBookquestionpaperError;
    private Gson gson;
    /**
     * The last courses array that parsed fully. List positions index into it, so it must stay in
     * the same order as the names given to the adapter.
     */
    JSONArray course_list_array = new JSONArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_question_paper);
        init();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Question Paper");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700, R.color.material_yellow_700, R.color.material_red_700);
        // Online, a refresh repeats init, which also recreates the request helper and the layout
        // manager. Offline, it hides the list and shows the error view.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkConnected()) {
                    init();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    rv_course_name.setVisibility(View.GONE);
                    llEBookquestionpaperError.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Called from onCreate and on each online refresh. The views must be found here before the
     * spinner is used, because onCreate configures swipeRefreshLayout only after this call.
     */
    private void init() {
        swipeRefreshLayout = findViewById(R.id.swRefreshEBookSubjectsList);
        rv_course_name = findViewById(R.id.rv_course_name);
        llEBookquestionpaperError = findViewById(R.id.llEBookquestionpaperError);
        webRequest = new WebRequest(this);
        gson = new Gson();
        linearLayoutManager = new LinearLayoutManager(this);
        if (isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(true);
            // The result comes back through onResponse or onError with the QUESTION_PAPER call
            // type.
            webRequest.GET_METHOD(ConstantVariables.SERVER_URL + "/myaccount/dashboard/exams/previous_year_papers.php", this, WebCallType.QUESTION_PAPER, true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            llEBookquestionpaperError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onError(String message) {
        // Only stops the spinner and shows the message; the list and error views keep their
        // current state.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response, WebCallType webCallType) {
        // The error view is hidden on any response, before parsing, even if parsing then fails.
        llEBookquestionpaperError.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        List<String> courselist = new ArrayList<>();
        try {
            // Expects an object with a "courses" array whose entries have "course_name" and
            // "year". If the body is malformed, the error is only printed and the previous list
            // stays on screen with the courses it was made from.
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONArray courses = jsonObject.getJSONArray("courses");
            for (int i = 0; i < courses.length(); i++) {
                String courseName = courses.getJSONObject(i).getString("course_name");
                courselist.add(courseName);
            }
            // Stored only after every name has been read, so a malformed entry leaves the previous
            // array in place.
            course_list_array = courses;
            EbookCourseListAdapter mAdapter = new EbookCourseListAdapter(this, this, courselist, null, "");
            rv_course_name.setLayoutManager(linearLayoutManager);
            rv_course_name.setAdapter(mAdapter);
            rv_course_name.setVisibility(View.VISIBLE);
            Log.d("ZZ", "onResponse: " + mQuestionPDFList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    @Override
    public void onSelectPaper(String courseName, int position) {
        List<String> years = new ArrayList<>();
        try {
            JSONObject yearlistObj =  course_list_array.getJSONObject(position).getJSONObject("year");
            for (Iterator<String> it = yearlistObj.keys(); it.hasNext(); ) {
                String year = it.next();
                years.add(year);
            }
            Intent intent = new Intent(EbookQuestionPaperActivity.this, EbookQuestionPaperYearActivity.class);
            intent.putExtra("PDF_LIST", yearlistObj.toString());
            intent.putStringArrayListExtra("YEAR_LIST", (ArrayList<String>) years);
            intent.putExtra("NAME", courseName);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSelectYear(String year, String paperName) {

    }
}
