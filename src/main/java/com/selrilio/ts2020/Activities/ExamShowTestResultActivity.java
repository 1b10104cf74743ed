/*
 * Shows the result of a finished exam or quiz from cached data: the summary fields, a table of
 * marks per subject and a bar chart of the percentage per subject. onCreate runs in a fixed order.
 * initialization() creates the cache helpers, text views and subject map. The submission and the
 * subject list are then read by test type, and the map from subject id to subject name is built.
 * The table and the chart both look up names in that map. Only the first record of the final
 * submission is used. Back and Up both reopen the dashboard as a fresh task.
 */
package com.selrilio.ts2020.Activities;

import android.content.Intent;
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
import com.selrilio.ts2020.LocalStorage.ExamCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.LocalStorage.ExamCacheFinalSubmission;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllQuestionRelatedStuff;
import com.selrilio.ts2020.PojoClasses.ExamGetSubjectArrayStuffPojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;
import com.selrilio.ts2020.PojoClasses.FinalSubmissionPojo;
import com.selrilio.ts2020.PojoClasses.ShowSubjectWiseDataInTablePojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ExamShowTestResultActivity extends AppCompatActivity {
    /**
     * Init
     */
    float subjectWiseMarks;
    float Percentage;
    /*
    UI Init
     */
    private TextView examName;
    private TextView totalMarksObtain;
    private TextView totalQuestion;
    private TextView totalExamTime;
    private TextView studentRank;
    private String TAG = "SubWiseScreActy";
    private String examType;
    private int subjectWiseMaxMarks;
    /*
    List
     */
    private ArrayList<ShowSubjectWiseDataInTablePojo> subjectWiseDataList;
    /*
    Pojo Data
     */
    ArrayList<FinalSubmissionPojo> finalSubmissionPojosList;
    ArrayList<ExamGetSubjectArrayStuffPojo> questionDataBasedOnExamIdPojoList;
    /**
     * Maps each subject id to its display name. It is filled from the cached subject list before
     * the table and the chart read from it.
     */
    HashMap<String, String> subjectBasedOnId;
    /*
    Cache Class Instance
     */
    ExamCacheFinalSubmission examCacheFinalSubmissionInstance;
    ExamCacheAllQuestionRelatedStuff cacheAllQuestionRelatedStuffInstance;
    QuizCacheAllQuestionRelatedStuff quizCacheAllQuestionRelatedStuff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_activity_test_result);
        /*
        Action Bar
         */
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("ExamResult");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs after setContentView so that findViewById can find the views, and before the cache
        // reads below, which need the helper instances it creates.
        initialization();
        /*
        Get Data from Intent
         */
        Bundle extras = getIntent().getExtras();
        String subjectWiseLaunchId = null;
        if (extras != null) {
            examType = extras.getString("TYPE");
            if ("QUIZ".equals(examType)) {
                // A quiz submission is cached under the test id with a "Q" prefix, so test id "12"
                // is looked up as "Q12". An exam uses the id unchanged.
                subjectWiseLaunchId = "Q" + extras.getString("testID");
            } else {
                subjectWiseLaunchId = extras.getString("testID");
            }
        }
        finalSubmissionPojosList = examCacheFinalSubmissionInstance.getFinalSubmissionData(subjectWiseLaunchId);

        /*
        Which Type
         */

        switch (examType) {
            case "EXM":

                // For an exam, the subject list is read with a null argument and the question data
                // is read by launch id. The exam name shown comes from the first question record.
                questionDataBasedOnExamIdPojoList = cacheAllQuestionRelatedStuffInstance.getCacheAllQuestionSubjectRelatedStuff(null);
                ExamCacheAllQuestionRelatedStuff cacheAllQuestionRelatedStuff = new ExamCacheAllQuestionRelatedStuff(ExamShowTestResultActivity.this);
                ArrayList<ExamQuestionDataBasedOnExamIdPojo> questionDataBasedOnExamIdPojo = cacheAllQuestionRelatedStuff.getCacheAllQuestionRelatedStuff(subjectWiseLaunchId);
                examName.setText(questionDataBasedOnExamIdPojo.get(0).getExamName());
                break;
            case "QUIZ":
                // The quiz cache reads take no id.
                questionDataBasedOnExamIdPojoList = quizCacheAllQuestionRelatedStuff.getCacheAllQuestionSubjectRelatedStuff();
                QuizCacheAllQuestionRelatedStuff quizCacheAllQuestionRelatedStuff = new QuizCacheAllQuestionRelatedStuff(ExamShowTestResultActivity.this);

                ArrayList<ExamQuestionDataBasedOnExamIdPojo> questionDataBasedOnExamId = quizCacheAllQuestionRelatedStuff.getCacheAllQuestionRelatedStuff();
                examName.setText(questionDataBasedOnExamId.get(0).getExamName());
                break;
        }
        // The overall time is treated as a count of seconds. The cast to int drops any fractional
        // part.
        int overAllTime = (int) finalSubmissionPojosList.get(0).getOverAllTime();
        /*
        Make HashMap Data
         */
        for (int i = 0; i < questionDataBasedOnExamIdPojoList.size(); i++) {
            subjectBasedOnId.put(questionDataBasedOnExamIdPojoList.get(i).getSubjectId(), questionDataBasedOnExamIdPojoList.get(i).getSubjectNames());
        }

        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05. Hours
        // are not wrapped at 24, so 90000 seconds shows as 25:00:00.
        int hours = overAllTime / 3600;
        int minutes = (overAllTime / 60) % 60;
        int seconds = overAllTime % 60;

        String formattedTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        /*
        Table initialization
         */
        subjectWiseDataList = new ArrayList<ShowSubjectWiseDataInTablePojo>();
        ListView listView = findViewById(R.id.listview);
        // The adapter is given the same list object, so the rows added below still appear once the
        // adapter is attached.
        ShowTableSubjectWiseDataAdapter adapter = new ShowTableSubjectWiseDataAdapter(ExamShowTestResultActivity.this, subjectWiseDataList);
        // i runs from 1 up to the number of subject ids, and each list is read at i - 1. The id,
        // marks and max-marks lists are therefore read as parallel lists, indexed the same way.
        for (int i = 1; i < finalSubmissionPojosList.get(0).getSubjectIds().size() + 1; i++) {
            subjectWiseMarks = Float.valueOf(finalSubmissionPojosList.get(0).getSubWiseMarks().get(i - 1));
            int subjectWiseMaxMarks = Integer.parseInt(finalSubmissionPojosList.get(0).getSubWiseMaxMarks().get(i - 1));
            // The division is done in float because the marks are a float. Example: 18 of 25 gives
            // 72.0, which is stored as the row text "72.0%".
            Percentage = (subjectWiseMarks / subjectWiseMaxMarks) * 100;
            // A subject id that is not in the map gives a null name for that row.
            subjectWiseDataList.add(new ShowSubjectWiseDataInTablePojo(subjectBasedOnId.get(finalSubmissionPojosList.get(0).getSubjectIds().get(i - 1)), String.valueOf(subjectWiseMarks), Percentage + "%"));
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        totalMarksObtain.setText(String.valueOf(finalSubmissionPojosList.get(0).getTotalObtainedMarks()));
        totalQuestion.setText(String.valueOf(finalSubmissionPojosList.get(0).getTotalQues()));
        totalExamTime.setText(formattedTime);
        studentRank.setText("Updating");

        /*
        Bar Chart
         */
        BarChartView barChartView = findViewById(R.id.chart1);
        barChartView.setBarSpacing(20);
        BarSet bars = new BarSet();
        int[] color_array;
        // Colours are taken from the resource array by subject position, one colour per bar, in
        // the same order as the table rows.
        color_array = getResources().getIntArray(R.array.color_array);
        for (int i = 0; i < finalSubmissionPojosList.get(0).getSubjectIds().size(); i++) {
            subjectWiseMarks = Float.valueOf(finalSubmissionPojosList.get(0).getSubWiseMarks().get(i));
            int subjectWiseMaxMarks = Integer.parseInt(finalSubmissionPojosList.get(0).getSubWiseMaxMarks().get(i));
            Percentage = (subjectWiseMarks / subjectWiseMaxMarks) * 100;
            String subject_name = subjectBasedOnId.get(finalSubmissionPojosList.get(0).getSubjectIds().get(i));
            // Only the first word of the subject name becomes the bar label, so "General Science"
            // is labelled "General".
            String[] split = subject_name.split(" ");
            Bar setbar = new Bar(split[0], Percentage);
            setbar.setColor(color_array[i]);
            bars.addBar(setbar);

        }
        // The whole set is added at once, and then both axes get their labels outside the chart
        // before it is animated into view.
        barChartView.addData(bars);// add whole bars in barchart in single call
        barChartView.setXLabels(AxisRenderer.LabelPosition.OUTSIDE).setYLabels(AxisRenderer.LabelPosition.OUTSIDE).show(new Animation());
    }

    void initialization() {
        /*
        Init Cache Class
         */
        examCacheFinalSubmissionInstance = new ExamCacheFinalSubmission(ExamShowTestResultActivity.this);
        cacheAllQuestionRelatedStuffInstance = new ExamCacheAllQuestionRelatedStuff(ExamShowTestResultActivity.this);
        quizCacheAllQuestionRelatedStuff = new QuizCacheAllQuestionRelatedStuff(ExamShowTestResultActivity.this);

        examName = (TextView) findViewById(R.id.ExamName);
        totalMarksObtain = (TextView) findViewById(R.id.totalMarksObtain);
        totalQuestion = (TextView) findViewById(R.id.totalExamQuestion);
        totalExamTime = (TextView) findViewById(R.id.totalExamTime);
        studentRank = (TextView) findViewById(R.id.studentRank);
        /*
        Init HashMap
         */
        subjectBasedOnId = new HashMap<>();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // NEW_TASK combined with CLEAR_TASK makes the dashboard the only activity in the task, so
        // this screen and the whole exam flow leave the back stack.
        startActivity(new Intent(ExamShowTestResultActivity.this, ExamMainDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish does not run. Leaving happens through the
        // dashboard launch, which clears the task.
        startActivity(new Intent(ExamShowTestResultActivity.this, ExamMainDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
