/*
 * Lists subject names in a RecyclerView, one single_subject_names row per name, and opens
 * ExamSubjectVideoListActivity for a tapped name, passing the name as the "subjectname" extra. The
 * adapter keeps the list it is given rather than a copy, so later changes to that list appear
 * after a notify call.
 */
package com.selrilio.ts2020.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class ExamSubjectsListAdapter extends RecyclerView.Adapter<ExamSubjectsListAdapter.ViewHolder> {

    View itemView;
    ViewHolder holder;
    Context context;
    int itemIndex = 1;


    ArrayList<String> subjectNames;

    public ExamSubjectsListAdapter(Context context, ArrayList<String> subjectNames) {
        this.subjectNames = subjectNames;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        itemView = LayoutInflater.from(context).inflate(R.layout.single_subject_names, parent, false);
        holder = new ViewHolder(itemView);
        return holder;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.subjectnametv.setText(subjectNames.get(position));

        // A fresh listener is set on every bind, so a recycled row always opens the subject it
        // currently shows, using the position captured in this bind.
        holder.subjectnametv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,ExamSubjectVideoListActivity.class);
                i.putExtra("subjectname",subjectNames.get(position));
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subjectNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView subjectnametv;

        public ViewHolder(View itemView) {
            super(itemView);

            subjectnametv = (TextView) itemView.findViewById(R.id.subjectnametv);

        }
    }
}
