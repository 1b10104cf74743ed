/*
 * Fills a grid with numbered question cells and colours each cell by a state string from
 * reviewLaterQuestions. getView reuses a holder kept in the cell tag, labels the cell with its
 * 1-based position, and maps the state string at that position to one of four round drawables. The
 * cell count comes from questionContainer, whose entries this adapter never reads.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilio.ts2020.PojoClasses.ExamGetCurrentExamSessionPojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class ExamGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The entries "0" to "3" each select a colour; any other value leaves the cell's background as
     * it was.
     */
    private String[] reviewLaterQuestions;
    ArrayList<ExamGetCurrentExamSessionPojo> questionContainer;

    /**
     * reviewLaterQuestions needs at least one entry per question, and none may be null. getView indexes it by
     * position, and a switch on a null String throws.
     */
    public ExamGridAdapter(Context context, ArrayList<ExamGetCurrentExamSessionPojo> questionContainer, String[] reviewLaterQuestions) {
        mContext = context;
        this.questionContainer = questionContainer;
        this.reviewLaterQuestions = reviewLaterQuestions;
    }

    @Override
    public int getCount() {
        return questionContainer.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;

        // The cell is inflated and its label looked up only once, and later binds reuse the holder
        // stored in the tag.
        if (convertView == null) {
            // Inflate
            convertView = LayoutInflater.from(mContext).inflate(R.layout.exam_gridview_numberseries, parent, false);

            // Set up the ViewHolder
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.categoryText);
            // Store the holder with the view.
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Setting Name at each GridView
        holder.title.setText(String.valueOf(position + 1));
        // Logs the state string for each cell as it is bound.
        Log.d("ExamGridAdapt", String.valueOf(reviewLaterQuestions[position]));

        int index = -1;
        // The state string is mapped to an int first. For example, "2" becomes 2, while an
        // unmatched string keeps -1, matches no case below, and lets a recycled cell keep its
        // previous background.
        switch (reviewLaterQuestions[position]) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            case "3":
                index = 3;
                break;

        }
        // Background color by the question's state
        switch (index) {
            // The mapping is 0 to blue, 1 to orange, 2 to green and 3 to red.
            case 0:
                holder.title.setBackgroundResource(R.drawable.gridview_round_blue);
                break;
            case 1:
                holder.title.setBackgroundResource(R.drawable.gridview_round_orange);
                break;
            case 2:
                holder.title.setBackgroundResource(R.drawable.gridview_round_green);
                break;
            case 3:
                holder.title.setBackgroundResource(R.drawable.gridview_round_red);
                break;
        }


        return convertView;
    }

    private class ViewHolder {
        TextView title;

    }


}
