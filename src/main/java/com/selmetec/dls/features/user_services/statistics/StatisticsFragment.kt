/*
 * Shows the statistics of one course as a single divided vertical list. The course reaches the
 * fragment only through its arguments bundle, which newInstance fills. Once the view exists,
 * onViewCreated flattens the course and its non-empty groups into one list and hands it to
 * DetailsAdapter.
 */
package com.selmetec.dls.features.user_services.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmetec.companyacademy.R
import com.selmetec.dls.features.user_services.statistics.f.StatisticsCourse
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.ResourceIds

class StatisticsCourseFragment : Fragment() {

    /**
     * Read lazily on first use in onViewCreated. The `!!` and the cast throw if the fragment was
     * created without newInstance, because then the arguments lack the course.
     */
    private val course by lazy { arguments!!.getSerializable(EXTRA_STATISTICS_COURSE) as StatisticsCourse }

    companion object {

        private const val EXTRA_STATISTICS_COURSE = "extra_statistics_course"

        /**
         * Stores the course as a Serializable in the arguments, so a fragment the system recreates
         * later still finds it under the same key.
         */
        fun newInstance(statisticsCourse: StatisticsCourse): StatisticsCourseFragment {
            val args = Bundle()
            args.putSerializable(EXTRA_STATISTICS_COURSE, statisticsCourse)
            val fragment = StatisticsCourseFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_statistics_course, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout manager and the vertical dividers are set before the adapter, which is
        // attached last.
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)!!.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        // Builds a mixed list: the course first, then for each non-empty group a string resource
        // id (an Int) as a header followed by that group's items. For example, 2 tests, no
        // assignments and 1 task give [course, tests header, test1, test2, tasks header, task1],
        // six entries. An empty group adds no header.
        val list: ArrayList<Any> = arrayListOf(course)
        if (course.statisticsTests.isNotEmpty()) {
            list.add(R.string.statistics_course_tests)
            list.addAll(course.statisticsTests)
        }
        if (course.statisticsAssignments.isNotEmpty()) {
            list.add(R.string.statistics_course_assignments)
            list.addAll(course.statisticsAssignments)
        }
        if (course.statisticsTasks.isNotEmpty()) {
            list.add(R.string.statistics_course_tasks)
            list.addAll(course.statisticsTasks)
        }

        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)!!.adapter = DetailsAdapter(list)
    }

}
