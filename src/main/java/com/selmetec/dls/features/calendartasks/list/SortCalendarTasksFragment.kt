/*
 * Shows calendar tasks one course at a time: a Spinner lists the distinct courses found in an
 * activity-scoped CalendarTasksViewModel's tasks. A RecyclerView shows the chosen course's tasks
 * ordered by due date. Each DataState the view model publishes gives the Spinner a new adapter and
 * a new listener bound to that state. Picking a course filters that state's tasks, sorts them with
 * TaskComparator and passes them to one shared CalendarTaskAdapter. The Spinner position is
 * written in onSaveInstanceState and read back in onCreate, so a recreated fragment reselects the
 * same position.
 */
package com.selmetec.dls.features.calendartasks.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds
import com.selmetec.dls.features.calendartasks.CalendarTasksState
import com.selmetec.dls.features.calendartasks.CalendarTasksViewModel

class SortCalendarTasksFragment : Fragment() {
    /**
     * Only set from the saved bundle in onCreate; later user choices are read straight from the
     * Spinner when state is saved.
     */
    var selectedSpinnerPosition = 0
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_sort_calendar_tasks,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reads the live Spinner's position; requireView throws if no view exists at this point.
        requireView().findViewById<Spinner>(ResourceIds.spinner)!!.apply {
            outState.putInt(EXTRA_SPINNER_POSITION, selectedItemPosition)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup RecyclerView
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(this@SortCalendarTasksFragment.context)
            addItemDecoration(
                DividerItemDecoration(this@SortCalendarTasksFragment.context, LinearLayoutManager.VERTICAL)
            )
        }
        // Created once per view and captured by every selection listener below, so new states
        // reuse this adapter.
        val adapter = CalendarTaskAdapter()
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)!!.apply {
            this.adapter = adapter
        }
        // Get a reference to the shared ViewModel
        val viewModel = ViewModelProviders.of(activity!!)
            .get(CalendarTasksViewModel::class.java)
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed; states other
        // than DataState leave the current list unchanged.
        viewModel.tasks.observe(
            viewLifecycleOwner,
            Observer { state ->
                if (state !is CalendarTasksState.DataState) return@Observer

                // The set keeps one entry per distinct SortCourse value, however many tasks share
                // that course.
                val courses = hashSetOf<SortCourse>()
                state.tasks.forEach {
                    courses.add(SortCourse(it.courseId.toInt(), it.courseName))
                }
                val courseArray = courses.toTypedArray()
                requireView().findViewById<Spinner>(ResourceIds.spinner)!!.apply {
                    this.adapter = SortCourseAdapter(
                        this@SortCalendarTasksFragment.context!!,
                        courseArray
                    )
                    // Applies the restored position, or 0, to the new adapter before the listener
                    // below is attached.
                    setSelection(selectedSpinnerPosition)
                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // position indexes courseArray, the same array given to
                            // SortCourseAdapter. For example, tasks with course ids 3, 3 and 7
                            // give two entries, and picking the entry for 7 shows only that one
                            // task.
                            val courseId = courseArray[position].id
                            var filteredCourseTasks =
                                state.tasks.filter { it.courseId.toInt() == courseId }
                            // sortedWith returns a new list, ordered by ascending due date.
                            filteredCourseTasks = filteredCourseTasks.sortedWith(TaskComparator())

                            adapter.replaceItems(filteredCourseTasks)
                        }

                        // With no selection, the list keeps whatever it last showed.
                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle on first creation gives 0, and getInt also returns 0 when the key is
        // missing.
        selectedSpinnerPosition = savedInstanceState?.getInt(EXTRA_SPINNER_POSITION) ?: 0
    }

    companion object {
        fun newInstance() = SortCalendarTasksFragment()

        private const val EXTRA_SPINNER_POSITION = "extra_spinner_position"
    }
}
