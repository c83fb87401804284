// Stand-in for MPAndroidChart 3.0's DataSet (with BaseDataSet's members): holds the entries and settings it is given; nothing is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mValues;
    private String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private float mValueTextSize = 17f;
    private IValueFormatter mValueFormatter;
    private boolean mDrawValues = true;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    /**
     * Returns null until one is set in this stub, unlike MPAndroidChart, which then gives its
     * default value formatter.
     */
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(IValueFormatter f) {
        mValueFormatter = f;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }
}
