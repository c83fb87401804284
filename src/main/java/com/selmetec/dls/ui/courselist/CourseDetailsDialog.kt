/*
 * Shows a course's details in a dialog fragment. newInstance stores the CourseItem in the
 * arguments bundle, onCreate reads it back into course, and onViewCreated fills the inflated
 * layout's text views from it. Because course is only assigned in onCreate, that call must come
 * before onViewCreated, which the fragment lifecycle provides. When the course needs attention,
 * the whole date group is hidden.
 */
package com.selmetec.dls.ui.courselist

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selmetec.companyacademy.R
import com.selmetec.dls.model.CourseItem
import android.widget.TextView
import com.selmetec.dls.ui.views.HtmlTextView

class CourseDetailsDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(course: CourseItem): CourseDetailsDialog {
            val args = Bundle()
            // The same key is read back in onCreate, so both places must change together.
            args.putSerializable("extra_course", course)

            val dialog = CourseDetailsDialog()

            dialog.arguments = args

            return dialog
        }
    }

    /**
     * Assigned only in onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var course : CourseItem

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.titleTextView)!!.text = course.title
        view.findViewById<HtmlTextView>(R.id.descriptionTextView)!!.applyHtml(course.description)
        view.findViewById<TextView>(R.id.moduleCountTextView)!!.text = course.sectionCount.toString()
        view.findViewById<TextView>(R.id.unitCountTextView)!!.text = course.getItemCount().toString()
        view.findViewById<TextView>(R.id.startDateTextView)!!.text = course.startDateText
        view.findViewById<TextView>(R.id.endDateTextView)!!.text = course.endDateText

        // The date fields are still filled above. When needsAttention returns true, only their
        // group's visibility changes.
        if (course.needsAttention()) {
            view.findViewById<View>(R.id.dateGroup)!!.visibility = View.GONE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!)

        builder.setView(view)

        return builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The framework restores the arguments after recreation, so course is rebuilt from them
        // each time. The !! throws if the dialog was created without newInstance.
        this.course = (arguments!!.getSerializable("extra_course") as CourseItem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.details_course_dialog, container, false)
    }
}
