// Stand-in for com.github.aakira.expandablelayout.ExpandableLinearLayout (aakira
// expandable-layout): not served by any registry; written from the app's callers. A LinearLayout
// that is collapsed (GONE) at start and opens and closes at once by changing its visibility.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private ExpandableLayoutListenerAdapter listener;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
        setVisibility(GONE);
    }

    // Opens a closed layout and closes an open one; the listener hears of it first.
    @Override
    public void toggle() {
        boolean expanded = getVisibility() == VISIBLE;
        if (listener != null) {
            if (expanded) {
                listener.onPreClose();
            } else {
                listener.onPreOpen();
            }
        }
        setExpanded(!expanded);
    }

    // Sets the state without telling the listener.
    public void setExpanded(boolean expanded) {
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    // No animation here, so the interpolator is not used.
    public void setInterpolator(TimeInterpolator interpolator) {
    }

    // A visibility change re-lays out the row by itself, so nothing differs inside a RecyclerView.
    public void setInRecyclerView(boolean inRecyclerView) {
    }
}
