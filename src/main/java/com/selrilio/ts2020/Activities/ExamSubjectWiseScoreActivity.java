/*
 * Shows the result of one submitted exam. The exam ID comes from the "ID" extra and selects a
 * final submission and a result list from the two local caches, and only the first entry of each
 * drives the screen. The overall time becomes an hh:mm:ss string and the result list's subject ids
 * are mapped to names. Each subject in the submission then yields a table row of marks and
 * percentage and a coloured bar of the same percentage. initialization() must run after
 * setContentView and before any cache or map access, since it creates the cache readers, the views
 * and the id-to-name map.
 */
package com.selrilio.ts2020.Activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.chart.animation.Animation;
import com.db.chart.model.Bar;
import com.db.chart.model.BarSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.view.BarChartView;
import com.selrilio.ts2020.Adapters.ShowTableSubjectWiseDataAdapter;
import com.selrilio.ts2020.LocalStorage.CacheResultList;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.PojoClasses.ResultListPojo;
import com.selrilio.ts2020.PojoClasses.ShowSubjectWiseDataInTablePojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ExamSubjectWiseScoreActivity extends AppCompatActivity {
    private String TAG ="SubWiseScreActy"; ;
    private Context context;  private String id;
    /**
     * Shared by both subject loops, so it only holds the percentage of the subject processed most
     * recently.
     */
    float Percentage;
    private TextView examName,totalMarksObtain,totalQuestion,totalExamTime,studentRank;
    ExamCacheFinalSubmission examCacheFinalSubmissionInstance;
    HashMap<String, String> subjectBasedOnId;
    Float subjectWiseMarks;

    CacheResultList cacheResultListInstance;
    ArrayList<ResultListPojo> cacheResultList;

    ArrayList<FinalSubmissionPojo> finalSubmissionPojosList;
    private ArrayList<ShowSubjectWiseDataInTablePojo> subjectWiseDataList; ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_activity_test_result);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Subject Wise Score");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context =ExamSubjectWiseScoreActivity.this;

        initialization();
        id = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("ID");
        }

        // Both lookups use the same id, which stays null when the intent has no extras; each list
        // must hold at least one entry because only index 0 is read below.
        finalSubmissionPojosList = examCacheFinalSubmissionInstance.getFinalSubmissionData(id);
        cacheResultList = cacheResultListInstance.getResultListFromCache(id);

        int minutes = 0;
        int hours = 0;
        int second = 0;

        // The overall time is in seconds; e.g. 3725 gives hours 1, minutes 62 % 60 = 2 and seconds
        // 5, formatted below as "01:02:05".
        int overAllTime = (int) finalSubmissionPojosList.get(0).getOverAllTime();

        hours = (overAllTime / 3600);

        minutes = (overAllTime / 60) % 60;

        second = overAllTime % 60;

        // Pairs the parallel id and name lists by index, so they must share one order; a repeated
        // id keeps the last name put for it.
        for (int i = 0; i < cacheResultList.get(0).getSubjectIds().size(); i++) {
            subjectBasedOnId.put(cacheResultList.get(0).getSubjectIds().get(i), cacheResultList.get(0).getSubjectNames().get(i));
        }

        finalSubmissionPojosList.get(0).getSubWiseMarks();

        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d",  hours,
                minutes, second);

        String[] arOftotalQuestionData = finalSubmissionPojosList.get(0).getTotalQuesData().split(" ");

        examName.setText(cacheResultList.get(0).getExamName());

        subjectWiseDataList = new ArrayList<>();
        ListView listView = findViewById(R.id.listview);

        ShowTableSubjectWiseDataAdapter adapter = new ShowTableSubjectWiseDataAdapter(ExamSubjectWiseScoreActivity.this, subjectWiseDataList);

        // Visits subject indexes 0 to size-1 through i - 1, matching the order of the parallel
        // marks and max-marks lists.
        for (int i = 1; i < finalSubmissionPojosList.get(0).getSubjectIds().size() + 1; i++) {


            subjectWiseMarks = Float.valueOf(finalSubmissionPojosList.get(0).getSubWiseMarks().get(i - 1));
             String subWiseMaxMarks = finalSubmissionPojosList.get(0).getSubWiseMaxMarks().get(i - 1);
            // A float divided by an int is float division, so 18 of 25 gives 72.0 and the row
            // shows "72.0%"; a non-numeric max throws NumberFormatException, and a max of 0 yields
            // Infinity or NaN.
            Percentage = ((subjectWiseMarks / (Integer.parseInt(subWiseMaxMarks)))) * 100;

            subjectWiseDataList.add(new ShowSubjectWiseDataInTablePojo(subjectBasedOnId.get(finalSubmissionPojosList.get(0).getSubjectIds().get(i - 1)), String.valueOf(subjectWiseMarks), Percentage + "%"));

        }
        // The adapter was built on the same list instance the loop filled, so it holds every row
        // once attached.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        totalMarksObtain.setText(String.valueOf(finalSubmissionPojosList.get(0).getTotalObtainedMarks()));
        totalQuestion.setText(String.valueOf(finalSubmissionPojosList.get(0).getTotalQues()));
        totalExamTime.setText(time);
        studentRank.setText("Updating");

        BarChartView barChart = (BarChartView)findViewById(R.id.chart1);
        barChart.setBarSpacing(20);
        BarSet barSet = new BarSet();

        // Each bar takes the colour at its subject index, so color_array needs at least as many
        // entries as there are subjects.
        int color[] = getResources().getIntArray(R.array.color_array);

        for (int i=0;i<finalSubmissionPojosList.get(0).getSubjectIds().size();i++) {

            subjectWiseMarks = Float.valueOf(finalSubmissionPojosList.get(0).getSubWiseMarks().get(i));
            String subWiseMaxMarks = finalSubmissionPojosList.get(0).getSubWiseMaxMarks().get(i);
            Percentage = ((subjectWiseMarks / (Integer.parseInt(subWiseMaxMarks)))) * 100;

            // Only the first space-separated word labels the bar, e.g. "General Science" becomes
            // "General"; an id missing from the map makes get return null and the split throw.
            String[] subjectname = subjectBasedOnId.get(finalSubmissionPojosList.get(0).getSubjectIds().get(i)).split(" ");

            Bar bar = new Bar(subjectname[0],Percentage);
            bar.setColor(color[i]);
            barSet.addBar(bar);
        }

        barChart.addData(barSet);
        barChart.setXLabels(AxisRenderer.LabelPosition.OUTSIDE)
                .setYLabels(AxisRenderer.LabelPosition.OUTSIDE);
        barChart.show(new Animation());

    }


    void initialization(){

        examCacheFinalSubmissionInstance = new ExamCacheFinalSubmission(this);

        cacheResultListInstance = new CacheResultList(this);


        examName=(TextView)findViewById(R.id.ExamName);

        totalMarksObtain=(TextView)findViewById(R.id.totalMarksObtain);

        totalQuestion=(TextView)findViewById(R.id.totalExamQuestion);

        totalExamTime=(TextView)findViewById(R.id.totalExamTime);

        studentRank=(TextView)findViewById(R.id.studentRank);



        subjectBasedOnId = new HashMap<>();

    }




    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
