// Stand-in for com.db.chart.renderer.AxisRenderer (williamchart 2.x): the served williamchart 2.2
// lacks this class and later 2.x versions are not served. Only the label position is used.
package com.db.chart.renderer;

public final class AxisRenderer {

    private AxisRenderer() {
    }

    public enum LabelPosition {
        OUTSIDE
    }
}
