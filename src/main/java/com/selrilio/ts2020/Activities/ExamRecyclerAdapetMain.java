/*
 * Shows a list of YouTube videos from a list of video ids. Each row is inflated from a card
 * layout. On bind, the adapter builds the watch URL for the row's id and asks the oEmbed endpoint
 * for the video's details through Volley, then fills the row's title and thumbnail when the reply
 * arrives. Tapping a row's card opens ExamYoutubePlay with that id.
 */
package com.selrilio.ts2020.Activities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamRecyclerAdapetMain extends RecyclerView.Adapter<ExamRecyclerAdapetMain.MyHolder> {
    Context context;
    /**
     * Video ids, one per row; the constructor replaces this empty list with the caller's list
     * itself, so row count and click extras follow that list.
     */
    ArrayList<String> Keys = new ArrayList<>();
    String fortitleURL;
    String titleURL;
    String authorname;
    String title;
    String videotitle;
    int Position;
    public ExamRecyclerAdapetMain(Context context, ArrayList keys) {

        this.context = context;
        Keys = keys;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleradaptermain,parent,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        Position = position;
        // The watch URL is appended unencoded as the url parameter of the oEmbed query.
        fortitleURL = "https://www.youtube.com/watch?v="+Keys.get(position);;
        titleURL="http://www.youtube.com/oembed?url="+fortitleURL;
        // Fetch the video's title and thumbnail from the oEmbed endpoint
        StringRequest stringRequest = new StringRequest(Request.Method.GET, titleURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    title= jsonObject.getString("title");
                    // Only the first character is upper-cased and the rest lower-cased, so "hello
                    // WORLD" becomes "Hello world".
                    title = title.substring(0,1).toUpperCase()+title.substring(1).toLowerCase();
                    videotitle = title;
                    holder.titleTextView.setText(videotitle);
                    // The title field is reused to hold the thumbnail URL, which Glide loads into
                    // the row image with the adapter's context.
                    title= jsonObject.getString("thumbnail_url");
                    Glide.with(context).load(title).into(holder.thumnilImageView);
                } catch (JSONException jsonException) {
                    Log.e("json parse pro", "error");
                    jsonException.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the row is left as it was.
                Log.e("erorr::", error.toString());

            }
        });
        // A recycled row drops the request of the video it showed before, so a late reply
        // cannot fill it. The app's one queue serves every row.
        if (holder.request != null) {
            holder.request.cancel();
        }
        holder.request = stringRequest;
        AppController.getInstance().addToRequestQueue(stringRequest);
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExamYoutubePlay.class);
                // The click uses the position passed to this bind, so it opens the id that was at
                // that position when the row was bound.
                intent.putExtra("id",Keys.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty id list shows no rows.
        return Keys.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView titleTextView;
        ImageView thumnilImageView;
        CardView mCardView ;
        /**
         * Last request started for this row, or null before its first bind.
         */
        StringRequest request;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titlename);
            thumnilImageView = itemView.findViewById(R.id.thumnil);
            mCardView=(CardView) itemView.findViewById(R.id.RecyclercardView);
        }
    }
}
