/*
 * Binds banner entries to rows that show a background image, a logo image, a title and a
 * description. Picasso fetches the images from the pojo's logo and background values, using the
 * context recorded in onCreateViewHolder; RecyclerView always calls that method before it binds a
 * holder it created.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.PojoClasses.BannerPojo;
import com.selrilio.ts2020.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    /**
     * Set by each onCreateViewHolder call from the parent, and read by onBindViewHolder for the
     * Picasso loads.
     */
    private Context context;
    private ArrayList<BannerPojo> bannerPojoArrayList;

    public BannerAdapter(ArrayList<BannerPojo> bannerPojoArrayList) {
        this.bannerPojoArrayList = bannerPojoArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_dashboard_banner_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BannerPojo bannerPojo = bannerPojoArrayList.get(position);
        // The loads run asynchronously, and each ImageView is filled when its image arrives rather
        // than during the bind.
        Picasso.with(context).load(bannerPojo.getLogo()).into(holder.logo);
        Picasso.with(context).load(bannerPojo.getBackground()).into(holder.bankground);
        // Title and description are set as plain text straight from the pojo, with no formatting.
        holder.tittle.setText(bannerPojo.getTitle());
        holder.description.setText(bannerPojo.getDescription());
    }

    @Override
    public int getItemCount() {
        return bannerPojoArrayList.size();
    }

    /**
     * Holds the four views looked up once per inflated row, so binding needs no repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bankground, logo;
        private TextView tittle;
        private TextView description;


        public ViewHolder(View view) {
            super(view);
            bankground = view.findViewById(R.id.ivBannerBanner);
            logo = view.findViewById(R.id.tvBannerLogo);
            tittle = view.findViewById(R.id.tvBannerTittle);
            description = view.findViewById(R.id.tvBannerDescription);
        }
    }
}
