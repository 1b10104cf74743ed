// Stand-in for de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter (SortableTableView
// library): not served by any registry; written from the app's callers. One TextView per title.
package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleTableHeaderAdapter {

    private final Context context;
    private final String[] headers;
    private int textSize = 18;
    private int textColor = Color.BLACK;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        this.context = context;
        this.headers = headers;
    }

    // In sp.
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    // A column without a title gets an empty cell.
    public View getHeaderView(int columnIndex, ViewGroup parentView) {
        TextView textView = new TextView(context);
        if (columnIndex < headers.length) {
            textView.setText(headers[columnIndex]);
        }
        textView.setPadding(20, 30, 20, 30);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        return textView;
    }
}
