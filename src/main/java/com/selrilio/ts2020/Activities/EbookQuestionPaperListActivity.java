/*
 * Shows a grid of question papers passed in through the PDF_LIST extra, titled by the NAME extra
 * and the first paper's year. The list is fixed for the life of the screen: onCreate reads it once
 * and calls loadData(1), which either fills the grid or shows the no-data view. The download
 * button opens ExamPdfOpenActivity with the paper's link and title instead of saving a file, and
 * the open button sends a local file to ExamPdfViewActivity. Both buttons check storage permission
 * first.
 */
package com.selrilio.ts2020.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrilio.ts2020.Adapters.EbookQuestionPaperAdapter;
import com.selrilio.ts2020.PojoClasses.QuestionPaperPDF;
import com.selrilio.ts2020.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EbookQuestionPaperListActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST = 0;
    /**
     * Replaced by the PDF_LIST extra whenever any extras are present; the empty default applies
     * only when there are none.
     */
    ArrayList<QuestionPaperPDF> questionPaperList = new ArrayList<>();
    private EbookQuestionPaperListActivity context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linLayoutNoData;
    private GridView gridView;
    private TextView textViewMessage, textViewSubMessage;
    private ImageView imageViewError;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_question_paper_list);

        if (getIntent().getExtras() != null) {
            // Whenever extras exist, a parcelable list must be stored under PDF_LIST, because the
            // result is used below without a null check.
            questionPaperList = getIntent().getParcelableArrayListExtra("PDF_LIST");
            name = getIntent().getStringExtra("NAME");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title reads the year from the first entry; an empty list shows the name alone.
            getSupportActionBar().setTitle(questionPaperList.isEmpty() ? name : name + " " + questionPaperList.get(0).getYear());
        }
        context = EbookQuestionPaperListActivity.this;
        gridView = findViewById(R.id.gvEBookList);
        linLayoutNoData = findViewById(R.id.llEBookListError);
        textViewMessage = findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = findViewById(R.id.ivExamResultListError);
        swipeRefreshLayout = findViewById(R.id.swRefreshEBookList);

        loadData(1);
    }


    /**
     * Uses the same states as the e-book list: 1 shows the grid, 2 no data, 3 a network error. An
     * empty list turns 1 or 2 into 2, and 3 stays 3. onCreate passes 1, so with no papers the
     * no-data view appears.
     */
    public void loadData(int state) {
        if (questionPaperList.isEmpty()) {
            if (state != 3) {
                state = 2;
            }
        }

        if (state == 1) {
            linLayoutNoData.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            EbookQuestionPaperAdapter questionPaperAdapter = new EbookQuestionPaperAdapter(questionPaperList, new EbookQuestionPaperAdapter.OnButtonClickListeners() {

                @Override
                public void onDownloadButtonClick(QuestionPaperPDF questionPaperPDF, EbookQuestionPaperAdapter.ViewHolder viewHolder) {
                    // Without permission this only requests it, so the tap must be repeated after
                    // granting.
                    if (checkAndRequestPermissions()) {
                        if (isNetworkConnected()) {
                            // Nothing is saved here; the link and the title go to
                            // ExamPdfOpenActivity under the keys "url" and "name".
                            Intent intent = new Intent(EbookQuestionPaperListActivity.this, ExamPdfOpenActivity.class);
                            intent.putExtra("url", questionPaperPDF.getFile_link());
                            intent.putExtra("name", questionPaperPDF.getPaper_title());
                            startActivity(intent);
                        } else {
                            // Offline, only a toast is shown; this class keeps no queue.
                            Toast.makeText(context, "File added to the queue. Please connect to the internet to download.", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onOpenButtonClick(QuestionPaperPDF questionPaperPDF, File file) {
                    // The title stays "Pdf View" if permission is missing. The viewer is started
                    // either way with the given file's path.
                    String name = "Pdf View";
                    if (checkAndRequestPermissions()) {
                        name = questionPaperPDF.getPaper_title();
                    }
                    startActivity(new Intent(context, ExamPdfViewActivity.class).putExtra("PDF_NAME", name).putExtra("PDF", file.toString()));
                }
            });
            gridView.setAdapter(questionPaperAdapter);
        } else if (state == 2) {
            linLayoutNoData.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            textViewMessage.setText(R.string.result_list_message_no_data);
            textViewSubMessage.setText(R.string.result_list_sub_message_no_data);
            imageViewError.setImageResource(R.drawable.ic_no_data);
        } else if (state == 3) {
            linLayoutNoData.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            textViewMessage.setText(R.string.result_list_message_network_error);
            textViewSubMessage.setText(R.string.result_list_sub_message_network_error);
            imageViewError.setImageResource(R.drawable.ic_no_network);
        }
        // Stops the spinner in case it is showing, whichever state was drawn.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Returns true only if write-external-storage is granted; otherwise it requests it and returns
     * false. This class does not override onRequestPermissionsResult, so the answer is not handled
     * here.
     */
    private boolean checkAndRequestPermissions() {
        int extPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (extPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST);
            return false;
        }
        return true;
    }
}
