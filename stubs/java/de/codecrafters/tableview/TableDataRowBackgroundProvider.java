// Stand-in for de.codecrafters.tableview.TableDataRowBackgroundProvider (SortableTableView
// library): not served by any registry; the type that TableDataRowBackgroundProviders returns.
package de.codecrafters.tableview;

import android.graphics.drawable.Drawable;

public interface TableDataRowBackgroundProvider<T> {

    Drawable getRowBackground(int rowIndex, T rowData);
}
