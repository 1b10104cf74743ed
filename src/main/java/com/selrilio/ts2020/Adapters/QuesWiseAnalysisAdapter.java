/*
 * Renders a table of per-question analysis through the TableDataAdapter of the de.codecrafters
 * tableview library. For each cell, getCellView picks one of seven fields of the row's
 * QuesWiseAnalysisPojo by column index. It wraps that value in a freshly built TextView with fixed
 * padding and text size.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilio.ts2020.PojoClasses.QuesWiseAnalysisPojo;

import de.codecrafters.tableview.TableDataAdapter;

import java.util.List;

public class QuesWiseAnalysisAdapter extends TableDataAdapter<QuesWiseAnalysisPojo> {

    public QuesWiseAnalysisAdapter(Context context, List<QuesWiseAnalysisPojo> data) {
        super(context, data);
    }

    @Override
    public View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        QuesWiseAnalysisPojo quesWiseAnalysisPojo = getRowData(rowIndex);
        View renderedView = null;
        // Columns 0 to 6 are question number, status, your answer, correct answer, your score,
        // your time and topper time. Any other index falls through and returns null.
        switch (columnIndex) {
            case 0:
                renderedView = renderView(quesWiseAnalysisPojo.getQuesNo());
                break;
            case 1:
                renderedView = renderView(quesWiseAnalysisPojo.getStatus());
                break;
            case 2:
                renderedView = renderView(quesWiseAnalysisPojo.getYourAns());
                break;
            case 3:
                renderedView = renderView(quesWiseAnalysisPojo.getCorrectAns());
                break;
            case 4:
                renderedView = renderView(quesWiseAnalysisPojo.getYourScore());
                break;
            case 5:
                renderedView = renderView(quesWiseAnalysisPojo.getYourTime());
                break;
            case 6:
                renderedView = renderView(quesWiseAnalysisPojo.getTopperTime());
                break;
        }

        return renderedView;
    }

    private View renderView(String value){
        // A new TextView is built for every cell; no view is recycled.
        TextView textView = new TextView(getContext());
        textView.setText(value);
        // Padding is in raw pixels: 20 left and right, 10 top and bottom. setTextSize with a
        // single argument uses sp units.
        textView.setPadding(20,10,20,10);
        textView.setTextSize(14);
        return textView;
    }

}
