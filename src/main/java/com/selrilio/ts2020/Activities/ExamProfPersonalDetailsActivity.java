/*
 * Shows and edits the signed-in student's personal details. onCreate builds a JSON request naming
 * the ex_student_user table, the cached user id and the five wanted columns, shows the shared
 * progress dialog and hands the request to ThreadPoolService with a LoadProfileHandler; loadData
 * then fills the form from the JSON reply. Clicks on the date field open a date-picker dialog. The
 * save button runs isValid, and only if it passes does buildParameter send the edited values
 * through saveProfileToServer with an UpdateProfileHandler. One progress dialog, built once in
 * onCreate, is shown for both the load and the save and is passed to each handler.
 */
package com.selrilio.ts2020.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoadProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UpdateProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamProfPersonalDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PersonalDetails";
    private TextView tvFName, tvLName, tvMobile, tvDob;
    private RadioGroup rgGender;
    private RadioButton rbMale, rbFemale;
    private Context context;
    private String contact;
    private Dialog dialog;
    private DatePicker datePicker;
    /**
     * Created once in onCreate and shared by the load and save calls; it is set non-cancelable, so
     * a back press cannot dismiss it.
     */
    private ProgressDialog progressDialog;
    ExamRegisterActivity phoneNoCheck;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_personal_details);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Personal Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        tvFName = findViewById(R.id.tvPersonFName);
        tvLName = findViewById(R.id.tvPersonLName);
        tvMobile = findViewById(R.id.tvPersonMobile);
        rgGender = findViewById(R.id.rgPersonGender);
        rbMale = findViewById(R.id.rbPersonMale);
        rbMale.setOnClickListener(this);
        rbFemale = findViewById(R.id.rbPersonFemale);
        rbFemale.setOnClickListener(this);
        tvDob = findViewById(R.id.tvPersonDob);
        tvDob.setOnClickListener(this);
        Button buttonSave = findViewById(R.id.btPersonSave);
        buttonSave.setOnClickListener(this);

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading ....");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        // The request asks for exactly these five columns by name, and loadData later reads the
        // same five keys from the reply.
        JSONObject mainObj = new JSONObject();
        String parameter = "";
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("FIRST_NAME");
            jsonArray.put("LAST_NAME");
            jsonArray.put("MOBILE_NO");
            jsonArray.put("GENDER");
            jsonArray.put("DOB");

            mainObj.put("TABLE", "ex_student_user");
            CacheUserData userData = new CacheUserData(context);
            String userId = userData.getUserDataFromCache().getUserId();

            mainObj.put("ID", userId);
            mainObj.put("data", jsonArray);

            parameter = mainObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.show();
        // The value 100 is passed to the handler as is; the same number goes with the save request
        // in onClick.
        new ThreadPoolService().loadProfileFromServer(context, parameter, new LoadProfileHandler(this, 100, progressDialog));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPersonDob:
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_pick_date);
                datePicker = dialog.findViewById(R.id.dpPersonDob);
                Button buttonPickDate = dialog.findViewById(R.id.buttonPickDate);
                // Capping the picker at the current time keeps a date of birth from being set in
                // the future.
                datePicker.setMaxDate(System.currentTimeMillis());
                dialog.show();
                buttonPickDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int day = datePicker.getDayOfMonth();
                        int month = datePicker.getMonth();
                        int year = datePicker.getYear();
                        // DatePicker months run from 0, hence month + 1: picking 5 March 2001
                        // gives day 5, month 2, year 2001 and the text "05/03/2001".
                        tvDob.setText(String.format(Locale.getDefault(), "%02d/%02d/%d", day, month + 1, year));
                        // Clears any "Select date of birth" error that isValid may have set on
                        // this field.
                        tvDob.setError(null);
                        dialog.dismiss();
                    }
                });
                break;
            // isValid always places the gender error on rbFemale, so a click on either button
            // clears it there.
            case R.id.rbPersonMale:
                rbFemale.setError(null);
                break;
            case R.id.rbPersonFemale:
                rbFemale.setError(null);
                break;
            case R.id.btPersonSave:
                if (isValid()) {
                    String parameter = buildParameter();
                    progressDialog.show();
                    UpdateProfileHandler handler = new UpdateProfileHandler(this, progressDialog);
                    new ThreadPoolService().saveProfileToServer(getApplicationContext(), parameter, 100, handler);
                }
                break;
        }
    }

    private String buildParameter() {
        JSONObject mainObj = new JSONObject();
        String parameter;
        String Gender = "";

        // Gender is sent as a code: "1" for male, "2" for female, and the empty string if neither
        // is checked, a case that isValid stops before a save.
        switch (rgGender.getCheckedRadioButtonId()) {
            case R.id.rbPersonMale:
                Gender = "1";
                break;
            case R.id.rbPersonFemale:
                Gender = "2";
                break;
        }

        try {
            mainObj.put("TABLE", "ex_student_user");
            CacheUserData userData = new CacheUserData(context);
            String userId = userData.getUserDataFromCache().getUserId();
            mainObj.put("ID", userId);
            mainObj.put("FIRST_NAME", (tvFName.getText().toString()).trim());
            mainObj.put("LAST_NAME", (tvLName.getText().toString()).trim());
            mainObj.put("DOB", (tvDob.getText().toString()).trim());
            mainObj.put("GENDER", Gender);
            mainObj.put("MOBILE_NO", (tvMobile.getText().toString()).trim());
            parameter = mainObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // When building fails, the text "ERROR" replaces the JSON, and the caller passes it on
            // unchanged.
            parameter = "ERROR";
        }
        return parameter;
    }

    /**
     * Accepts exactly ten digits whose first digit is 6, 7, 8 or 9: "9876543210" passes, while
     * "5876543210" and "987654321" fail. On failure it also sets the error on tvMobile, so the
     * result and the shown message stay in step.
     */
    public boolean isValidatePhoneNo(String phoneNo) {
        boolean isValid;
        Pattern pattern = Pattern.compile("^[6789]\\d{9}$");
        Matcher matcher = pattern.matcher(phoneNo);
        isValid = matcher.matches();
        if (!isValid) {
            tvMobile.setError("Please enter a valid phone number!(10 digits only)");
        }
        return isValid;
    }

    private boolean isValid() {
        // Every check runs even after one fails, so all invalid fields get their errors marked in
        // one pass.
        boolean valid = true;
        // The name fields are compared trimmed, so a name of only spaces is refused as empty.
        if (tvFName.getText().toString().trim().equals("")) {
            tvFName.setError("Enter first name");
            valid = false;
        }
        if (tvLName.getText().toString().trim().equals("")) {
            tvLName.setError("Enter last name");
            valid = false;
        }
        if (tvMobile.getText().toString().equals("")) {
            tvMobile.setError("Enter mobile number");
            valid = false;
        } else {
            contact = tvMobile.getText().toString().trim();
            if (!isValidatePhoneNo(contact)) {
                valid = false;
            }
        }
        if (rgGender.getCheckedRadioButtonId() == View.NO_ID) {
            rbFemale.setError("Select gender");
            valid = false;
        }
        // The placeholder that loadData writes for an empty DOB counts as no date chosen.
        if (tvDob.getText().toString().equals("_ _/_ _/_ _ _ _")) {
            tvDob.setError("Select date of birth");
            valid = false;
        }
        return valid;
    }

    /**
     * Called with the server's JSON reply. A missing key throws JSONException, which keeps the
     * fields set so far and shows a toast.
     */
    public void loadData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            tvFName.setText(object.getString("FIRST_NAME"));
            tvLName.setText(object.getString("LAST_NAME"));
            tvMobile.setText(object.getString("MOBILE_NO"));
            // An empty DOB is shown as the placeholder text that isValid looks for.
            if (object.getString("DOB").equals("")) {
                tvDob.setText("_ _/_ _/_ _ _ _");
            } else {
                tvDob.setText(object.getString("DOB"));
            }

            String Gender  = object.getString("GENDER");
            // Only the codes "1" and "2" change the radio buttons; any other value leaves both as
            // they were.
            switch (Gender)
            {
                case "1":
                    rbMale.setChecked(true);
                    rbFemale.setChecked(false);
                    break;
                case "2":
                    rbMale.setChecked(false);
                    rbFemale.setChecked(true);
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "OOPS! Something went wrong", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
