// Stand-in for MPAndroidChart 3.0's BarData: holds the data sets it is given; nothing is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }
}
