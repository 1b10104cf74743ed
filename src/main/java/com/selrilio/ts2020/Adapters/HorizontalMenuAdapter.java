/*
 * Backs the dashboard's horizontal menu of cards. onCreateViewHolder captures the Context and two
 * typed arrays of drawables. onBindViewHolder uses these arrays to colour cards that have no
 * background of their own. It shows or hides a tag label and routes taps by that tag: to the exam
 * instruction screen, the result grid, a toast, or a resumed exam. convertDpToPixel sizes the
 * tag's horizontal padding.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.Activities.ExamResultGridViewActivity;
import com.selrilio.ts2020.Activities.ExamShowQuestionInstructionActivity;
import com.selrilio.ts2020.PojoClasses.HorizontalMenuPojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class HorizontalMenuAdapter extends RecyclerView.Adapter<HorizontalMenuAdapter.ViewHolder> {
    private static final String TAG = "HorizontalMenuAdapter";
    /**
     * These three fields are assigned only in onCreateViewHolder. Binding depends on that having
     * run, and RecyclerView always creates a holder before binding it.
     */
    private Context context;
    private TypedArray backgrounds;
    private TypedArray backgrounds_caard;
    private ArrayList<HorizontalMenuPojo> horizontalMenuPojoArrayList;


    public HorizontalMenuAdapter(ArrayList<HorizontalMenuPojo> horizontalMenuPojoArrayList) {
        this.horizontalMenuPojoArrayList = horizontalMenuPojoArrayList;
    }

    @Override
    public HorizontalMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The arrays are obtained again each time a holder is created, replacing the ones held
        // before.
        backgrounds = parent.getResources().obtainTypedArray(R.array.round_borders);
        backgrounds_caard = parent.getResources().obtainTypedArray(R.array.round_colors);
        return new HorizontalMenuAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_dashboard_horizontal_menu_row, parent, false));
    }

    @Override
    public void onBindViewHolder(HorizontalMenuAdapter.ViewHolder holder,final int position) {
        final HorizontalMenuPojo horizontalMenuPojo = horizontalMenuPojoArrayList.get(position);
        // The fallback colours apply only when the item's background is null or empty.
        if (horizontalMenuPojo.getBackground() == null || horizontalMenuPojo.getBackground().equals("")) {
            // The index cycles 0 to 3, so position 6 uses entry 2 of each array. getResourceId
            // returns the default 0 if that entry is not a resource.
            holder.background.setImageResource(backgrounds.getResourceId(position % 4, 0));
            holder.tag.setBackgroundResource(backgrounds_caard.getResourceId(position % 4, 0));
            holder.tag.setPadding((int) convertDpToPixel(8, context), 0, (int) convertDpToPixel(8, context), 0);
        }
        holder.tittle.setText(horizontalMenuPojo.getTitle());
        holder.description.setText(horizontalMenuPojo.getDescription());
        // This comparison ignores case, while the tap switch below matches tags exactly.
        if ("Resume".equalsIgnoreCase(horizontalMenuPojo.getTag())){
            holder.description.setTypeface(null, Typeface.BOLD);
        }
        // A null or empty tag hides the label entirely. Any other tag is shown as its text.
        if (horizontalMenuPojo.getTag() == null || horizontalMenuPojo.getTag().equals("")) {
            holder.tag.setVisibility(View.GONE);
        }else{
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(horizontalMenuPojo.getTag());
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dispatched on the tag text. Tags other than these four cases, or no
                // tag, do nothing.
                switch (String.valueOf(horizontalMenuPojo.getTag())) {

                    case "Latest":
                        // Sends a fixed "EXM" type with the item id as "ExamID" and "initial" as
                        // "Status".
                        context.startActivity(new Intent(context, ExamShowQuestionInstructionActivity.class).putExtra("TYPE",  "EXM").putExtra("ExamID", horizontalMenuPojo.getId()).putExtra("Status", "initial"));
                        break;
                    case "ExamResult":
                        // "IS_HORIZONTAL" true tells the result grid that it was opened from this
                        // menu. The item id and title go along as "ID" and "EXAM_NAME".
                        context.startActivity(new Intent(context, ExamResultGridViewActivity.class).putExtra("IS_HORIZONTAL",true).putExtra("ID", horizontalMenuPojo.getId()).putExtra("EXAM_NAME", horizontalMenuPojo.getTitle()));
                        break;

                    case "Upcoming":
                        Toast.makeText(context, "You cannot start this exam now.", Toast.LENGTH_LONG).show();
                        break;
                    case "Resume":
                        Intent intent = new Intent(context, ExamShowQuestionInstructionActivity.class);
                        intent.putExtra("Status", "Resume");
                        intent.putExtra("ExamID", horizontalMenuPojo.getId());
                        // Unlike "Latest", the type comes from the item itself rather than the
                        // fixed "EXM".
                        intent.putExtra("TYPE", horizontalMenuPojo.getExamType());
                        context.startActivity(intent);
                        break;

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalMenuPojoArrayList.size();
    }


    /**
     * Converts dp to pixels as dp times densityDpi/160. At 480 dpi, 8 dp gives 8 × 3 = 24 px; at
     * 160 dpi it stays 8. The callers above truncate the result with an int cast.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Caches the card's views, found once per inflated row, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tittle, description, tag;
        private ImageView background;
        private CardView container;
        private RelativeLayout rl_background;

        public ViewHolder(View view) {
            super(view);
            tittle = (TextView) view.findViewById(R.id.tvHorizontalMenuTittle);
            description = (TextView) view.findViewById(R.id.tvHorizontalMenuDescription);
            background = (ImageView) view.findViewById(R.id.ivHorizontalMenuBackground);
            tag = (TextView) view.findViewById(R.id.tvHorizontalMenuTag);
            container = (CardView) view.findViewById(R.id.cvHorizontalMenu);
            rl_background= (RelativeLayout) view.findViewById(R.id.rl_background);
        }
    }
}
