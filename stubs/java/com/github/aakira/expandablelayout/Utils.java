// Stand-in for com.github.aakira.expandablelayout.Utils (aakira expandable-layout): not served by
// any registry; written from the app's callers.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public final class Utils {

    public static final int LINEAR_INTERPOLATOR = 0;

    private Utils() {
    }

    // LINEAR_INTERPOLATOR gives a linear curve; any other type eases in and out.
    public static TimeInterpolator createInterpolator(int interpolatorType) {
        if (interpolatorType == LINEAR_INTERPOLATOR) {
            return new LinearInterpolator();
        }
        return new AccelerateDecelerateInterpolator();
    }
}
