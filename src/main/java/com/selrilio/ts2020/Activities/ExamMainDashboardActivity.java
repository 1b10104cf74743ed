package com.selrilio.ts2020.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selrilio.ts2020.Adapters.BannerAdapter;
import com.selrilio.ts2020.Adapters.HorizontalMenuAdapter;
import com.selrilio.ts2020.Adapters.NotificationRecyclerAdapter;
import com.selrilio.ts2020.Fragments.ExamResultListFragment;
import com.selrilio.ts2020.Fragments.QuizResultListFragment;
import com.selrilio.ts2020.LocalStorage.CacheBanner;
import com.selrilio.ts2020.LocalStorage.CacheEBookSubjects;
import com.selrilio.ts2020.LocalStorage.CacheHorizontalMenu;
import com.selrilio.ts2020.LocalStorage.CacheNotifications;
import com.selrilio.ts2020.LocalStorage.CommonAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.ExamAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.ExamCacheSetCurrentSessionData;
import com.selrilio.ts2020.LocalStorage.QuizAssetToLocalDatabase;
import com.selrilio.ts2020.LocalStorage.QuizCacheSetCurrentSessionData;
import com.selrilio.ts2020.PojoClasses.EBookSubjectsPojo;
import com.selrilio.ts2020.PojoClasses.ExamSetCurrentExamSessionPojo;
import com.selrilio.ts2020.PojoClasses.HorizontalMenuPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.BannerHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.HorizontalMenuHandler;
import com.selrilio.ts2020.ThreadingHelper.Handlers.NotificationsHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;
import com.selrilio.ts2020.UtilsHelper.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: banners, the exam menu and notifications, from the server when online and from
 * the caches otherwise; its options menu opens every other part of the app.
 */
public class ExamMainDashboardActivity extends AppCompatActivity {

    private static final int CONTACTS_REQUEST = 1;

