package com.selrilio.ts2020.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.PojoClasses.SupportPojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

/**
 * List of the user's support queries: title, query, date and whether it has been answered. A tap
 * hands the row's query to the listener.
 */
public class SupportRecyclerAdapter extends RecyclerView.Adapter<SupportRecyclerAdapter.MyViewHolder> {

    private ArrayList<SupportPojo> supportPojos;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(SupportPojo supportPojo);
    }

    public SupportRecyclerAdapter(ArrayList<SupportPojo> supportPojos) {
        this.supportPojos = supportPojos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SupportPojo supportPojo = supportPojos.get(position);
        holder.title.setText(supportPojo.getTitle());
        holder.query.setText(supportPojo.getQuery());
        holder.date.setText(supportPojo.getDate());

        // Same test as the answer dialog: no answer text means unanswered.
        boolean answered = supportPojo.getAnswer() != null && !supportPojo.getAnswer().equals("");
        holder.status.setText(answered ? "Answered" : "Unanswered");
        holder.status.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                answered ? R.color.material_green_700 : R.color.material_red_700));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(supportPojo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return supportPojos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, query, date, status;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvSupportRowTitle);
            query = itemView.findViewById(R.id.tvSupportRowQuery);
            date = itemView.findViewById(R.id.tvSupportRowDate);
            status = itemView.findViewById(R.id.tvSupportRowStatus);
        }
    }
}
