/*
 * Fills a RecyclerView with a statistics summary: a label, the totals card, a second label, then
 * one row per course. showStatistics rebuilds the backing list in exactly that order and refreshes
 * everything, and getItemViewType relies on that order by choosing layouts from the position
 * alone, not from the item. onCreateViewHolder turns the layout id into a holder, and
 * onBindViewHolder casts the item to what that holder binds. Tapping a course row opens
 * StatisticsCourseActivity for that course.
 */
package com.selmetec.dls.features.user_services.statistics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds
import com.selmetec.dls.features.user_services.statistics.f.StatisticsCourse
import com.selmetec.dls.features.user_services.statistics.f.StatisticsSummary

/**
 * Starts empty by default, so no rows show until showStatistics runs; any list passed in here must
 * already follow the position order that getItemViewType assumes, or the casts in onBindViewHolder
 * fail.
 */
class StatisticsAdapter(
  private val items: ArrayList<Any> = ArrayList()
) : RecyclerView.Adapter<StatisticsAdapter.BaseHolder>() {

  //  ************************************
  //
  //  RecyclerView.Adapter implementation.
  //
  //  ************************************

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
    return when (viewType) {
      R.layout.item_statistics_label -> LabelHolder(view(parent, R.layout.item_statistics_label))
      R.layout.item_statistics_total -> TotalHolder(view(parent, R.layout.item_statistics_total))
      else -> CourseHolder(view(parent, R.layout.item_statistics_course))
    }
  }

  override fun onBindViewHolder(holder: BaseHolder, position: Int) {
    // No else branch is needed, because onCreateViewHolder only ever creates these three holder
    // types.
    when (holder) {
      is LabelHolder -> holder.bindLabel(items[position] as Int)
      is TotalHolder -> holder.bindTotal(items[position] as StatisticsSummary)
      is CourseHolder -> holder.bindCourse(items[position] as StatisticsCourse)
    }
  }

  override fun getItemCount() = items.size

  override fun getItemViewType(position: Int): Int {
    // Positions 0 and 2 are the two labels and position 1 is the summary, matching the order
    // showStatistics adds them; every later position is a course, so two courses make five items,
    // with positions 3 and 4 using the course layout.
    return when (position) {
      0 -> R.layout.item_statistics_label
      1 -> R.layout.item_statistics_total
      2 -> R.layout.item_statistics_label
      else -> R.layout.item_statistics_course
    }
  }

  //  ************************************
  //
  //  Implementation.
  //
  //  ************************************

  fun showStatistics(statistics: StatisticsSummary) {
    // Clearing first makes each call replace the previous statistics instead of appending to them.
    items.clear()
    items.add(R.string.statistics_total)
    items.add(statistics)
    items.add(R.string.statistics_courses)
    items.addAll(statistics.courses)
    // Rebinds every row, since the whole list was replaced and no finer change events are
    // computed.
    notifyDataSetChanged()
  }

  //  ************************************
  //
  //  Factories.
  //
  //  ************************************

  private fun view(parent: ViewGroup, layout: Int): View {
    return LayoutInflater.from(parent.context).inflate(layout, parent, false)
  }

  //  ************************************
  //
  //  BaseHolder.
  //
  //  ************************************

  abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  //  ************************************
  //
  //  LabelHolder.
  //
  //  ************************************

  class LabelHolder(itemView: View) : BaseHolder(itemView) {

    /**
     * This getter runs findViewById on every access, and the !! throws if the layout lacks the id;
     * the same holds for the other holders' view getters.
     */
    private val labelTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.labelTextView)!!

    fun bindLabel(@StringRes label: Int) {
      labelTextView.setText(label)
    }

  }

  //  ************************************
  //
  //  TotalHolder.
  //
  //  ************************************

  class TotalHolder(itemView: View) : BaseHolder(itemView) {

    private val openingCountTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.openingCountTextView)!!
    private val timeOnSystemTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.timeOnSystemTextView)!!
    private val creditsTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.creditsTextView)!!
    private val bonusCreditsTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.bonusCreditsTextView)!!
    private val passedMaterialsProgressBar: ProgressBar get() = itemView.findViewById<ProgressBar>(ResourceIds.passedMaterialsProgressBar)!!
    private val passedMaterialsTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.passedMaterialsTextView)!!
    private val liveChatTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.liveChatTextView)!!
    private val messagesTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.messagesTextView)!!
    private val liveClassTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.liveClassTextView)!!

    fun bindTotal(statistics: StatisticsSummary) {
      openingCountTextView.text = statistics.openingCount.toString()
      timeOnSystemTextView.text = statistics.timeOnSystem.toString()
      // Credits and bonus credits show as earned over maximum, so 12 and 20 give "12/20".
      creditsTextView.text = String.format("%d/%d", statistics.credits, statistics.maxCredits)
      bonusCreditsTextView.text = String.format("%d/%d", statistics.bonusCredits, statistics.maxBonusCredits)
      passedMaterialsProgressBar.progress = statistics.curriculum
      passedMaterialsTextView.text = String.format("%d%%", statistics.curriculum)
      liveChatTextView.text = String.format("%d/%d", statistics.liveChat, statistics.maxLiveChat)
      messagesTextView.text = statistics.messages.toString()
      // The pattern comes from a string resource and receives visited, then total, so its
      // placeholders must accept them in that order.
      liveClassTextView.text = String.format(liveClassTextView.context.getString(R.string.statistics_total_live_class_count), statistics.liveClass.visited, statistics.liveClass.total)
    }

  }

  //  ************************************
  //
  //  CourseHolder.
  //
  //  ************************************

  class CourseHolder(itemView: View) : BaseHolder(itemView) {

    private val bonusImageView: ImageView get() = itemView.findViewById<ImageView>(ResourceIds.bonusImageView)!!
    private val nameTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.nameTextView)!!
    private val curriculumTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.curriculumTextView)!!
    private val curriculumProgressBar: ProgressBar get() = itemView.findViewById<ProgressBar>(ResourceIds.curriculumProgressBar)!!
    private val credits1TextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.credits1TextView)!!
    private val creditsProgressBar: ProgressBar get() = itemView.findViewById<ProgressBar>(ResourceIds.creditsProgressBar)!!

    fun bindCourse(statisticsCourse: StatisticsCourse) {
      // Visibility is set in both branches so a recycled row does not keep the bonus icon of the
      // course it showed before.
      if (statisticsCourse.isBonus) bonusImageView.visibility = View.VISIBLE else bonusImageView.visibility = View.GONE
      nameTextView.text = statisticsCourse.name
      curriculumTextView.text = String.format("%d%%", statisticsCourse.curriculum)
      curriculumProgressBar.progress = statisticsCourse.curriculum
      // Credits feed both the percent text and the bar, as curriculum does above, and the bar
      // clamps values outside its range.
      credits1TextView.text = String.format("%d%%", statisticsCourse.credits)
      creditsProgressBar.progress = statisticsCourse.credits
      // Set on every bind, replacing the previous listener, so a recycled row opens the course it
      // shows now rather than an earlier one.
      itemView.setOnClickListener { StatisticsCourseActivity.launch(itemView.context, statisticsCourse) }
    }

  }

}
