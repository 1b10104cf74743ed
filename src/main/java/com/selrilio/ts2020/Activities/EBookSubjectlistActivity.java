/*
 * Shows the e-book subject list for the type given in the "E_BOOK_TYPE" extra. With an active
 * network, it starts a ThreadPoolService job that saves the server's list to the cache, using an
 * EBookSubjectsListHandler built on this activity. Offline, it calls loadData(1) directly, which
 * renders whatever CacheEBookSubjects holds. Because loadData always reads the cache, every path
 * shows cached data, and loadData also stops the refresh spinner. Pull-to-refresh makes the same
 * network-or-cache choice.
 */
package com.selrilio.ts2020.Activities;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrilio.ts2020.Adapters.EBookSubjectsListRecyclerAdapter;
import com.selrilio.ts2020.LocalStorage.CacheEBookSubjects;
import com.selrilio.ts2020.PojoClasses.EBookSubjectsPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.EBookSubjectsListHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.util.ArrayList;

public class EBookSubjectlistActivity extends AppCompatActivity {

    /**
     * Stays null when the intent has no extras; it is still passed to the list adapter.
     */
    private String eBookType;

    private RecyclerView recyclerView;

    private EBookSubjectlistActivity context;

    private LinearLayout linLayoutNoData;
    private TextView textViewMessage, textViewSubMessage;
    private ImageView imageViewError;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_subjects);
        context = this;

        if (getIntent().getExtras() != null) {
            eBookType = getIntent().getExtras().getString("E_BOOK_TYPE");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // "ebook" and "fbook" set the title; any other or no type keeps the default title.
            switch (String.valueOf(eBookType)) {
                // The switch uses String.valueOf, so a null type becomes the text "null" and
                // matches no case instead of throwing.
                case "ebook":
                    getSupportActionBar().setTitle("E-Book");
                    break;

                case "fbook":
                    getSupportActionBar().setTitle("Formula Book");
                    break;

            }

        }

        recyclerView = findViewById(R.id.rvEBookSubjectsList);

        linLayoutNoData = findViewById(R.id.llEBookSubjectsListError);
        textViewMessage = findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = findViewById(R.id.ivExamResultListError);

        swipeRefreshLayout = findViewById(R.id.swRefreshEBookSubjectsList);
        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700,
                R.color.material_yellow_700, R.color.material_red_700);

        /**
         * Fetch from server when connected, otherwise show the cached data
         **/

        final EBookSubjectsListHandler eBookSubjectsListHandler = new EBookSubjectsListHandler(context);

        // Online, only the spinner starts here and no list is drawn by this method. The spinner
        // keeps running until loadData is called.
        if (isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(true);
            new ThreadPoolService().saveEBookSubjectsListFromServerToCache(context, eBookSubjectsListHandler);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkConnected()) {
                    new ThreadPoolService().saveEBookSubjectsListFromServerToCache(context, eBookSubjectsListHandler);
                } else {
                    loadData(1);
                }
            }
        });

        // Offline, the cached list is shown at once, with status 1.
        if (!isNetworkConnected()) {
            loadData(1);
        }

    }

    /**
     * Returns true whenever any active network is reported, whatever state that network is in.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    // status: 1 = success, 2 = no data, 3 = network error
    public void loadData(int status) {
        ArrayList<EBookSubjectsPojo> eBookSubjectsList = new CacheEBookSubjects(context).getEBookSubjectsList();

        // An empty cache turns a success into the no-data screen, so loadData(1) with nothing
        // cached shows status 2. A network error stays 3 even when cached data exists.
        if (eBookSubjectsList.isEmpty() && status != 3) {
            status = 2;
        }

        // Each call builds a new adapter and layout manager from the current cache contents. A
        // status other than 1, 2 or 3 leaves the views unchanged.
        if (status == 1) {
            linLayoutNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            EBookSubjectsListRecyclerAdapter adapter = new EBookSubjectsListRecyclerAdapter(eBookSubjectsList, eBookType);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

        } else if (status == 2) {
            linLayoutNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textViewMessage.setText(R.string.result_list_message_no_data);
            textViewSubMessage.setText(R.string.result_list_sub_message_no_data);
            imageViewError.setImageResource(R.drawable.ic_no_data);

        } else if (status == 3) {
            linLayoutNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textViewMessage.setText(R.string.result_list_message_network_error);
            textViewSubMessage.setText(R.string.result_list_sub_message_network_error);
            imageViewError.setImageResource(R.drawable.ic_no_network);
        }

        // Runs for every status, so any call to loadData ends a pull-to-refresh or the initial
        // online spinner.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Both the up arrow here and the home item below close the activity, so either route works.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
