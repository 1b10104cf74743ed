/*
 * Runs the sign-up form for an exam account: it collects name, email, phone, password, city,
 * state, address, date of birth, an optional referral code, and a course and class. On a register
 * tap it validates every field, fills a RegisterPojo and hands it to ThreadPoolService with a
 * RegistrationHandler. Courses come as JSON in the "Course_List" intent extra and are parsed with
 * Gson; choosing a course refills the class spinner from that course's batches. A background
 * AsyncTask reads cities.json from assets into "city, state" suggestions, and picking one also
 * fills the state field. Field errors show on the TextInputLayout containers and clear as the user
 * types or picks a value.
 */
package com.selrilio.ts2020.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.PojoClasses.BatchID;
import com.selrilio.ts2020.PojoClasses.CourseModel;
import com.selrilio.ts2020.PojoClasses.RegisterPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.RegistrationHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.selrilio.ts2020.WebService.WebCallType;
import com.selrilio.ts2020.WebService.WebRequest;
import com.selrilio.ts2020.WebService.WebResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, text changes, date picks and web callbacks, so this
 * one instance is handed to views, dialogs and WebRequest.
 */
public class ExamRegisterActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, WebResponseListener, DatePickerDialog.OnDateSetListener {

    private static final String TAG = "ExamRegisterActivity";
    /**
     * progressDialogReg is shown when registration is sent and is exposed through
     * getRegProgressDialog to code that holds this activity.
     */
    ProgressDialog progressDialog, progressDialogReg;
    /**
     * Self-reference used inside anonymous listeners and the AsyncTask, where "this" would mean
     * the inner object.
     */
    private ExamRegisterActivity context;
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText phNumber;
    private EditText password;
    private EditText dob, editTextRc;
    private EditText currentAddress;
    private TextInputLayout firstNameContainer;
    private TextInputLayout lastNameContainer;
    private TextInputLayout emailContainer;
    private TextInputLayout phNumberContainer;
    private TextInputLayout passwordContainer;
    private TextInputLayout dobContainer;
    private TextInputLayout currAddContainer;
    private WebRequest webRequest;
    /**
     * A single instance reused across register taps; each tap overwrites every field before
     * sending.
     */
    private RegisterPojo registerPojo;
    private Spinner coursesSpinner;
    private Spinner classesSpinner;
    /**
     * coursesIdList and coursesList are parallel: index i of both describes the course at spinner
     * position i, which is how onClick maps a selection to an id.
     */
    String[] coursesIdList;
    /**
     * classIdList and classList are parallel in the same way for the class spinner and are rebuilt
     * on every course selection.
     */
    String[] classIdList;
    String[] coursesList;
    String[] classList;
    /**
     * Filled once by setCourses in the order of the parsed course array.
     */
    List<String> courseIds = new ArrayList<String>();
    List<String> courseNames = new ArrayList<String>();
    /**
     * Cleared and refilled each time a course is selected, so they only ever hold the current
     * course's batches.
     */
    List<String> classNames = new ArrayList<String>();
    List<String> classIds = new ArrayList<String>();
    /**
     * One-item placeholder arrays shown until real courses or classes are loaded.
     */
    String[] courseDef = {"Select Course"};
    String[] classDef = {"Select Class"};
    private TextInputLayout cityContainer;
    private TextInputLayout stateContainer;
    private Gson gson;
    /**
     * course_json keeps the raw "Course_List" extra. phnNo and passwd (next line) keep the trimmed
     * values that isValid last checked.
     */
    String phnNo, course_json;
    String passwd;
    private AutoCompleteTextView city;
    private AutoCompleteTextView state;
    private ProgressBar progressBar;
    /**
     * Filled by SetCitiesAsync off the UI thread and read only in its onPostExecute.
     */
    String[] cities;
    /**
     * Fixed list used as suggestions for the state field.
     */
    String[] states = {"Andaman and Nicobar Islands",
            "Andhra Pradesh",
            "Arunachal Pradesh",
            "Assam", "Bihar",
            "Chandigarh",
            "Chhattisgarh",
            "Dadra and Nagar Haveli",
            "Daman & Diu",
            "Delhi",
            "Goa",
            "Gujarat",
            "Haryana",
            "Himachal Pradesh",
            "Jammu & Kashmir",
            "Jharkhand",
            "Karnataka",
            "Kerala",
            "Lakshadweep",
            "Madhya Pradesh",
            "Maharashtra",
            "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttarakhand", "Uttar Pradesh", "West Bengal"};

