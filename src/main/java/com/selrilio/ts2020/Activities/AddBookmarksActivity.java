package com.selrilio.ts2020.Activities;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.selrilio.ts2020.Adapters.AddedBookmarksRecyclerAdapter;
import com.selrilio.ts2020.LocalStorage.CacheBookmark;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.UtilsHelper.NestedScrollWebView;

import java.util.ArrayList;

/**
 * Lists the questions stored by CacheBookmark. Tapping one opens a read-only dialog showing it,
 * and deleting one removes it from the cache and the list.
 */
public class AddBookmarksActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayout linLayoutNoData;
    private TextView textViewMessage, textViewSubMessage;
    private ImageView imageViewError;
    private ArrayList<ExamAllQuestionsSubjectWisePojo> examAllQuestionsSubjectWisePojoArrayList;
    private AddBookmarksActivity context;
    private WebView webViewOptionA,
            webViewOptionB,
            webViewOptionC,
            webViewOptionD,
            webViewOptionE,
            quest,
            webViewOptionARadio,
            webViewOptionBRadio,
            webViewOptionCRadio,
            webViewOptionDRadio,
            webViewOptionERadio;

    private LinearLayout showCheckQuestionOnFragmentLayout,
            showRadioQuestionOnFragmentLayout,
            linLayoutOptionA,
            linLayoutOptionB,
            linLayoutOptionC,
            linLayoutOptionD,
            linLayoutOptionE,
            linLayoutOptionARadio,
            linLayoutOptionBRadio,
            linLayoutOptionCRadio,
            linLayoutOptionDRadio,
            linLayoutOptionERadio;

    private CheckBox checkBoxOptionA, checkBoxOptionB, checkBoxOptionC, checkBoxOptionD, checkBoxOptionE;
    private RadioGroup multiRowsRadioGroup;
    private RadioButton radioButtonOptionA, radioButtonOptionB, radioButtonOptionC, radioButtonOptionD, radioButtonOptionE;
    private AddedBookmarksRecyclerAdapter bookmarksAdapter;
    private CacheBookmark cacheBookmark;
    private RelativeLayout paragraphHeadingButtonHolder,paragraphHeadingLayout,paragrapRelativeLayout;
    private static final String PARAGRAPH_HEADING = "Tap to show/hide Paragraph";
    private ExpandableLinearLayout paragraphExpandableLayout;
    private TextView paragraphHeading;
    private NestedScrollWebView paragraphDataView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        // Keeps the activity in a field so the anonymous listeners below can use it as a Context.
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Bookmarks");
        }

        recyclerView = findViewById(R.id.rvBookmarksList);
        linLayoutNoData = findViewById(R.id.llBookmarksError);
        textViewMessage = findViewById(R.id.tvExamResultListMessage);
        textViewSubMessage = findViewById(R.id.tvExamResultListSubMessage);
        imageViewError = findViewById(R.id.ivExamResultListError);
        cacheBookmark = new CacheBookmark(context);
        examAllQuestionsSubjectWisePojoArrayList = cacheBookmark.getBookmarkedQuestions();
        // When the list is empty, no adapter is created at all. Only the empty-state layout is
        // shown.
        if (examAllQuestionsSubjectWisePojoArrayList.isEmpty()) {
            showErrorLayout();
        } else {
            bookmarksAdapter = new AddedBookmarksRecyclerAdapter(examAllQuestionsSubjectWisePojoArrayList);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(bookmarksAdapter);
            // Both callbacks receive the item's own pojo. Deletion therefore matches by object,
            // not by row position.
            bookmarksAdapter.setOnItemClickListener(new AddedBookmarksRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(ExamAllQuestionsSubjectWisePojo examAllQuestionsSubjectWisePojo) {

                    // Every tap builds a new Dialog and rebinds all the view fields to it. The
                    // fields always point at the most recently opened dialog, and dataShow relies
                    // on them being bound first.
                    Dialog questionDialog = new Dialog(context, R.style.Dialog_NoTitle);
                    questionDialog.setContentView(R.layout.quiz_activity_questions_screen);
                    LinearLayout optionNolayout = questionDialog.findViewById(R.id.llExamPanelQuestionNo);

                    showCheckQuestionOnFragmentLayout = questionDialog.findViewById(R.id.linLayout);
                    showRadioQuestionOnFragmentLayout = questionDialog.findViewById(R.id.radioLayout);
                    quest = questionDialog.findViewById(R.id.questioText);
                    linLayoutOptionA = questionDialog.findViewById(R.id.linLayoutOptionA);
                    linLayoutOptionB = questionDialog.findViewById(R.id.linLayoutOptionB);
                    linLayoutOptionC = questionDialog.findViewById(R.id.linLayoutOptionC);
                    linLayoutOptionD = questionDialog.findViewById(R.id.linLayoutOptionD);
                    linLayoutOptionE = questionDialog.findViewById(R.id.linLayoutOptionE);
                    multiRowsRadioGroup = findViewById(R.id.multiRowRadioOptionGroup);
                    webViewOptionA = questionDialog.findViewById(R.id.webViewOptionA);
                    webViewOptionB = questionDialog.findViewById(R.id.webViewOptionB);
                    webViewOptionC = questionDialog.findViewById(R.id.webViewOptionC);
                    webViewOptionD = questionDialog.findViewById(R.id.webViewOptionD);
                    webViewOptionE = questionDialog.findViewById(R.id.webViewOptionE);

                    linLayoutOptionARadio = questionDialog.findViewById(R.id.linLayoutOptionARadio);
                    linLayoutOptionBRadio = questionDialog.findViewById(R.id.linLayoutOptionBRadio);
                    linLayoutOptionCRadio = questionDialog.findViewById(R.id.linLayoutOptionCRadio);
                    linLayoutOptionDRadio = questionDialog.findViewById(R.id.linLayoutOptionDRadio);
                    linLayoutOptionERadio = questionDialog.findViewById(R.id.linLayoutOptionERadio);
                    webViewOptionARadio = questionDialog.findViewById(R.id.webViewOptionARadio);
                    webViewOptionBRadio = questionDialog.findViewById(R.id.webViewOptionBRadio);
                    webViewOptionCRadio = questionDialog.findViewById(R.id.webViewOptionCRadio);
                    webViewOptionDRadio = questionDialog.findViewById(R.id.webViewOptionDRadio);
                    webViewOptionERadio = questionDialog.findViewById(R.id.webViewOptionERadio);

                    radioButtonOptionA = questionDialog.findViewById(R.id.radioButtonA);
                    radioButtonOptionB = questionDialog.findViewById(R.id.radioButtonB);
                    radioButtonOptionC = questionDialog.findViewById(R.id.radioButtonC);
                    radioButtonOptionD = questionDialog.findViewById(R.id.radioButtonD);
                    radioButtonOptionE = questionDialog.findViewById(R.id.radioButtonE);
                    // Options are disabled because the dialog only displays the question and never
                    // takes an answer.
                    radioButtonOptionA.setEnabled(false);
                    radioButtonOptionB.setEnabled(false);
                    radioButtonOptionC.setEnabled(false);
                    radioButtonOptionD.setEnabled(false);
                    radioButtonOptionE.setEnabled(false);
                    paragraphDataView = questionDialog.findViewById(R.id.webViewParagraphData);
                    paragraphHeadingLayout = questionDialog.findViewById(R.id.relativeLayoutParagraphHeading);
                    paragraphHeadingButtonHolder = questionDialog.findViewById(R.id.relativeLayoutParagrahButtonHolder);
                    paragraphHeading = questionDialog.findViewById(R.id.textViewParagraphHeading);
                    paragraphExpandableLayout = questionDialog.findViewById(R.id.expandableLayoutParagraph);
                    paragrapRelativeLayout = questionDialog.findViewById(R.id.relativeLayoutParagraph);
                    // Tapping the heading expands or collapses the paragraph. The listener turns
                    // the button holder 0→180° on open and back on close, so its orientation
                    // follows the state.
                    paragraphHeadingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            paragraphExpandableLayout.toggle();
                        }
                    });
                    paragraphExpandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
                        @Override
                        public void onPreOpen() {
                            super.onPreOpen();
                            createRotateAnimator(paragraphHeadingButtonHolder, 0f, 180f).start();

                        }

                        @Override
                        public void onPreClose() {
                            super.onPreClose();
                            createRotateAnimator(paragraphHeadingButtonHolder, 180f, 0f).start();

                        }
                    });
                    // The checkboxes are disabled for the same reason as the radio buttons above.
                    checkBoxOptionA = questionDialog.findViewById(R.id.checkBoxA);
                    checkBoxOptionB = questionDialog.findViewById(R.id.checkBoxB);
                    checkBoxOptionC = questionDialog.findViewById(R.id.checkBoxC);
                    checkBoxOptionD = questionDialog.findViewById(R.id.checkBoxD);
                    checkBoxOptionE = questionDialog.findViewById(R.id.checkBoxE);
                    checkBoxOptionA.setEnabled(false);
                    checkBoxOptionB.setEnabled(false);
                    checkBoxOptionC.setEnabled(false);
                    checkBoxOptionD.setEnabled(false);
                    checkBoxOptionE.setEnabled(false);
                    // Hides the question-number panel, which this shared quiz layout has but a
                    // single bookmark does not use.
                    optionNolayout.setVisibility(View.GONE);
                    // Content is loaded before show() so the dialog opens already filled.
                    dataShow(examAllQuestionsSubjectWisePojo);
                    questionDialog.show();
                }

                @Override
                public void onDeleteButtonClick(ExamAllQuestionsSubjectWisePojo examAllQuestionsSubjectWisePojo) {
                    // The row leaves the list and the adapter is refreshed only when the cache
                    // reports a successful removal. On failure a toast is shown and the list is
                    // unchanged.
                    if (cacheBookmark.removeBookmark(examAllQuestionsSubjectWisePojo.getQuestionId())) {
                        // remove(Object) drops the first element equal to this pojo.
                        examAllQuestionsSubjectWisePojoArrayList.remove(examAllQuestionsSubjectWisePojo);
                        bookmarksAdapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    // Runs after success or failure alike, so the empty state appears once the
                    // last bookmark is gone.
                    if (examAllQuestionsSubjectWisePojoArrayList.isEmpty())
                        showErrorLayout();
                }
            });
        }
    }

    /**
     * Fills the dialog's views for one question. Type "SC" uses the radio layout; every other type
     * uses the checkbox layout. The type, essay and question text are dereferenced directly, so
     * they must be non-null. Option strings may be null.
     */
    void dataShow(ExamAllQuestionsSubjectWisePojo correctQuestionPojo) {
        String type = correctQuestionPojo.getQuestionType();
        // The heading label is reset on every call because each dialog starts from a fresh layout.
        paragraphHeading.setText(PARAGRAPH_HEADING);
        // Uses the same interpolator factor as the arrow rotation in createRotateAnimator, so
        // expansion and rotation ease alike.
        paragraphExpandableLayout.setInterpolator(Utils.createInterpolator(8));

        // An empty essay hides both the paragraph body and its heading. Otherwise both are shown
        // and the essay is loaded.
        if (!correctQuestionPojo.getEssayData().equals("")) {
            paragrapRelativeLayout.setVisibility(View.VISIBLE);
            paragraphHeadingLayout.setVisibility(View.VISIBLE);
            // The stored HTML is loaded as it is, with a base URL so that "%" and "#" in it are
            // text, not URL syntax. The trailing <br> adds a line break after the paragraph.
            paragraphDataView.loadDataWithBaseURL(null, correctQuestionPojo.getEssayData().trim() + "<br>", "text/html", "UTF-8", null);
        } else {
            paragrapRelativeLayout.setVisibility(View.GONE);
            paragraphHeadingLayout.setVisibility(View.GONE);
        }

        String question = correctQuestionPojo.getQuestionText();
        // The question text is trimmed. Option strings below are not trimmed.
        quest.loadDataWithBaseURL(null, question.trim(), "text/html", "UTF-8", null);


        String ansOpt1 = correctQuestionPojo.getOptionA();
        String ansOpt2 = correctQuestionPojo.getOptionB();
        String ansOpt3 = correctQuestionPojo.getOptionC();
        String ansOpt4 = correctQuestionPojo.getOptionD();
        String ansOpt5 = correctQuestionPojo.getOptionE();

        // Each option row is handled on its own. A null or empty option hides its row, so any
        // subset of A–E can appear.
        if (!type.equals("SC")) {
            showRadioQuestionOnFragmentLayout.setVisibility(View.GONE);
            showCheckQuestionOnFragmentLayout.setVisibility(View.VISIBLE);
            if (ansOpt1 != null && !ansOpt1.equals("")) {
                linLayoutOptionA.setVisibility(View.VISIBLE);
                webViewOptionA.loadDataWithBaseURL(null, ansOpt1, "text/html", "UTF-8", null);
            } else linLayoutOptionA.setVisibility(View.GONE);
            if (ansOpt2 != null && !ansOpt2.equals("")) {
                linLayoutOptionB.setVisibility(View.VISIBLE);
                webViewOptionB.loadDataWithBaseURL(null, ansOpt2, "text/html", "UTF-8", null);
            } else linLayoutOptionB.setVisibility(View.GONE);
            if (ansOpt3 != null && !ansOpt3.equals("")) {
                linLayoutOptionC.setVisibility(View.VISIBLE);
                webViewOptionC.loadDataWithBaseURL(null, ansOpt3, "text/html", "UTF-8", null);
            } else linLayoutOptionC.setVisibility(View.GONE);
            if (ansOpt4 != null && !ansOpt4.equals("")) {
                linLayoutOptionD.setVisibility(View.VISIBLE);
                webViewOptionD.loadDataWithBaseURL(null, ansOpt4, "text/html", "UTF-8", null);
            } else linLayoutOptionD.setVisibility(View.GONE);
            if (ansOpt5 != null && !ansOpt5.equals("")) {
                linLayoutOptionE.setVisibility(View.VISIBLE);
                webViewOptionE.loadDataWithBaseURL(null, ansOpt5, "text/html", "UTF-8", null);
            } else linLayoutOptionE.setVisibility(View.GONE);
        } else {
            showCheckQuestionOnFragmentLayout.setVisibility(View.GONE);
            showRadioQuestionOnFragmentLayout.setVisibility(View.VISIBLE);
            // Only the radio layout has its rows and web views forced to a white background. The
            // checkbox rows keep whatever the layout defines.
            webViewOptionARadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            webViewOptionBRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            webViewOptionCRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            webViewOptionDRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            webViewOptionERadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionARadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionBRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionCRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionDRadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            linLayoutOptionERadio.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            if (ansOpt1 != null && !ansOpt1.equals("")) {
                linLayoutOptionARadio.setVisibility(View.VISIBLE);
                webViewOptionARadio.loadDataWithBaseURL(null, ansOpt1, "text/html", "UTF-8", null);
            } else linLayoutOptionARadio.setVisibility(View.GONE);
            if (ansOpt2 != null && !ansOpt2.equals("")) {
                linLayoutOptionBRadio.setVisibility(View.VISIBLE);
                webViewOptionBRadio.loadDataWithBaseURL(null, ansOpt2, "text/html", "UTF-8", null);
            } else linLayoutOptionBRadio.setVisibility(View.GONE);
            if (ansOpt3 != null && !ansOpt3.equals("")) {
                linLayoutOptionCRadio.setVisibility(View.VISIBLE);
                webViewOptionCRadio.loadDataWithBaseURL(null, ansOpt3, "text/html", "UTF-8", null);
            } else linLayoutOptionCRadio.setVisibility(View.GONE);
            if (ansOpt4 != null && !ansOpt4.equals("")) {
                linLayoutOptionDRadio.setVisibility(View.VISIBLE);
                webViewOptionDRadio.loadDataWithBaseURL(null, ansOpt4, "text/html", "UTF-8", null);
            } else linLayoutOptionDRadio.setVisibility(View.GONE);
            if (ansOpt5 != null && !ansOpt5.equals("")) {
                linLayoutOptionERadio.setVisibility(View.VISIBLE);
                webViewOptionERadio.loadDataWithBaseURL(null, ansOpt5, "text/html", "UTF-8", null);
            } else linLayoutOptionERadio.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a 300 ms animation of the view's "rotation" property, e.g. from 0f to 180f turns the
     * holder upside down. The caller must start() it.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * Hides the usage instruction and shows the "No Bookmarks" message. It is used both at
     * start-up with no bookmarks and after the last one is deleted.
     */
    private void showErrorLayout() {
        findViewById(R.id.tvBookmarksInstruction).setVisibility(View.GONE);
        linLayoutNoData.setVisibility(View.VISIBLE);
        textViewMessage.setText("No Bookmarks");
        textViewSubMessage.setText(R.string.bookmarkError);
        imageViewError.setImageResource(R.drawable.ic_no_data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the activity on Up instead of navigating to a parent, and still returns the
        // superclass result.
        finish();
        return super.onSupportNavigateUp();
    }
}
