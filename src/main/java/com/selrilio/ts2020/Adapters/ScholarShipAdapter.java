/*
 * Lists scholarships as rows, each with a title and a description. Tapping a row's layout passes
 * that row's ScholerShipPojo, together with the tag "linear_layout", to the
 * OnScholarshipApplyClick callback. updateList swaps the backing list and redraws every row.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Interfaces.OnScholarshipApplyClick;
import com.selrilio.ts2020.PojoClasses.ScholerShipPojo;
import com.selrilio.ts2020.R;

import java.util.List;

public class ScholarShipAdapter extends RecyclerView.Adapter<ScholarShipAdapter.MyViewHolder> {

    List<ScholerShipPojo> scholerShipPojoList;
    Context context;
    OnScholarshipApplyClick onScholarshipApplyClick;


    public ScholarShipAdapter(List<ScholerShipPojo> scholerShipPojoList, Context context, OnScholarshipApplyClick onScholarshipApplyClick) {
        this.scholerShipPojoList = scholerShipPojoList;
        this.context = context;
        this.onScholarshipApplyClick = onScholarshipApplyClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // It inflates with the context given to the constructor rather than the parent's.
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.scholership_row_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final ScholerShipPojo scholerShipPojoOB = scholerShipPojoList.get(position);
        holder.tv_title.setText(scholerShipPojoOB.getTitle());
        holder.tv_description.setText(scholerShipPojoOB.getDescription());

        // The listener is replaced on every bind and captures the item bound at this moment. A
        // reused holder therefore reports the scholarship it now shows, not an earlier one.
        holder.ll_itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScholarshipApplyClick.onClick(scholerShipPojoOB, "linear_layout");
            }
        });
    }

    /**
     * The new list replaces the old reference and is not copied, so later changes to the caller's
     * list show up on the next bind.
     */
    public void updateList(List<ScholerShipPojo> scholerShipPojoList) {
        this.scholerShipPojoList = scholerShipPojoList;

        // Every visible row is bound again, and getItemCount then reads the new list's size.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return scholerShipPojoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_description;
        LinearLayout ll_itemview;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.scholarship_title);
            tv_description = itemView.findViewById(R.id.scholarship_description);
            ll_itemview = itemView.findViewById(R.id.ll_itemview);
        }
    }
}
