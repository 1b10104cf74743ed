/*
 * Fills a GridView with numbered cells, one per entry in a list of response strings. A cell is
 * painted blue when its response is "0" and teal otherwise. Inflated cell views are reused through
 * a holder stored in the view's tag.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class QuesAnsKeyGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> responses;

    public QuesAnsKeyGridAdapter( Context mContext,ArrayList<String> responses) {
        this.mContext = mContext;
        this.responses = responses;

    }

    @Override
    public int getCount() {
        return responses.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated only when GridView has none to recycle. Its holder is saved in
        // the tag so later calls skip findViewById.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from( mContext);
            convertView = layoutInflater.inflate(R.layout.exam_gridview_numberseries, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.categoryText);

            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Numbering is 1-based: position 0 shows "1".
        holder.title.setText(String.valueOf(position+1));
        // Example: responses ["2", "0"] give cell 1 teal and cell 2 blue. Both branches set a
        // background, so a recycled cell never keeps an old colour.
        if (!responses.get(position).equals("0")){
            holder.title.setBackgroundResource(R.drawable.gridview_round_teal);

        }else{
            holder.title.setBackgroundResource(R.drawable.gridview_round_blue);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView title;
    }
}
