// Stand-in for de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders (SortableTableView
// library): not served by any registry; written from the app's callers.
package de.codecrafters.tableview.toolkit;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import de.codecrafters.tableview.TableDataRowBackgroundProvider;

public final class TableDataRowBackgroundProviders {

    private TableDataRowBackgroundProviders() {
    }

    // Rows 0, 2, 4... get colorEvenRows, the others colorOddRows.
    public static <T> TableDataRowBackgroundProvider<T> alternatingRowColors(final int colorEvenRows, final int colorOddRows) {
        return new TableDataRowBackgroundProvider<T>() {
            @Override
            public Drawable getRowBackground(int rowIndex, T rowData) {
                return new ColorDrawable(rowIndex % 2 == 0 ? colorEvenRows : colorOddRows);
            }
        };
    }
}
