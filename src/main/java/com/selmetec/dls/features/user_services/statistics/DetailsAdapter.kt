/*
 * Shows a mixed list of course statistics rows in a RecyclerView, choosing each row's layout from
 * the runtime class of its item. getItemViewType returns a layout resource id as the view type,
 * onCreateViewHolder inflates that same layout into the matching holder, and onBindViewHolder
 * casts the item to the type that holder binds. Int items are string resource ids shown as section
 * labels, and every item that is not one of the four checked types falls through to the course
 * details row. The adapter keeps the list it is given, not a copy, and has no method of its own to
 * change it.
 */
package com.selmetec.dls.features.user_services.statistics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds
import com.selmetec.dls.features.user_services.statistics.f.StatisticsAssignment
import com.selmetec.dls.features.user_services.statistics.f.StatisticsCourse
import com.selmetec.dls.features.user_services.statistics.f.StatisticsTask
import com.selmetec.dls.features.user_services.statistics.f.StatisticsTest

/**
 * Each element must be an Int string resource id, a StatisticsTest, a StatisticsAssignment, a
 * StatisticsTask or a StatisticsCourse, because anything else reaches the course details branch
 * and fails the StatisticsCourse cast when bound.
 */
class DetailsAdapter(private val items: ArrayList<Any>) : RecyclerView.Adapter<DetailsAdapter.DetailsBaseHolder>() {

  //  ************************************
  //
  //  RecyclerView.Adapter implementation.
  //
  //  ************************************

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsBaseHolder {
    // The view type is the layout id itself, so each branch inflates the layout it was matched on,
    // and the else branch covers item_statistics_course_details.
    return when (viewType) {
      R.layout.item_statistics_label -> LabelHolder(view(parent, R.layout.item_statistics_label))
      R.layout.item_statistics_test -> TestHolder(view(parent, R.layout.item_statistics_test))
      R.layout.item_statistics_assignment -> AssignmentHolder(view(parent, R.layout.item_statistics_assignment))
      R.layout.item_statistics_task -> TaskHolder(view(parent, R.layout.item_statistics_task))
      else -> CourseDetailsHolder(view(parent, R.layout.item_statistics_course_details))
    }
  }

  override fun onBindViewHolder(holder: DetailsBaseHolder, position: Int) {
    // The holder class follows from the view type, so the item here must be the type
    // getItemViewType saw for it; for example, an Int item yields a LabelHolder and is passed to
    // setText as a string resource.
    when (holder) {
      is LabelHolder -> holder.bindLabel(items[position] as Int)
      is TestHolder -> holder.bindTest(items[position] as StatisticsTest)
      is AssignmentHolder -> holder.bindAssignment(items[position] as StatisticsAssignment)
      is TaskHolder -> holder.bindTask(items[position] as StatisticsTask)
      else -> (holder as CourseDetailsHolder).bindCourse(items[position] as StatisticsCourse)
    }
  }

  override fun getItemCount() = items.size

  /**
   * The check order defines the fallback: an item matching none of the four tests, such as a
   * StatisticsCourse, gets the course details layout.
   */
  override fun getItemViewType(position: Int): Int {
    val item = items[position]
    return when (item) {
      is Int -> R.layout.item_statistics_label
      is StatisticsTest -> R.layout.item_statistics_test
      is StatisticsAssignment -> R.layout.item_statistics_assignment
      is StatisticsTask -> R.layout.item_statistics_task
      else -> R.layout.item_statistics_course_details
    }
  }

  //  ************************************
  //
  //  Factories.
  //
  //  ************************************

  private fun view(parent: ViewGroup, layout: Int): View {
    // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent still
    // supplies the layout params.
    return LayoutInflater.from(parent.context).inflate(layout, parent, false)
  }

  //  ************************************
  //
  //  DetailsBaseHolder.
  //
  //  ************************************

  abstract class DetailsBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  //  ************************************
  //
  //  LabelHolder.
  //
  //  ************************************

  class LabelHolder(itemView: View) : DetailsBaseHolder(itemView) {

    /**
     * Each view property is a getter, so findViewById runs on every access rather than once, and
     * the !! throws if the inflated layout lacks the ResourceIds entry.
     */
    private val labelTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.labelTextView)!!

