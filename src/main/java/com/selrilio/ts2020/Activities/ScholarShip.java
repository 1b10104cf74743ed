package com.selrilio.ts2020.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.selrilio.ts2020.Adapters.ScholarShipAdapter;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.Interfaces.OnScholarshipApplyClick;
import com.selrilio.ts2020.PojoClasses.ScholerShipPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.WebService.WebCallType;
import com.selrilio.ts2020.WebService.WebRequest;
import com.selrilio.ts2020.WebService.WebResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads scholarships from a web call and filters them by title from the search box. It opens
 * either an in-app description or the scholarship link.
 */
public class ScholarShip extends AppCompatActivity implements OnScholarshipApplyClick, SearchView.OnQueryTextListener, WebResponseListener {

    private static final String TAG = "Scholarship";
    RecyclerView recyclerView;
    ScholarShipAdapter scholarShipAdapter;
    Gson gson;
    /**
     * The full unfiltered list. filter() always reads from it, and only a new response replaces
     * it.
     */
    List<ScholerShipPojo> scholerShipPojoList = new ArrayList<>();
    LinearLayout llEBookquestionpaperError;
    SwipeRefreshLayout swipeRefreshLayout;



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scholarship_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.search_scholarship);
        SearchView searchView = (SearchView) menuItem.getActionView();

        searchView.setOnQueryTextListener(this);
        return true;
    }



    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholar_ship);

        llEBookquestionpaperError = (LinearLayout) findViewById(R.id.llEBookquestionpaperError);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swRefreshscholership);

        gson = new Gson();
        setTitle("Scholarships");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.scholarship_RV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setValues();

        // Offline, a pull to refresh hides the list, shows the error panel and stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkConnected()) {
                    setValues();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    llEBookquestionpaperError.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Starts the load when a network exists. Offline, it shows the error panel without hiding the
     * list.
     */
    public void setValues() {
    if (isNetworkConnected()){
        swipeRefreshLayout.setRefreshing(true);
        String url = ConstantVariables.SERVER_URL + "/myaccount/dashboard/exams/Android_scholarships.php";
        // The reply arrives in onResponse, or in onError, tagged LOAD_SCHOLARSHIPS.
        new WebRequest(ScholarShip.this).GET_METHOD(url, this, WebCallType.LOAD_SCHOLARSHIPS, false);
    }else {
        swipeRefreshLayout.setRefreshing(false);
        llEBookquestionpaperError.setVisibility(View.VISIBLE);
    }




    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        filter(s);
        // Returning false leaves the default SearchView handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        filter(s);
        return false;
    }

    /**
     * Case-insensitive substring match on the title. For example, "merit" matches "Merit Award",
     * and an empty query matches every item.
     */
    void filter(String text) {
        // nothing to filter until the list has been loaded
        if (scholarShipAdapter == null) {
            return;
        }
        List<ScholerShipPojo> filteredList = new ArrayList<>();
        for (ScholerShipPojo pojo : scholerShipPojoList) {
            if (pojo.getTitle().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(pojo);
            }
        }
        // Only the adapter gets the filtered list. scholerShipPojoList stays whole, so clearing
        // the query shows everything again.
        scholarShipAdapter.updateList(filteredList);
    }


    @Override
    public void onError(String message) {
        // The list and its visibility stay as they were. Only the spinner stops.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onResponse(Object response, WebCallType type) {

        if (type == WebCallType.LOAD_SCHOLARSHIPS) {
            // The list is replaced, not appended to, so a refresh never duplicates rows.
            scholerShipPojoList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                // Expected shape:
                // {"Scholarships":[{"title","small_desc","url","complete_desc"},...]}. A missing
                // key throws JSONException: the adapter is then not replaced, and onError stops
                // the spinner with a message.
                JSONArray jsonArray = jsonObject.getJSONArray("Scholarships");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject scholarshipJson = jsonArray.getJSONObject(i);
                    Log.d(TAG, scholarshipJson.toString());
                    ScholerShipPojo scholerShipPojo = new ScholerShipPojo();
                    scholerShipPojo.setTitle(scholarshipJson.getString("title"));
                    scholerShipPojo.setDescription(scholarshipJson.getString("small_desc"));
                    scholerShipPojo.setUrl(scholarshipJson.getString("url"));
                    scholerShipPojo.setcompleteDesc(scholarshipJson.getString("complete_desc"));
                    scholerShipPojoList.add(scholerShipPojo);
                }

                // A new adapter is built for each response over the same list that filter() reads.
                scholarShipAdapter = new ScholarShipAdapter(scholerShipPojoList, ScholarShip.this, ScholarShip.this);
                recyclerView.setAdapter(scholarShipAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                llEBookquestionpaperError.setVisibility(View.GONE);

            } catch (JSONException e) {
                e.printStackTrace();
                onError("Something went wrong.");
            }
        }


    }

    @Override
    public void onClick(ScholerShipPojo scholerShipPojo, String action) {
        // "linear_layout" opens the in-app description screen. Any other action opens the url in
        // an external viewer.
        if (action.equals("linear_layout")) {
            Intent intent = new Intent(ScholarShip.this, ScholarshipDescription.class);
            intent.putExtra("complete_desc", scholerShipPojo.getcompleteDesc());
            intent.putExtra("url", scholerShipPojo.getUrl());
            intent.putExtra("title",scholerShipPojo.getTitle());
            startActivity(intent);

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(scholerShipPojo.getUrl()));
            startActivity(intent);
        }
    }

    /**
     * True whenever an active network is reported. Its connection state is not read.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