    private RecyclerView banners, horizontalMenu, notifications, subjects;
    private View home, panel, resultTabs, resultContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        banners = findViewById(R.id.rvDashboardBanners);
        horizontalMenu = findViewById(R.id.rvDashboardMenu);
        notifications = findViewById(R.id.rvDashboardNotifications);
        subjects = findViewById(R.id.rvDashboardSubjects);
        home = findViewById(R.id.llDashboardHome);
        panel = findViewById(R.id.llDashboardPanel);
        resultTabs = findViewById(R.id.tlDashboardResults);
        resultContainer = findViewById(R.id.flDashboardResults);
        banners.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        ThreadPoolService threadPoolService = new ThreadPoolService();
        if (isNetworkConnected()) {
            threadPoolService.loadBanner(this, new BannerHandler(this));
            threadPoolService.loadHorizontalMenu(this, new HorizontalMenuHandler(this));
            threadPoolService.saveNotificationsFromServerToCache(this, new NotificationsHandler(this));
            if (!new SharedPrefManager(this).isFcmTokenSynced()) {
                threadPoolService.updateFcmToken(this, FirebaseInstanceId.getInstance().getToken());
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                threadPoolService.syncContacts(this);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST);
            }
        }
        loadBanner(1);
        loadHorizontalMenu(1);
        loadNotifications(1);
        ((TabLayout) resultTabs).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showResults(tab.getPosition() == 0 ? new ExamResultListFragment() : new QuizResultListFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void loadBanner(int status) {
        banners.setAdapter(new BannerAdapter(new CacheBanner(this).getBanner()));
    }

    /** The cached exam menu, led by a "Resume" item for a paused exam or quiz. */
    public void loadHorizontalMenu(int status) {
        ArrayList<HorizontalMenuPojo> items = new ArrayList<>();
        addResumeItem(items, new ExamCacheSetCurrentSessionData(this).getCurrentExamSession(), "EXM");
        addResumeItem(items, new QuizCacheSetCurrentSessionData(this).getCurrentExamSession(), "QUIZ");
        items.addAll(new CacheHorizontalMenu(this).getHorizontalMenu());
        horizontalMenu.setAdapter(new HorizontalMenuAdapter(items));
    }

    private void addResumeItem(ArrayList<HorizontalMenuPojo> items, List<ExamSetCurrentExamSessionPojo> sessions, String examType) {
        if (sessions == null || sessions.isEmpty()) {
            return;
        }
        ExamSetCurrentExamSessionPojo session = sessions.get(0);
        if ("Resume".equals(session.getExamStatus()) && Integer.parseInt(session.getCountResum()) <= 3) {
            HorizontalMenuPojo item = new HorizontalMenuPojo();
            item.setId(session.getSubmitExamID());
            item.setTitle("EXM".equals(examType) ? "Paused exam" : "Paused quiz");
            item.setDescription("Tap to resume");
            item.setTag("Resume");
            item.setBackground("");
            item.setExamType(examType);
            items.add(item);
        }
    }

    /** 1 shows the cached notifications, 2 says there are none, 3 says the network failed. */
    public void loadNotifications(int status) {
        notifications.setAdapter(new NotificationRecyclerAdapter(this, new CacheNotifications(this).getNotificationsFromCache()));
        ((android.widget.TextView) findViewById(R.id.tvDashboardNotifications)).setText(
                status == 2 ? "No notifications" : status == 3 ? "Notifications: network error" : "Notifications");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuExams) {
            startActivity(new Intent(this, ExamShowAllExaminationdatlistActivity.class));
        } else if (id == R.id.menuQuiz) {
            startActivity(new Intent(this, ExamQuizSelectionActivity.class));
        } else if (id == R.id.menuResults) {
            showPanel(true);
            TabLayout tabLayout = (TabLayout) resultTabs;
            if (tabLayout.getTabCount() == 0) {
                tabLayout.addTab(tabLayout.newTab().setText("Exams"));
                tabLayout.addTab(tabLayout.newTab().setText("Quizzes"));
            } else {
                tabLayout.selectTab(tabLayout.getTabAt(0));
                showResults(new ExamResultListFragment());
            }
        } else if (id == R.id.menuBookmarks) {
            startActivity(new Intent(this, AddBookmarksActivity.class));
        } else if (id == R.id.menuEBooks || id == R.id.menuFormulaBooks) {
            startActivity(new Intent(this, EBookSubjectlistActivity.class).putExtra("E_BOOK_TYPE", id == R.id.menuEBooks ? "ebook" : "fbook"));
        } else if (id == R.id.menuPapers) {
            startActivity(new Intent(this, EbookQuestionPaperActivity.class));
        } else if (id == R.id.menuVideos) {
            showPanel(false);
            loadVideoSubjects();
            if (isNetworkConnected()) {
                // The user's subjects come with the e-book subject request, which refills the cache.
                new ThreadPoolService().saveEBookSubjectsListFromServerToCache(this, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        loadVideoSubjects();
                    }
                });
            }
        } else if (id == R.id.menuProfile) {
            startActivity(new Intent(this, ExamUserProfileActivity.class));
        } else if (id == R.id.menuAddress) {
            startActivity(new Intent(this, SelectAddressActivity.class));
        } else if (id == R.id.menuSupport) {
            startActivity(new Intent(this, ExamSupportDetailsActivity.class));
        } else if (id == R.id.menuScholarships) {
            startActivity(new Intent(this, ScholarShip.class));
        } else if (id == R.id.menuPrivacy || id == R.id.menuTerms || id == R.id.menuAbout) {
            startActivity(new Intent(this, ExamWebViewPoliciesActivity.class).putExtra("TYPE",
                    id == R.id.menuPrivacy ? "privacy_policy" : id == R.id.menuTerms ? "terms_conditions" : "about_us"));
        } else if (id == R.id.menuLogout) {
            CommonAssetToLocalDatabase.clearAllTables(this);
            ExamAssetToLocalDatabase.clearAllTables(this);
            QuizAssetToLocalDatabase.clearAllTables(this);
            new SharedPrefManager(this).setFcmTokenSynced(false);
            startActivity(new Intent(this, ExamLoginScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadVideoSubjects() {
        ArrayList<String> names = new ArrayList<>();
        for (EBookSubjectsPojo subject : new CacheEBookSubjects(this).getEBookSubjectsList()) {
            names.add(subject.getName());
        }
        subjects.setAdapter(new ExamSubjectsListAdapter(this, names));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CONTACTS_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new ThreadPoolService().syncContacts(this);
        }
    }

    /** Replaces the home lists with the result tabs (true) or the video subjects (false). */
    private void showPanel(boolean results) {
        home.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        resultTabs.setVisibility(results ? View.VISIBLE : View.GONE);
        resultContainer.setVisibility(results ? View.VISIBLE : View.GONE);
        subjects.setVisibility(results ? View.GONE : View.VISIBLE);
    }

    private void showResults(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.flDashboardResults, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            home.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
