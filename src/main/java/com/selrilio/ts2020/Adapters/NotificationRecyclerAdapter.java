/*
 * Shows notifications as a list, each row with its heading and date. Tapping a row opens
 * ExamNotificationsDetailsActivity, passing the heading and the notification id as text. The list
 * and context are fixed at construction, and the row count follows the list's size.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamNotificationsDetailsActivity;
import com.selrilio.ts2020.PojoClasses.NotificationsPojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<NotificationsPojo> notificationArrayList;

    public NotificationRecyclerAdapter(Context context, ArrayList<NotificationsPojo> notificationArrayList) {
        this.context = context;
        this.notificationArrayList = notificationArrayList;

    }

    @Override
    public NotificationRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each row from notifications_row without attaching it, since RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.notifications_row, parent, false);
        return new NotificationRecyclerAdapter.ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewNotification, textViewDate;
        RelativeLayout relativeLayoutNotificationHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textViewNotification = (TextView) itemView.findViewById(R.id.textViewNotification);
            this.textViewDate = (TextView) itemView.findViewById(R.id.textViewNotificationDate);
            this.relativeLayoutNotificationHolder = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutNotificationHolder);
        }
    }

    @Override
    public void onBindViewHolder(NotificationRecyclerAdapter.ViewHolder holder, final int position) {
        holder.textViewNotification.setText((notificationArrayList.get(position).getNotificationHeading()));
        holder.textViewDate.setText((notificationArrayList.get(position).getNotificationDate()));
        // The listener captures the bound position and reads the list again when tapped. It
        // therefore uses whatever item sits at that index at click time.
        holder.relativeLayoutNotificationHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a String, so id 42 arrives as "42". The keys match the ones
                // the related-posts adapter sends to the same screen.
                context.startActivity(new Intent(context, ExamNotificationsDetailsActivity.class)
                        .putExtra("notification_heading", notificationArrayList.get(position).getNotificationHeading())
                        .putExtra("notification_id", String.valueOf(notificationArrayList.get(position).getNotificationId())));
            }
        });



    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed in.
        return notificationArrayList.size();
    }
}
