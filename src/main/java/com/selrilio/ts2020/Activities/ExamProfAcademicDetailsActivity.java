/*
 * Shows a student's academic record as three collapsible levels, each with year of passing,
 * stream, board and marks, loads it from the server on open and saves it back on request. onCreate
 * wires the sections and fields, builds a request naming twelve columns, and starts
 * loadProfileFromServer with a LoadProfileHandler. loadData fills the fields from a JSON string
 * using those same twelve keys. Tapping a heading toggles its section, and the section's listener
 * rotates that heading's button holder. Tapping save runs isValid, then buildParameter, and sends
 * the result through saveProfileToServer with an UpdateProfileHandler; the load and every save
 * share one progressDialog.
 */
package com.selrilio.ts2020.Activities;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoadProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UpdateProfileHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the three heading rows and the save button, and
 * onClick tells them apart by view id.
 */
public class ExamProfAcademicDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AcademicDetailsActivity";
    /**
     * Set to this activity in onCreate and used for the progress dialog, the cached user lookups
     * and the error toast.
     */
    private Context context;

    /**
     * Collapsible bodies for the three levels; level 1 maps to the T_ prefixed server keys, level
     * 2 to TW_ and level 3 to UG_.
     */
    private ExpandableLinearLayout ellClassXL1;
    private ExpandableLinearLayout ellClassXL2;
    private ExpandableLinearLayout ellClassXL3;
    /**
     * Views that the open and close listeners rotate, so each one's angle shows whether its
     * section is expanded.
     */
    private RelativeLayout classXButtonHolderL1;
    private RelativeLayout classXButtonHolderL2;
    private RelativeLayout classXButtonHolderL3;
    /**
     * Four fields per level, in the order year, stream, board, marks; isValid, buildParameter and
     * loadData all use this same field-to-key pairing.
     */
    private EditText etAcademicYearOfPassingL1, etAcademicStreamL1, etAcademicBoardL1, etAcademicMarksL1;
    private EditText etAcademicYearOfPassingL2, etAcademicStreamL2, etAcademicBoardL2, etAcademicMarksL2;
    private EditText etAcademicYearOfPassingL3, etAcademicStreamL3, etAcademicBoardL3, etAcademicMarksL3;

    /**
     * One dialog shared by the initial load and every save; setCancelable(false) stops the back
     * key from dismissing it while a request runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_academic_details);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Academic Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;

        ellClassXL1 = (ExpandableLinearLayout) findViewById(R.id.elAcademicClassXL1);
        RelativeLayout rlClassXL1 = (RelativeLayout) findViewById(R.id.rlAcademicHeadingL1);
        classXButtonHolderL1 = (RelativeLayout) findViewById(R.id.rlAcademicButtonHolderL1);
        // Only the heading row listens for clicks; the body itself is toggled from onClick.
        rlClassXL1.setOnClickListener(this);
        // Turns the button holder from 0 to 180 degrees when the section opens and from 180 back
        // to 0 when it closes, each through createRotateAnimator.
        ellClassXL1.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                super.onPreOpen();
                createRotateAnimator(classXButtonHolderL1, 0, 180).start();
            }

            @Override
            public void onPreClose() {
                super.onPreClose();
                createRotateAnimator(classXButtonHolderL1, 180, 0).start();
            }
        });
        // Levels 2 and 3 repeat level 1's wiring, each with its own heading row, body and button
        // holder.
        ellClassXL2 = (ExpandableLinearLayout) findViewById(R.id.elAcademicClassXL2);
        RelativeLayout rlClassXL2 = (RelativeLayout) findViewById(R.id.rlAcademicHeadingL2);
        classXButtonHolderL2 = (RelativeLayout) findViewById(R.id.rlAcademicButtonHolderL2);
        rlClassXL2.setOnClickListener(this);
        ellClassXL2.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                super.onPreOpen();
                createRotateAnimator(classXButtonHolderL2, 0, 180).start();
            }

            @Override
            public void onPreClose() {
                super.onPreClose();
                createRotateAnimator(classXButtonHolderL2, 180, 0).start();
            }
        });
        ellClassXL3 = (ExpandableLinearLayout) findViewById(R.id.elAcademicClassXL3);
        RelativeLayout rlClassXL3 = (RelativeLayout) findViewById(R.id.rlAcademicHeadingL3);
        classXButtonHolderL3 = (RelativeLayout) findViewById(R.id.rlAcademicButtonHolderL3);
        rlClassXL3.setOnClickListener(this);
        ellClassXL3.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                super.onPreOpen();
                createRotateAnimator(classXButtonHolderL3, 0, 180).start();
            }

            @Override
            public void onPreClose() {
                super.onPreClose();
                createRotateAnimator(classXButtonHolderL3, 180, 0).start();
            }
        });

        etAcademicYearOfPassingL1 = findViewById(R.id.etAcademicYearOfPassingL1);
        etAcademicStreamL1 = findViewById(R.id.etAcademicStreamL1);
        etAcademicBoardL1 = findViewById(R.id.etAcademicBoardL1);
        etAcademicMarksL1 = findViewById(R.id.etAcademicMarksL1);
        etAcademicYearOfPassingL2 = findViewById(R.id.etAcademicYearOfPassingL2);
        etAcademicStreamL2 = findViewById(R.id.etAcademicStreamL2);
        etAcademicBoardL2 = findViewById(R.id.etAcademicBoardL2);
        etAcademicMarksL2 = findViewById(R.id.etAcademicMarksL2);
        etAcademicYearOfPassingL3 = findViewById(R.id.etAcademicYearOfPassingL3);
        etAcademicStreamL3 = findViewById(R.id.etAcademicStreamL3);
        etAcademicBoardL3 = findViewById(R.id.etAcademicBoardL3);
        etAcademicMarksL3 = findViewById(R.id.etAcademicMarksL3);

        // The save button shares this activity's click listener, so onClick handles it together
        // with the heading rows.
        Button btSave = findViewById(R.id.btAcademicSave);
        btSave.setOnClickListener(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading ....");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        // Load request shape: TABLE and STUDENT_ID select the record and data lists the twelve
        // columns wanted, in the same order as the fields of levels 1, 2 and 3.
        JSONObject jsonObject = new JSONObject();
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("T_PASS_YEAR");
            jsonArray.put("SUBJECT_OF_T");
            jsonArray.put("T_BOARD");
            jsonArray.put("T_PERCENTILE");
            jsonArray.put("TW_PASS_YEAR");
            jsonArray.put("TW_STREAM");
            jsonArray.put("TW_BOARD");
            jsonArray.put("TW_PERCENTILE");
            jsonArray.put("UG_PASS_YEAR");
            jsonArray.put("UG_STREAM");
            jsonArray.put("UG_BOARD");
            jsonArray.put("UG_PERCENTILE");

            jsonObject.put("TABLE", "student_persnal_details");
            // The student id comes from the locally cached user data, not from the screen.
            jsonObject.put("STUDENT_ID", new CacheUserData(context).getUserDataFromCache().getUserId());
            jsonObject.put("data", jsonArray);
            data = jsonObject.toString();
        } catch (JSONException e) {
        }

        // The dialog is shown before the load starts and handed to the handler together with this
        // activity and request code 101.
        progressDialog.show();
        ThreadPoolService threadPoolService = new ThreadPoolService();
        threadPoolService.loadProfileFromServer(context, data, new LoadProfileHandler(this, 101, progressDialog));
    }

    /**
     * Builds but does not start a 300 ms animator on the view's rotation property, going from the
     * given angle to the target angle; the callers start it themselves.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    @Override
    public void onClick(View v) {
        // Heading clicks only expand or collapse their section; the save button is the only case
        // that talks to the server.
        switch (v.getId()) {
            case R.id.rlAcademicHeadingL1:
                ellClassXL1.toggle();
                break;
            case R.id.rlAcademicHeadingL2:
                ellClassXL2.toggle();
                break;
            case R.id.rlAcademicHeadingL3:
                ellClassXL3.toggle();
                break;
            case R.id.btAcademicSave:
                // When validation fails nothing is sent, and isValid has already marked the blank
                // fields of any partly filled level.
                if (isValid()) {
                    String data = buildParameter();
                    progressDialog.show();
                    ThreadPoolService threadPoolService = new ThreadPoolService();
                    UpdateProfileHandler updateProfileHandler = new UpdateProfileHandler(this, progressDialog);
                    // The save runs with the application context and request code 104, and the
                    // same progressDialog is passed to the update handler.
                    threadPoolService.saveProfileToServer(getApplicationContext(), data, 104, updateProfileHandler);
                }
                break;
        }
    }

    /**
     * Builds the save payload: TABLE and STUDENT_ID are always present, plus only those of the
     * twelve columns whose trimmed field is non-blank. For example, with only level 1 filled as
     * 2015, Science, State Board, 88, the JSON holds TABLE, STUDENT_ID, T_PASS_YEAR, SUBJECT_OF_T,
     * T_BOARD and T_PERCENTILE, and no TW_ or UG_ keys at all.
     */
    private String buildParameter() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TABLE", "student_persnal_details");
            jsonObject.put("STUDENT_ID", new CacheUserData(context).getUserDataFromCache().getUserId());
            // The emptiness test and the stored value both use the trimmed text.
            if (!etAcademicYearOfPassingL1.getText().toString().trim().equals("")) jsonObject.put("T_PASS_YEAR", etAcademicYearOfPassingL1.getText().toString().trim());
            if (!etAcademicStreamL1.getText().toString().trim().equals("")) jsonObject.put("SUBJECT_OF_T", etAcademicStreamL1.getText().toString().trim());
            if (!etAcademicBoardL1.getText().toString().trim().equals("")) jsonObject.put("T_BOARD", etAcademicBoardL1.getText().toString().trim());
            if (!etAcademicMarksL1.getText().toString().trim().equals("")) jsonObject.put("T_PERCENTILE", etAcademicMarksL1.getText().toString().trim());
            if (!etAcademicYearOfPassingL2.getText().toString().trim().equals("")) jsonObject.put("TW_PASS_YEAR", etAcademicYearOfPassingL2.getText().toString().trim());
            if (!etAcademicStreamL2.getText().toString().trim().equals("")) jsonObject.put("TW_STREAM", etAcademicStreamL2.getText().toString().trim());
            if (!etAcademicBoardL2.getText().toString().trim().equals("")) jsonObject.put("TW_BOARD", etAcademicBoardL2.getText().toString().trim());
            if (!etAcademicMarksL2.getText().toString().trim().equals("")) jsonObject.put("TW_PERCENTILE", etAcademicMarksL2.getText().toString().trim());

            if (!etAcademicYearOfPassingL3.getText().toString().trim().equals("")) jsonObject.put("UG_PASS_YEAR", etAcademicYearOfPassingL3.getText().toString().trim());
            if (!etAcademicStreamL3.getText().toString().trim().equals("")) jsonObject.put("UG_STREAM", etAcademicStreamL3.getText().toString().trim());
            if (!etAcademicBoardL3.getText().toString().trim().equals("")) jsonObject.put("UG_BOARD", etAcademicBoardL3.getText().toString().trim());
            if (!etAcademicMarksL3.getText().toString().trim().equals("")) jsonObject.put("UG_PERCENTILE", etAcademicMarksL3.getText().toString().trim());
        } catch (JSONException e) {}
        return jsonObject.toString();
    }

    // A level is either left fully empty or filled in completely; at least one level must be filled.
    private boolean isValid() {
        // The trimmed text is tested here too, so a field holding only spaces counts as empty.
        boolean isValid = true;
        // Counts levels that have at least one non-blank field; a level is counted even if it then
        // fails the all-four check.
        int filledLay = 0;
        // All four blank: the level is skipped, and its errors are cleared so a level flagged on
        // an earlier save attempt stops showing them.
        if (etAcademicYearOfPassingL1.getText().toString().trim().equals("") && etAcademicStreamL1.getText().toString().trim().equals("") && etAcademicBoardL1.getText().toString().trim().equals("") && etAcademicMarksL1.getText().toString().trim().equals("")) {
            etAcademicYearOfPassingL1.setError(null);
            etAcademicStreamL1.setError(null);
            etAcademicBoardL1.setError(null);
            etAcademicMarksL1.setError(null);
        } else {
            // Partly or fully filled level: every blank field gets its own error, and checking
            // carries on through the later levels so all errors appear in one pass.
            filledLay++;
            if (etAcademicYearOfPassingL1.getText().toString().trim().equals("")) {
                etAcademicYearOfPassingL1.setError("Enter year of passing");
                isValid = false;
            }
            if (etAcademicStreamL1.getText().toString().trim().equals("")) {
                etAcademicStreamL1.setError("Enter Stream");
                isValid = false;
            }
            if (etAcademicBoardL1.getText().toString().trim().equals("")) {
                etAcademicBoardL1.setError("Enter Board");
                isValid = false;
            }
            if (etAcademicMarksL1.getText().toString().trim().equals("")) {
                etAcademicMarksL1.setError("Enter Marks");
                isValid = false;
            }
        }

        // Level 2 gets the same rule as level 1: all blank is skipped, anything entered requires
        // all four fields.
        if (etAcademicYearOfPassingL2.getText().toString().trim().equals("") && etAcademicStreamL2.getText().toString().trim().equals("") && etAcademicBoardL2.getText().toString().trim().equals("") && etAcademicMarksL2.getText().toString().trim().equals("")) {
            etAcademicYearOfPassingL2.setError(null);
            etAcademicStreamL2.setError(null);
            etAcademicBoardL2.setError(null);
            etAcademicMarksL2.setError(null);
        } else {
            filledLay++;
            if (etAcademicYearOfPassingL2.getText().toString().trim().equals("")) {
                etAcademicYearOfPassingL2.setError("Enter year of passing");
                isValid = false;
            }
            if (etAcademicStreamL2.getText().toString().trim().equals("")) {
                etAcademicStreamL2.setError("Enter Stream");
                isValid = false;
            }
            if (etAcademicBoardL2.getText().toString().trim().equals("")) {
                etAcademicBoardL2.setError("Enter Board");
                isValid = false;
            }
            if (etAcademicMarksL2.getText().toString().trim().equals("")) {
                etAcademicMarksL2.setError("Enter Marks");
                isValid = false;
            }
        }
        // Level 3 gets the same rule again, with its fields paired to the UG_ keys.
        if (etAcademicYearOfPassingL3.getText().toString().trim().equals("") && etAcademicStreamL3.getText().toString().trim().equals("") && etAcademicBoardL3.getText().toString().trim().equals("") && etAcademicMarksL3.getText().toString().trim().equals("")) {
            etAcademicYearOfPassingL3.setError(null);
            etAcademicStreamL3.setError(null);
            etAcademicBoardL3.setError(null);
            etAcademicMarksL3.setError(null);
        } else {
            filledLay++;
            if (etAcademicYearOfPassingL3.getText().toString().trim().equals("")) {
                etAcademicYearOfPassingL3.setError("Enter year of passing");
                isValid = false;
            }
            if (etAcademicStreamL3.getText().toString().trim().equals("")) {
                etAcademicStreamL3.setError("Enter Stream");
                isValid = false;
            }
            if (etAcademicBoardL3.getText().toString().trim().equals("")) {
                etAcademicBoardL3.setError("Enter Board");
                isValid = false;
            }
            if (etAcademicMarksL3.getText().toString().trim().equals("")) {
                etAcademicMarksL3.setError("Enter Marks");
                isValid = false;
            }
        }
        // Worked cases: level 1 complete, level 2 with only a year and level 3 blank gives
        // filledLay 2 and isValid false, with errors on level 2's stream, board and marks. All
        // twelve fields blank gives filledLay 0, so false is returned with no error shown on any
        // field.
        return filledLay < 1 ? false : isValid;
    }

    /**
     * Fills the twelve fields from a JSON object string, in the same order as the load request.
     * getString throws JSONException for a missing key, which ends the fill at that key and shows
     * a toast, leaving every field set before it already filled.
     */
    public void loadData(String data) {
        try {
            JSONObject myObject = new JSONObject(data);
            etAcademicYearOfPassingL1.setText(myObject.getString("T_PASS_YEAR"));
            etAcademicStreamL1.setText(myObject.getString("SUBJECT_OF_T"));
            etAcademicBoardL1.setText(myObject.getString("T_BOARD"));
            etAcademicMarksL1.setText(myObject.getString("T_PERCENTILE"));
            etAcademicYearOfPassingL2.setText(myObject.getString("TW_PASS_YEAR"));
            etAcademicStreamL2.setText(myObject.getString("TW_STREAM"));
            etAcademicBoardL2.setText(myObject.getString("TW_BOARD"));
            etAcademicMarksL2.setText(myObject.getString("TW_PERCENTILE"));
            etAcademicYearOfPassingL3.setText(myObject.getString("UG_PASS_YEAR"));
            etAcademicStreamL3.setText(myObject.getString("UG_STREAM"));
            etAcademicBoardL3.setText(myObject.getString("UG_BOARD"));
            etAcademicMarksL3.setText(myObject.getString("UG_PERCENTILE"));
        } catch (JSONException e) {
            Toast.makeText(context, "OOPS! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen; the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
