/*
 * Shows a per-subject score and time table for one exam, built from two local caches keyed by the
 * exam id. onCreate creates the cache accessors, reads the cached final submission and result
 * list, and maps subject ids to names from the result list. After setting the exam name,
 * addValuesToTable adds one row per subject id in the submission, and then the four-column table
 * is configured. Order matters here: initialization must follow setContentView, and the map must
 * be filled before addValuesToTable looks names up.
 */
package com.selrilio.ts2020.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selrilio.ts2020.Adapters.ResultTimeAnalysisAdapter;
import com.selrilio.ts2020.LocalStorage.CacheResultList;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.PojoClasses.ResultListPojo;
import com.selrilio.ts2020.PojoClasses.ShowSubjectWiseTimeAnalysisDataInTablePojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.UtilsHelper.ResultTimeAnalysisCustomTableView;

import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

import java.util.ArrayList;
import java.util.HashMap;

public class ExamResultTimeAnalysisActivity extends AppCompatActivity {
    CacheResultList cacheResultListInstance;
    ExamCacheFinalSubmission examCacheFinalSubmissionInstance;
    ArrayList<FinalSubmissionPojo> finalSubmissionPojosList;
    ArrayList<ResultListPojo> cacheResultListList;
    HashMap<String, String> subjectBasedOnId;
    /**
     * Percentage, subjectWiseMarks and subjectWiseMaxMarks are overwritten for each subject, so
     * after the loop they hold the last subject's values.
     */
    float Percentage;
    private TextView examName;
    private AppCompatActivity context;
    private ArrayList<ShowSubjectWiseTimeAnalysisDataInTablePojo> timeAnalysisDataList;
    private String TAG = "RsltTimeAnlysisActvty";
    private int subjectWiseMaxMarks;
    Float subjectWiseMarks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_time_analysis);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Time Analysis");
        }
        context = this;
        // Stays null if the intent has no extras, and null is then passed to both cache lookups.
        String id = null;
        // Must run after setContentView, because it looks up the exam name view.
        initialization();

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            id = extras.getString("ID");
        // Both lookups must return at least one entry, and only the first of each is used.
        finalSubmissionPojosList = examCacheFinalSubmissionInstance.getFinalSubmissionData(id);
        cacheResultListList = cacheResultListInstance.getResultListFromCache(id);
        long allotedTime = (finalSubmissionPojosList.get(0).getAllottedTime());
        // Subject ids and names are parallel lists, so the names list must be at least as long as
        // the ids list; a repeated id keeps the last name.
        for (int i = 0; i < cacheResultListList.get(0).getSubjectIds().size(); i++) {
            subjectBasedOnId.put(cacheResultListList.get(0).getSubjectIds().get(i), cacheResultListList.get(0).getSubjectNames().get(i));
        }
        finalSubmissionPojosList.get(0).getSubWiseMarks();

        //Alloted time is taken in seconds and the same is converted
        String allottedTimeText = allotedTime / 3600 + ":" + allotedTime / 60 % 60 + ":" + allotedTime % 60 + "0";
        examName.setText(cacheResultListList.get(0).getExamName());
        timeAnalysisDataList = new ArrayList<>();
        addValuesToTable();
        ResultTimeAnalysisCustomTableView resultTimeAnalysisCustomTableView = findViewById(R.id.ctvResultTimeAnalysis);
        if (resultTimeAnalysisCustomTableView != null) {
            // The weights sum to 25, so Topper Time gets 7/25 (28%) of the width and each other
            // column 6/25 (24%).
            TableColumnWeightModel tableColumnWeightModel = new TableColumnWeightModel(4);
            tableColumnWeightModel.setColumnWeight(0, 6);
            tableColumnWeightModel.setColumnWeight(1, 6);
            tableColumnWeightModel.setColumnWeight(2, 6);
            tableColumnWeightModel.setColumnWeight(3, 7);

            resultTimeAnalysisCustomTableView.setColumnModel(tableColumnWeightModel);
            resultTimeAnalysisCustomTableView.setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(ContextCompat.getColor(context, R.color.table_data_row_even), ContextCompat.getColor(context, R.color.table_data_row_odd)));
            resultTimeAnalysisCustomTableView.setDataAdapter(new ResultTimeAnalysisAdapter(context, timeAnalysisDataList));
            SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(context, new String[]{"Subject Name", "Percent", "Your Time", "Topper Time"});
            simpleTableHeaderAdapter.setTextSize(15);
            simpleTableHeaderAdapter.setTextColor(ContextCompat.getColor(context, R.color.table_header_text));
            resultTimeAnalysisCustomTableView.setHeaderAdapter(simpleTableHeaderAdapter);
        }
    }

    /**
     * Reads the first cached submission's per-subject lists, which follow the order of its subject
     * ids and must be at least as long. The counter starts at 1, so each list is read at i - 1.
     */
    public void addValuesToTable() {
        for (int i = 1; i < finalSubmissionPojosList.get(0).getSubjectIds().size() + 1; i++) {

            ArrayList<String> subWiseMarks = finalSubmissionPojosList.get(0).getSubWiseMarks();
            subjectWiseMarks = Float.valueOf(subWiseMarks.get(i - 1));
            this.subjectWiseMaxMarks = Integer.parseInt(finalSubmissionPojosList.get(0).getSubWiseMaxMarks().get(i - 1));
            String YourTime = finalSubmissionPojosList.get(0).getSubWiseTime().get(i - 1);
            // Marks are a Float and the maximum an int, so the division is done in floating point.
            // For 12.5 of 50, the result is 0.25 times 100, which is 25.0, and the cell reads
            // "25.0%". A maximum of 0 gives Infinity or NaN rather than an exception.
            Percentage = (subjectWiseMarks / subjectWiseMaxMarks) * 100;
            // The columns are the subject name looked up by id (null if the result list lacks that
            // id), the percentage, the marks with the time taken (such as "12.5 in 0:20"), and a
            // fixed fourth value.
            timeAnalysisDataList.add(new ShowSubjectWiseTimeAnalysisDataInTablePojo(subjectBasedOnId.get(finalSubmissionPojosList.get(0).getSubjectIds().get(i - 1)), Percentage + "%", subjectWiseMarks + " in " + YourTime, "1.25 in 0:16"));
        }
    }

    void initialization() {
        examCacheFinalSubmissionInstance = new ExamCacheFinalSubmission(this);
        cacheResultListInstance = new CacheResultList(this);
        examName = findViewById(R.id.ExamName);
        subjectBasedOnId = new HashMap<>();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
