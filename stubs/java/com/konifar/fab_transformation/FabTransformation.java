// Stand-in for com.konifar.fab_transformation.FabTransformation (fab-transformation): not served
// by any registry; written from the app's callers. Swaps the fab and the target view at once,
// without the reveal animation.
package com.konifar.fab_transformation;

import android.view.View;

public class FabTransformation {

    private final View fab;

    private FabTransformation(View fab) {
        this.fab = fab;
    }

    public static FabTransformation with(View fab) {
        return new FabTransformation(fab);
    }

    // No animation here, so the duration is not used.
    public FabTransformation duration(long duration) {
        return this;
    }

    // Hides the fab and shows the target.
    public void transformTo(View target) {
        fab.setVisibility(View.INVISIBLE);
        target.setVisibility(View.VISIBLE);
    }

    // Hides the target and shows the fab again.
    public void transformFrom(View target) {
        target.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.VISIBLE);
    }
}
