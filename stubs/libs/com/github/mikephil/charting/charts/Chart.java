// Stand-in for MPAndroidChart 3.0's Chart: a renderer can't run here; holds what it is given, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    private T data;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private OnChartValueSelectedListener selectionListener;
    private float maxHighlightDistance = 500f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public T getData() {
        return data;
    }

    /**
     * This stub only stores the data; MPAndroidChart's setData also rebuilds the chart from it and
     * calls notifyDataSetChanged.
     */
    public void setData(T data) {
        this.data = data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        this.selectionListener = l;
    }

    public float getMaxHighlightDistance() {
        return maxHighlightDistance;
    }

    /**
     * The value is kept in dp here; MPAndroidChart converts it to pixels, so its getter returns
     * pixels.
     */
    public void setMaxHighlightDistance(float distDp) {
        this.maxHighlightDistance = distDp;
    }
}
