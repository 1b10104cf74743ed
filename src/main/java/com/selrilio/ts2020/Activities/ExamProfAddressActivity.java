/*
 * Shows and edits a student's address, city, state, country, pin code and Aadhaar number, loading
 * them from the server when the screen opens and saving them on request. onCreate builds a request
 * naming six columns and starts loadProfileFromServer with a LoadProfileHandler; loadData then
 * fills the six fields from a JSON string with those keys. The save button runs isValid and, if it
 * passes, sends buildParameter's JSON through saveProfileToServer with an UpdateProfileHandler,
 * and both paths share one non-cancelable progressDialog.
 */
package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoadProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UpdateProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamProfAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ProfAddActivity";
    private Context context;

    /**
     * Set by loadData, checked by isValid and read by buildParameter; setError marks each one
     * individually.
     */
    private TextView tvAddress, tvCity, tvState, tvCountry, tvPinCode, tvAadhaar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_address);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Address");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;

        tvAddress = findViewById(R.id.tvAddAddress);
        tvCity = findViewById(R.id.tvAddCity);
        tvState = findViewById(R.id.tvAddState);
        tvCountry = findViewById(R.id.tvAddCountry);
        tvPinCode = findViewById(R.id.tvAddPinCode);
        tvAadhaar = findViewById(R.id.tvAddAadhaar);

        Button btSave = findViewById(R.id.btAddSave);
        btSave.setOnClickListener(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading ....");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        // Load request shape: TABLE and STUDENT_ID select the record and data lists the six
        // columns that loadData later reads.
        JSONObject jsonObject = new JSONObject();
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("ADDRESS");
            jsonArray.put("CITY");
            jsonArray.put("STATE");
            jsonArray.put("COUNTRY");
            jsonArray.put("PINCODE");
            jsonArray.put("AADHAR_NO");

            jsonObject.put("TABLE", "student_persnal_details");
            jsonObject.put("STUDENT_ID", new CacheUserData(context).getUserDataFromCache().getUserId());
            jsonObject.put("data", jsonArray);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is shown first and handed to the handler with this activity and request code
        // 103.
        progressDialog.show();
        ThreadPoolService threadPoolService = new ThreadPoolService();
        threadPoolService.loadProfileFromServer(context, data, new LoadProfileHandler(this, 103, progressDialog));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btAddSave:
                // Nothing is sent unless every required field is non-blank.
                if (isValid()) {
                    String data = buildParameter();
                    progressDialog.show();
                    ThreadPoolService threadPoolService = new ThreadPoolService();
                    UpdateProfileHandler updateProfileHandler = new UpdateProfileHandler(this, progressDialog);
                    // Uses request code 104, the same code the academic screen's save passes.
                    threadPoolService.saveProfileToServer(getApplicationContext(), data, 104, updateProfileHandler);
                }
                break;
        }
    }

    /**
     * Always writes the five required keys with trimmed values, while AADHAR_NO is added only when
     * non-blank, so an empty Aadhaar leaves the key out of the payload. If a put throws
     * JSONException, the method returns the string ERROR instead of JSON.
     */
    private String buildParameter() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TABLE", "student_persnal_details");
            jsonObject.put("STUDENT_ID", new CacheUserData(context).getUserDataFromCache().getUserId());
            jsonObject.put("ADDRESS", tvAddress.getText().toString().trim());
            jsonObject.put("CITY", tvCity.getText().toString().trim());
            jsonObject.put("STATE", tvState.getText().toString().trim());
            jsonObject.put("COUNTRY", tvCountry.getText().toString().trim());
            jsonObject.put("PINCODE", tvPinCode.getText().toString().trim());
            if (!tvAadhaar.getText().toString().trim().equals("")) jsonObject.put("AADHAR_NO", tvAadhaar.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
            return "ERROR";
        }
        return jsonObject.toString();
    }

    /**
     * All fields except Aadhaar are required. Emptiness is tested on the trimmed text, and each
     * missing field gets its own error message.
     */
    private boolean isValid() {
        boolean isValid = true;
        if (tvAddress.getText().toString().trim().equals("")) {
            tvAddress.setError("Enter Address");
            isValid = false;
        }
        if (tvCity.getText().toString().trim().equals("")) {
            tvCity.setError("Enter City");
            isValid = false;
        }
        if (tvState.getText().toString().trim().equals("")) {
            tvState.setError("Enter State");
            isValid = false;
        }
        if (tvCountry.getText().toString().trim().equals("")) {
            tvCountry.setError("Enter Country");
            isValid = false;
        }
        if (tvPinCode.getText().toString().trim().equals("")) {
            tvPinCode.setError("Enter Pin Code");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Reads the six keys in order; a missing key makes getString throw, which stops the fill and
     * shows a toast. Because AADHAR_NO is read last, an absent Aadhaar value still leaves the five
     * other fields filled.
     */
    public void loadData(String data) {
        try {
            JSONObject myObject = new JSONObject(data);
            tvAddress.setText(myObject.getString("ADDRESS"));
            tvCity.setText(myObject.getString("CITY"));
            tvState.setText(myObject.getString("STATE"));
            tvCountry.setText(myObject.getString("COUNTRY"));
            tvPinCode.setText(myObject.getString("PINCODE"));
            tvAadhaar.setText(myObject.getString("AADHAR_NO"));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "OOPS! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the item then still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
