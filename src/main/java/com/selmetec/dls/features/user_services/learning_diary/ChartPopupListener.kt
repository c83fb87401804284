/*
 * Shows a dialog that describes a tapped point on a learning diary line chart. On selection it
 * inflates the popup layout and reads the duty attached to the entry. It then fills four text
 * views with the data set label, the duty title, the entry's x value as a date and the duty's
 * maximum credits, and shows the view in an AlertDialog. Clearing the selection does nothing.
 */
package com.selmetec.dls.features.user_services.learning_diary

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.TextView
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Listener for chart point selection.
 * Shows a popup window when the point is selected.
 *
 * @property chart Line chart with the picked point.
 */
class ChartPopupListener(private val chart: LineChart) : OnChartValueSelectedListener {
    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        val layoutInflater = LayoutInflater.from(chart.context)
        val popupLayout = layoutInflater.inflate(R.layout.popup_learning_diary_graph_popup, null)

        // Every entry must carry a LearningDiaryPosDuty as its data, including the start points of
        // the lines; any other data throws ClassCastException here.
        val dutyData = entry.data as LearningDiaryPosDuty

        popupLayout.findViewById<TextView>(ResourceIds.popupLabelTextView)!!.text =
            chart.data.getDataSetByIndex(highlight.dataSetIndex).label
        popupLayout.findViewById<TextView>(ResourceIds.popupTypeNameTextView)!!.text = dutyData.titleLabel

        // The x value is taken as seconds since the epoch, and formatDate returns an empty string
        // when it is zero or less.
        popupLayout.findViewById<TextView>(ResourceIds.popupDateTextView)!!.text = dutyData.formatDate(entry.x.toLong())

        popupLayout.findViewById<TextView>(ResourceIds.popupMaxCreditsTextView)!!.text =
            popupLayout.resources.getString(R.string.learning_diary_max_credits).format(dutyData.maxCredits)

        AlertDialog.Builder(chart.context)
            .setView(popupLayout)
            .show()
    }

    override fun onNothingSelected() {
        // Nothing happens when no point is selected.
    }
}
