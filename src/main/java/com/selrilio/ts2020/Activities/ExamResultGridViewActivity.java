/*
 * Shows the result menu for one exam and opens the detailed result screens from it. onCreate reads
 * the exam id, name and a horizontal flag from the intent, greys out the topper comparison for ids
 * starting with Q, and calls loadData. Online, loadData starts a background download of the result
 * into the local cache; offline, it only checks that cache. dismissProgressDialog takes a result
 * code that picks between the grid and the error panel, then hides the dialog. The four public
 * methods that take a View open the analysis screens with the same id.
 */
package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveResultDataFromServerToCacheHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.util.ArrayList;

public class ExamResultGridViewActivity extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private ProgressDialog progressDialog;
    private String examName;
    String id;
    /**
     * Passed unchanged to the server download; it is false when the intent lacks the key.
     */
    private Boolean isHorizontal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_result);
        context = this;
        Bundle extras = getIntent().getExtras();
        // Extras must be present and ID must be non-empty: a null bundle or an empty id throws
        // here or at the charAt below.
        id = extras.getString("ID");
        examName = extras.getString("EXAM_NAME");
        isHorizontal = extras.getBoolean("IS_HORIZONTAL");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(examName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RelativeLayout rvResultCompareWithTopper = findViewById(R.id.rvResultCompareWithTopper);
        TextView tvResultCompareWithTopper = findViewById(R.id.tvResultCompareWithTopper);
        ImageView ivResultCompareWithTopper = findViewById(R.id.ivResultCompareWithTopper);

        // Ids whose first character is q or Q are treated as quizzes. For example, "Q12" gets the
        // disabled colors and icon, while "E12" keeps the layout defaults.
        if ("Q".equalsIgnoreCase(String.valueOf(id.charAt(0)))) {
            rvResultCompareWithTopper.setBackgroundResource(R.color.colorPrimaryDark);
            ivResultCompareWithTopper.setImageResource(R.drawable.ic_compare_topper_disabled);
            tvResultCompareWithTopper.setTextColor(ContextCompat.getColor(context, R.color.material_grey_700));
        }

        rvResultCompareWithTopper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same test runs on each tap, so a quiz shows a toast instead of opening the
                // comparison screen.
                if (!"Q".equalsIgnoreCase(String.valueOf(id.charAt(0)))) {
                    Intent intent = new Intent(ExamResultGridViewActivity.this, ExamResultCompareWithTopperActivity.class);
                    intent.putExtra("EXAM_NAME", examName);
                    intent.putExtra("ID", id);
                    startActivity(intent);
                } else
                    Toast.makeText(context, "Topper data not available for quiz.", Toast.LENGTH_SHORT).show();
            }
        });

        // Must be found before loadData runs, because loadData reads its refreshing state at the
        // end.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshResultGrid);
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading ....");
        progressDialog.setMessage("Please wait");
        // Because it cannot be cancelled, the dialog stays until dismissProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        loadData();

        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700
                , R.color.material_yellow_700, R.color.material_red_700);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void loadData() {
        if (isNetworkConnected()) {
            // Shown only on the online path; dismissProgressDialog hides it.
            progressDialog.show();
            SaveResultDataFromServerToCacheHandler resultHandler = new SaveResultDataFromServerToCacheHandler(this);
            new ThreadPoolService().saveResultDataFromServerToCache(context, id, isHorizontal, resultHandler);

        } else {
            // Offline, nothing is fetched. The grid is shown only when the cache already holds a
            // submission for this id; otherwise the error panel with the no-network icon replaces
            // it.
            ExamCacheFinalSubmission examCacheFinalSubmissionInstance = new ExamCacheFinalSubmission(context);
            ArrayList<FinalSubmissionPojo> finalSubmissionPojosList = examCacheFinalSubmissionInstance.getFinalSubmissionData(id);
            if (finalSubmissionPojosList.isEmpty()) {
                findViewById(R.id.resultGridContainer).setVisibility(View.GONE);
                findViewById(R.id.resultGridError).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.ivExamResultListError)).setImageResource(R.drawable.ic_no_network);
                ((TextView) findViewById(R.id.tvExamResultListSubMessage)).setText(R.string.result_grid_error_msg);
            } else {
                findViewById(R.id.resultGridContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.resultGridError).setVisibility(View.GONE);
            }
        }

        // Clears the pull-to-refresh spinner on both paths as soon as loading has been started. On
        // the online path the progress dialog remains as the busy indicator.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * This and the other openers below send only the id, except questionWiseTime, which adds the
     * exam name because that screen reads EXAM_NAME.
     */
    public void subjectWiseScore(View view) {
        Intent intent = new Intent(ExamResultGridViewActivity.this, ExamSubjectWiseScoreActivity.class);
        intent.putExtra("ID", id);
        startActivity(intent);
    }

    public void timeAnalysis(View view) {
        Intent intent = new Intent(ExamResultGridViewActivity.this, ExamResultTimeAnalysisActivity.class);
        intent.putExtra("ID", id);
        startActivity(intent);
    }

    public void questionWiseTime(View view) {
        Intent intent = new Intent(ExamResultGridViewActivity.this, ExamResultQuesWiseAnalysisActivity.class);
        intent.putExtra("EXAM_NAME", examName);
        intent.putExtra("ID", id);
        startActivity(intent);
    }

    public void questionAndAnswerKey(View view) {
        Intent intent = new Intent(ExamResultGridViewActivity.this, ExamResultQuesAndAnsKeyActivity.class);
        intent.putExtra("ID", id);
        startActivity(intent);

    }

    /**
     * Code 1 shows the grid, and codes 3 and 4 share the error panel. Any other code, such as 2,
     * leaves the current visibility as it is. The dialog is dismissed whatever the code.
     */
    public void dismissProgressDialog(int resultCode) {
        switch (resultCode) {
            case 1:
                findViewById(R.id.resultGridContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.resultGridError).setVisibility(View.GONE);
                break;

            case 3:
            case 4:
                findViewById(R.id.resultGridContainer).setVisibility(View.GONE);
                findViewById(R.id.resultGridError).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.ivExamResultListError)).setImageResource(R.drawable.ic_no_network);
                ((TextView) findViewById(R.id.tvExamResultListSubMessage)).setText(R.string.result_grid_error_msg);
                break;

        }
        progressDialog.dismiss();
    }

    /**
     * Only tests that the system reports an active network, the same check the topper comparison
     * screen makes.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
