// Stand-in for com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter (aakira
// expandable-layout): not served by any registry; written from the app's callers. Override the
// callbacks needed.
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter {

    // Called just before the layout opens.
    public void onPreOpen() {
    }

    // Called just before the layout closes.
    public void onPreClose() {
    }
}
