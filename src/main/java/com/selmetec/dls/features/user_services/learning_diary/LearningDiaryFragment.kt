/*
 * Shows the user's learning diary. A loader fetches the courses, a spinner lists them, and picking
 * one fills the RecyclerView with that course's duties. The chosen spinner position survives
 * recreation through the saved state and is applied again once courses arrive. EventBus events can
 * remove a duty from the list or open a date dialog for the selected course. The subscription is
 * tied to the view's lifetime: it is registered at the end of onViewCreated and released in
 * onDestroyView.
 */
package com.selmetec.dls.features.user_services.learning_diary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.companyacademy.R
import com.selmetec.dls.features.api.Triple
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LearningDiaryFragment : Fragment() {

    /**
     * Acts as the RecyclerView adapter for duties: each spinner selection replaces its contents,
     * and each DutyIdEvent removes one entry.
     */
    val presenter by lazy { DutyAdapter() }

    /**
     * Lazy, so the context is read on first use; context!! throws if that first use happens while
     * the fragment is detached.
     */
    val adapter by lazy { CourseSpinnerAdapter(context!!) }

    /**
     * Kept apart from the spinner because the spinner has no items to select until the loader
     * delivers courses.
     */
    var selectedSpinnerPosition = 0
        private set

    inner class LoaderCallbacks : LoaderManager.LoaderCallbacks<Triple<List<Course>?>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Triple<List<Course>?>> {
            // The progress bar is shown and the FAB hidden while loading; onLoadFinished undoes
            // both.
            requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.graphFab)!!.hide()
            return LearningDiaryPosLoader(context!!)
        }

        override fun onLoadFinished(
            loader: Loader<Triple<List<Course>?>>,
            data: Triple<List<Course>?>
        ) {
            requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
            // A null value marks a failure and its note is shown as a toast. An empty list keeps
            // the FAB hidden and leaves the spinner empty.
            data.value?.let { courses ->
                if (courses.isNotEmpty()) {
                    requireView().findViewById<FloatingActionButton>(R.id.graphFab)!!.show()
                }
                adapter.addCourses(courses)
                // Reapplies the saved choice after the items exist; a fresh start uses position 0,
                // the first course.
                requireView().findViewById<Spinner>(R.id.spinner)!!.setSelection(selectedSpinnerPosition)
            } ?: Toast.makeText(context, data.note, Toast.LENGTH_SHORT).show()
        }

        override fun onLoaderReset(loader: Loader<Triple<List<Course>?>>) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in onSaveInstanceState.
        selectedSpinnerPosition = savedInstanceState?.getInt("state_spinner_selected_position") ?: 0
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated, so the subscriber methods, which call
        // requireView(), only run while a view exists.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_learning_diary, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The position is read from the live spinner, so the view must still exist when state is
        // saved.
        val spinner = requireView().findViewById<Spinner>(R.id.spinner)!!
        outState.putInt("state_spinner_selected_position", spinner.selectedItemPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Spinner>(R.id.spinner)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = presenter

        requireView().findViewById<Spinner>(R.id.spinner)!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Each selection replaces the whole duty list with the chosen course's duties.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The cast assumes every spinner item is a Course. Each selection
                // replaces the whole duty list.
                val course = adapter.getItem(position)!! as Course
                presenter.replaceDuties(course.duties)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        requireView().findViewById<ImageButton>(R.id.legendToggleImageButton)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap flips the legend's visibility and swaps the icon to match: expand-more
                // when the legend is hidden, expand-less when it is shown.
                if (requireView().findViewById<Group>(R.id.legendGroup)!!.visibility == View.VISIBLE) {
                    requireView().findViewById<Group>(R.id.legendGroup)!!.visibility = View.GONE
                    requireView().findViewById<ImageButton>(R.id.legendToggleImageButton)!!.setImageResource(R.drawable.ic_expand_more_24dp)
                } else {
                    requireView().findViewById<Group>(R.id.legendGroup)!!.visibility = View.VISIBLE
                    requireView().findViewById<ImageButton>(R.id.legendToggleImageButton)!!.setImageResource(R.drawable.ic_expand_less_24dp)
                }
            }
        })

        requireView().findViewById<FloatingActionButton>(R.id.graphFab)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The FAB is shown only after a non-empty course list loads, and it charts the
                // course currently chosen in the spinner.
                LearningDiaryChartActivity.start(
                    context!!,
                    requireView().findViewById<Spinner>(R.id.spinner)!!.selectedItem as Course
                )
            }
        })

        // Registered last, after every listener is wired, so events never arrive before the
        // spinner and list are set up.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun changePlannedDate(event: DutyIdEvent) {
        // Removes the duty by id from the list shown on screen only.
        presenter.removeDuty(event.dutyId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initLoader with id 0 reuses an existing loader across recreation, so its results are
        // delivered again instead of being fetched again.
        getLoaderManager().initLoader(0, null, LoaderCallbacks())
    }

    @Subscribe
    fun openDateAndNotesDialog(event: DutyDateClickEvent) {
        // The dialog gets the selected course's id and timestamps together with the clicked duty
        // and its planned flag.
        val course = requireView().findViewById<Spinner>(R.id.spinner)!!.selectedItem as Course
        val dialog = DutyDateDialog.newInstance(course.id, course.createdAt, course.updatedAt, event.duty, event.isPlanned)
        // Using the child fragment manager scopes the dialog to this fragment.
        dialog.show(getChildFragmentManager(), "DateAndNotesDialog")
    }

    companion object {
        fun newInstance(): LearningDiaryFragment {
            return LearningDiaryFragment()
        }
    }

}
