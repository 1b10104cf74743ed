/*
 * Shows the quiz result list read from CacheResultList slot 1 and otherwise works like the exam
 * result fragment: a RecyclerView when rows exist and a message panel for no data or a network
 * error. onViewCreated binds views from fragment_quiz_result, then renders the cache directly when
 * offline or starts a ThreadPoolService fetch with a handler built for this fragment and 1.
 * Pull-to-refresh repeats that choice. loadData takes an outcome status and rereads the cache
 * every time.
 */
package com.selrilio.ts2020.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrilio.ts2020.Adapters.MyResultListDataRecyclerAdapter;
import com.selrilio.ts2020.LocalStorage.CacheResultList;
import com.selrilio.ts2020.PojoClasses.ResultListPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveResultListFromServerToCacheHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.util.ArrayList;

//Fragment class for quiz result list..
public class QuizResultListFragment extends Fragment {

    private final String TAG = "ExamResultFragment";

    private RecyclerView recyclerView;
    private LinearLayout linLayoutNoData;
    private TextView textViewMessage, textViewSubMessage;
    private ImageView imageViewError;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onCreate and used for cache reads, the adapter and the background fetch.
     */
    private Context context;

    private Bundle extras;
    private int resumeExamId;

    MyResultListDataRecyclerAdapter resultListAdapter;

    String examStatus;

    Toolbar toolbar;

    ArrayList<ResultListPojo> resultListPojoArrayList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_result, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = getView().findViewById(R.id.rvQuizResultList);
        linLayoutNoData = getView().findViewById(R.id.llQuizResultListNoData);
        // The message, sub-message and icon ids carry the ExamResultList names but are looked up
        // in this fragment's own quiz layout.
        textViewMessage = getView().findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = getView().findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = getView().findViewById(R.id.ivExamResultListError);

        swipeRefreshLayout = getView().findViewById(R.id.swQuizRefreshResultList);
        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700, R.color.material_yellow_700, R.color.material_red_700);

        // The 1 here pairs with slot 1 that loadData reads, which keeps quiz results apart from
        // exam results at slot 0.
        final SaveResultListFromServerToCacheHandler saveResultListFromServerToCacheHandler = new SaveResultListFromServerToCacheHandler(this, 1);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, a refresh just reshows the cached rows; an empty cache turns
                // status 1 into the no-data panel.
                if(isNetworkConnected()) {
                    new ThreadPoolService().saveResultListFromServerToCache(context, saveResultListFromServerToCacheHandler);
                }else{
                    loadData(1);
                }
            }
        });


        // Offline the cached list is shown here; online the fetch starts and its handler shows it.
        if (!isNetworkConnected()) {
            loadData(1);
        } else {
            new ThreadPoolService().saveResultListFromServerToCache(context, saveResultListFromServerToCacheHandler);
        }
    }//..end of onViewCreated..


    //Method created for load the data...
    public void loadData(int status) {
        //status: 1=ok, 2=no_data, 3=error

        resultListPojoArrayList = new CacheResultList(context).getResultListFromCache(1);

        // Only an empty list with status 1 or 2 becomes 2; status 3 is kept even when cached rows
        // exist, so a network error hides them. Example: status 1 with zero rows shows ic_no_data
        // and the no-data strings. Values outside 1 to 3 leave the panels as they are but still
        // reread the cache and stop the spinner.
        if (resultListPojoArrayList.isEmpty() && status != 3) {
            status = 2;
        }

        if (status == 1) {
            linLayoutNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are created on every call, replacing the old ones.
            resultListAdapter = new MyResultListDataRecyclerAdapter(context, resultListPojoArrayList, examStatus, resumeExamId);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(resultListAdapter);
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

        // Clears the pull-to-refresh spinner whatever status was shown.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    //For network connected...
    private boolean isNetworkConnected() {
        // True for any active network; it does not test whether the server can be reached.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


}
