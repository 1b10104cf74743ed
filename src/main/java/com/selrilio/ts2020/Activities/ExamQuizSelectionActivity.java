/*
 * Lists quiz subjects with their chapters and starts a new or resumed quiz. onCreate opens the
 * local quiz database. When the network is up, it asks ThreadPoolService to fetch subjects and
 * chapters into the cache through a QuizSaveSubChapFromServerToCacheHandler; when it is not, it
 * calls loadData(1) to draw the list from the cache. The cached session decides whether the resume
 * button shows; if it does not show, the local quiz data is deleted and the status becomes
 * "Initial". The Next button opens a dialog that lists the chapters in the static
 * QuizChapter.chapterIds list and offers time and language choices, then starts
 * ExamShowQuestionInstructionActivity with them and finishes.
 */
package com.selrilio.ts2020.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.aakira.expandablelayout.Utils;
import com.selrilio.ts2020.Adapters.QuizSubjectRecyclerViewAdapter;
import com.selrilio.ts2020.LocalStorage.QuizAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllChapterData;
import com.selrilio.ts2020.LocalStorage.QuizCacheAllSubjectData;
import com.selrilio.ts2020.LocalStorage.QuizCacheSetCurrentSessionData;
import com.selrilio.ts2020.PojoClasses.QuizChapter;
import com.selrilio.ts2020.PojoClasses.QuizSubChapterListItemModel;
import com.selrilio.ts2020.PojoClasses.QuizSubject;
import com.selrilio.ts2020.PojoClasses.QuizSubjectChapterCombined;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.QuizSaveSubChapFromServerToCacheHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.util.ArrayList;
import java.util.List;

