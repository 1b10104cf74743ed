/*
 * Builds a per-question table for one exam from the locally cached final submission, with no
 * network access. onCreate reads the id and name from the intent and creates the cache accessor in
 * initialization. It then loads the cached submissions and turns each response of the first one
 * into a row. Finally it sets up a seven-column table with weights, alternating row colors, the
 * row adapter and the header, and shows the exam name.
 */
package com.selrilio.ts2020.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selrilio.ts2020.Adapters.QuesWiseAnalysisAdapter;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.PojoClasses.QuesWiseAnalysisPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.UtilsHelper.QuesWiseAnalysisTableView;

import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExamResultQuesWiseAnalysisActivity extends AppCompatActivity {
    ExamCacheFinalSubmission examCacheFinalSubmissionInstance;
    JSONArray jsonarr = null;
    JSONArray jsonDataHeader = null;
    private Bundle extras;
    ArrayList<FinalSubmissionPojo> finalSubmissionPojosList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_ques_wise_analysis);
        extras = getIntent().getExtras();
        // Extras are required here; a missing bundle throws.
        String id = extras.getString("ID");
        String examName = extras.getString("EXAM_NAME");
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle("Question Wise Time");
        }

        // Must run before the cache is read below, since it creates the accessor used there.
        initialization();
        finalSubmissionPojosList = examCacheFinalSubmissionInstance.getFinalSubmissionData(id);
        List<QuesWiseAnalysisPojo> quesWiseAnalysisList = new ArrayList<>();
        // Only the first cached submission is used. The cache must hold at least one entry for
        // this id, and the per-question time list must be at least as long as the responses list.
        for (int i = 0; i < finalSubmissionPojosList.get(0).getResponses().size(); i++) {
            FinalSubmissionPojo analysisQuesWiseTimePojo = finalSubmissionPojosList.get(0);
            String status;
            // A response of "0" counts as not attempted; any other value counts as attempted and
            // is shown as the answer. For responses ["B", "0"], the rows are 1 Attempted B and 2
            // Not Attempted 0.
            if (finalSubmissionPojosList.get(0).getResponses().get(i).equals("0"))
                status = "Not Attempted";
            else
                status = "Attempted";
            QuesWiseAnalysisPojo quesWiseAnalysisPojo = new QuesWiseAnalysisPojo();
            // Question numbers are 1-based positions in the responses list.
            quesWiseAnalysisPojo.setQuesNo(String.valueOf(i + 1));
            quesWiseAnalysisPojo.setStatus(status);
            quesWiseAnalysisPojo.setYourAns(analysisQuesWiseTimePojo.getResponses().get(i));
            // These three columns get the same fixed text in every row.
            quesWiseAnalysisPojo.setCorrectAns("Updating");
            quesWiseAnalysisPojo.setYourScore("Updating");
            quesWiseAnalysisPojo.setYourTime(analysisQuesWiseTimePojo.getQuesWiseTime().get(i));
            quesWiseAnalysisPojo.setTopperTime("Updating");
            quesWiseAnalysisList.add(quesWiseAnalysisPojo);
        }

        QuesWiseAnalysisTableView quesWiseAnalysisTableView = findViewById(R.id.ctvQuesWiseAnalysis);
        // If the layout lacks the table view, the table setup is skipped, but the exam name below
        // is still set.
        if (quesWiseAnalysisTableView != null) {

            // The weights sum to 42, so Correct Answer takes 7/42 (about 17%) of the width, Q.No.
            // takes 5/42 (about 12%), and each other column takes 6/42 (about 14%). The column
            // order must match the header strings below.
            TableColumnWeightModel tableColumnWeightModel = new TableColumnWeightModel(7);
            tableColumnWeightModel.setColumnWeight(0, 5);// Q.No.
            tableColumnWeightModel.setColumnWeight(1, 6);// Status
            tableColumnWeightModel.setColumnWeight(2, 6);// Your Ans
            tableColumnWeightModel.setColumnWeight(3, 7);// Crct Ans
            tableColumnWeightModel.setColumnWeight(4, 6);// Your Score
            tableColumnWeightModel.setColumnWeight(5, 6);// Your Time
            tableColumnWeightModel.setColumnWeight(6, 6);// Topper Time

            quesWiseAnalysisTableView.setColumnModel(tableColumnWeightModel);
            // Even and odd rows alternate between two colors.
            quesWiseAnalysisTableView.setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(ContextCompat.getColor(this, R.color.table_data_row_even), ContextCompat.getColor(this, R.color.table_data_row_odd)));
            quesWiseAnalysisTableView.setDataAdapter(new QuesWiseAnalysisAdapter(this, quesWiseAnalysisList));
            SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(this, new String[]{"Q.No.", "Status", "Your Answer", "Correct Answer", "Your Score", "Your Time", "Topper Time"});
            simpleTableHeaderAdapter.setTextSize(15);
            simpleTableHeaderAdapter.setTextColor(ContextCompat.getColor(this, R.color.table_header_text));
            quesWiseAnalysisTableView.setHeaderAdapter(simpleTableHeaderAdapter);
        }

        TextView textViewExamName = findViewById(R.id.quesWiseAnalysisExamName);
        textViewExamName.setText(examName);
    }

    void initialization() {
        examCacheFinalSubmissionInstance = new ExamCacheFinalSubmission(this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
