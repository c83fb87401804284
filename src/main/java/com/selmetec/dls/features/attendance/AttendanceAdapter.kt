/*
 * Feeds a RecyclerView from one untyped list that mixes three kinds of rows. Int entries are
 * string resource ids shown as section labels, AttendanceTotal entries are summary rows, and any
 * other entry is treated as an AttendanceCourse. getItemViewType picks a layout id from each
 * entry's runtime type, and onCreateViewHolder inflates that layout into the matching holder.
 * onBindViewHolder then casts the entry back to the type that holder expects, so the two type
 * checks must stay in step. replaceItems swaps the whole list and redraws every row.
 */
package com.selmetec.dls.features.attendance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds
import com.selmetec.dls.features.attendance.model.AttendanceCourse
import com.selmetec.dls.features.attendance.model.AttendanceTotal

/**
 * The list passed in, or a new empty one, is held and changed in place by replaceItems.
 */
class AttendanceAdapter(private val items: ArrayList<Any> = ArrayList()) : RecyclerView.Adapter<AttendanceAdapter.BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder's class was chosen from getItemViewType for this same position, so each cast
        // matches unless an entry outside the three handled kinds reaches the course branch and
        // throws ClassCastException.
        when (holder) {
            is LabelViewHolder -> holder.bindLabel(items[position] as Int)
            is TotalViewHolder -> holder.bindTotal(items[position] as AttendanceTotal)
            is CourseViewHolder -> holder.bindCourse(items[position] as AttendanceCourse)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is the layout id returned by getItemViewType, so the layout resource itself is
        // the type key; any id other than label or total gets the course layout.
        return when (viewType) {
            R.layout.item_attendance_label -> LabelViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_attendance_label, parent, false)
            )
            R.layout.item_attendance_total -> TotalViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_attendance_total, parent, false)
            )
            else -> CourseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_attendance_course, parent, false)
            )
        }
    }

    /**
     * Entries are copied, so later changes to the caller's list are not seen until the next call;
     * notifyDataSetChanged rebinds every visible row.
     */
    fun replaceItems(items: ArrayList<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Int and AttendanceTotal are tested first; everything else falls to the course layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is Int -> R.layout.item_attendance_label
            is AttendanceTotal -> R.layout.item_attendance_total
            else -> R.layout.item_attendance_course
        }
    }


    /**
     * Has no members of its own; it gives the adapter one holder type that all three row kinds
     * share.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    class LabelViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * setText(Int) resolves textRes as a string resource, so the Int entries in the list must
         * be valid string ids.
         */
        fun bindLabel(@StringRes textRes: Int) {
            itemView.findViewById<TextView>(ResourceIds.labelTextView)!!.setText(textRes)
        }
    }

    class CourseViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Looks up all six views on every bind; each `!!` means the course layout must contain all
         * of these ids.
         */
        fun bindCourse(attendanceCourse: AttendanceCourse) {
            (itemView.findViewById<TextView>(ResourceIds.courseNameTextView)!!).text = attendanceCourse.courseName
            (itemView.findViewById<TextView>(ResourceIds.classesTextView)!!).text = attendanceCourse.classesRatio
            (itemView.findViewById<TextView>(ResourceIds.physicalAttendanceTextView)!!).text = attendanceCourse.physicalPresenceText
            (itemView.findViewById<TextView>(ResourceIds.liveClassAttendanceTextView)!!).text = attendanceCourse.liveClassPresenceText
            (itemView.findViewById<TextView>(ResourceIds.totalAttendanceTextView)!!).text = attendanceCourse.totalPresenceText
            (itemView.findViewById<TextView>(ResourceIds.attendancePlanTextView)!!).text = attendanceCourse.presenceByPlanText
        }
    }

    class TotalViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Reuses four of the course row's view ids, so the total layout must contain them; it has
         * no course name or classes fields.
         */
        fun bindTotal(attendanceTotal: AttendanceTotal) {
            (itemView.findViewById<TextView>(ResourceIds.physicalAttendanceTextView)!!).text = attendanceTotal.physicalPresenceText
            (itemView.findViewById<TextView>(ResourceIds.liveClassAttendanceTextView)!!).text = attendanceTotal.streamPresenceText
            (itemView.findViewById<TextView>(ResourceIds.totalAttendanceTextView)!!).text = attendanceTotal.totalPresenceText
            (itemView.findViewById<TextView>(ResourceIds.attendancePlanTextView)!!).text = attendanceTotal.presenceByPlanText
        }
    }
}
