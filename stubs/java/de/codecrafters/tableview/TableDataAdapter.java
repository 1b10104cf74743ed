// Stand-in for de.codecrafters.tableview.TableDataAdapter (SortableTableView library): not served
// by any registry; written from the app's callers. Holds the rows; subclasses build each cell.
package de.codecrafters.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class TableDataAdapter<T> {

    private final Context context;
    private final List<T> data;

    public TableDataAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public abstract View getCellView(int rowIndex, int columnIndex, ViewGroup parentView);

    public T getRowData(int rowIndex) {
        return data.get(rowIndex);
    }

    public Context getContext() {
        return context;
    }

    public int getCount() {
        return data.size();
    }
}
