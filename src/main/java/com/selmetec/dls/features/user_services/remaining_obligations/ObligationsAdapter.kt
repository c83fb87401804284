/*
 * Shows one mixed list of a course row, section headings and test, assignment and task entries in
 * a RecyclerView. The class of each item sets its view type, and that view type is the layout id
 * to inflate. onCreateViewHolder maps that id to the matching holder class, and onBindViewHolder
 * casts the item back to the type that holder expects. Any item that is not one of the four
 * obligation types is treated as a heading and must be an Int string resource id. The adapter
 * keeps the caller's list by reference and reads it by position on every call.
 */
package com.selmetec.dls.features.user_services.remaining_obligations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds

class ObligationsAdapter(private val items: ArrayList<Any>) :
    RecyclerView.Adapter<ObligationsAdapter.ObligationViewHolder>() {

    /**
     * Common base so the adapter can be typed on a single holder class. The bind step still ends
     * in an else branch, so a new subclass without its own branch falls through to the heading
     * cast.
     */
    sealed class ObligationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class LabelViewHolder(itemView: View) : ObligationViewHolder(itemView) {
        fun bind(label: Int) {
            // The label is a string resource id, so setText(Int) resolves it through the view's
            // resources. The !! makes a layout without this TextView fail at bind time.
            itemView.findViewById<TextView>(ResourceIds.labelTextView)!!.setText(label)
        }
    }

    class CourseViewHolder(itemView: View) : ObligationViewHolder(itemView) {

        fun bind(course: ObligationsCourse) {
            itemView.findViewById<TextView>(ResourceIds.obligationsCourseNameTextView)!!.text =
                course.courseName
        }
    }

    class TestViewHolder(itemView: View) : ObligationViewHolder(itemView) {
        fun bind(test: ObligationsTest) {
            itemView.findViewById<TextView>(ResourceIds.obligationTestNameTextView)!!.text =
                test.testName
        }
    }

    class AssignmentViewHolder(itemView: View) : ObligationViewHolder(itemView) {
        fun bind(assignment: ObligationsAssignment) {
            itemView.findViewById<TextView>(ResourceIds.obligationAssignmentNameTextView)!!.text =
                assignment.assignmentName
        }
    }

    class TaskViewHolder(itemView: View) : ObligationViewHolder(itemView) {
        fun bind(task: ObligationsTask) {
            itemView.findViewById<TextView>(ResourceIds.obligationTaskNameTextView)!!.text =
                task.taskName
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ObligationViewHolder {
        // viewType is the layout id returned by getItemViewType, so each branch inflates the
        // layout it matches. attachToRoot is false because RecyclerView attaches the view itself.
        when (viewType) {
            R.layout.item_obligations_course -> {
                return CourseViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_obligations_course,
                        parent,
                        false
                    )
                )
            }
            R.layout.item_obligation_test -> {
                return TestViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_obligation_test,
                        parent,
                        false
                    )
                )
            }

            R.layout.item_obligation_assignment -> {
                return AssignmentViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_obligation_assignment,
                        parent,
                        false
                    )
                )
            }

            R.layout.item_obligation_task -> {
                return TaskViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_obligation_task,
                        parent,
                        false
                    )
                )
            }

            else -> {
                // Any other view type gets the heading layout, and getItemViewType only gives one
                // for items that are not obligations.
                return LabelViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_obligation_label,
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun getItemCount() = items.size

    // The item layout id doubles as the view type.
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ObligationsCourse -> R.layout.item_obligations_course
        is ObligationsTest -> R.layout.item_obligation_test
        is ObligationsAssignment -> R.layout.item_obligation_assignment
        is ObligationsTask -> R.layout.item_obligation_task
        else -> R.layout.item_obligation_label
    }

    /**
     * The holder was created from getItemViewType for this position, so its class tells which cast
     * fits the item.
     */
    override fun onBindViewHolder(holder: ObligationViewHolder, position: Int) {
        val obligation = items[position]
        when (holder) {
            is CourseViewHolder -> {
                holder.bind(obligation as ObligationsCourse)
            }
            is TestViewHolder -> {
                holder.bind(obligation as ObligationsTest)
            }
            is AssignmentViewHolder -> {
                holder.bind(obligation as ObligationsAssignment)
            }
            is TaskViewHolder -> {
                holder.bind(obligation as ObligationsTask)
            }
            else -> {
                holder as LabelViewHolder
                // Headings are stored as Int string resource ids. An unmatched item of any other
                // type makes this cast throw ClassCastException.
                holder.bind(obligation as Int)
            }
        }
    }
}