public class ExamQuizSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity context;
    private RecyclerView recyclerView;
    private LinearLayout linLayoutNoData;
    private ImageView imageViewError ;
    private TextView textViewMessage,textViewSubMessage;
    private ProgressDialog progressDialog;
    private Button buttonNext;
    private QuizCacheAllSubjectData quizCacheAllSubjectDataInstance;
    private QuizCacheAllChapterData quizCacheAllChapterDataInstance;
    QuizAssetToLocalDatabase mQuizAssetToLocalDatabase;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Resume count read from the first cached session entry; it stays 0 when no session is cached.
     */
    private int checkCountStatus;
    /**
     * Starts empty, so with no cached session the resume test in onCreate fails and the status is
     * set to "Initial".
     */
    private String status="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_selection);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Quiz");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linLayoutNoData = (LinearLayout) findViewById(R.id.quizListError);
        imageViewError = (ImageView) findViewById(R.id.ivExamResultListError);
        textViewMessage = (TextView) findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = (TextView) findViewById(R.id.tvExamResultListSubMessage);
        buttonNext = (Button) findViewById(R.id.buttonNext);
        Button buttonResumeQuiz= findViewById(R.id.buttonResumeQuiz);
        buttonNext.setVisibility(View.INVISIBLE);

        buttonResumeQuiz.setOnClickListener(this);


       final QuizSaveSubChapFromServerToCacheHandler quizSaveSubChapFromServerToCacheHandler=new QuizSaveSubChapFromServerToCacheHandler(this);
        quizCacheAllChapterDataInstance=new QuizCacheAllChapterData(context);
        quizCacheAllSubjectDataInstance=new QuizCacheAllSubjectData(context);

        QuizCacheSetCurrentSessionData quizCacheSetCurrentSessionData=new QuizCacheSetCurrentSessionData(context);

        mQuizAssetToLocalDatabase=new QuizAssetToLocalDatabase(this);

        mQuizAssetToLocalDatabase.getWritableDatabase();

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swRefreshQuizSelection);
        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700, R.color.material_yellow_700, R.color.material_red_700);
        // With a network, the spinner shows while the server fetch runs, and onCreate does not
        // draw the cached list itself in that case.
        if (isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(true);
            new ThreadPoolService().quizSaveSubChapFromServerToCache(context,quizSaveSubChapFromServerToCacheHandler);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh fetches again when online; offline it only redraws from the
                // cache.
                if (isNetworkConnected())
                    new ThreadPoolService().quizSaveSubChapFromServerToCache(context,quizSaveSubChapFromServerToCacheHandler);
                else
                    loadData(1);
            }
        });

        // Only the first entry of the cached session is read, and its resume count is parsed from
        // text.
        if(quizCacheSetCurrentSessionData.getCurrentExamSession()!=null && quizCacheSetCurrentSessionData.getCurrentExamSession().size()!=0) {
            status = quizCacheSetCurrentSessionData.getCurrentExamSession().get(0).getExamStatus();
            checkCountStatus=Integer.parseInt(quizCacheSetCurrentSessionData.getCurrentExamSession().get(0).getCountResum());

        }

        // The resume button shows only for status "Resume" with a count of 3 or less: a count of 3
        // shows it, while 4 hides it. Hiding it also deletes the local quiz data and resets the
        // status to "Initial" for a fresh start.
        if (status.equals("Resume") && checkCountStatus<=3) {
            buttonResumeQuiz.setVisibility(View.VISIBLE);
        } else {
            buttonResumeQuiz.setVisibility(View.GONE);
            status = "Initial";
            mQuizAssetToLocalDatabase.deleteData();
        }

        if(!isNetworkConnected())
            loadData(1);

    }
    /**
     * Redraws the screen for a flag: 1 shows the cached subjects with their chapters, 2 the
     * no-data message, 3 the network-error message. Any other value changes neither view but still
     * stops the refresh spinner and sets the Next listener.
     */
    public void loadData(int flag)
    {
        List<QuizSubChapterListItemModel> items = new ArrayList<>();

        ArrayList<QuizSubject> quizAllSub=quizCacheAllSubjectDataInstance.getAllSubs();

        // An empty subject cache turns any flag but 3 into 2, so loadData(1) with nothing cached
        // shows the no-data message.
        if(quizAllSub.isEmpty()&&flag!=3)
            flag=2;
        if(flag==1){
            linLayoutNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            for (int i = 0; i < quizAllSub.size(); i++) {
                QuizSubject quizSub=quizAllSub.get(i);

                // Each subject gets its chapters from the chapter cache by subject id, and both
                // are wrapped into one expandable list item with the heading and child colours.
                ArrayList<QuizChapter> quizChapterArrayList = quizCacheAllChapterDataInstance.getChapters(quizSub.getSubId());

                QuizSubjectChapterCombined singleSubject = new QuizSubjectChapterCombined(quizSub, quizChapterArrayList);
                items.add(new QuizSubChapterListItemModel(singleSubject, R.color.expandableLayoutHeading, R.color.expandableLayoutChild, Utils.createInterpolator(8)));
            }
            QuizSubjectRecyclerViewAdapter adapter=new QuizSubjectRecyclerViewAdapter(items);

            recyclerView.setAdapter(adapter);


        }else if(flag==2)
        {
            linLayoutNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            buttonNext.setVisibility(View.INVISIBLE);
            textViewMessage.setText(R.string.result_list_message_no_data);
            textViewSubMessage.setText(R.string.result_list_sub_message_no_data);
            imageViewError.setImageResource(R.drawable.ic_no_data);
        }
        else if(flag==3)
        {
            linLayoutNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            buttonNext.setVisibility(View.INVISIBLE);
            textViewMessage.setText(R.string.result_list_message_network_error);
            textViewSubMessage.setText(R.string.result_list_sub_message_network_error);
            imageViewError.setImageResource(R.drawable.ic_no_network);
        }
        // Every path ends the pull-to-refresh spinner, including the one started in onCreate.
        if(swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        // The listener is set again on each call, replacing the one before.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog=new Dialog(context,R.style.Dialog_NoTitle);
                dialog.setContentView(R.layout.quiz_dialog_selected_chapters);
                ListView listViewChapters=(ListView)dialog.findViewById(R.id.listViewDialogChapter);
                Button buttonStartQuiz=(Button)dialog.findViewById(R.id.buttonDialogStartQuiz);
                final Spinner spinnerSelectTime=(Spinner)dialog.findViewById(R.id.spinnerSelectTime);
                final Spinner spinnerSelectLanguage=(Spinner)dialog.findViewById(R.id.spinnerSelectLanguage);
                buttonStartQuiz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentToExamShowQuesInst=new Intent(context,ExamShowQuestionInstructionActivity.class);
                        // Chapter ids are passed as the list's toString text and the subject count
                        // as a string; status "Initial" marks a new quiz rather than a resumed
                        // one.
                        intentToExamShowQuesInst.putExtra("chapter_ids",QuizChapter.chapterIds.toString());
                        intentToExamShowQuesInst.putExtra("num_of_subjects",String.valueOf(QuizSubject.subjectIds.size()));
                        intentToExamShowQuesInst.putExtra("selected_time",spinnerSelectTime.getSelectedItem().toString());
                        intentToExamShowQuesInst.putExtra("selected_language",spinnerSelectLanguage.getSelectedItem().toString());
                        intentToExamShowQuesInst.putExtra("Status", "Initial");
                        intentToExamShowQuesInst.putExtra("TYPE","QUIZ");

                        dialog.dismiss();
                        startActivity(intentToExamShowQuesInst);
                        // Finishing triggers onDestroy, which clears the static selection lists
                        // after their values were copied into the intent.
                        finish();
                    }
                });

                // Names are looked up in the chapter cache for each selected id, parsed as an int,
                // in selection order.
                String[] selectedChapters=new String[QuizChapter.chapterIds.size()];

                for(int i=0;i<QuizChapter.chapterIds.size();i++)
                {
                    selectedChapters[i]=quizCacheAllChapterDataInstance.getChapterName(Integer.parseInt(QuizChapter.chapterIds.get(i)));

                }
                ArrayAdapter<String> dialogAdapter=new ArrayAdapter<String>(context,R.layout.quiz_dialog_selected_chapters_row,R.id.textViewDialogChapterName,selectedChapters);
                listViewChapters.setAdapter(dialogAdapter);

                // Time choices scale with the number of selected subjects: 10 per subject up to 6
                // subjects, or 60 above that, then one, two and three times that value. So 3
                // subjects give 30, 60 and 90, and 8 give 60, 120 and 180.
                int timeMultiple=10;
                String[] timeArray=new String[3];
                if(QuizSubject.subjectIds.size()>6)
                    timeMultiple=60;
                else
                    timeMultiple=10*Math.min(QuizSubject.subjectIds.size(),6);
                timeArray[0]=String.valueOf(timeMultiple);
                timeArray[1]=String.valueOf(timeMultiple*2);
                timeArray[2]=String.valueOf(timeMultiple*3);


                ArrayAdapter<String> selectTimeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,timeArray);
                selectTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
               spinnerSelectTime.setAdapter(selectTimeAdapter);

                String[] languageArray=
                        {"English","Hindi"};
                ArrayAdapter<String> selectLanguageAdapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,languageArray);
                selectLanguageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerSelectLanguage.setAdapter(selectLanguageAdapter);
                // The dialog is built every time but shown only when at least one subject is
                // selected; otherwise a toast asks for a chapter.
                if(QuizSubject.subjectIds.size()>0)
                dialog.show();
                else
                    Toast.makeText(context,"Please select at least one chapter",Toast.LENGTH_SHORT).show();



            }
        });
    }
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Returns true only when the active network is connected.
        return (networkInfo != null && networkInfo.isConnected());
    }
    public ProgressDialog getProgressDialog(){
        return progressDialog;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // chapterIds and subjectIds are static, so they are cleared here to keep selections from
        // carrying into the next visit.
        QuizChapter.chapterIds.clear();
        QuizSubject.subjectIds.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonResumeQuiz:
                // A resumed quiz passes only the saved status and the quiz type, with no chapters,
                // time or language.
                Intent intentToShowQuesInst = new Intent(context, ExamShowQuestionInstructionActivity.class);
                intentToShowQuesInst.putExtra("Status",status);
                intentToShowQuesInst.putExtra("TYPE","QUIZ");
                startActivity(intentToShowQuesInst);
                finish();
                break;
        }
    }
}
