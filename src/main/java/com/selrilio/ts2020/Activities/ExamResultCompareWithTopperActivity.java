/*
 * Shows the user's marks next to the other listed entries for one exam as a bar chart. onCreate
 * reads the exam id and name from the launching intent. When a network is reported, it shows a
 * progress dialog and starts a background fetch through ThreadPoolService, passing a TopperHandler
 * built on this activity. Offline, it goes straight to loadData with code 3. loadData turns a list
 * and a result code into one of three screens (chart, no-data panel or network panel) and
 * dismisses the dialog on every path.
 */
package com.selrilio.ts2020.Activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.db.chart.animation.Animation;
import com.db.chart.model.Bar;
import com.db.chart.model.BarSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.view.BarChartView;
import com.selrilio.ts2020.PojoClasses.TopperPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.TopperHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.selrilio.ts2020.UtilsHelper.ExamInProgressDialog;

import java.util.ArrayList;

public class ExamResultCompareWithTopperActivity extends AppCompatActivity {
    private ExamResultCompareWithTopperActivity context;
    private ExamInProgressDialog progressDialog;
    private LinearLayout errorLayout;
    private BarChartView mChart;
    private TextView tvExamName, textViewMessage, textViewSubMessage;
    private ImageView imageViewError;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.result_compare_with_topper);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Compare with Topper");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        progressDialog = new ExamInProgressDialog(context);
        // These empty defaults apply only when the intent carries no extras at all; a bundle that
        // lacks either key gives null from getString instead.
        String id = "";
        String examName = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("ID");
            examName = extras.getString("EXAM_NAME");
        }
        mChart = findViewById(R.id.topperBarChart);
        tvExamName = findViewById(R.id.topperExamName);
        tvExamName.setText(examName);

        errorLayout = findViewById(R.id.topperErrorLayout);
        textViewMessage = findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = findViewById(R.id.ivExamResultListError);

        // Only the presence of an active network is checked. Offline, code 3 shows the network
        // panel.
        if (isNetworkConnected()) {
            // Dismissed at the end of loadData.
            progressDialog.show();
            TopperHandler topperHandler = new TopperHandler(context);
            new ThreadPoolService().getTopperDataFromServer(context, id, topperHandler);
        } else {
            //No internet connection
            loadData(new ArrayList<>(), 3);
            Toast.makeText(context, "Network Error: Please connect to the internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders the outcome of a fetch: 1 is success, 2 no data, 3 network error. Any other code
     * matches no case and only dismisses the dialog.
     */
    public void loadData(ArrayList<TopperPojo> topperPojoArrayList, int dataFetchingResult) {
        // An empty list overrides every code except 3. An empty success (1, []) shows the no-data
        // panel, while the offline call (3, []) keeps the network panel.
        dataFetchingResult = topperPojoArrayList.isEmpty() && dataFetchingResult != 3 ? 2 : dataFetchingResult;

        switch (dataFetchingResult) {
            case 1://Success
                errorLayout.setVisibility(View.GONE);
                mChart.setVisibility(View.VISIBLE);
                tvExamName.setVisibility(View.VISIBLE);

                mChart.setBarSpacing(20f);

                BarSet barSet = new BarSet();

                int barColor;
                boolean meUserFound = false;
                int[] color = getResources().getIntArray(R.array.color_array);
                // Bars keep this first color until the entry flagged isMe is reached; that bar
                // gets color[4] and every later bar color[1]. For [A, B(me), C] the colors are
                // color[6], color[4], color[1], and with no flagged entry all bars stay color[6].
                // The color array resource needs at least seven entries.
                barColor = color[6];

                for (int i = 0; i < topperPojoArrayList.size(); i++) {
                    String userName;
                    if (topperPojoArrayList.get(i).isMe()) {
                        userName = topperPojoArrayList.get(i).getName() + " (Me)";
                        barColor = color[4];
                        meUserFound = true;
                    } else {
                        userName = topperPojoArrayList.get(i).getName();
                        if (meUserFound)
                            barColor = color[1];
                    }
                    // Marks arrive as strings, so a value Float.parseFloat cannot read throws
                    // NumberFormatException here. Bars appear in list order.
                    Bar bar = new Bar(userName, Float.parseFloat(topperPojoArrayList.get(i).getMarks()));
                    bar.setColor(barColor);
                    barSet.addBar(bar);
                }

                mChart.addData(barSet);
                // Both axes get labels outside the plot, and show draws the chart with the default
                // animation.
                mChart.setXLabels(AxisRenderer.LabelPosition.OUTSIDE)
                        .setYLabels(AxisRenderer.LabelPosition.OUTSIDE)
                        .show(new Animation());

                break;
            case 2://No data
                textViewMessage.setText(R.string.result_list_message_no_data);
                textViewSubMessage.setText(R.string.sub_message_no_data_error);
                imageViewError.setImageResource(R.drawable.ic_no_data);
                errorLayout.setVisibility(View.VISIBLE);
                tvExamName.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                break;
            case 3://Error/Network
                textViewMessage.setText(R.string.result_list_message_network_error);
                textViewSubMessage.setText(R.string.sub_message_internet_error);
                imageViewError.setImageResource(R.drawable.ic_no_network);
                errorLayout.setVisibility(View.VISIBLE);
                tvExamName.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                break;
        }
        // Runs on every path, including the offline one where the dialog was never shown.
        progressDialog.dismiss();
    }

    /**
     * True whenever the system reports any active network, whether or not the server can be
     * reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
