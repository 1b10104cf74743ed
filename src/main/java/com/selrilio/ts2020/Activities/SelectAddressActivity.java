/*
 * Lets the user pick a shipping address, either the one on their profile or a separately saved
 * one, and returns the chosen text to the caller. init binds the views and, when a network is
 * present, fires two independent requests: a profile lookup through the thread pool and a GET for
 * the saved address. loadData fills the profile option from a JSON object of address fields, and
 * onResponse fills the saved-address option from the GET reply. Editing either address opens
 * another screen, and onActivityResult reloads or updates the matching option on return.
 */
package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoadProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.selrilio.ts2020.WebService.WebCallType;
import com.selrilio.ts2020.WebService.WebRequest;
import com.selrilio.ts2020.WebService.WebResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends AppCompatActivity implements View.OnClickListener,WebResponseListener {
    private RadioButton rb_profile_address;
    private RadioButton rb_new_address;
    private LinearLayout ll_profile_address;
    private LinearLayout ll_new_address;
    private TextView tv_edit_current;
    private TextView tv_edit_new;
    private Button btn_submit;
    private TextView tv_add_new_address;
    private LinearLayout llEBookSubjectsListError;
    private WebRequest webRequest;
    /**
     * Shared by both requests started in init. onResponse and onError dismiss it, and it is also
     * handed to the profile handler.
     */
    ProgressDialog progressDialog;
    private SwipeRefreshLayout swipe_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        init();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Shipping Address");
        }
    }

    /**
     * Runs from onCreate, from pull-to-refresh and after returning from the profile editor. Each
     * call re-binds views and listeners, builds a fresh dialog and reissues both requests, so it
     * is the single reload path.
     */
    private void init() {
        rb_profile_address = findViewById(R.id.rb_profile_address);
        rb_profile_address.setOnClickListener(this);

        rb_new_address = findViewById(R.id.rb_new_address);
        rb_new_address.setOnClickListener(this);

        tv_edit_current = findViewById(R.id.tv_edit_current);
        tv_edit_current.setOnClickListener(this);

        tv_edit_new = findViewById(R.id.tv_edit_new);
        tv_edit_new.setOnClickListener(this);

        ll_profile_address = findViewById(R.id.ll_profile_address);
        ll_new_address = findViewById(R.id.ll_new_address);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        tv_add_new_address = findViewById(R.id.tv_add_new_address);
        tv_add_new_address.setOnClickListener(this);

        llEBookSubjectsListError = findViewById(R.id.llEBookSubjectsListError);

        webRequest = new WebRequest(this);

        swipe_layout=findViewById(R.id.swipe_layout);
        // Stops the spinner left running by a pull-to-refresh, because the refresh listener
        // reaches this point through init.
        swipe_layout.setRefreshing(false);


        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("please wait...");

        JSONObject jsonObject = new JSONObject();
        String mUrl = ConstantVariables.SERVER_URL + "/myaccount/dashboard/exams/Android_get_user_shipping_addr.php?app=NTA&user_id="+
                new CacheUserData(SelectAddressActivity.this).getUserDataFromCache().getUserId();

        if (isNetworkConnected()) {
            progressDialog.show();

            // Hides the offline error and shows submit. The else branch does the reverse, so
            // submit is only reachable with a network.
            llEBookSubjectsListError.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);

            String req = "";
            try {
                // Lists the profile columns to fetch for this student. loadData reads five of them
                // back, all but AADHAR_NO.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("ADDRESS");
                jsonArray.put("CITY");
                jsonArray.put("STATE");
                jsonArray.put("COUNTRY");
                jsonArray.put("PINCODE");
                jsonArray.put("AADHAR_NO");
                jsonObject.put("TABLE", "student_persnal_details");
                jsonObject.put("STUDENT_ID", new CacheUserData(SelectAddressActivity.this).getUserDataFromCache().getUserId());
                jsonObject.put("data", jsonArray);
                req = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ThreadPoolService().loadProfileFromServer(SelectAddressActivity.this, req, new LoadProfileHandler(SelectAddressActivity.this, 108,progressDialog));

            // A second, independent request for the separately saved address. Its reply arrives in
            // onResponse tagged GET_NEW_ADDRESS.
            webRequest.GET_METHOD(mUrl, this, WebCallType.GET_NEW_ADDRESS, true);
        } else {
            llEBookSubjectsListError.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
        }
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkConnected()) {
                    init();
                } else {
                    // Without a network init is skipped, so the spinner has to be stopped here.
                    swipe_layout.setRefreshing(false);
                    btn_submit.setVisibility(View.GONE);
                    llEBookSubjectsListError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Object response, WebCallType webCallType) {
        // A null response leaves the views and the progress dialog as they are.
        if (response != null)
        {
            try {
                JSONObject jsonObject=new JSONObject(response.toString());
                boolean status=jsonObject.getBoolean("status");
                // A true status means a saved address exists: its text becomes the second option
                // and the add link is hidden. False hides that option and offers the add link
                // instead.
                if (status) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String shipping_address = dataObject.getString("shipping_address");
                    ll_new_address.setVisibility(View.VISIBLE);
                    rb_new_address.setText(shipping_address);
                    tv_add_new_address.setVisibility(View.GONE);
                    progressDialog.dismiss();
                } else {
                    ll_new_address.setVisibility(View.GONE);
                    tv_add_new_address.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Joins the five fields with ", ", so A, B, C, D, E gives "A, B, C, D, E". The result goes on
     * the profile option and that row is shown. A missing key aborts before any view changes and
     * shows a toast.
     */
    public void loadData(String res) {
        try {

            JSONObject jsonObject = new JSONObject(res);
            String addres = jsonObject.getString("ADDRESS");
            String city = jsonObject.getString("CITY");
            String state = jsonObject.getString("STATE");
            String country = jsonObject.getString("COUNTRY");
            String pincode = jsonObject.getString("PINCODE");
            String address = addres + ", " + city + ", " + state + ", " + country + ", " + pincode;
            rb_profile_address.setText(address);

            ll_profile_address.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "OOPS! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_profile_address:
                // Each option unchecks the other on click, so at most one address stays checked.
                if (rb_new_address.isChecked()) {
                    rb_new_address.setChecked(false);
                }
                break;

            case R.id.rb_new_address:
                if (rb_profile_address.isChecked())
                    rb_profile_address.setChecked(false);
                break;

            case R.id.tv_edit_current:
                // Request code 100 makes onActivityResult rerun init, which reloads the edited
                // profile address.
                startActivityForResult(new Intent(SelectAddressActivity.this, ExamProfAddressActivity.class), 100);
                break;

            case R.id.tv_edit_new:

                // Sends the current text under "new_address", the same key onActivityResult reads
                // back for request 200.
                startActivityForResult(new Intent(SelectAddressActivity.this, AddNewAddress.class)
                        .putExtra("new_address", rb_new_address.getText().toString()), 200
                );

                break;

            case R.id.tv_add_new_address:
                startActivityForResult(new Intent(SelectAddressActivity.this, AddNewAddress.class), 200
                );
                break;

            // Returns the checked address to the caller under "address" and closes.
            case R.id.btn_submit:
                // The saved address is tested first. The result is null when neither option is
                // checked.
                RadioButton chosen = rb_new_address.isChecked() ? rb_new_address : rb_profile_address.isChecked() ? rb_profile_address : null;
                if (chosen == null) {
                    Toast.makeText(this, "Please select an address", Toast.LENGTH_SHORT).show();
                    break;
                }
                setResult(RESULT_OK, new Intent().putExtra("address", chosen.getText().toString()));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            init();
        }

        // Any non-null data from request 200 replaces the saved option's text and shows its row,
        // whatever the resultCode.
        if (requestCode == 200 && data != null) {
            rb_new_address.setText(data.getStringExtra("new_address"));
            ll_new_address.setVisibility(View.VISIBLE);
            tv_add_new_address.setVisibility(View.GONE);

        }

    }


    //checking internet connection
    private boolean isNetworkConnected() {
        // Treats the presence of an active network as being connected.
        return ((ConnectivityManager) SelectAddressActivity.this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;

    }
}
