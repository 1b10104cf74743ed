/*
 * Lists e-book subjects by name and opens EBooklistActivity when a subject is tapped. The adapter
 * keeps the eBookType given at construction and passes it on with the subject's name and id. It
 * takes its context from the parent in onCreateViewHolder, so the click handler can start the
 * activity.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.EBooklistActivity;
import com.selrilio.ts2020.PojoClasses.EBookSubjectsPojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class EBookSubjectsListRecyclerAdapter extends RecyclerView.Adapter<EBookSubjectsListRecyclerAdapter.ViewHolder> {

    private ArrayList<EBookSubjectsPojo> eBookSubjectsPojoArrayList;
    /**
     * Passed unchanged as the E_BOOK_TYPE extra for every subject in this list.
     */
    private String eBookType;
    /**
     * Recorded in onCreateViewHolder; the click handlers use it both to build the Intent and to
     * start the activity.
     */
    private Context context;


    public EBookSubjectsListRecyclerAdapter(ArrayList<EBookSubjectsPojo> eBookSubjectsPojoArrayList, String eBookType) {
        this.eBookSubjectsPojoArrayList = eBookSubjectsPojoArrayList;
        this.eBookType = eBookType;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_subjects_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The pojo is captured per bind, so each click sends the name and id of the subject the
        // row currently shows.
        final EBookSubjectsPojo eBookSubjectsPojo = eBookSubjectsPojoArrayList.get(position);
        holder.name.setText(eBookSubjectsPojo.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys here must match the ones the started activity reads, since values
                // are passed only through the Intent.
                context.startActivity(new Intent(context, EBooklistActivity.class)
                        .putExtra("E_BOOK_TYPE", eBookType).putExtra("SUBJECT_NAME", eBookSubjectsPojo.getName())
                        .putExtra("SUBJECT_ID", eBookSubjectsPojo.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return eBookSubjectsPojoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        public ViewHolder(View view) {
            super(view);
            // The row layout is shared with EbookCourseListAdapter, which looks up the same
            // tvEBookName view.
            name = view.findViewById(R.id.tvEBookName);
        }
    }
}