    private static final int DATE_PICKER_ID = 1;
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor only exists from API 21, so the transparent, full-screen status bar is
        // applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_register);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        context = this;
        webRequest = new WebRequest(this);
        gson = new Gson();
        registerPojo = new RegisterPojo();

        firstName = findViewById(R.id.editTextRegFirstName);
        // Restricts typed or pasted first-name input to letters and spaces; the last name gets the
        // same filter below.
        firstName.setFilters(new InputFilter[]{getEditTextFilter()});

        firstNameContainer = findViewById(R.id.editTextRegFirstNameContainer);


        lastName = findViewById(R.id.editTextRegLastName);
        lastName.setFilters(new InputFilter[]{getEditTextFilter()});
        lastNameContainer = findViewById(R.id.editTextRegLastNameContainer);

        email = findViewById(R.id.editTextRegEmail);
        emailContainer = findViewById(R.id.editTextRegEmailContainer);

        phNumber = findViewById(R.id.editTextPhNumber);
        phNumberContainer = findViewById(R.id.editTextPhNumberContainer);

        password = findViewById(R.id.editTextRegPassword);
        passwordContainer = findViewById(R.id.editTextRegPasswordContainer);

        city = findViewById(R.id.editTextCity);
        cityContainer = findViewById(R.id.editTextCityContainer);

        state = findViewById(R.id.editTextState);
        stateContainer = findViewById(R.id.editTextStateContainer);

        dob = findViewById(R.id.editTextDob);
        editTextRc = findViewById(R.id.editTextRc);

        // The date field cannot take focus, so a tap reaches onClick and opens the picker instead
        // of the keyboard. Both the field and its container route to selectDate.
        dob.setFocusable(false);
        dob.setOnClickListener(this);
        dobContainer = findViewById(R.id.dobContainer);

        dobContainer.setOnClickListener(this);


        currentAddress = findViewById(R.id.editTextCurrAdd);
        currAddContainer = findViewById(R.id.editTextCurrAddContainer);

        coursesSpinner = findViewById(R.id.spinnerRegCourses);
        classesSpinner = findViewById(R.id.spinnerRegClasses);


        Button registerButton = findViewById(R.id.buttonRegister);
        TextView logIn = findViewById(R.id.textViewRegLogIn);
        progressBar = findViewById(R.id.progress_bar);
        registerButton.setOnClickListener(context);
        logIn.setOnClickListener(context);

        // Only these six fields clear their errors while typing. City, state and date of birth
        // clear theirs when a suggestion or a date is chosen.
        firstName.addTextChangedListener(this);
        lastName.addTextChangedListener(this);
        email.addTextChangedListener(this);
        phNumber.addTextChangedListener(this);
        password.addTextChangedListener(this);
        currentAddress.addTextChangedListener(this);

