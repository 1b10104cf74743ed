/*
 * Shows bookmarked questions as rows, each with the question's HTML in a NestedScrollWebView
 * beside a delete container. Taps on a row go back through OnItemClickListener. onCreateViewHolder
 * inflates a row and records the parent's context. onBindViewHolder loads the question and
 * attaches a touch listener and a click listener, and both hand the row's pojo to the one listener
 * set by setOnItemClickListener. The count field holds a move-event tally that every row's touch
 * listener shares until an ACTION_UP on the web view clears it.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.UtilsHelper.NestedScrollWebView;

import java.util.ArrayList;

public class AddedBookmarksRecyclerAdapter extends RecyclerView.Adapter<AddedBookmarksRecyclerAdapter.ViewHolder> {

    private Context context;
    /**
     * Number of ACTION_MOVE events seen since the last ACTION_UP on a question web view; this one
     * field serves every row, not one per holder.
     */
    private int count = 0;

    private ArrayList<ExamAllQuestionsSubjectWisePojo> examAllQuestionsSubjectWisePojoArrayList;
    /**
     * Must be set through setOnItemClickListener before any row is tapped or its delete container
     * clicked, since both handlers call it directly.
     */
    private OnItemClickListener onItemClickListener;


    public AddedBookmarksRecyclerAdapter(ArrayList<ExamAllQuestionsSubjectWisePojo> examAllQuestionsSubjectWisePojoArrayList) {
        this.examAllQuestionsSubjectWisePojoArrayList = examAllQuestionsSubjectWisePojoArrayList;
    }


    @Override
    public AddedBookmarksRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmarks_list_row, parent, false);
        return new AddedBookmarksRecyclerAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AddedBookmarksRecyclerAdapter.ViewHolder holder, final int position) {
        // The pojo is captured at bind time, so a recycled row that is rebound reports its new
        // item to the listener.
        final ExamAllQuestionsSubjectWisePojo examAllQuestionsSubjectWisePojo = examAllQuestionsSubjectWisePojoArrayList.get(position);
        // The stored HTML is loaded as it is, with a base URL so that "%" and "#" in it are text,
        // not URL syntax.
        holder.questionText.loadDataWithBaseURL(null, examAllQuestionsSubjectWisePojo.getQuestionText().trim(), "text/html", "UTF-8", null);
        holder.questionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch with more than three move events counts as a scroll, not a click
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    count++;
                }
                // result is taken before the reset below, so the ACTION_UP that ends a gesture is
                // judged by the moves before it. For example, two moves then up gives count 2 and
                // a click, while five moves gives 5 and no click.
                boolean result = count <= 3;
                if (v.getId() == R.id.wvBookmarkName && event.getAction() == MotionEvent.ACTION_UP) {
                    count = 0;
                }
                if (v.getId() == R.id.wvBookmarkName && event.getAction() == MotionEvent.ACTION_UP) {
                    if (result) {
                        onItemClickListener.onClick(examAllQuestionsSubjectWisePojo);
                    }
                }
                // Returning false leaves the event to the web view, so scrolling keeps working
                // whether or not a click was reported.
                return false;
            }

        });
        holder.llDelButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteButtonClick(examAllQuestionsSubjectWisePojo);
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor; the adapter holds that same
        // list reference, so changes to it show after a notify call.
        return examAllQuestionsSubjectWisePojoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NestedScrollWebView questionText;
        LinearLayout llDelButtonContainer;


        public ViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.wvBookmarkName);
            llDelButtonContainer = itemView.findViewById(R.id.llBookmarksRowDelContainer);
        }
    }

    /**
     * Both callbacks receive the pojo bound to the row that was touched or whose delete container
     * was clicked.
     */
    public interface OnItemClickListener {
        void onClick(ExamAllQuestionsSubjectWisePojo examAllQuestionsSubjectWisePojo);

        void onDeleteButtonClick(ExamAllQuestionsSubjectWisePojo examAllQuestionsSubjectWisePojo);

    }
}
