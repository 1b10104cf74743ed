/*
 * Shows the list of examinations and offers a resume button when a stored session allows it.
 * onCreate reads the first stored session entry to choose between a fresh and a resumed exam. It
 * then either starts a background load through the thread pool, using a handler bound to this
 * activity, or goes straight to loadData(1). loadData reads the cache, picks one of three view
 * states and builds the adapter from the status and exam ID worked out in onCreate. The refresh
 * gesture repeats the same choice between network and cache.
 */
package com.selrilio.ts2020.Activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrilio.ts2020.Adapters.ExamSetAllExamListDataRecyclerAdapter;
import com.selrilio.ts2020.LocalStorage.ExamAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.ExamCacheAllExaminationData;
import com.selrilio.ts2020.LocalStorage.ExamCacheSetCurrentSessionData;
import com.selrilio.ts2020.PojoClasses.ExamAllExaminationDataPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.ExamLoadAllExaminationDataFromServerHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.util.ArrayList;

public class ExamShowAllExaminationdatlistActivity extends AppCompatActivity  {

    ThreadPoolService localThreadPoolServiceInstance;
    ExamAssetToLocalDatabase mExamAssetToLocalDatabase;
    ArrayList<ExamAllExaminationDataPojo> localAllExaminationDataList;
    ExamCacheAllExaminationData examCacheAllExaminationDataInstance;
    ExamSetAllExamListDataRecyclerAdapter examListAdapter;
    ExamLoadAllExaminationDataFromServerHandler examLoadAllExaminationDataFromServerHandler;
    private AppCompatActivity context;
    private RecyclerView recyclerView;
    Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linLayoutNoData;
    private TextView textViewMessage;
    private TextView textViewSubMessage;
    private ImageView imageViewError;
    private ExamCacheSetCurrentSessionData examCacheSetCurrentSessionDataInstance;
    private final String TAG = "AllExamDataActivity";
    /**
     * Passed to the adapter and the instruction screen; it is set to Resume in onCreate and reset
     * in loadData from resumeStatus.
     */
    private String examStatus;
    /**
     * Number of resumes read from the stored session; resume is offered only while it is at most
     * 3.
     */
    private int checkCountStatus=0;
    /**
     * Submit exam ID from the stored session; loadData overwrites it from resumeStatus before
     * building the adapter.
     */
    private int resumeExamId =0;
    /**
     * Exam ID to resume, or 0 for a fresh start; loadData reads it to choose between Initial and
     * Resume.
     */
    private int resumeStatus;
    /**
     * Starts empty so the equals check in onCreate still works when no session is stored.
     */
    String checkStatusResumeTest = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_all_examination_list_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Exam");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;

        linLayoutNoData = findViewById(R.id.llExamListError);
        textViewMessage = findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = findViewById(R.id.ivExamResultListError);

        // Must run before the session check below, which uses the session cache created in
        // initialization.
        initialization();

        mExamAssetToLocalDatabase = new ExamAssetToLocalDatabase(this);
        // Requests a writable database once at start; the returned handle is not kept.
        mExamAssetToLocalDatabase.getWritableDatabase();

        // Only the first session entry is consulted, and its count and ID are stored as strings
        // and parsed as integers.
        if (examCacheSetCurrentSessionDataInstance.getCurrentExamSession() != null && examCacheSetCurrentSessionDataInstance.getCurrentExamSession().size() != 0) {
            checkStatusResumeTest = examCacheSetCurrentSessionDataInstance.getCurrentExamSession().get(0).getExamStatus();
            checkCountStatus = Integer.parseInt(examCacheSetCurrentSessionDataInstance.getCurrentExamSession().get(0).getCountResum());
            resumeExamId =Integer.parseInt(examCacheSetCurrentSessionDataInstance.getCurrentExamSession().get(0).getSubmitExamID());

        }
        // Example: status Resume with count 3 shows the button and keeps the ID; count 4, or any
        // other status, sets resumeStatus to 0 so the list starts fresh.
        if (checkStatusResumeTest.equals("Resume") && checkCountStatus<=3) {
            resumeStatus = resumeExamId;
            examStatus = "Resume";
            Button btn = (Button)findViewById(R.id.resume_test);
            btn.setVisibility(View.VISIBLE);

        }
        else{
            resumeStatus=0;
        }

