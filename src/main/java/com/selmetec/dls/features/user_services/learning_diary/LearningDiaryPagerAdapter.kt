/*
 * Supplies the two pages of a learning diary pager from one Course. Position 0 is a line chart
 * that compares the recommended tempo with the user's finishing tempo. Position 1 is a bar chart
 * of finished and unfinished duty shares at four evenly spaced dates. instantiateItem inflates the
 * page layout, fills its chart through the matching setup method and adds it to the container; the
 * returned view is the key that isViewFromObject and destroyItem use. Course and duty dates are
 * treated as seconds since the epoch throughout.
 */
package com.selmetec.dls.features.user_services.learning_diary

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Pager adapter for horizontal paged view with line chart as first item and bar chart as second.
 *
 * @property learningDiaryCourse Course rendered as learning diary.
 */
class LearningDiaryPagerAdapter(private val learningDiaryCourse: Course) : PagerAdapter() {

    // Percentage of the duties recommended before [date] that are not finished yet.
    private fun unfinishedPercentAt(date: Long): Float {
        // Only duties recommended before date count, and such a duty is unfinished if it has no
        // finish date (0) or was finished at or after date. Example: 4 recommended duties with 1
        // unfinished give 100 * 1 / 4 = 25.0.
        val recommended = learningDiaryCourse.duties.filter { it.recommendedDate < date }
        val unfinishedCount = recommended.count { it.finishDate == 0L || it.finishDate >= date }
        // When no duty was recommended before date this is 0.0 / 0, which yields NaN.
        return 100.0f * unfinishedCount / recommended.count()
    }

    /**
     * Configure the bar chart.
     *
     * @param chart Bar chart to populate with data.
     */
    private fun setupBarChart(chart: BarChart) {
        // The course span is split into fifths and bars sit at steps 1 to 4, which leaves the
        // edges 0 and 5 empty. Example: createdAt 1000 and updatedAt 2000 give stepDuration 200
        // and sample dates 1200, 1400, 1600 and 1800.
        val courseDuration = learningDiaryCourse.updatedAt - learningDiaryCourse.createdAt
        val stepDuration = courseDuration / 5.0f
        val unfinishedEntries = (1..4).map { step ->
            val date = (learningDiaryCourse.createdAt + step * stepDuration).toLong()
            BarEntry(step.toFloat(), unfinishedPercentAt(date))
        }
        val unfinishedDuties = chart.resources.getString(R.string.learning_diary_unfinished_duties)
        val unfinishedDataSet = BarDataSet(unfinishedEntries, unfinishedDuties).apply {
            color = Color.RED
            valueTextSize = 12.0f
            valueFormatter = UnfinishedPercentFormatter
        }

        val finishedEntries = (1..4).map { step ->
            val date = (learningDiaryCourse.createdAt + step * stepDuration).toLong()
            // The finished share is the complement of the unfinished share at the same date, so
            // each pair of bars sums to 100.
            BarEntry(step.toFloat(), 100.0f - unfinishedPercentAt(date))
        }
        val finishedDuties = chart.resources.getString(R.string.learning_diary_finished_duties)
        val finishedDataSet = BarDataSet(finishedEntries, finishedDuties).apply {
            color = Color.GREEN
            valueTextSize = 12.0f
            valueFormatter = FinishedPercentFormatter
        }

        chart.legend.apply {
            isEnabled = true
            orientation = Legend.LegendOrientation.VERTICAL
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            yOffset = 32.0f
        }

        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setDrawAxisLine(false)
            axisMinimum = 0.0f
            axisMaximum = 5.0f
            granularity = 1.0f
            valueFormatter = object : IAxisValueFormatter {
                // The axis edges 0 and 5 have no bar and get no label. Each step value maps back
                // to the date used for its bar, which is converted from seconds to milliseconds.
                override fun getFormattedValue(value: Float, axis: AxisBase?) = when (value) {
                    0.0f, 5.0f -> ""
                    else -> {
                        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                        val timeMilliseconds = (learningDiaryCourse.createdAt + value * stepDuration).toLong() * 1000L
                        format.format(Date(timeMilliseconds))
                    }
                }
            }
        }

        chart.axisLeft.apply {
            setDrawAxisLine(false)
            axisMinimum = 0.0f
            // Ending the axis at 116 instead of 100 leaves headroom above a 100% bar.
            axisMaximum = 100.0f + 16.0f
            granularity = 25.0f
            spaceTop = 0.0f
            spaceBottom = 16.0f
        }

