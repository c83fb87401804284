/*
 * Labels the unfinished duty bars of the bar chart with their percentage, rounded to a whole
 * number.
 */
package com.selmetec.dls.features.user_services.learning_diary

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Formats the percentage value with "%" sign.
 *
 */
object UnfinishedPercentFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?,
    ): String {
        // Math.round on a Float gives an Int, so 33.4 becomes 33%, and a NaN share becomes 0%.
        return "${Math.round(entry.y)}%"
    }
}
