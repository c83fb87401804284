// Stand-in for MPAndroidChart 3.0's ViewPortHandler: a renderer can't run here, so there is no view port to hold; it only fills the formatter's parameter.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
