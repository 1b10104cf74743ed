package com.selrilio.ts2020;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamResult;
import com.selrilio.ts2020.Activities.ExamYoutubePlay;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged video list. While more pages are expected, a loading row is shown after the last video.
 * A tap on a video plays it.
 */
public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private Context context;
    private List<ExamResult> videoResults;
    private boolean isLoadingAdded = false;

    public PaginationAdapter(Context context) {
        this.context = context;
        videoResults = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LOADING) {
            return new LoadingVH(inflater.inflate(R.layout.pagination_loading_row, parent, false));
        }
        return new VideoVH(inflater.inflate(R.layout.pagination_video_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != ITEM) {
            return;
        }
        final ExamResult result = videoResults.get(position);
        VideoVH videoVH = (VideoVH) holder;
        videoVH.title.setText(result.getTitle());
        Picasso.with(context).load(result.getThumbnail()).into(videoVH.thumbnail);
        videoVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExamYoutubePlay.class);
                intent.putExtra("id", result.getVideo_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The loading row is not part of the list; it is counted here while shown.
        return videoResults.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return (isLoadingAdded && position == videoResults.size()) ? LOADING : ITEM;
    }

    public void addAll(List<ExamResult> results) {
        int start = videoResults.size();
        videoResults.addAll(results);
        notifyItemRangeInserted(start, results.size());
    }

    public void addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(videoResults.size());
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(videoResults.size());
        }
    }

    private static class VideoVH extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail;

        VideoVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvPaginationVideoTitle);
            thumbnail = itemView.findViewById(R.id.ivPaginationVideoThumbnail);
        }
    }

    private static class LoadingVH extends RecyclerView.ViewHolder {
        LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
