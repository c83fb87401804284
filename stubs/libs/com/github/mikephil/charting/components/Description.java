// Stand-in for MPAndroidChart 3.0's Description: a renderer can't run here; holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