    fun bindLabel(@StringRes label: Int) {
      labelTextView.setText(label)
    }

  }

  //  ************************************
  //
  //  TestHolder.
  //
  //  ************************************

  class TestHolder(itemView: View) : DetailsBaseHolder(itemView) {

    private val testNameTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.testNameTextView)!!
    private val pointsTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.pointsTextView)!!
    private val pointsProgressBar: ProgressBar get() = itemView.findViewById<ProgressBar>(ResourceIds.pointsProgressBar)!!

    fun bindTest(test: StatisticsTest) {
      testNameTextView.text = test.name
      // The text uses points' own toString, while the bar takes points.value through toInt, and
      // ProgressBar clamps that number into its range.
      pointsTextView.text = test.points.toString()
      pointsProgressBar.progress = test.points.value.toInt()
    }
  }

  //  ************************************
  //
  //  AssignmentHolder.
  //
  //  ************************************

  class AssignmentHolder(itemView: View) : DetailsBaseHolder(itemView) {

    private val assignmentNameTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.assignmentNameTextView)!!
    private val assignmentMarkRatingBar: RatingBar get() = itemView.findViewById<RatingBar>(ResourceIds.assignmentMarkRatingBar)!!

    fun bindAssignment(assignment: StatisticsAssignment) {
      assignmentNameTextView.text = assignment.name
      assignmentMarkRatingBar.rating = assignment.mark
    }
  }

  //  ************************************
  //
  //  TaskHolder.
  //
  //  ************************************

  class TaskHolder(itemView: View) : DetailsBaseHolder(itemView) {

    private val taskNameTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.taskNameTextView)!!
    private val taskMarkRatingBar: RatingBar get() = itemView.findViewById<RatingBar>(ResourceIds.taskMarkRatingBar)!!

    fun bindTask(task: StatisticsTask) {
      taskNameTextView.text = task.name
      taskMarkRatingBar.rating = task.mark
    }
  }

  //  ************************************
  //
  //  CourseDetailsHolder.
  //
  //  ************************************

  class CourseDetailsHolder(itemView: View) : DetailsBaseHolder(itemView) {

    private val courseBonusImageView: ImageView get() = itemView.findViewById<ImageView>(ResourceIds.courseBonusImageView)!!
    private val courseNameTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.courseNameTextView)!!
    private val openingCountTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.openingCountTextView)!!
    private val timeOnSystemTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.timeOnSystemTextView)!!
    private val creditsTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.creditsTextView)!!
    private val passedMaterialsProgressBar: ProgressBar get() = itemView.findViewById<ProgressBar>(ResourceIds.passedMaterialsProgressBar)!!
    private val passedMaterialsTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.passedMaterialsTextView)!!
    private val liveChatTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.liveChatTextView)!!
    private val messagesTextView: TextView get() = itemView.findViewById<TextView>(ResourceIds.messagesTextView)!!

    fun bindCourse(course: StatisticsCourse) {
      // GONE rather than INVISIBLE, so non-bonus courses give up the icon's space; both branches
      // are set so a recycled row never keeps the previous course's icon.
      if (course.isBonus) courseBonusImageView.visibility = View.VISIBLE else courseBonusImageView.visibility = View.GONE
      courseNameTextView.text = course.name
      openingCountTextView.text = course.openingCount.toString()
      timeOnSystemTextView.text = course.timeOnSystem.toString()
      // %d%% prints the integer followed by a literal percent sign, so credits 75 gives "75%";
      // credits must be an integer type, or %d makes format throw.
      creditsTextView.text = String.format("%d%%", course.credits)
      // The same curriculum value feeds both the bar and the text; the bar clamps out-of-range
      // values, while the text shows the raw number.
      passedMaterialsProgressBar.progress = course.curriculum
      passedMaterialsTextView.text = String.format("%d%%", course.curriculum)
      // Shows the used count over the maximum, so liveChat 3 and maxLiveChat 10 give "3/10".
      liveChatTextView.text = String.format("%d/%d", course.liveChat, course.maxLiveChat)
      messagesTextView.text = course.messages.toString()
    }
  }

}
