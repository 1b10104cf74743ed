/*
 * Fills a four-column subject table with the subject name, percentage, score and topper score in
 * time. Every column goes through renderView, so all cells get the same padding and text size.
 */
package com.selrilio.ts2020.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.PojoClasses.ShowSubjectWiseTimeAnalysisDataInTablePojo;

import de.codecrafters.tableview.TableDataAdapter;

import java.util.ArrayList;

public class ResultTimeAnalysisAdapter extends TableDataAdapter<ShowSubjectWiseTimeAnalysisDataInTablePojo> {

    public ResultTimeAnalysisAdapter(AppCompatActivity context, ArrayList<ShowSubjectWiseTimeAnalysisDataInTablePojo> data) {
        super(context, data);
    }

    @Override
    public View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final ShowSubjectWiseTimeAnalysisDataInTablePojo itemModel = getRowData(rowIndex);
        // It stays null for any column index outside 0 to 3.
        View renderedView = null;
        switch (columnIndex) {
            case 0: {
                renderedView = renderView(itemModel.getSubjectName());
                break;
            }
            case 1: {
                renderedView = renderView(itemModel.getSubjectPercentage());
                break;
            }
            case 2: {
                renderedView = renderView(itemModel.getSubjectScore());
                break;
            }
            case 3: {
                renderedView = renderView(itemModel.getSubjectTopperScoreInTime());
                break;
            }
        }
        return renderedView;
    }

    /**
     * A new TextView is made for every cell; none is reused.
     */
    private View renderView(final String dataStr) {
        final TextView textView = new TextView(getContext());
        textView.setText(dataStr);
        setLayoutParams(textView);

        return textView;
    }

    /**
     * No LayoutParams are set here. It applies 20 px of horizontal and 10 px of vertical padding,
     * and a text size of 14 sp, since setTextSize with one argument uses scaled pixels.
     */
    private void setLayoutParams(TextView tv) {
        tv.setPadding(20, 10, 20, 10);
        tv.setTextSize(14);
    }
}
