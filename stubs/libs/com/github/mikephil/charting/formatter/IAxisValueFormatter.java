// Stand-in for MPAndroidChart 3.0's IAxisValueFormatter (the interface the app implements to label axis values).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
