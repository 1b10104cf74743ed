/*
 * Shows a single column of text rows, either paper names or years, and reports taps to an
 * OnClickPaper. The mode depends on which list is non-null. A name tap gives the name and the
 * current adapter position. A year tap gives the year together with the names string fixed at
 * construction, so one year list belongs to one paper. getItemCount checks the name list first,
 * then the year list, and shows no rows when both are null.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.R;

import java.util.List;

public class EbookCourseListAdapter extends
        RecyclerView.Adapter<EbookCourseListAdapter.ViewHolder> {
    Context context;
    List<String> mListName;
    List<String> mListYear;
    OnClickPaper onClickPaper;
    /**
     * Passed unchanged into every onSelectYear call and never shown in the rows.
     */
    String names;

    public EbookCourseListAdapter(Context context, OnClickPaper onClickPaper,
                                  List<String> mListName, List<String> mListYear, String names) {
        this.context = context;
        this.onClickPaper = onClickPaper;
        this.mListName = mListName;
        this.mListYear = mListYear;
        this.names = names;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_subjects_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        if (mListName != null) {
            final String name = mListName.get(position);
            viewHolder.name.setText(name);
            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects any moves since
                    // binding, unlike the bound position.
                    onClickPaper.onSelectPaper(name, viewHolder.getAdapterPosition());

                }
            });
        }
        // When both lists are non-null, this block runs second, so its year text and listener
        // replace the name ones set above while the row count still follows mListName.
        if (mListYear != null) {
            // String.valueOf returns a String entry as it is and gives "null" for a null entry.
            final String year = String.valueOf(mListYear.get(position));
            viewHolder.name.setText(year);

            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPaper.onSelectYear(year, names);

                }
            });
        }


    }

    public interface OnClickPaper {
        void onSelectPaper(String name, int position);

        void onSelectYear(String year, String paperName);
    }

    @Override
    public int getItemCount() {
        // The name list takes priority, so a year list shows only when no name list was given.
        if (mListName != null) {
            return mListName.size();
        } else if (mListYear != null) {
            return mListYear.size();

        } else {
            return 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvEBookName);
        }
    }
}
