/*
 * Lists exams in a RecyclerView. Each row shows the exam id and name. Tapping the name opens
 * ExamShowQuestionInstructionActivity with "Status", "ExamID" and "TYPE" extras, then finishes the
 * host activity. The resume id given to the constructor decides what a tap does. If it is 0 or
 * matches the tapped exam, the exam starts at once. Otherwise the user must confirm in a dialog
 * before a fresh attempt starts.
 */
package com.selrilio.ts2020.Adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamShowQuestionInstructionActivity;
import com.selrilio.ts2020.PojoClasses.ExamAllExaminationDataPojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class ExamSetAllExamListDataRecyclerAdapter extends RecyclerView.Adapter<ExamSetAllExamListDataRecyclerAdapter.ViewHolder> {
    private AppCompatActivity activity;
    private final ArrayList<ExamAllExaminationDataPojo> localAllExaminationDataList;
    /**
     * A value of 0 lets every row start directly. A nonzero value marks the one exam that is
     * resumed, and any other row then needs confirmation.
     */
    private final int resumeExamId;
    /**
     * Sent as the "Status" extra only for the row whose id equals resumeExamId. Every other start
     * sends "Initial".
     */
    private final String examStatusVariable;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName, idData;


        public ViewHolder(View itemView) {
            super(itemView);
            this.textViewName = itemView.findViewById(R.id.MyResultExamName);
            this.idData = itemView.findViewById(R.id.idData);

        }
    }


    public ExamSetAllExamListDataRecyclerAdapter(AppCompatActivity activity, ArrayList<ExamAllExaminationDataPojo> localArrayList, String examStatusCondition,int resumeExamIdCondition) {
        localAllExaminationDataList = localArrayList;
        examStatusVariable = examStatusCondition;
        resumeExamId = resumeExamIdCondition;
        this.activity = activity;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.exam_all_examination_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The id is turned into text once here. The listener reuses it both as the extra and,
        // through Integer.parseInt, for the comparison: getExamId() 12 becomes "12" and parses
        // back to 12.
        String examID = String.valueOf(localAllExaminationDataList.get(position).getExamId());
        holder.idData.setText(examID);
        holder.textViewName.setText(localAllExaminationDataList.get(position).getExamName());
        holder.textViewName.setOnClickListener(new View.OnClickListener() {
            // These belong to the anonymous listener. The intent is created on every tap and is
            // filled in later by the "Yes" button listener, which is why it is a field and not a
            // local.
            Intent intent;
            AlertDialog buildAlertDial;

            @Override
            public void onClick(View view) {
                intent = new Intent(activity, ExamShowQuestionInstructionActivity.class);
                // Example: with resumeExamId 5, tapping exam 5 sends examStatusVariable and
                // tapping exam 7 opens the dialog. With resumeExamId 0, every row starts with
                // "Initial".
                if (resumeExamId == 0 || resumeExamId == Integer.parseInt(examID)) {
                    //start new exam intent
                    //check for executing resume or fresh exam
                    if (resumeExamId == Integer.parseInt(examID)) {
                        intent.putExtra("Status", examStatusVariable);
                    } else {
                        intent.putExtra("Status", "Initial");
                    }
                    intent.putExtra("ExamID", examID);
                    intent.putExtra("TYPE", "EXM");
                    activity.startActivity(intent);
                    // Finishing after startActivity takes the list screen off the back stack, so
                    // Back from the instruction screen does not return here.
                    activity.finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    // Set the alert dialog title
                    builder.setTitle("Abort Test");

                    // Display a message on alert dialog
                    builder.setMessage("Do you really want to abort the previous ongoing test ?");

                    // Set a positive button and its click listener on alert dialog
                    builder.setCancelable(false);
                    // Confirming starts a fresh attempt with the same extras as the direct path,
                    // with "Status" forced to "Initial".
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            intent.putExtra("Status", "Initial");
                            intent.putExtra("ExamID", examID);
                            intent.putExtra("TYPE", "EXM");
                            activity.startActivity(intent);
                            dialog.cancel();
                            activity.finish();

                        }
                    });

                    // Display a negative button on alert dialog
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        // Declining only closes the dialog. No activity is started and the list
                        // stays open.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    buildAlertDial = builder.create();
                    buildAlertDial.show();

                    //show warning alert
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the list passed to the constructor, which is held by reference and
        // not copied.
        return localAllExaminationDataList.size();
    }
}
