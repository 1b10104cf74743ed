/*
 * Shows the details of one notification whose id and heading arrive as Intent extras. onCreate
 * puts up a blocking progress dialog. A logged-out user is sent to the login screen; otherwise
 * ThreadPoolService fetches the details with a NotificationDetailsHandler built around this
 * activity. loadData takes the status and the parsed notification, then either fills in the title,
 * description, image, up to three file buttons and a related-posts list, or shows the error
 * layout. loadData uses views that are looked up at the end of onCreate, so it must not run before
 * onCreate returns.
 */
package com.selrilio.ts2020.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Adapters.NotificationRelatedRecyclerAdapter;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.ParcelPojoClass.NotificationDetailsPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.NotificationDetailsHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.squareup.picasso.Picasso;

public class ExamNotificationsDetailsActivity extends AppCompatActivity {
    private static final String TAG = "NotificaitonDtlAtivity";
    private TextView title;
    private WebView description;
    private ImageView image;
    private Button bt1, bt2, bt3;
    private RecyclerView recyclerView;
    /**
     * This activity, kept as the Context for the dialog, the user cache, Picasso and the
     * related-posts adapter.
     */
    private ExamNotificationsDetailsActivity context;
    private ProgressDialog progressDialog;
    private LinearLayout errorLayout, holder;
    /**
     * The notification heading from the Intent, used as the action bar title and passed as the
     * "name" extra by every file button.
     */
    private String heading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_details);
        this.context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading ....");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, and only loadData (or the logged-out exit below)
        // dismisses it, so the screen stays blocked until a result arrives.
        progressDialog.show();
        // The login check and the fetch both need the extras, so neither runs when the activity is
        // started without them.
        if (getIntent().getExtras() != null) {
            String notificationId = getIntent().getExtras().getString("notification_id");
            heading = getIntent().getExtras().getString("notification_heading");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(heading);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            CacheUserData userData = new CacheUserData(context);
            // A logged-out user goes to login in a fresh task (NEW_TASK | CLEAR_TASK) that carries
            // this notification id; nothing is fetched here.
            if (!userData.getUserDataFromCache().isUserLoggedIn()) {
                Intent intent = new Intent(this, ExamLoginScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("notification_id", notificationId);
                startActivity(intent);
                finish();
                progressDialog.dismiss();
                return;
            }
            // The details are loaded off the main thread; the handler receives this activity so
            // the result can be handed back to it.
            new ThreadPoolService().loadNotificationDetailsFromServer(context, notificationId, new NotificationDetailsHandler(this));
        }
        title = findViewById(R.id.tvNotifyTitle);
        description = findViewById(R.id.tvNotifyDescription);
        image = findViewById(R.id.ivNotifyImage);
        recyclerView = findViewById(R.id.rvNotifyRelatedPosts);
        holder = findViewById(R.id.notifyDetailHolder);
        errorLayout = findViewById(R.id.notifyDetailError);

        // The error layout's sub message is set once here to the internet-error text; loadData
        // only switches its visibility.
        TextView errorSubMessage;
        errorSubMessage = errorLayout.findViewById(R.id.tvExamResultListSubMessage);
        errorSubMessage.setText(R.string.sub_message_internet_error);
        bt1 = findViewById(R.id.notifyDetailsBt1);
        bt2 = findViewById(R.id.notifyDetailsBt2);
        bt3 = findViewById(R.id.notifyDetailsBt3);
    }

    /**
     * Success needs both status 1 and a non-null notification; for example, status 0, or status 1
     * with a null notification, shows the error layout instead. The dialog is dismissed in both
     * cases.
     */
    public void loadData(int status, @Nullable NotificationDetailsPojo notificationDetailsPojo) {
        if (status == 1 && notificationDetailsPojo != null) {
            errorLayout.setVisibility(View.GONE);
            holder.setVisibility(View.VISIBLE);
            title.setText(notificationDetailsPojo.getTitle());
            // Html.fromHtml reduces the description to plain text before the WebView loads it. For
            // example, "<b>Hi</b> &amp; more" becomes "Hi & more", so tags are not rendered as
            // markup.
            description.loadData(Html.fromHtml(notificationDetailsPojo.getDescription()).toString(), "text/html", "UTF-8");
            Picasso.with(context).load(notificationDetailsPojo.getImage()).into(image);
            // All three buttons are hidden first, and an empty file field means there is no
            // attachment. For example, file1 "a.pdf" with file2 and file3 empty shows only bt1,
            // labelled with file1's name.
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);
            bt3.setVisibility(View.GONE);
            if (!notificationDetailsPojo.getFile1().equals("")) {
                bt1.setVisibility(View.VISIBLE);
                bt1.setText(notificationDetailsPojo.getFile1Name());
                // Opens WebViewActivity with this file's address under "URL" and the notification
                // heading under "name"; bt2 and bt3 below do the same for their own files.
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ExamNotificationsDetailsActivity.this, WebViewActivity.class);
                        intent.putExtra("URL", notificationDetailsPojo.getFile1());
                        intent.putExtra("name", heading);
                        startActivity(intent);
                    }
                });

            }
            if (!notificationDetailsPojo.getFile2().equals("")) {
                bt2.setVisibility(View.VISIBLE);
                bt2.setText(notificationDetailsPojo.getFile2Name());
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ExamNotificationsDetailsActivity.this, WebViewActivity.class);
                        intent.putExtra("URL", notificationDetailsPojo.getFile2());
                        intent.putExtra("name", heading);
                        startActivity(intent);
                    }
                });
            }
            if (!notificationDetailsPojo.getFile3().equals("")) {
                bt3.setVisibility(View.VISIBLE);
                bt3.setText(notificationDetailsPojo.getFile3Name());
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ExamNotificationsDetailsActivity.this, WebViewActivity.class);
                        intent.putExtra("URL", notificationDetailsPojo.getFile3());
                        intent.putExtra("name", heading);
                        startActivity(intent);
                    }
                });
            }
            // The related notifications that come with these details populate the list below the
            // content.
            NotificationRelatedRecyclerAdapter adapter = new NotificationRelatedRecyclerAdapter(context, notificationDetailsPojo.getNotificationDetailsPojos());
            recyclerView.setAdapter(adapter);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            holder.setVisibility(View.GONE);
        }
        progressDialog.dismiss();
    }

    /**
     * After finishing, the dashboard is started with CLEAR_TOP. If the dashboard is already in the
     * task, the activities above it are removed, so Back always lands on the dashboard.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, ExamMainDashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Up only finishes this screen and, unlike Back, does not open the dashboard.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
