// Stand-in for MPAndroidChart 3.0's BarEntry: holds the values it is given; nothing is drawn.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
