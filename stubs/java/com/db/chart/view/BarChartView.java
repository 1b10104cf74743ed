// Stand-in for com.db.chart.view.BarChartView (williamchart 2.x): the served williamchart 2.2
// lacks com.db.chart.animation and com.db.chart.renderer, and later 2.x versions are not served.
// Draws the bars of its sets once show() is called, with their labels under them and the value
// range on the left; no animation.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.db.chart.animation.Animation;
import com.db.chart.model.Bar;
import com.db.chart.model.BarSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws every bar of every added set in one row once show() has been called, with the value axis
 * always holding 0. Unlike williamchart, where show(Animation) animates the bars in, this stub
 * draws the final chart on the next draw pass.
 */
public class BarChartView extends View {

    private final List<BarSet> data = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barSpacing;
    private AxisRenderer.LabelPosition xLabels;
    private AxisRenderer.LabelPosition yLabels;
    private boolean shown;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attributes) {
        super(context, attributes);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void addData(BarSet set) {
        data.add(set);
    }

    public List<BarSet> getData() {
        return data;
    }

    public void setBarSpacing(float spacing) {
        barSpacing = spacing;
    }

    public BarChartView setXLabels(AxisRenderer.LabelPosition position) {
        xLabels = position;
        return this;
    }

    public BarChartView setYLabels(AxisRenderer.LabelPosition position) {
        yLabels = position;
        return this;
    }

    /**
     * The animation argument is ignored. Calling this only marks the chart as shown and asks for a
     * redraw.
     */
    public void show(Animation animation) {
        shown = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Bar> bars = new ArrayList<>();
        for (BarSet set : data) {
            bars.addAll(set.getEntries());
        }
        if (!shown || bars.isEmpty()) {
            return;
        }
        // The value range always holds 0; a value that is not a number is drawn as 0.
        float top = 0;
        float bottom = 0;
        for (Bar bar : bars) {
            top = Math.max(top, valueOf(bar));
            bottom = Math.min(bottom, valueOf(bar));
        }
        if (top == bottom) {
            top = 1;
        }
        float textHeight = labelPaint.getTextSize();
        float left = getPaddingLeft();
        if (yLabels != null) {
            left += Math.max(labelPaint.measureText(format(top)), labelPaint.measureText(format(bottom))) + textHeight / 2;
        }
        float right = getWidth() - getPaddingRight();
        float chartTop = getPaddingTop() + textHeight / 2;
        float chartBottom = getHeight() - getPaddingBottom() - (xLabels != null ? textHeight * 1.5f : 0);
        if (right <= left || chartBottom <= chartTop) {
            return;
        }
        float scale = (chartBottom - chartTop) / (top - bottom);
        float zeroY = chartTop + top * scale;

        if (yLabels != null) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            float labelX = left - textHeight / 2;
            canvas.drawText(format(top), labelX, chartTop + textHeight / 2, labelPaint);
            canvas.drawText(format(0), labelX, zeroY + textHeight / 2, labelPaint);
            if (bottom < 0) {
                canvas.drawText(format(bottom), labelX, chartBottom, labelPaint);
            }
        }
        canvas.drawLine(left, zeroY, right, zeroY, labelPaint);

        float barWidth = Math.max(1, (right - left - barSpacing * (bars.size() + 1)) / bars.size());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            float barLeft = left + barSpacing + i * (barWidth + barSpacing);
            float valueY = zeroY - valueOf(bar) * scale;
            barPaint.setColor(bar.getColor());
            canvas.drawRect(barLeft, Math.min(zeroY, valueY), barLeft + barWidth, Math.max(zeroY, valueY), barPaint);
            if (xLabels != null && bar.getLabel() != null) {
                canvas.drawText(bar.getLabel(), barLeft + barWidth / 2, chartBottom + textHeight * 1.25f, labelPaint);
            }
        }
    }

    private static float valueOf(Bar bar) {
        float value = bar.getValue();
        return Float.isNaN(value) || Float.isInfinite(value) ? 0 : value;
    }

    private static String format(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }
}