        // Placeholder adapters go in before setCourses, so the spinners still show a prompt if the
        // extra is missing or fails to parse.
        coursesSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, courseDef));
        classesSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, classDef));

        setCourses();
        // City loading starts last and runs in the background, so the form is usable while the
        // asset is read.
        new SetCitiesAsync().execute();
    }

    /**
     * Parses the course JSON, fills the course spinner and installs a selection listener that
     * rebuilds the class spinner. Any exception here is caught at the end, and its message is
     * logged and shown as a toast, leaving the placeholders in place.
     */
    private void setCourses() {

        if (getIntent() != null) {
            course_json = getIntent().getStringExtra("Course_List");
            try {
                // Maps course name to its batches. If two courses share a name, the later one's
                // batches replace the earlier one's.
                HashMap<String, List<BatchID>> hashMap = new HashMap<>();
                CourseModel courseModel = gson.fromJson(course_json, CourseModel.class);
                CourseModel[] courseModels = courseModel.getCourseModelsLists();
                for (int i = 0; i < courseModels.length; i++) {
                    CourseModel model = courseModels[i];
                    hashMap.put(model.getCourseName(), model.getBatchid());
                    courseNames.add(model.getCourseName());
                    courseIds.add(model.getCourseId());
                }
                // The arrays are built from the lists so that spinner positions line up with ids
                // by index.
                coursesIdList = new String[courseNames.size()];
                coursesIdList = courseIds.toArray(coursesIdList);
                coursesList = new String[courseNames.size()];
                coursesList = courseNames.toArray(coursesList);
                coursesSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, coursesList));


                coursesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The lists are emptied first, so a new selection never keeps batches from
                        // the previously selected course.
                        classIds.clear();
                        classNames.clear();

                        // The map is looked up by the name at the selected position. If it has no
                        // entry, the class spinner and classIdList are left as they were.
                        if (hashMap.containsKey(coursesList[position])) {
                            List<BatchID> list = hashMap.get(coursesList[position]);
                            if (!list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    BatchID batch = list.get(i);
                                    classNames.add(batch.getBatch_name());
                                    classIds.add(batch.getBatch_id());

                                }
                            }
                            // The class arrays are rebuilt together with the new adapter, so
                            // classIdList[i] stays the id of the class shown at position i.
                            classList = new String[classNames.size()];
                            classList = classNames.toArray(classList);
                            classIdList = new String[classIds.size()];
                            classIdList = classIds.toArray(classIdList);
                            classesSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, classList));

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Accepts exactly ten digits that start with 6, 7, 8 or 9. A 9 followed by nine digits passes,
     * while a leading 5 or an 11-digit string fails and sets the container error.
     */
    public boolean isValidatePhoneNo(String phoneNo) {
        Pattern ptrn = Pattern.compile("^[6789]\\d{9}$");
        Matcher match = ptrn.matcher(phoneNo);
        boolean flag = match.matches();
        if (!flag) {
            phNumberContainer.setError("Please enter a valid phone number!(10 digits only)");
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonRegister) {
            // Hide the keyboard before validating the form
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // isValid marks every bad field before anything is sent, and the network check only
            // runs once the form passes.
            if (isValid()) {
                if (!isNetworkConnected()) {
                    Snackbar.make(city, "Please Check Internet Connection", Snackbar.LENGTH_SHORT).show();
                } else {

                    // The dialog is indeterminate and not cancelable, so the user cannot dismiss
                    // it while registration is in flight.
                    progressDialogReg = ProgressDialog.show(context, "Registering ....", "Please wait", true, false);
                    registerPojo.setfName(firstName.getText().toString());
                    registerPojo.setlName(lastName.getText().toString());
                    registerPojo.setEmail(email.getText().toString());
                    registerPojo.setPhNumber(phNumber.getText().toString());
                    registerPojo.setPassword(password.getText().toString());
                    registerPojo.setCity(city.getText().toString());
                    registerPojo.setState(state.getText().toString());
                    registerPojo.setCurrentAddress(currentAddress.getText().toString());
                    registerPojo.setDOB(dob.getText().toString().trim());
                    registerPojo.setReferralcode(editTextRc.getText().toString().trim());
                    // The spinner positions index straight into the id arrays. isValid has already
                    // ensured that both arrays exist and that a class is selected.
                    int coursePos = coursesSpinner.getSelectedItemPosition();
                    int classePos = classesSpinner.getSelectedItemPosition();
                    String courseId = coursesIdList[coursePos];
                    String classeId = classIdList[classePos];
                    registerPojo.setCourse(courseId);
                    registerPojo.setClasse(classeId);
                    // The request runs through ThreadPoolService, and RegistrationHandler receives
                    // the result. This method does not wait for it.
                    RegistrationHandler registrationHandler = new RegistrationHandler(context);
                    ThreadPoolService threadPoolService = new ThreadPoolService();
                    threadPoolService.register(context, registrationHandler, registerPojo);
                }

            }
        } else if (id == R.id.dobContainer) {
            selectDate();
        } else if (id == R.id.editTextDob) {
            selectDate();
        } else if (id == R.id.textViewRegLogIn) {
            Intent intent = new Intent(this, ExamLoginScreenActivity.class);
            // Clearing the task means Back from the login screen does not return to this form. The
            // same flags are used in startNextActivity and startLoginIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors appear at once.
     * Returns true only if no check failed.
     */
    private boolean isValid() {
        boolean valid = true;

        if (dob.getText().toString().trim().equals("")) {
            dobContainer.setError("Enter Date of Birth");
            valid = false;
        }
        if (firstName.getText().toString().trim().equals("")) {
            firstNameContainer.setError("Enter first name");
            valid = false;
        }
        if (lastName.getText().toString().trim().equals("")) {
            lastNameContainer.setError("Enter last name");
            valid = false;
        }

        if (phNumber.getText().toString().trim().equals("")) {
            phNumberContainer.setError("Enter mobile number");
            valid = false;
        } else {
            // The trimmed number is kept in phnNo and then checked against the ten-digit pattern.
            phnNo = phNumber.getText().toString().trim();
            if (!isValidatePhoneNo(phnNo)) {
                valid = false;
            }
        }
        if (email.getText().toString().trim().equals("")) {
            emailContainer.setError("Enter email");
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            emailContainer.setError("Enter valid email address");
            valid = false;
        }
        if (password.getText().toString().trim().equals("")) {
            passwordContainer.setError("Enter password");
            valid = false;
        } else {
            passwd = password.getText().toString().trim();
            // The password rule lives in ConstantVariables, which gets the container so it can set
            // its own error text.
            if (!ConstantVariables.isValidPassword(passwd, passwordContainer)) {
                valid = false;
            }
        }
        if (city.getText().toString().trim().equals("")) {
            cityContainer.setError("Enter City");
            valid = false;
        }
        if (state.getText().toString().trim().equals("")) {
            stateContainer.setError("Enter State");
            valid = false;
        }
        if (currentAddress.getText().toString().trim().equals("")) {
            currAddContainer.setError("Enter Your Current Address");
            valid = false;
        }
        // onClick reads the ids at the spinners' positions: the Course_List extra must have given
        // the courses, and the selected course a class.
        if (coursesIdList == null || classIdList == null || classesSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(context, "Select Course and Class", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    public ProgressDialog getRegProgressDialog() {
        return progressDialogReg;
    }

    /**
     * Only checks that an active network is reported; it does not test whether the connection
     * actually works.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public void startNextActivity() {
        Intent intent = new Intent(ExamRegisterActivity.this, ExamMainDashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void startLoginIntent() {
        Intent intent = new Intent(this, ExamLoginScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Finds the edited field by comparing the hash code of each field's text with the hash code of
     * the changed text, then clears that field's error.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (firstName.getText().hashCode() == s.hashCode()) {
            firstNameContainer.setError(null);
        }
        if (lastName.getText().hashCode() == s.hashCode()) {
            lastNameContainer.setError(null);
        }
        if (phNumber.getText().hashCode() == s.hashCode()) {
            phNumberContainer.setError(null);
        }
        if (email.getText().hashCode() == s.hashCode()) {
            emailContainer.setError(null);
        }
        if (password.getText().hashCode() == s.hashCode()) {
            passwordContainer.setError(null);
        }
        if (currentAddress.getText().hashCode() == s.hashCode()) {
            currAddContainer.setError(null);
        }
    }

    /**
     * Builds a filter that keeps only ASCII letters and spaces. Typing "Ann3" leaves "Ann",
     * because the digit is dropped and the rest is kept.
     */
    public static InputFilter getEditTextFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(end - start);
                boolean allCharAllowed = true;
                for (int index = start; index < end; ++index) {
                    char currentChar = source.charAt(index);
                    if (isCharAllowed(currentChar))
                        builder.append(currentChar);
                    else
                        allCharAllowed = false;
                }
                // Returning null tells Android to accept the source unchanged, which happens when
                // no character was removed.
                if (allCharAllowed)
                    return null;
                else {
                    // When the input carries spans, they are copied onto the filtered text so
                    // styling survives the removal.
                    if (source instanceof Spanned) {
                        SpannableString spannableString = new SpannableString(builder);
                        TextUtils.copySpansFrom((Spanned) source, start,
                                builder.length(), null, spannableString, 0);
                        return spannableString;
                    } else {
                        return builder;
                    }
                }
            }

            // Tests one character at a time against a letters-and-spaces pattern.
            private boolean isCharAllowed(char c) {
                Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                Matcher ms = ps.matcher(String.valueOf(c));
                return ms.matches();
            }
        };
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reads the whole cities.json asset into a buffer sized by available() and decodes it as
     * UTF-8. Returns null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json;
        try {
            InputStream is = getApplication().getAssets().open("cities.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Turns each array object's "name" and "state" into one "name, state" entry. Returns null on
     * any JSON error instead of a partial list.
     */
    public List<String> getCitiesJson() {
        List<String> list = new ArrayList<>();

        try {
            JSONArray m_jArry = new JSONArray(loadJSONFromAsset());

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = new JSONObject(String.valueOf(m_jArry.getJSONObject(i)));
                String city = jo_inside.getString("name");
                String state = jo_inside.getString("state");
                list.add(city + ", " + state);
            }


        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
        return list;
    }

    /**
     * Converts the list of city entries into the array that the city adapter needs.
     */
    public String[] getCitiesString() {
        List<String> list = getCitiesJson();
        return list.toArray(new String[list.size()]);
    }


    /**
     * Called after a suggestion is picked, so the keyboard closes once a choice has been made.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The message argument is ignored, and the same generic snackbar is shown for every error.
     */
    @Override
    public void onError(String message) {
        Snackbar.make(email, "Something went wrong please try again", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Object response, WebCallType webCallType) {

    }

    /**
     * Reads cities off the UI thread. onPreExecute and onPostExecute run on the UI thread, so they
     * can touch the progress bar and the fields.
     */
    @SuppressLint("StaticFieldLeak")
    private class SetCitiesAsync extends AsyncTask<Void, Integer, Long> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Long doInBackground(Void... voids) {
            // Writes the shared cities field, which onPostExecute reads after this method returns.
            cities = getCitiesString();
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // Both adapters use the plain one-line list item layout for the drop-down rows.
            ArrayAdapter<String> cityArrayAdapter = new ArrayAdapter<>(ExamRegisterActivity.this, android.R.layout.simple_list_item_1, cities);
            ArrayAdapter<String> stateArrayAdapter = new ArrayAdapter<>(ExamRegisterActivity.this, android.R.layout.simple_list_item_1, states);
            // A threshold of 0 is treated as 1 by AutoCompleteTextView, so suggestions appear from
            // the first typed character.
            state.setThreshold(0);
            state.setAdapter(stateArrayAdapter);
            state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    hideKeyboard(context);
                    stateContainer.setError(null);
                    // Moves the cursor to the end of the chosen state name.
                    state.setSelection(state.getText().toString().length());

                }
            });

            city.setThreshold(0);
            city.setAdapter(cityArrayAdapter);
            city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard(context);
                    cityContainer.setError(null);
                    // Entries are "city, state": keep the city here and fill the state field
                    String s = city.getText().toString();
                    city.setText(s.substring(0, s.indexOf(",")));
                    city.setSelection(city.getText().toString().length());
                    // Skips the comma and the space after it. For "Pune, Maharashtra", the city
                    // becomes "Pune" and the state becomes "Maharashtra".
                    state.setText(s.substring(s.indexOf(",") + 2));

                }
            });
            progressBar.setVisibility(View.GONE);

        }

    }

    /**
     * The picker's month is zero-based, so 1 is added before display; month 0 appears as 1. The
     * text ends with a space, which isValid removes by trimming.
     */
    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

        dobContainer.setError(null);
        dob.setText((selectedDay + "/" + (selectedMonth + 1) + "/"
                + selectedYear + " "));
    }

    /**
     * Opens a date picker that starts on today and limits which birth dates can be chosen.
     */
    private void selectDate() {

        // Today's date is formatted as dd-MM-yyyy and split, so the parts can be parsed back into
        // year, month and day for the dialog. A month part of "03" parses to 3 and is passed as 2,
        // because the dialog counts months from zero.
        String date_n = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        String parts[] = date_n.split("-");
        DatePickerDialog dp = new DatePickerDialog(this, this, Integer.parseInt(parts[2]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0]));
        Long min = Long.valueOf("315569260000");
        Long max = Long.valueOf("1420062840000");

        dp.getDatePicker().getTouchables().get(0).performClick();
        // Both limits are set relative to the current time: the latest selectable date is now
        // minus min milliseconds, and the earliest is now minus max milliseconds.
        dp.getDatePicker().setMaxDate(System.currentTimeMillis() - min);
        dp.getDatePicker().setMinDate(System.currentTimeMillis() - max);
        dp.show();
    }
}
