/*
 * Shows related posts on the notification details screen. Each row shows a title, a date and an
 * image loaded with Picasso. Tapping a row finishes the current details screen and starts a new
 * one for the chosen post. This way details screens replace each other instead of piling up on the
 * back stack.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamNotificationsDetailsActivity;
import com.selrilio.ts2020.PojoClasses.NotificationRelatedPostsPojo;
import com.selrilio.ts2020.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationRelatedRecyclerAdapter extends RecyclerView.Adapter<NotificationRelatedRecyclerAdapter.ViewHolder> {

    /**
     * Typed as the concrete details activity rather than a plain Context, because the click
     * handler calls finish() on it.
     */
    private final ExamNotificationsDetailsActivity context;
    private final ArrayList<NotificationRelatedPostsPojo> notificationRelatedPostsPojos;

    public NotificationRelatedRecyclerAdapter(ExamNotificationsDetailsActivity context, ArrayList<NotificationRelatedPostsPojo> notificationRelatedPostsPojos) {
        this.context = context;
        this.notificationRelatedPostsPojos = notificationRelatedPostsPojos;
    }

    @Override
    public NotificationRelatedRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.notification_related_posts_row, parent, false);
        return new NotificationRelatedRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationRelatedRecyclerAdapter.ViewHolder holder, final int position) {
        holder.title.setText(notificationRelatedPostsPojos.get(position).getTitle());
        holder.date.setText(notificationRelatedPostsPojos.get(position).getDate());
        // Picasso fetches the image off the main thread and sets it into the row's ImageView when
        // loaded.
        Picasso.with(context).load(notificationRelatedPostsPojos.get(position).getImage()).into(holder.image);
        holder.notifyHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only schedules the activity to close, so the startActivity call below
                // still runs. The new details screen takes the place of this one.
                context.finish();
                // Sends the post's title as the heading and its id as text, under the same keys
                // used by NotificationRecyclerAdapter.
                context.startActivity(new Intent(context, ExamNotificationsDetailsActivity.class)
                        .putExtra("notification_heading", notificationRelatedPostsPojos.get(position).getTitle())
                        .putExtra("notification_id", String.valueOf(notificationRelatedPostsPojos.get(position).getId())));
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed to the constructor.
        return notificationRelatedPostsPojos.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, date;
        ImageView image;
        CardView notifyHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tvNotifyRowTitle);
            this.date = itemView.findViewById(R.id.tvNotifyRowDate);
            this.image = itemView.findViewById(R.id.ivNotifyRowImage);
            this.notifyHolder = itemView.findViewById(R.id.notifyRelatedHolder);

        }
    }
}
