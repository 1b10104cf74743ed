/*
 * Support screen where a user sees their submitted queries with any answers and sends new ones.
 * Online, the list is fetched through ThreadPoolService with a SupportListHandler; offline,
 * loadData(1) renders what CacheSupport holds, and loadData's status chooses between the list, a
 * no-data view and a network-error view. The floating button morphs into a form whose submit
 * validates, builds a JSON body and posts it through insertNewQuert while a progress dialog shows;
 * postQueryInsert dismisses it and, on status 1, refetches and closes the form. Unanswered queries
 * can be edited from their detail dialog through the same insert call.
 */
package com.selrilio.ts2020.Activities;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.konifar.fab_transformation.FabTransformation;
import com.selrilio.ts2020.Adapters.SupportRecyclerAdapter;
import com.selrilio.ts2020.LocalStorage.CacheSupport;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.SupportPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SupportInsertHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.SupportListHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.selrilio.ts2020.UtilsHelper.ExamInProgressDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamSupportDetailsActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "ExamSupportDetailsActivity";
    /**
     * Set false when the form opens and true when it closes, so back only closes the form once and
     * a later back press while the layout still reports shown leaves the screen.
     */
    private boolean isBackAlreadyPressed = false;
    private ExamSupportDetailsActivity context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView queryList;
    private FloatingActionButton fab;
    private LinearLayout revealLayout;
    private EditText insertQueryTitle, insertQuery;
    private TextInputLayout insertQueryTitleContainer,insertQueryContainer;
    private LinearLayout linLayoutNoData;
    private TextView textViewMessage, textViewSubMessage;
    private ImageView imageViewError;
    private ExamInProgressDialog examInProgressDialog;
    private SupportListHandler supportListHandler;
    private Dialog dialog;
    private EditText editQueryText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_support);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Support");
        }
        context = ExamSupportDetailsActivity.this;

        swipeRefreshLayout = findViewById(R.id.srSupport);
        // These four colours cycle in the pull-to-refresh spinner.
        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700, R.color.material_yellow_700, R.color.material_red_700);

        queryList = findViewById(R.id.rvSupportList);

        fab = findViewById(R.id.fabNewQuery);
        fab.setOnClickListener(this);

        revealLayout = findViewById(R.id.fabRevelLayout);
        revealLayout.setOnClickListener(this);

        insertQueryTitle = revealLayout.findViewById(R.id.etSupportTitle);
        insertQueryTitle.addTextChangedListener(this);
        insertQueryTitleContainer = revealLayout.findViewById(R.id.etSupportTittleContainer);
        insertQuery = revealLayout.findViewById(R.id.etSupportQuery);
        insertQuery.addTextChangedListener(this);
        insertQueryContainer = revealLayout.findViewById(R.id.etSupportQueryContainer);
        Button btSubmit = revealLayout.findViewById(R.id.btSupportSubmit);
        btSubmit.setOnClickListener(this);

        // Scrolling down hides the button; scrolling up brings it back only while the form is
        // closed, so it never reappears over the open form.
        queryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    fab.hide();
                } else if (!revealLayout.isShown()) {
                    fab.show();
                }
            }
        });

        linLayoutNoData = findViewById(R.id.llExamResultListNoData);
        textViewMessage = findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = findViewById(R.id.ivExamResultListError);

        supportListHandler = new SupportListHandler(context);

        Log.e("networkcheck",""+isNetworkConnected());

        // The spinner is turned on by hand for the first fetch; the refresh listener is only
        // attached afterwards and covers later pulls, using the same online-or-cache choice.
        if(isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(true);
            new ThreadPoolService().getSupportList(context, supportListHandler);
        }
        else{
            loadData(1);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkConnected()) {
                    new ThreadPoolService().getSupportList(context, supportListHandler);
                } else {
                    loadData(1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open form instead of leaving the screen.
        if (revealLayout.isShown() && !isBackAlreadyPressed) {
            fabRevelHide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One listener serves the floating button, the revealed layout and submit, told apart by
        // view id; tapping the revealed layout itself closes the form.
        switch (id) {
            case R.id.fabNewQuery:
                fabRevelShow();
                break;
            case R.id.fabRevelLayout:
                fabRevelHide();
                break;
            case R.id.btSupportSubmit:
                insertNewQuery();
                break;
        }
    }

    private void insertNewQuery() {
        if (isValid()) {
            // Keys title, query and user_id form the request body, with the user id taken from the
            // cached user data.
            JSONObject jObjectStatus = new JSONObject();
            try {
                jObjectStatus.put("title",insertQueryTitle.getText().toString());
                jObjectStatus.put("query",insertQuery.getText().toString());
                jObjectStatus.put("user_id",new CacheUserData(context).getUserDataFromCache().getUserId());
                // The body is serialised before the fields are cleared, so clearing them does not
                // change what is sent.
                String data = jObjectStatus.toString();
                insertQueryTitle.setText("");
                insertQuery.setText("");

                // Kept in a field because postQueryInsert dismisses this dialog when the insert
                // finishes.
                examInProgressDialog = new ExamInProgressDialog(context);
                examInProgressDialog.show();
                SupportInsertHandler supportInsertHandler = new SupportInsertHandler(context);
                new ThreadPoolService().insertNewQuert(data,supportInsertHandler);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isValid() {
        // Both fields are checked without an early return so both errors can show at once; only an
        // empty string fails, so whitespace-only text passes.
        boolean isValid = true;

        if(insertQueryTitle.getText().toString().equals("")){
            insertQueryTitleContainer.setError("Enter Title");
            isValid = false;
        }

        if(insertQuery.getText().toString().equals("")){
            insertQueryContainer.setError("Enter your Query");
            isValid = false;
        }
        return isValid;
    }

    private void fabRevelShow() {
        isBackAlreadyPressed = false;
        // Refresh is stopped and disabled while the form is open, so a pull cannot start a list
        // reload under it.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setEnabled(false);
        FabTransformation.with(fab).duration(150).transformTo(revealLayout);
    }

    private void fabRevelHide() {
        // Closing re-enables pull-to-refresh and hides the keyboard through the focused view's
        // window token.
        swipeRefreshLayout.setEnabled(true);
        isBackAlreadyPressed = true;
        FabTransformation.with(fab).duration(150).transformFrom(revealLayout);
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean isNetworkConnected() {
        // Get Connectivity Manager
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get active network info
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as offline, as does a network that is
        // present but not connected.
        return ((netInfo != null) && (netInfo.isAvailable()) && (netInfo.isConnected()));

    }

    // status: 1 = show cached queries, 2 = no data, 3 = network error
    public void loadData(int status) {

        // The cache is read on every call; an empty cache turns any status but 3 into 2, e.g.
        // loadData(1) with no stored queries shows the no-data view, while status 3 shows the
        // network-error view even when cached data exists.
        CacheSupport cacheSupport = new CacheSupport(context);
        ArrayList<SupportPojo> data = cacheSupport.getQueries();

        if(data.isEmpty() && status!= 3){
            status = 2;
        }

        if (status == 1) {
            linLayoutNoData.setVisibility(View.GONE);
            queryList.setVisibility(View.VISIBLE);

            // A new adapter and layout manager are set on each load, replacing the previous list
            // contents.
            SupportRecyclerAdapter supportRecyclerAdapter = new SupportRecyclerAdapter(data);
            queryList.setLayoutManager(new LinearLayoutManager(context));
            queryList.setAdapter(supportRecyclerAdapter);


            supportRecyclerAdapter.setOnItemClickListener(new SupportRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(SupportPojo supportPojo) {

                    // Each tap builds a new dialog from the tapped query and keeps it in the
                    // field.
                    dialog = new Dialog(context, R.style.Dialog_NoTitle);
                    dialog.setContentView(R.layout.dialog_support_answer);

                    TextView dialogQueryTitle = dialog.findViewById(R.id.tvqQueryDialogTitle);
                    TextView dialogQueryToken = dialog.findViewById(R.id.tvqQueryDialogToken);
                    TextView dialogQueryDate = dialog.findViewById(R.id.tvqQueryDialogDate);
                    final TextView dialogQueryQuery = dialog.findViewById(R.id.tvqQueryDialogQuery);
                    TextView dialogQueryAnswer = dialog.findViewById(R.id.tvqQueryDialogAnswer);
                    TextView dialogQueryNoAnswer = dialog.findViewById(R.id.tvQueryDialogNoAnswer);
                    final ImageView editQuery = dialog.findViewById(R.id.ivQueryDialogEditQuery);
                    final ImageView done = dialog.findViewById(R.id.ivQueryDialogDone);
                    editQueryText = dialog.findViewById(R.id.etQueryDialogQuery);

                    dialogQueryTitle.setText(supportPojo.getTitle());
                    dialogQueryToken.setText(supportPojo.getQueryToken());
                    dialogQueryDate.setText(supportPojo.getDate());
                    dialogQueryQuery.setText(supportPojo.getQuery());
                    // A null or empty answer counts as unanswered, and only then is editing
                    // offered.
                    if(supportPojo.getAnswer() == null || supportPojo.getAnswer().equals("")) {
                        dialogQueryAnswer.setVisibility(View.GONE);
                        dialogQueryNoAnswer.setVisibility(View.VISIBLE);
                        editQuery.setVisibility(View.VISIBLE);
                        editQuery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Editing swaps the read-only query text for the edit box and the
                                // edit icon for the done icon.
                                dialogQueryQuery.setVisibility(View.GONE);
                                editQuery.setVisibility(View.GONE);
                                done.setVisibility(View.VISIBLE);
                                editQueryText.setVisibility(View.VISIBLE);
                            }
                        });
                        done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blank or whitespace-only input is rejected, but the untrimmed
                                // text is what gets sent.
                                if(editQueryText.getText().toString().trim().equals("")){
                                    editQueryText.setError("Please enter new query.");
                                }
                                else{
                                    JSONObject jObjectStatus = new JSONObject();
                                    try {
                                        // The edit body carries the query id instead of title and
                                        // user id, yet goes through the same insertNewQuert call
                                        // and SupportInsertHandler as a new query.
                                        jObjectStatus.put("id",supportPojo.getQueryId());
                                        jObjectStatus.put("query",editQueryText.getText().toString());
                                        String data = jObjectStatus.toString();

                                        // Created only when no earlier submit made one, because
                                        // postQueryInsert dismisses this same field.
                                        if (examInProgressDialog == null) {
                                            examInProgressDialog = new ExamInProgressDialog(context);
                                        }
                                        examInProgressDialog.show();
                                        SupportInsertHandler supportInsertHandler = new SupportInsertHandler(context);
                                        new ThreadPoolService().insertNewQuert(data,supportInsertHandler);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        dialogQueryAnswer.setVisibility(View.VISIBLE);
                        dialogQueryNoAnswer.setVisibility(View.GONE);
                        editQuery.setVisibility(View.GONE);
                        dialogQueryAnswer.setText(supportPojo.getAnswer());
                    }

                    dialog.show();
                }
            });

        } else if (status == 2) {
            linLayoutNoData.setVisibility(View.VISIBLE);
            queryList.setVisibility(View.GONE);
            textViewMessage.setText(R.string.result_list_message_no_data);
            textViewSubMessage.setText(R.string.result_list_sub_message_no_data);
            imageViewError.setImageResource(R.drawable.ic_no_data);
        } else if (status == 3) {
            linLayoutNoData.setVisibility(View.VISIBLE);
            queryList.setVisibility(View.GONE);
            textViewMessage.setText(R.string.result_list_message_network_error);
            textViewSubMessage.setText(R.string.result_list_sub_message_network_error);
            imageViewError.setImageResource(R.drawable.ic_no_network);
        }

        // Refreshing ends on every path, so the spinner stops whichever view is shown.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only onTextChanged does work; the other two methods exist because TextWatcher requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves both fields. s is the changed field's own text, so comparing the
        // objects decides which field it belongs to, and only that field's error is cleared.
        if(insertQueryTitle.getText() == s){
            insertQueryTitleContainer.setError(null);
        }
        if(insertQuery.getText() == s){
            insertQueryContainer.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Status 1 reloads the list with the spinner on and closes the form if open; every status
     * dismisses the progress dialog, which one of the two submit paths must have created first.
     */
    public void postQueryInsert(int status) {
        if(status == 1){
            swipeRefreshLayout.setRefreshing(true);
            new ThreadPoolService().getSupportList(context, supportListHandler);
            if (revealLayout.isShown()) {
                fabRevelHide();
            }
        }
        examInProgressDialog.dismiss();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar home button closes the screen.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
