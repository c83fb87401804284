/*
 * Labels line chart x values, which are seconds since the epoch, as day and month in the default
 * locale and time zone.
 */
package com.selmetec.dls.features.user_services.learning_diary

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats the timestamp value to the date format dd.MM.
 */
object DayMonthAxisFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val dayMonthFormat = SimpleDateFormat("dd.MM.", Locale.getDefault())
        // Seconds become milliseconds for Date, so 86400.0 gives 86400000 ms, which is shown as
        // 02.01. in a UTC time zone.
        val timeMilliseconds = value.toLong() * 1000L
        return dayMonthFormat.format(Date(timeMilliseconds))
    }
}
