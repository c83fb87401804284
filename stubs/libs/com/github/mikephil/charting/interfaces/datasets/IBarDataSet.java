// Stand-in for MPAndroidChart 3.0's IBarDataSet: a renderer can't run here; a data set only holds what it is given.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
