/*
 * Lists the user's past exam results. Each row shows the date, attempted/total questions,
 * obtained/total marks and the exam name, all taken from a ResultListPojo. Tapping a row opens
 * ExamResultGridViewActivity for that result, passing its id and exam name. The calling screen
 * stays open underneath.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamResultGridViewActivity;
import com.selrilio.ts2020.PojoClasses.ResultListPojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class MyResultListDataRecyclerAdapter extends RecyclerView.Adapter<MyResultListDataRecyclerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ResultListPojo> resultListPojoArrayList;
    private int resumeExamId;
    private String examStatusVariable;

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout myResultListBaseLayout;
        TextView myResultExamName, myResultDate, totalAttempt, totalMarks;


        public ViewHolder(View itemView) {
            super(itemView);
            this.myResultListBaseLayout = itemView.findViewById(R.id.MyResultListBaseLayout);
            this.myResultExamName = itemView.findViewById(R.id.MyResultExamName);
            this.myResultDate = itemView.findViewById(R.id.MyResultDate);
            this.totalAttempt = itemView.findViewById(R.id.TotalAttempt);
            this.totalMarks = itemView.findViewById(R.id.TotalMarks);

        }
    }

    /**
     * Stores the list by reference along with the status and resume id. The context is used both
     * to inflate rows and to start the result screen.
     */
    public MyResultListDataRecyclerAdapter(Context context, ArrayList<ResultListPojo> resultListPojoArrayList, String examStatusCondition,int resumeExamIdCondition) {
        this.resultListPojoArrayList = resultListPojoArrayList;
        examStatusVariable = examStatusCondition;
        resumeExamId = resumeExamIdCondition;
        this.context = context;

    }

    @NonNull
    @Override
    public MyResultListDataRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the constructor's context rather than the parent's. Attach is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.my_result_list_layout, parent, false);
        return new MyResultListDataRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyResultListDataRecyclerAdapter.ViewHolder holder, int position) {


        final ResultListPojo resultListPojo = resultListPojoArrayList.get(position);
        holder.myResultDate.setText(resultListPojo.getDate());
        // The two values are joined with a slash. Eighteen attempted out of twenty-five gives
        // "18/25", and marks are formatted the same way.
        holder.totalAttempt.setText(resultListPojo.getAttemptedQues() + "/" + resultListPojo.getTotalQues());
        holder.totalMarks.setText(resultListPojo.getTotalObtainedMarks() + "/" + resultListPojo.getTotalMarks());
        holder.myResultExamName.setText(resultListPojo.getExamName());

        // The listener is set on the whole row layout, so a tap anywhere on the row counts.
        holder.myResultListBaseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only "ID" and "EXAM_NAME" are sent. No "IS_HORIZONTAL" extra is added, unlike
                // the dashboard menu's path to the same screen.
                Intent intent = new Intent(context,ExamResultGridViewActivity.class);
                intent.putExtra("ID", resultListPojo.getId());
                intent.putExtra("EXAM_NAME", resultListPojo.getExamName());
                context.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list given to the constructor.
        return resultListPojoArrayList.size();
    }
}
