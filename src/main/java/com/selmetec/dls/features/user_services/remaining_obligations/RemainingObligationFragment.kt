/*
 * Turns one RemainingObligation into the flat list that ObligationsAdapter renders. The list holds
 * the course row, then a heading and its entries for each non-empty section of tests, assignments
 * and tasks. The object travels in the fragment arguments under the same key the activity uses for
 * its intent extra, so newInstance is the way to create the fragment.
 */
package com.selmetec.dls.features.user_services.remaining_obligations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.companyacademy.R
import com.selmetec.dls.ResourceIds

class RemainingObligationFragment : Fragment() {

    private val remainingObligation by lazy {
        // Read on first access in onViewCreated. A fragment made without newInstance has no
        // arguments, and the !! then throws.
        arguments!!.getSerializable(extraKey) as RemainingObligation
    }

    companion object {
        fun newInstance(remainingObligation: RemainingObligation): RemainingObligationFragment {
            val args = Bundle().apply {
                putSerializable(
                    extraKey,
                    remainingObligation
                )
            }

            return RemainingObligationFragment().apply {
                arguments = args
            }
        }

        /**
         * Exposes the key so the activity puts and checks its intent extra with the same string
         * the arguments use.
         */
        fun getExtraKey() = extraKey

        private const val extraKey = "extra_remaining_obligation"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_remaining_obligation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)!!.layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)!!.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        // Only tests that are not yet done are listed, while assignments and tasks are added as
        // they come. A null tests list stays null here and skips the section.
        val uncompletedTests = remainingObligation.tests?.filter {
            !it.done
        }

        // Headings are added as Int string resource ids, which ObligationsAdapter binds to a label
        // row. Example: tests [done, not done], empty assignments and null tasks give [course,
        // obligation_tests, the not-done test].
        val list = ArrayList<Any>()
        with (list) {
            add(remainingObligation.course)
            if (uncompletedTests != null) {
                if (uncompletedTests.isNotEmpty()) {
                    add(R.string.obligation_tests)
                    addAll(uncompletedTests)
                }
            }

            if (remainingObligation.assignments != null) {
                if (remainingObligation.assignments!!.isNotEmpty()) {
                    add(R.string.obligation_assignments)
                    addAll(remainingObligation.assignments!!)
                }
            }

            if (remainingObligation.tasks != null) {
                if (remainingObligation.tasks!!.isNotEmpty()) {
                    add(R.string.obligation_tasks)
                    addAll(remainingObligation.tasks!!)
                }
            }
        }

        // The list is complete before the adapter is set, so no change notifications are needed.
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)!!.adapter =
            ObligationsAdapter(
                list
            )
    }
}