        chart.apply {
            description.isEnabled = false
            axisRight.isEnabled = false
            isDoubleTapToZoomEnabled = false
            isDragEnabled = false
            setPinchZoom(false)
            isScaleXEnabled = false
            isScaleYEnabled = false
            setDrawBorders(true)
            setBorderColor(Color.BLACK)
            setBorderWidth(2.0f)
            setFitBars(true)
            data = BarData(unfinishedDataSet, finishedDataSet).apply {
                // Highlighting is off, so tapping a bar selects nothing.
                isHighlightEnabled = false
            }
        }
    }

    /**
     * Configure the line chart.
     *
     * @param chart Line chart to populate with data.
     */
    private fun setupLineChart(chart: LineChart) {
        // First line data set, recommended duty list.
        val recommendedTitle = chart.resources.getString(R.string.learning_diary_course_beginning)
        // The start point carries a duty that has only a name. Its popup therefore shows an empty
        // type before the dash, zero credits and the course creation date.
        val courseBeginning = LearningDiaryPosDuty(dutyName = recommendedTitle)
        val beginningEntry = Entry(learningDiaryCourse.createdAt.toFloat(), 0.0f, courseBeginning)
        // Each duty becomes a point at its recommended date, with y equal to its 1-based position
        // in the list.
        val recommendedEntries = learningDiaryCourse.duties.mapIndexed { index, duty ->
            val yValue = index + 1
            Entry(duty.recommendedDate.toFloat(), yValue.toFloat(), duty)
        }.toMutableList().apply {
            // Add entry from which the line starts.
            add(0, beginningEntry)
        }
        val recommendedTempo = chart.resources.getString(R.string.learning_diary_recommended_tempo)
        val recommendedDataSet = LineDataSet(recommendedEntries, recommendedTempo).apply {
            color = Color.GREEN
            setCircleColor(Color.GREEN)
            setDrawValues(false)
            setDrawCircles(false)
        }

        // Second line data set, finished duty list.
        val finishedEntries = learningDiaryCourse.duties.filter { it.finishDate != 0L }.sortedBy { it.finishDate }
            .mapIndexed { index, duty ->
                val yValue = index + 1
                // Duties with finishDate 0 are dropped and the rest are ranked by finish date, so
                // y is the number of duties finished by that date. For example, finishes at 500
                // and 300 give the points (300, 1) and (500, 2). A start point at (createdAt, 0)
                // is then added in front so that both lines begin together.
                Entry(duty.finishDate.toFloat(), yValue.toFloat(), duty)
            }
            .sortedBy { it.x }
            .toMutableList()
            .apply {
                // Add entry from which the line starts.
                add(0, Entry(learningDiaryCourse.createdAt.toFloat(), 0.0f, courseBeginning))
            }
        val yourTempo = chart.resources.getString(R.string.learning_diary_your_tempo)
        val finishedDataSet = LineDataSet(finishedEntries, yourTempo).apply {
            color = Color.BLUE
            setCircleColor(Color.BLUE)
            setDrawValues(false)
            setDrawCircles(false)
        }

        // Popup shown when a point is selected.
        chart.apply {
            // Selecting any point opens the duty popup dialog.
            setOnChartValueSelectedListener(ChartPopupListener(this))
        }

        chart.legend.apply {
            isEnabled = true
            orientation = Legend.LegendOrientation.VERTICAL
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            yOffset = 24.0f
        }

        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setDrawAxisLine(false)
            // The x range spans the course from creation to last update, in the same seconds that
            // the entries use.
            axisMinimum = learningDiaryCourse.createdAt.toFloat()
            axisMaximum = learningDiaryCourse.updatedAt.toFloat()
            valueFormatter = DayMonthAxisFormatter
        }

        chart.axisLeft.apply {
            setDrawAxisLine(false)
            granularity = 1.0f
            spaceTop = 0.0f
            axisMinimum = 0.0f
            spaceBottom = 16.0f
        }

        chart.apply {
            description.isEnabled = false
            axisRight.isEnabled = false
            isDoubleTapToZoomEnabled = false
            // Unlike the fixed bar chart, this chart can be dragged and zoomed on both axes.
            isDragEnabled = true
            setPinchZoom(true)
            isScaleXEnabled = true
            isScaleYEnabled = true
            setDrawBorders(true)
            setBorderColor(Color.BLACK)
            setBorderWidth(2.0f)
            // Limits how far from a point a tap may land and still select it.
            maxHighlightDistance = 16.0f
            data = LineData(recommendedDataSet, finishedDataSet)
        }
    }

    /**
     * There are exactly two pages; instantiateItem maps position 1 to the bar chart and every
     * other position to the line chart.
     */
    override fun getCount() = 2

    /**
     * The key returned by instantiateItem is the page view itself, so a view matches only its own
     * key.
     */
    override fun isViewFromObject(view: View, any: Any) = view == any as View

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutId = when (position) {
            1 -> R.layout.item_learning_diary_bar_chart
            else -> R.layout.item_learning_diary_line_chart
        }

        // The view is inflated without attaching it, because it is added to the container
        // explicitly below.
        val view = LayoutInflater.from(container.context).inflate(layoutId, container, false)

        when (position) {
            1 -> setupBarChart(view.findViewById<BarChart>(ResourceIds.barChart)!!)
            else -> setupLineChart(view.findViewById<LineChart>(ResourceIds.lineChart)!!)
        }

        // The page view is added here and returned as its key, and destroyItem later removes that
        // same view.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
