/*
 * Drives the e-book, formula book and question paper screens under Robolectric against the local
 * test server. Downloads go through the platform DownloadManager, whose Robolectric shadow only
 * records requests. The formula book test therefore fetches the file itself and sends the
 * completion broadcast. Files are saved under a fixed folder in external storage, named by book id
 * or by paper title, and a row offers Open rather than Download once its file exists. Tests that
 * create such files delete them at the end, because a leftover file would change the buttons
 * another test expects.
 */
package com.selrilio.ts2020;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;


import com.google.gson.Gson;
import com.selrilio.ts2020.Activities.EBookSubjectlistActivity;
import com.selrilio.ts2020.Activities.EBooklistActivity;
import com.selrilio.ts2020.Activities.EbookQuestionPaperListActivity;
import com.selrilio.ts2020.Activities.ExamMainDashboardActivity;
import com.selrilio.ts2020.Activities.ExamPdfViewActivity;
import com.selrilio.ts2020.PojoClasses.QuestionPaperPDF;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static com.selrilio.ts2020.TestServer.findText;
import static com.selrilio.ts2020.TestServer.next;
import static com.selrilio.ts2020.TestServer.title;
import static com.selrilio.ts2020.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: e-books and formula books (job 19), previous years' papers (job 20), F14, F18. */
@RunWith(RobolectricTestRunner.class)
public class EBooksAndPapersTest {

    /**
     * Appended to the external storage directory; the file name follows. The tests use a book id
     * such as 503 or a paper title such as "Medical Entrance 2023".
     */
    private static final String PDF_FOLDER = "/Android/data/com.selrilio.ts2020/.pdf/";

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Waits for a view showing the text, clicks it, and returns the screen the click started. The
     * view is looked up a second time because the polling lambda cannot hand it back.
     */
    private static Activity tapText(Activity activity, String text) throws Exception {
        waitUntil(() -> findText(activity, text) != null);
        findText(activity, text).performClick();
        return next(activity);
    }

    @Test
    public void job19_formulaBookIsDownloadedAndOpened() throws Exception {
        ExamMainDashboardActivity dashboard = TestServer.dashboard("asha@example.com", "asha1234");
        // Granting storage permission up front lets the tap on Download go straight to a download
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(dashboard).clickMenuItem(R.id.menuFormulaBooks);
        Activity subjects = next(dashboard);
        // The Formula Book title follows from the fbook type that the dashboard's formula book
        // entry passes.
        assertEquals("Formula Book", title(subjects));
        waitUntil(() -> findText(subjects, "Physics") != null);
        findText(subjects, "Physics").performClick();
        ActivityController<? extends Activity> screen = TestServer.nextController(subjects);
        Activity books = screen.get();
        waitUntil(() -> findText(books, "Physics Formulae") != null);
        // A book that must not appear in this subject's formula book list, so the list is checked
        // as filtered, not just loaded.
        assertNull(findText(books, "Mechanics Basics"));
        findText(books, "Download").performClick();
        // the user leaves the screen and comes back before the download ends
        screen.pause().stop().restart().resume();

        DownloadManager manager = (DownloadManager) books.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first download enqueued. Its source URL and destination path are
        // checked before the file is fetched.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(TestServer.get().url() + "/files/sample.pdf", request.getUri().toString());
        File saved = new File(Environment.getExternalStorageDirectory() + PDF_FOLDER + "503");
        assertEquals(saved.getAbsolutePath(), request.getDestination().getPath());
        // the host's download service: fetch the file into the destination, then report completion
        saved.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        books.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Gives the broadcast time to be delivered before the receiver list is checked.
        TestServer.idle(0);
        // the finished download's receiver is gone, so it acts on no later download
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
        Activity viewer = tapText(books, "Open");
        assertTrue(viewer instanceof ExamPdfViewActivity);
        assertEquals("Physics Formulae", title(viewer));
        // The viewer receives the saved file's full path, the same one the download was pointed
        // at.
        assertEquals(saved.getPath(), viewer.getIntent().getStringExtra("PDF"));
        // Removed so that no later test finds book 503 already downloaded.
        saved.delete();
    }

