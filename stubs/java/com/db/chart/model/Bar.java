// Stand-in for com.db.chart.model.Bar (williamchart 2.x): the served williamchart 2.2 lacks
// com.db.chart.animation and com.db.chart.renderer, so the whole chart is a stand-in.
package com.db.chart.model;

import android.graphics.Color;

public class Bar {

    private final String label;
    private final float value;
    private int color = Color.BLACK;

    public Bar(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
