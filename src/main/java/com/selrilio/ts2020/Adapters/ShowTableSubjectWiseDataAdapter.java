/*
 * Backs a ListView of subject results, with one row per entry showing the name, score and
 * percentage. getView reuses a recycled row when it gets one. It caches that row's three TextViews
 * in a ViewHolder kept as the view's tag.
 */
package com.selrilio.ts2020.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilio.ts2020.PojoClasses.ShowSubjectWiseDataInTablePojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class ShowTableSubjectWiseDataAdapter extends BaseAdapter {

    Activity activity;
    public ArrayList<ShowSubjectWiseDataInTablePojo> subjectWiseDataList;
    public ShowTableSubjectWiseDataAdapter(Activity activity, ArrayList<ShowSubjectWiseDataInTablePojo> subjectWiseDataList) {
        super();
        this.activity = activity;
        this.subjectWiseDataList = subjectWiseDataList;
    }
    @Override
    public int getCount() {
        return subjectWiseDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return subjectWiseDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position, so ids are not stable across list changes.
        return position;
    }

    private class ViewHolder {
        TextView subjectName, subjectScore, subjectPercentage;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        LayoutInflater inflater = activity.getLayoutInflater();

        // The row's views are looked up only when the row is first inflated. A recycled row gets
        // its holder back from the tag, with no findViewById calls.
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.subject_wise_table_listview_row, null);
            holder = new ViewHolder();

            holder.subjectName = (TextView) convertView.findViewById(R.id.subjectName);
            holder.subjectScore = (TextView) convertView.findViewById(R.id.score);
            holder.subjectPercentage = (TextView) convertView.findViewById(R.id.percentage);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The texts are set on every call, for new and recycled rows alike, so a reused row never
        // keeps the previous entry's values.
        ShowSubjectWiseDataInTablePojo pojo = subjectWiseDataList.get(position);

        holder.subjectName.setText(pojo.getSubjectName());
        holder.subjectScore.setText(pojo.getSubjectScore());
        holder.subjectPercentage.setText(pojo.getSubjectPercentage());
        return convertView;
    }
}
