/*
 * Shows the exam result list read from CacheResultList slot 0, or a message panel when that list
 * is empty or loading failed. onViewCreated binds the views and, depending on connectivity, either
 * renders the cache at once or starts a ThreadPoolService fetch with a
 * SaveResultListFromServerToCacheHandler built for this fragment. Pull-to-refresh makes the same
 * online/offline choice. loadData is public and takes only an outcome status; it rereads the cache
 * on each call rather than receiving a list.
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

//Fragment class for result list..
public class ExamResultListFragment extends Fragment {

    private final String TAG = "ExamResultFragment";

    private RecyclerView recyclerView;
    private LinearLayout linLayoutNoData;
    private TextView textViewMessage, textViewSubMessage;
    private ImageView imageViewError;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Captured in onCreate and reused for cache reads, the adapter and the fetch.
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
        return inflater.inflate(R.layout.fragment_exam_result, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the same view passed in here, since onCreateView has already produced
        // it.
        recyclerView = getView().findViewById(R.id.rvExamResultList);
        linLayoutNoData = getView().findViewById(R.id.llExamResultListNoData);
        textViewMessage = getView().findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = getView().findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = getView().findViewById(R.id.ivExamResultListError);

        swipeRefreshLayout = getView().findViewById(R.id.swExamRefreshResultList);
        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700, R.color.material_yellow_700, R.color.material_red_700);

        // The second argument 0 matches the slot loadData reads from CacheResultList; the quiz
        // fragment uses 1 for both.
        final SaveResultListFromServerToCacheHandler saveResultListFromServerToCacheHandler = new SaveResultListFromServerToCacheHandler(this, 0);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, a refresh only redisplays the cache with status 1, which becomes the
                // no-data panel if the cache is empty.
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

    /**
     * Status values other than 1 to 3 change no panel, yet the cache is still reread and the
     * spinner still stops.
     */
    public void loadData(int status) {
        //status: 1=ok, 2=no_data, 3=error

        resultListPojoArrayList = new CacheResultList(context).getResultListFromCache(0);

        // Status 3 survives both an empty and a full cache, so status 3 with cached rows still
        // shows the network-error panel. Example: status 1 with an empty list becomes 2, which
        // shows the no-data panel.
        if (resultListPojoArrayList.isEmpty() && status != 3) {
            status = 2;
        }

        if (status == 1) {
            linLayoutNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each call builds a fresh adapter and layout manager, replacing the previous ones.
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

        // Runs for every status, so the spinner started by pull-to-refresh stops whenever loadData
        // is called.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    //For network connected...
    private boolean isNetworkConnected() {
        // Any active network counts as connected; whether the server can be reached is not
        // checked.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


}
