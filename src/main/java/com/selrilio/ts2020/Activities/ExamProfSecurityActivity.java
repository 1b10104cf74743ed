/*
 * Lets the signed-in student set a new password. The save button runs isValid, and when every
 * check passes, buildParameter wraps the trimmed new password in JSON together with the
 * ex_student_user table name and the cached user id. That JSON goes to
 * ThreadPoolService.saveProfileToServer with the value 104 and an UpdateProfileHandler that holds
 * a fresh progress dialog.
 */
package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UpdateProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamProfSecurityActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ExamProfSecurityActivity";
    private EditText tvNewPass, tvConfPass;
    private Context context;
    private String newPasswd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_security);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Security");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        tvNewPass = findViewById(R.id.tvSecurityNewPass);
        tvConfPass = findViewById(R.id.tvSecurityConfPass);
        Button buttonSave = findViewById(R.id.btSecuritySave);
        buttonSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSecuritySave:
                if (isValid()) {
                    String parameter = buildParameter();
                    // A new non-cancelable progress dialog is built for each save and handed to
                    // the handler; back presses cannot cancel it.
                    ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Loading ....");
                    progressDialog.setMessage("Please wait");
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                    UpdateProfileHandler handler = new UpdateProfileHandler(this, progressDialog);
                    new ThreadPoolService().saveProfileToServer(getApplicationContext(), parameter, 104, handler);
                }
                break;
        }
    }

    private String buildParameter() {
        JSONObject mainObj = new JSONObject();
        String parameter;

        try {
            mainObj.put("TABLE", "ex_student_user");
            CacheUserData userData = new CacheUserData(context);
            String userId = userData.getUserDataFromCache().getUserId();
            mainObj.put("ID", userId);
            // The password is trimmed here the same way isValid trimmed it, so leading or trailing
            // spaces are never sent.
            mainObj.put("PASSWORD", tvNewPass.getText().toString().trim());
            parameter = mainObj.toString();
        } catch (JSONException e) {
            // On a JSONException the caller receives the text "ERROR" in place of JSON.
            parameter = "ERROR";
        }
        return parameter;
    }

    /**
     * Runs every check and marks each failing field, returning true only if none failed.
     */
    private boolean isValid() {
        boolean valid = true;
        if (tvNewPass.getText().toString().trim().equals("")) {
            tvNewPass.setError("Enter new password");
            valid = false;
        } else {
            newPasswd = tvNewPass.getText().toString().trim();
            valid = true;
        }
        // ConstantVariables.isValidPassword takes the field itself, and its result alone decides
        // this check, even when the field was found empty above.
        if (!ConstantVariables.isValidPassword(tvNewPass)) {
            valid = false;
        }
        if (tvConfPass.getText().toString().trim().equals("")) {
            tvConfPass.setError("Confirm password");
            valid = false;
        }

        // Matching is checked only when both trimmed fields hold text: "abc " and "abc" match,
        // while "abc" and "abd" show a toast and clear both fields so the user types them again.
        if ((!tvNewPass.getText().toString().trim().equals("")) && (!tvConfPass.getText().toString().trim().equals(""))) {
            if (!tvNewPass.getText().toString().trim().equals(tvConfPass.getText().toString().trim())) {
                Toast.makeText(context, "Password doesn't match , Please re-enter", Toast.LENGTH_SHORT).show();
                tvNewPass.setText("");
                tvConfPass.setText("");
                valid = false;
            }
        }
        return valid;
    }

    public void loadData(String data) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