        swipeRefreshLayout = findViewById(R.id.srlExamList);

        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700, R.color.material_yellow_700, R.color.material_red_700);

        // With a network, the spinner is shown and the load goes to the thread pool with the
        // handler built in initialization; without one, cached data is shown at once.
        if (isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(true);
            localThreadPoolServiceInstance.LoadAllExaminationDataFromServer(context, examLoadAllExaminationDataFromServerHandler);
        } else {
            loadData(1);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (isNetworkConnected()) {
                    swipeRefreshLayout.setRefreshing(true);
                    localThreadPoolServiceInstance.LoadAllExaminationDataFromServer(context, examLoadAllExaminationDataFromServerHandler);
                } else {
                    loadData(1);
                }

            }
        });
    }

    /**
     * State 1 shows the cached list, 2 the no-data panel and 3 the no-network panel; other values
     * change no views. The cache is re-read on each call, and the refresh spinner is stopped at
     * the end whatever the state.
     */
    public void loadData(int stateNumber) {
        //getting data from cache data

        examCacheAllExaminationDataInstance = new ExamCacheAllExaminationData(this);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        localAllExaminationDataList = examCacheAllExaminationDataInstance.getAllExaminationData();

        //if no data is cached, show the no-data state unless the network error state was requested

        if (localAllExaminationDataList.isEmpty() && stateNumber != 3) {
            // Example: loadData(1) on an empty cache becomes state 2, while loadData(3) keeps the
            // network message even with no data.
            stateNumber = 2;
        }

        //checking the state and initializing view

        if (stateNumber == 1) {
            linLayoutNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // resumeStatus 0 means a fresh start, so the adapter gets Initial and exam ID 0;
            // otherwise it gets Resume and the stored ID.
            if(resumeStatus == 0){
                resumeExamId =0;
                examStatus = "Initial";
            }
            else {
                resumeExamId = resumeStatus;
                examStatus = "Resume";
            }

            // A new adapter is built on each call, so a refresh replaces the list rather than
            // updating it.
            examListAdapter = new ExamSetAllExamListDataRecyclerAdapter(this, localAllExaminationDataList, examStatus,resumeExamId);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(examListAdapter);



        } else if (stateNumber == 2) {

            //error state

            linLayoutNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            textViewMessage.setText(R.string.result_list_message_no_data);
            textViewSubMessage.setText(R.string.result_list_sub_message_no_data);
            imageViewError.setImageResource(R.drawable.ic_no_data);
        } else if (stateNumber == 3) {

            //error state for no network

            linLayoutNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            textViewMessage.setText(R.string.result_list_message_network_error);
            textViewSubMessage.setText(R.string.result_list_sub_message_network_error);
            imageViewError.setImageResource(R.drawable.ic_no_network);
        }

        //stop the refresh indicator if it is showing
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * True whenever the system reports an active network; it does not check that the server can be
     * reached.
     */
    private boolean isNetworkConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * The button is shown only for a "Resume" session, which sets examStatus before loadData()
     * runs. Both extras are strings because the instruction screen reads them with getString.
     */
    public void resumeButtonClicked(View view) {
        // TYPE EXM makes the instruction screen take its exam branch, and finish removes this list
        // from the back stack.
        Intent i = new Intent(ExamShowAllExaminationdatlistActivity.this, ExamShowQuestionInstructionActivity.class);
        i.putExtra("Status", String.valueOf(examStatus));
        i.putExtra("ExamID", String.valueOf(resumeExamId));
        i.putExtra("TYPE", "EXM");
        startActivity(i);
        finish();
    }

/**
 * Closes without calling super and adds a fade transition.
 */
public void onBackPressed() {
    finish();
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
}

    /**
     * The Up arrow finishes with the same fade as back; every item, including Up, then goes to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the thread pool service, the load handler bound to this activity and the session
     * cache; onCreate uses the session cache right after this call.
     */
    void initialization() {
        localThreadPoolServiceInstance = new ThreadPoolService();
        examLoadAllExaminationDataFromServerHandler = new ExamLoadAllExaminationDataFromServerHandler(ExamShowAllExaminationdatlistActivity.this, this);
        examCacheSetCurrentSessionDataInstance = new ExamCacheSetCurrentSessionData(this);
    }

}
