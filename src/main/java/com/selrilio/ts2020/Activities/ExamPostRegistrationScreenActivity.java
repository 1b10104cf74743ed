/*
 * Finishes registration by collecting a new password plus a course and class, then posting them
 * for the user id given in the Intent. onCreate shows a blocking dialog and has ThreadPoolService
 * fetch the courses into the cache through SaveCoursesFromServerToCacheHandler. loadData fills the
 * course spinner, and choosing a course refills the class spinner from that course's classes.
 * Submit checks for a network and runs isValid, then buildParameter turns the form into JSON,
 * which goes out through PostRegistrationRequest with a PostRegistrationHandler. startNextActivity
 * opens the dashboard, and getProgressDialog shares the dialog with callers.
 */
package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.PojoClasses.ClassPojo;
import com.selrilio.ts2020.PojoClasses.CoursePojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.PostRegistrationHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SaveCoursesFromServerToCacheHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamPostRegistrationScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This activity, kept as the Context for spinner adapters, toasts and the background requests.
     */
    private ExamPostRegistrationScreenActivity context;
    private EditText tvNewPass, tvConfPass;
    private Spinner coursesSpinner, classesSpinner;
    /**
     * Holds the trimmed new password from the last isValid call that found the field non-empty.
     */
    private String newSocialPassword ;
    /**
     * Set by loadData with a placeholder course at index 0, so course spinner positions are direct
     * indices into this list.
     */
    private ArrayList<CoursePojo> coursesList;
    /**
     * Stays "" when the activity has no extras; buildParameter then returns "" and submit posts
     * nothing.
     */
    private String userId;
    ExamRegisterActivity passwordCheck;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_registration);
        passwordCheck = new ExamRegisterActivity();

        this.context = this;
        userId = "";
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("USER_ID");
        }
        tvNewPass = findViewById(R.id.tvPostRegNewPass);
        tvConfPass = findViewById(R.id.tvPostRegConfPass);
        coursesSpinner = findViewById(R.id.spPostRegCourses);
        classesSpinner = findViewById(R.id.spPostRegClasses);
        Button submit = findViewById(R.id.btPostRegSaveLogin);
        submit.setOnClickListener(this);
        // The position indexes coursesList, so this relies on loadData having set that list first.
        // The placeholder at index 0 has a single "Select Class" entry, so choosing "Select
        // Course" resets the class spinner to that placeholder.
        coursesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ClassPojo> pojos = coursesList.get(position).getClasses();
                ArrayList<String> names = new ArrayList<>();
                for (ClassPojo pojo : pojos) {
                    names.add(pojo.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
                classesSpinner.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //do nothing
            }
        });
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading ....");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // loadData is the method that fills the spinners and dismisses this dialog once the course
        // list is available.
        new ThreadPoolService().saveCoursesFromServerToCache(this, new SaveCoursesFromServerToCacheHandler(this, 106));
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btPostRegSaveLogin) {
            // Connectivity is checked first, so with no network the form is not validated at all
            // and only the toast appears.
            if (isNetworkConnected()) {
                if (isValid()) {
                    // The dialog is shown again for the post. It is dismissed in the
                    // empty-parameter branch below, or by startNextActivity.
                    progressDialog.show();
                    String editProfileDetails = buildParameter();
                    PostRegistrationHandler postRegistrationHandler = new PostRegistrationHandler(this, 106);
                    // An empty result means userId is empty, so nothing is posted, the dialog is
                    // closed and a retry toast is shown.
                    if (!editProfileDetails.equals("")) {
                        new ThreadPoolService().PostRegistrationRequest(context, editProfileDetails, postRegistrationHandler);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }
            } else
                Toast.makeText(context, "Network Error: Please connect to the internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tests only that the system reports an active network, not that the server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Changes the passed list by inserting the placeholder at index 0. For example, a server list
     * [A, B] becomes [Select Course, A, B], so spinner position 1 is A.
     */
    public void loadData(ArrayList<CoursePojo> coursesList) {
        this.coursesList = coursesList;
        CoursePojo pojo = new CoursePojo();
        ClassPojo classPojo = new ClassPojo();
        ArrayList<ClassPojo> pojos = new ArrayList<>();
        classPojo.setName("Select Class");
        classPojo.setId("-1");
        pojos.add(classPojo);
        pojo.setName("Select Course");
        pojo.setClasses(pojos);
        this.coursesList.add(0, pojo);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < this.coursesList.size(); i++) {
            names.add(i, coursesList.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        coursesSpinner.setAdapter(adapter);
        progressDialog.dismiss();
    }

    /**
     * Every check runs without returning early, so each failing field gets its error mark in a
     * single pass.
     */
    private boolean isValid() {
        boolean check = true;

        if (tvNewPass.getText().toString().equals("")) {
            tvNewPass.setError("Enter new password");
            check = false;

        } else {
            newSocialPassword = tvNewPass.getText().toString().trim();
            // A false result from isValidPassword fails the form even when the field is filled in.
            if(!ConstantVariables.isValidPassword(tvNewPass)) {
                check = false;
            }
        }
        if (tvConfPass.getText().toString().equals("")) {
            tvConfPass.setError("Confirm password");
            check = false;
        }

        // For example, "abc1" against "abd1" shows the toast, clears both fields and fails the
        // form.
        if (!tvNewPass.getText().toString().equals("") && !tvConfPass.getText().toString().equals("")) {
            if (!tvNewPass.getText().toString().equals(tvConfPass.getText().toString())) {
                Toast.makeText(context, "Password doesn't match , Please re-enter", Toast.LENGTH_SHORT).show();
                tvNewPass.setText("");
                tvConfPass.setText("");
                check = false;
            }
        }
        // The placeholders are detected by their display text. setError("") on the selected
        // TextView marks the spinner with an error icon but no message.
        if (coursesSpinner.getSelectedItem() == null || coursesSpinner.getSelectedItem().toString().equals("Select Course")) {
            check = false;
            TextView view = (TextView) coursesSpinner.getSelectedView();
            if (view != null) {
                view.setError("");
            }
        }
        if (classesSpinner.getSelectedItem() == null || classesSpinner.getSelectedItem().toString().equals("Select Class")) {
            check = false;
            TextView view = (TextView) classesSpinner.getSelectedView();
            if (view != null) {
                view.setError("");
            }
        }
        return check;
    }

    /**
     * Returns "" when userId is empty, "ERROR" if building the JSON throws, and otherwise, for
     * example, {"user_id":"42","password":"…","course_id":"7","class_id":"3"}. The class position
     * indexes the selected course's classes because the class spinner was built from that same
     * list in the same order.
     */
    private String buildParameter() {
        String params = "";
        JSONObject jsonParams = new JSONObject();
        if (!userId.equals("")) {
            try {
                int coursePosition = coursesSpinner.getSelectedItemPosition();
                int classPosition = classesSpinner.getSelectedItemPosition();
                String courseId = coursesList.get(coursePosition).getId();
                String classId = coursesList.get(coursePosition).getClasses().get(classPosition).getId();
                jsonParams.put("user_id", userId);
                jsonParams.put("password", tvNewPass.getText().toString());
                jsonParams.put("course_id", courseId);
                jsonParams.put("class_id", classId);
                params = jsonParams.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                params = "ERROR";
            }
        }
        return params;
    }

    /**
     * The dashboard is started and this screen closed before the dialog shown for the post is
     * dismissed.
     */
    public void startNextActivity() {
        startActivity(new Intent(this, ExamMainDashboardActivity.class));
        finish();
        progressDialog.dismiss();
    }

    /**
     * Gives callers the same dialog instance that this activity shows and dismisses.
     */
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
