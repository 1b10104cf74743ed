/*
 * Lists a subject's videos one page at a time and rotates a banner of ads. The scroll listener
 * asks for more by setting isLoading, advancing currentPage and calling loadNextPage. Both page
 * loads ask the Retrofit service for the subject's videos at currentPage. The first response sets
 * pageCount from the record total and either adds a loading footer or marks the last page. Later
 * responses remove the footer, clear isLoading and make the same choice again. Separately, a
 * Volley request fills a ViewPager with ads, and a Timer turns its pages until onDestroy cancels
 * the timer.
 */
package com.selrilio.ts2020.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.PaginationAdapter;
import com.selrilio.ts2020.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;

public class ExamSubjectVideoListActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * The first pager switch comes one second after start, then one comes every PERIOD_MS, which
     * is five seconds.
     */
    final long DELAY_MS = 1000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 5000;
    public ExamVideoService videoService;
    /**
     * The scroll listener reads these through its overrides. isLoading is set before a next-page
     * request and cleared when that page's response arrives.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    /**
     * This fixed count is what the scroll listener sees. The real last page comes from the
     * server's record total in pageCount.
     */
    public int TOTAL_PAGES = 14;
    /**
     * The page number sent to the service. It starts at PAGE_START, which is 1, and is increased
     * before each call to loadNextPage.
     */
    public int currentPage = PAGE_START;
    int totalRecords;
    int pageCount;
    /**
     * A static copy of pageCount, set from the first response and shared by every instance of this
     * screen.
     */
    public static int TotalPages;
    String subjectname;
    Timer timer;
    PaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    LinearLayout layoutError;
    public static final int PAGE_START = 1;
    /**
     * Index of the next ad page to show. The Update runnable wraps it back to 0 at 5.
     */
    private int currentAdPage = 0;
    private ViewPager mViewPager;
    ExamImagesViewPagerCustomPagerAdapter adpter;
    /**
     * Parallel lists: the image at each index goes with the redirect URL at the same index.
     */
    private ArrayList<String> SliderDataList = new ArrayList<>();
    private ArrayList<String> SliderDataListredirect = new ArrayList<>();
    CircleIndicator indicator;
    String subname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_video_list);
        subname = getIntent().getStringExtra("subjectname");
        recyclerView = findViewById(R.id.main_recycler);
        layoutError = findViewById(R.id.llVideoListError);
        adapter = new PaginationAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ExamPaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page number changes and the request starts, so the
                // listener does not start a second load while this one is in flight.
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // The service must exist before loadFirstPage, because callVideosApi uses it.
        videoService = ExamVideoApiBaseUrl.getClient().create(ExamVideoService.class);
        loadFirstPage();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        // The Handler is created on the main thread. The timer thread posts Update to it, so the
        // pager is only changed on the UI thread.
        final Handler handler = new Handler();
        // Cycles the ad pager through its first five pages
        final Runnable Update = new Runnable() {
            public void run() {

                // Example: after pages 0 to 4 have been shown, the index is 5 and resets to 0. The
                // post-increment then shows page 0 and stores 1 for the next tick.
                if (currentAdPage == 5) {
                    currentAdPage = 0;
                }

                mViewPager.setCurrentItem(currentAdPage++, true);
            }
        };


        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                // This runs on the Timer's own thread, so it only posts the pager change to the
                // handler.
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

        subjectname = getIntent().getStringExtra("subjectname");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(subjectname);
        }

        requestAds(ConstantVariables.SERVER_URL + "/admin-panel/android_ad_footer/footer_android_ad.php");
    }

    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage: ");
        callVideosApi().enqueue(new Callback<ExamVideos>() {
            @Override
            public void onResponse(Call<ExamVideos> call, retrofit2.Response<ExamVideos> response) {
                // An error status brings no body, so it is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                totalRecords = getTotalRecords(response);
                Toast.makeText(ExamSubjectVideoListActivity.this, "Total Pages " + totalRecords, Toast.LENGTH_SHORT).show();
                // Results come 10 per page, rounded up. For example, 95 and 100 records give 10
                // pages and 3 records give 1.
                pageCount = (totalRecords + 9) / 10;
                TotalPages = pageCount;
                List<ExamResult> results = fetchResults(response);
                adapter.addAll(results);
                // With currentPage still at 1, a total of 3 records gives pageCount 1, so
                // isLastPage is set and no footer is added. A total of 25 gives pageCount 3, so a
                // footer is added.
                if (currentPage < pageCount) adapter.addLoadingFooter();
                else isLastPage = true;

            }

            @Override
            public void onFailure(Call<ExamVideos> call, Throwable t) {
                t.printStackTrace();


            }
        });
    }


    private Call<ExamVideos> callVideosApi() {
        // currentPage is read when the call is made, which is why the listener increases it before
        // calling loadNextPage.
        return videoService.getVideosList(subname, currentPage);
    }


    private List<ExamResult> fetchResults(retrofit2.Response<ExamVideos> response) {
        // Retrofit's body() is null for an unsuccessful HTTP response, which the callers hand to
        // onFailure before reaching here.
        return response.body().getData();
    }

    private int getTotalRecords(retrofit2.Response<ExamVideos> response) {
        return response.body().getTotal_record();
    }

    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: " + currentPage);

        callVideosApi().enqueue(new Callback<ExamVideos>() {
            @Override
            public void onResponse(Call<ExamVideos> call, retrofit2.Response<ExamVideos> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The footer is removed before the new rows are appended, so they follow the last
                // real item. A footer is added again below if more pages remain.
                adapter.removeLoadingFooter();
                isLoading = false;

                List<ExamResult> results = fetchResults(response);

                adapter.addAll(results);


                // The footer stops only when currentPage equals pageCount exactly.
                if (currentPage != pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<ExamVideos> call, Throwable t) {
                t.printStackTrace();
                // A failed later page shows the error layout, while a failure on the first page is
                // only logged.
                layoutError.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad pager's timer thread ends with the screen.
        timer.cancel();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    private void requestAds(String urlJsonObj) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("RESPONSE", s);
                parseAds(s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.e("tagg", "Error: " + volleyError.getMessage());
                Toast.makeText(ExamSubjectVideoListActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Allows a five-second timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void parseAds(String response) {

        try {

            JSONObject jobj = new JSONObject(response);
            // Expects a top-level "response" object that holds an "ad_urls" array, each entry
            // having "ad_image_url" and "ad_redirect_url". A missing key throws a JSONException,
            // which goes to the catch block.
            JSONObject jsonObject = jobj.getJSONObject("response");
            JSONArray jarray = jsonObject.getJSONArray("ad_urls");


            for (int i = 0; i < jarray.length(); i++) {
                JSONObject adObject = jarray.getJSONObject(i);

                String IMAGE_URL = adObject.getString("ad_image_url");

                String redirect_url = adObject.getString("ad_redirect_url");
                // The image value is a file name under the server's footer_app_ad folder, so a
                // full URL is built from SERVER_URL.
                SliderDataList.add(ConstantVariables.SERVER_URL + "/admin-panel/footer_app_ad/" + IMAGE_URL);
                SliderDataListredirect.add(redirect_url);
                // A new adapter is attached after each entry. After the loop, the pager and the
                // indicator hold every parsed ad.
                adpter = new ExamImagesViewPagerCustomPagerAdapter(this, SliderDataList, SliderDataListredirect);
                mViewPager.setAdapter(adpter);
                indicator.setViewPager(mViewPager);

            }

        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
            // The parsing error is shown to the user in a toast, posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ExamSubjectVideoListActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }

    }

}
