/*
 * Shows the e-books of one subject and type from the local cache in a grid, and lets the user view
 * a book's details, download its PDF through the system download manager and open a downloaded
 * copy. onCreate reads the subject and type from the intent extras. With a network it starts a
 * background fetch into the cache, using a handler built on this activity; without one it draws
 * the cached list at once through loadData. Downloads share one completion receiver and the
 * isOngoingDownload flag, so only one download runs at a time, and the lifecycle methods detach
 * and reattach that receiver. Storage permission is checked before any download or open, and a
 * denial leads to a snackbar that points to the app's settings.
 */
package com.selrilio.ts2020.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.selrilio.ts2020.Adapters.EBookListRecyclerAdapter;
import com.selrilio.ts2020.LocalStorage.CacheEBook;
import com.selrilio.ts2020.PojoClasses.EBookPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.EBookListHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EBooklistActivity extends AppCompatActivity {

    /**
     * Downloads are written to the external storage root plus this path plus ".pdf/", named by the
     * e-book id. The completion check builds the same path, so both must change together.
     */
    public static final String EXTERNAL_FOLDER_PATH = "/Android/data/com.selrilio.ts2020/";
    private static final int PERMISSION_REQUEST = 0;
    private EBooklistActivity context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linLayoutNoData;
    private GridView gridView;
    private TextView textViewMessage, textViewSubMessage;
    private ImageView imageViewError;
    private String eBookType,subjectName,subjectId;
    /**
     * Completion receiver of the current download. It is non-null only while a download started
     * here has not been reported, and onResume, onPause and onStop test exactly that.
     */
    private BroadcastReceiver onComplete;
    /**
     * Set when a download is enqueued and cleared only by the completion receiver. While it is
     * true, further download taps only show a toast.
     */
    private boolean isOngoingDownload= false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook);
        context = this;
        // Defaults to empty so the cache lookup and the fetch get a non-null id when the activity
        // starts without extras. eBookType and subjectName stay null in that case.
        subjectId="";
        if (getIntent().getExtras() != null) {
            eBookType = getIntent().getExtras().getString("E_BOOK_TYPE");
            subjectName = getIntent().getExtras().getString("SUBJECT_NAME");
            subjectId = getIntent().getExtras().getString("SUBJECT_ID");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(subjectName);
        }
        gridView = findViewById(R.id.gvEBookList);
        linLayoutNoData = findViewById(R.id.llEBookListError);
        textViewMessage = findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = findViewById(R.id.ivExamResultListError);
        swipeRefreshLayout = findViewById(R.id.swRefreshEBookList);
        swipeRefreshLayout.setColorSchemeResources(R.color.material_blue_700, R.color.material_green_700, R.color.material_yellow_700, R.color.material_red_700);
        final EBookListHandler eBookListHandler=new EBookListHandler(context);
        // With a network, the spinner starts and the list is filled by the background fetch
        // through the handler, not here. loadData is called directly only on the offline path
        // below.
        if (isNetworkConnected()){
            swipeRefreshLayout.setRefreshing(true);
            ThreadPoolService threadPoolService = new ThreadPoolService();
            threadPoolService.saveEBookListFromServerToCache(context, subjectId, eBookListHandler, eBookType);
        }
        final String finalSubjectId = subjectId;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh fetches again when online. Otherwise it redraws from the
                // cache, which also stops the spinner.
                if (isNetworkConnected()) {
                    ThreadPoolService threadPoolService = new ThreadPoolService();
                    threadPoolService.saveEBookListFromServerToCache(context, finalSubjectId, eBookListHandler, eBookType);
                }else {
                    loadData(1);
                }
            }
        });
        if (!isNetworkConnected()) {
           loadData(1);
        }
    }

    /**
     * True whenever the system reports an active network, whatever state that network is in.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Draws the screen for a state: 1 shows the cached list, 2 the no-data message, 3 the
     * network-error message. An empty cache turns any state but 3 into 2, so loadData(1) with no
     * cached books shows no-data, while loadData(3) keeps the network error. Any other value with
     * books present changes no view. The spinner is stopped in every case.
     */
    public void loadData(int state) {
        CacheEBook cacheEBook = new CacheEBook(context);
        ArrayList<EBookPojo> eBookPojos = cacheEBook.getEBookListBySubjectId(subjectId, eBookType);
        if (eBookPojos.isEmpty()) {
            if (state != 3){
                state = 2;
            }
        }

        if (state == 1) {
            linLayoutNoData.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            EBookListRecyclerAdapter eBookListRecyclerAdapter = new EBookListRecyclerAdapter(eBookPojos, new EBookListRecyclerAdapter.OnButtonClickListener() {
                @Override
                public void onViewInfoButtonClick(EBookPojo eBookPojo) {
                    final Dialog dialog = new Dialog(context, R.style.Dialog_NoTitle);
                    dialog.setContentView(R.layout.dialog_e_book_info);
                    TextView tvEBookInfoPdfName = dialog.findViewById(R.id.tvEBookInfoPdfName);
                    TextView tvEBookInfoBookName = dialog.findViewById(R.id.tvEBookInfoBookName);
                    TextView tvEBookInfoAuthorName = dialog.findViewById(R.id.tvEBookInfoAuthor);
                    TextView tvEBookInfoPublication = dialog.findViewById(R.id.tvEBookInfoPublication);
                    tvEBookInfoPdfName.setText(eBookPojo.getEBookPdfName());
                    // The three getters must return non-null text. A value equal to the text
                    // "null" is shown as "Updating".
                    if (!eBookPojo.getEBookName().equals("null")) {
                        tvEBookInfoBookName.setText(eBookPojo.getEBookName());
                    } else {
                        tvEBookInfoBookName.setText("Updating");
                    }
                    if (!eBookPojo.getEBookAuthor().equals("null")) {
                        tvEBookInfoAuthorName.setText(eBookPojo.getEBookAuthor());
                    } else {
                        tvEBookInfoAuthorName.setText("Updating");
                    }
                    if (!eBookPojo.getEBookPublication().equals("null")) {
                        tvEBookInfoPublication.setText(eBookPojo.getEBookPublication());
                    } else {
                        tvEBookInfoPublication.setText("Updating");
                    }
                    dialog.show();
                }

                @Override
                public void onDownloadButtonClick(final EBookPojo eBookPojo, final EBookListRecyclerAdapter.ViewHolder viewHolder) {
                    // If storage permission is missing, this only requests it and returns, so the
                    // user must tap download again after granting.
                    if (checkAndRequestPermissions()) {
                        if (isNetworkConnected()) {
                            // Spaces are escaped by hand before parsing, so "a b.pdf" becomes
                            // "a%20b.pdf". Other characters pass through unchanged.
                            String url = eBookPojo.getDownloadUrl().replaceAll(" ", "%20");
                                if (!isOngoingDownload) {
                                    isOngoingDownload=true;
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                    request.setDescription("Pdf downloading");
                                    request.setTitle(eBookPojo.getEBookPdfName());
                                    request.allowScanningByMediaScanner();
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                    // The file name is the e-book id with no extension, inside the
                                    // folder built from EXTERNAL_FOLDER_PATH.
                                    request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + EXTERNAL_FOLDER_PATH + ".pdf/", eBookPojo.getEBookId())));
                                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                    manager.enqueue(request);
                                    // The receiver reacts to any completed-download broadcast and
                                    // does not read the download id from the intent. Success is
                                    // judged by whether the destination file exists.
                                    onComplete = new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            isOngoingDownload=false;
                                            // Done with this download: the receiver goes, so it
                                            // acts on no later one.
                                            unregisterReceiver(this);
                                            onComplete = null;
                                            // Must build the same path as the destination set
                                            // above; otherwise a finished download is reported as
                                            // failed.
                                            File file = new File(Environment.getExternalStorageDirectory() + EXTERNAL_FOLDER_PATH + ".pdf/" + eBookPojo.getEBookId());
                                            if (file.exists()) {
                                                // Swaps the download button for the open button in
                                                // the row holder captured when the user tapped.
                                                viewHolder.download.setVisibility(View.GONE);
                                                viewHolder.open.setVisibility(View.VISIBLE);
                                                Toast.makeText(context, "Download completed. Press open to view.", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(context, "Download failed.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    };
                                    // The receiver is registered after enqueueing. onPause and
                                    // onStop unregister it and onResume registers it again, so a
                                    // download that finishes while the activity is paused is not
                                    // reported, and isOngoingDownload stays true in this instance.
                                    registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                } else {
                                    Toast.makeText(context, "Downloading in progress already", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                            // Offline taps only show this toast; nothing is enqueued.
                            Toast.makeText(context, "File added to the queue. Please connect to the internet to download.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onOpenButtonClick(EBookPojo eBookPojo, File file) {
                    String name = "Pdf View";
                    if (checkAndRequestPermissions()) {
                        if (eBookPojo.getEBookName().equals("null")) {
                            name = eBookPojo.getEBookPdfName();
                        } else {
                            name = eBookPojo.getEBookName();
                        }
                    }
                    startActivity(new Intent(context, ExamPdfViewActivity.class).putExtra("PDF_NAME", name).putExtra("PDF", file.toString()));
                }
            });
            gridView.setAdapter(eBookListRecyclerAdapter);
        } else if (state == 2) {
            linLayoutNoData.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            textViewMessage.setText(R.string.result_list_message_no_data);
            textViewSubMessage.setText(R.string.result_list_sub_message_no_data);
            imageViewError.setImageResource(R.drawable.ic_no_data);
        } else if (state == 3) {
            linLayoutNoData.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            textViewMessage.setText(R.string.result_list_message_network_error);
            textViewSubMessage.setText(R.string.result_list_sub_message_network_error);
            imageViewError.setImageResource(R.drawable.ic_no_network);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Returns true only when write-external-storage is already granted. Otherwise it starts the
     * system request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int extPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (extPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // An empty result array, as when the request is interrupted, shows nothing. Any denied
            // entry shows the snackbar; for example, results {GRANTED, DENIED} leave storage
            // false.
            if (grantResults.length > 0) {
                boolean storage = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        storage = false;
                    }
                }
                if (!storage) {
                    showSnackBar();
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void showSnackBar() {
        // The indefinite snackbar stays until it is dismissed. Its action opens the system details
        // page for the package named here, where the permission can be granted by hand.
        Snackbar.make(findViewById(R.id.ebookActivity), "Please grant proper permission from settings to proceed", Snackbar.LENGTH_INDEFINITE)
                .setAction("Settings", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "com.selrilio.ts2020", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EBooklistActivity.this.startActivity(intent);
                    }
                }).show();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // onPause runs before onStop and has already unregistered the receiver, so this second
        // call throws IllegalArgumentException, which is ignored.
        try {
            if (onComplete != null) {
                unregisterReceiver(onComplete);
            }
        } catch (IllegalArgumentException e) {
            // don't worry about it
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A download still running when the screen left is reported again once it is back.
        if (onComplete != null) {
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters while the activity is in the background. onComplete is kept so that onResume
        // can register it again.
        try {
            if (onComplete != null) {
                unregisterReceiver(onComplete);
            }
        } catch (IllegalArgumentException e) {
            // don't worry about it
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes this screen instead of opening a parent activity.
        finish();
        return super.onSupportNavigateUp();
    }
}
