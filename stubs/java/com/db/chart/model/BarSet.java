// Stand-in for com.db.chart.model.BarSet (williamchart 2.x): the served williamchart 2.2 lacks
// com.db.chart.animation and com.db.chart.renderer, so the whole chart is a stand-in.
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

public class BarSet {

    private final List<Bar> entries = new ArrayList<>();

    public void addBar(Bar bar) {
        entries.add(bar);
    }

    public List<Bar> getEntries() {
        return entries;
    }
}
