package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoginHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SocialLoginHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.selrilio.ts2020.WebService.WebCallType;
import com.selrilio.ts2020.WebService.WebRequest;
import com.selrilio.ts2020.WebService.WebResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import signin.GoogleSignInStandIn;

/**
 * The launcher. A logged-in user goes straight on; otherwise e-mail and password, Google sign-in or
 * registration. A "notification_id" extra is carried to the notification details after login.
 */
public class ExamLoginScreenActivity extends AppCompatActivity implements View.OnClickListener, WebResponseListener {

    private EditText email;
    private EditText password;
    private ProgressDialog progressDialog;
    private String notificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationId = getIntent().getStringExtra("notification_id");
        if (new CacheUserData(this).getUserDataFromCache().isUserLoggedIn()) {
            startNextActivity();
            return;
        }
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.editTextLoginEmail);
        password = findViewById(R.id.editTextLoginPassword);
        findViewById(R.id.buttonLogin).setOnClickListener(this);
        findViewById(R.id.buttonGoogleSignIn).setOnClickListener(this);
        findViewById(R.id.textViewLoginRegister).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonLogin) {
            if (isEmpty(email) | isEmpty(password)) {
                return;
            }
            progressDialog.show();
            String body = "email=" + Uri.encode(email.getText().toString().trim())
                    + "&password=" + Uri.encode(password.getText().toString());
            new ThreadPoolService().login(this, new LoginHandler(this), body);
        } else if (id == R.id.buttonGoogleSignIn) {
            GoogleSignInStandIn.Account account = GoogleSignInStandIn.signIn(email.getText().toString().trim());
            if (account == null) {
                email.setError("Enter your Google e-mail");
                return;
            }
            try {
                String body = new JSONObject().put("email", account.email).put("name", account.name).toString();
                progressDialog.show();
                new ThreadPoolService().socialLogin(this, body, new SocialLoginHandler(this));
            } catch (JSONException e) {
                Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.textViewLoginRegister) {
            new WebRequest(this).GET_METHOD(ConstantVariables.SERVER_URL + "/myaccount/dashboard/courses_for_android.php", this, WebCallType.COURSE_LIST, true);
        }
    }

    private boolean isEmpty(EditText field) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError("Required");
            return true;
        }
        return false;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void startNextActivity() {
        Intent intent = notificationId == null ? new Intent(this, ExamMainDashboardActivity.class)
                : new Intent(this, ExamNotificationsDetailsActivity.class).putExtra("notification_id", notificationId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResponse(Object response, WebCallType webCallType) {
        startActivity(new Intent(this, ExamRegisterActivity.class).putExtra("Course_List", response.toString()));
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, "Network Error: Please check your internet connection", Toast.LENGTH_LONG).show();
    }
}
