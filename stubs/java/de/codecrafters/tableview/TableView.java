// Stand-in for de.codecrafters.tableview.TableView (SortableTableView library): not served by any
// registry; written from the app's callers. Shows a header row and one row per data item, cells
// sized by the column weights.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

/**
 * Builds the header and a view for every data row at once inside a ScrollView, and rebuilds them
 * all on each setter call. SortableTableView instead shows the data rows in a recycling list, with
 * an ArrayAdapter-based data adapter. Nothing is shown until a column model is set.
 */
public class TableView<T> extends LinearLayout {

    private SimpleTableHeaderAdapter headerAdapter;
    private TableDataAdapter<T> dataAdapter;
    private TableColumnWeightModel columnModel;
    private TableDataRowBackgroundProvider<? super T> rowBackgroundProvider;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setOrientation(VERTICAL);
    }

    public void setHeaderAdapter(SimpleTableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        buildRows();
    }

    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        buildRows();
    }

    public void setColumnModel(TableColumnWeightModel columnModel) {
        this.columnModel = columnModel;
        buildRows();
    }

    public void setDataRowBackgroundProvider(TableDataRowBackgroundProvider<? super T> rowBackgroundProvider) {
        this.rowBackgroundProvider = rowBackgroundProvider;
        buildRows();
    }

    // Header on top, data rows below it in a scroll view.
    private void buildRows() {
        removeAllViews();
        if (columnModel == null) {
            return;
        }
        if (headerAdapter != null) {
            LinearLayout headerRow = newRow();
            for (int column = 0; column < columnModel.getColumnCount(); column++) {
                addCell(headerRow, headerAdapter.getHeaderView(column, headerRow), column);
            }
            addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (dataAdapter != null) {
            LinearLayout dataRows = new LinearLayout(getContext());
            dataRows.setOrientation(VERTICAL);
            for (int row = 0; row < dataAdapter.getCount(); row++) {
                LinearLayout dataRow = newRow();
                for (int column = 0; column < columnModel.getColumnCount(); column++) {
                    addCell(dataRow, dataAdapter.getCellView(row, column, dataRow), column);
                }
                if (rowBackgroundProvider != null) {
                    dataRow.setBackground(rowBackgroundProvider.getRowBackground(row, dataAdapter.getRowData(row)));
                }
                dataRows.addView(dataRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(dataRows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    // A null cell keeps its column as empty space.
    private void addCell(LinearLayout row, View cell, int column) {
        if (cell == null) {
            cell = new View(getContext());
        }
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, columnModel.getColumnWeight(column)));
    }
}