    @Test
    public void job20_paperIsDownloadedAndOpened() throws Exception {
        ExamMainDashboardActivity dashboard = TestServer.dashboard("asha@example.com", "asha1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(dashboard).clickMenuItem(R.id.menuPapers);
        // The paper flow goes exam name, then year, then paper list, titled by both. Each step is
        // a tap on a label that tapText waits for.
        Activity years = tapText(next(dashboard), "Medical Entrance");
        Activity papers = tapText(years, "2023");
        assertEquals("Medical Entrance 2023", title(papers));
        Activity download = tapText(papers, "Download");
        File saved = new File(Environment.getExternalStorageDirectory() + PDF_FOLDER + "Medical Entrance 2023");
        // In this flow the download runs on its own screen, which finishes once the file is saved
        // and then starts the viewer.
        waitUntil(download::isFinishing);
        Activity viewer = next(download);
        assertTrue(viewer instanceof ExamPdfViewActivity);
        assertEquals(saved.getPath(), viewer.getIntent().getStringExtra("PDF"));
        // Decoding as ISO-8859-1 maps each byte to one character, so the %PDF header check works
        // whatever bytes follow.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // the list now offers Open for the saved paper
        Activity list = Robolectric.buildActivity(EbookQuestionPaperListActivity.class, papers.getIntent()).setup().get();
        assertNull(findText(list, "Download"));
        assertTrue(tapText(list, "Open") instanceof ExamPdfViewActivity);
        saved.delete();
    }

    /** A subject list opened with no type and a year with no papers show their screens. */
    @Test
    public void screensWithoutTheirExtrasStillShow() throws Exception {
        // No type extra at all: the subject list must still load its subjects.
        Activity subjects = Robolectric.buildActivity(EBookSubjectlistActivity.class).setup().get();
        waitUntil(() -> findText(subjects, "Physics") != null);
        // An empty paper list with a name must still show the title and the error layout, not a
        // blank grid.
        Activity papers = Robolectric.buildActivity(EbookQuestionPaperListActivity.class, new Intent()
                .putParcelableArrayListExtra("PDF_LIST", new ArrayList<QuestionPaperPDF>()).putExtra("NAME", "Mock")).setup().get();
        assertEquals("Mock", title(papers));
        assertEquals(View.VISIBLE, papers.findViewById(R.id.llEBookListError).getVisibility());
    }

    /** F14: a book's thumbnail is shown; F18: a recycled row shows Download or Open for its own book or paper. */
    @Test
    public void rowsShowTheirThumbnailAndTheirOwnButtons() throws Exception {
        // Files for book 501 and paper "Paper A" make the first row of each grid show Open. The
        // second row has no file and must show Download.
        File book = new File(Environment.getExternalStorageDirectory() + PDF_FOLDER + "501");
        File paper = new File(Environment.getExternalStorageDirectory() + PDF_FOLDER + "Paper A");
        book.getParentFile().mkdirs();
        Files.write(book.toPath(), "%PDF-1.4".getBytes());
        Files.write(paper.toPath(), "%PDF-1.4".getBytes());
        Activity books = Robolectric.buildActivity(EBooklistActivity.class, new Intent().putExtra("E_BOOK_TYPE", "ebook")
                .putExtra("SUBJECT_NAME", "Physics").putExtra("SUBJECT_ID", "41")).setup().get();
        waitUntil(() -> findText(books, "Optics Notes") != null);
        ArrayList<QuestionPaperPDF> list = new ArrayList<>();
        for (String title : new String[]{"Paper A", "Paper B"}) {
            // Gson fills each paper from a JSON object with only a year and a title, the same way
            // a server reply would.
            list.add(new Gson().fromJson("{\"year\":\"2023\",\"paper_title\":\"" + title + "\"}", QuestionPaperPDF.class));
        }
        Activity papers = Robolectric.buildActivity(EbookQuestionPaperListActivity.class,
                new Intent().putParcelableArrayListExtra("PDF_LIST", list).putExtra("NAME", "Mock")).setup().get();
        for (Activity activity : new Activity[]{books, papers}) {
            GridView grid = activity.findViewById(R.id.gvEBookList);
            // Position 0 is built fresh, then its view is passed back to get position 1. A
            // recycled row must reset both buttons for its own item rather than keep Open from the
            // first.
            View row = grid.getAdapter().getView(0, null, grid);
            assertEquals(View.VISIBLE, row.findViewById(R.id.btEBookOpen).getVisibility());
            row = grid.getAdapter().getView(1, row, grid);
            assertEquals(View.VISIBLE, row.findViewById(R.id.btEBookDownload).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.btEBookOpen).getVisibility());
        }
        GridView grid = books.findViewById(R.id.gvEBookList);
        // The thumbnail loads asynchronously, so the test polls until a bitmap is set on the
        // second book's row.
        ImageView thumbnail = grid.getAdapter().getView(1, null, grid).findViewById(R.id.ivEBookThumbNail);
        waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        book.delete();
        paper.delete();
    }
}
