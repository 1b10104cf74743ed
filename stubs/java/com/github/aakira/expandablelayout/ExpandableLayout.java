// Stand-in for com.github.aakira.expandablelayout.ExpandableLayout (aakira expandable-layout):
// not served by any registry; written from the app's callers.
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    void toggle();
}
