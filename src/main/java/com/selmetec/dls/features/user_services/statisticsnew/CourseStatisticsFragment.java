/*
 * Shows one course's statistics. It reads a course history id from its arguments, asks
 * CourseStatisticsViewModel to load that course, and turns the response into the flat list that
 * CourseStatisticsAdapter renders. The adapter is created in onCreate, and a loading spinner stays
 * visible until the first result arrives, whether data or null.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;

import java.util.ArrayList;

public class CourseStatisticsFragment extends Fragment {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    CourseStatisticsAdapter adapter;
    CourseStatisticsViewModel viewModel;

    /**
     * The id is stored under "istorijaKursID", and onCreateView reads the same key back, so the
     * two must stay identical.
     */
    public static CourseStatisticsFragment newInstance(String historyCourseId) {
        Bundle args = new Bundle();
        args.putString("istorijaKursID", historyCourseId);
        CourseStatisticsFragment fragment = new CourseStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so when the view is recreated, the same adapter and
        // its items are attached to the new RecyclerView.
        adapter = new CourseStatisticsAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistics_course, container, false);
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The view model is scoped to this fragment, so it is separate from the activity-scoped
        // StatisticsViewModel.
        viewModel = ViewModelProviders.of(this).get(CourseStatisticsViewModel.class);
        progressBar.setVisibility(View.VISIBLE);
        // Each onCreateView calls loadCourseStatistics, which sends a new request.
        viewModel.loadCourseStatistics(getArguments().getString("istorijaKursID")).observe(this, statisticsResponse -> {
            progressBar.setVisibility(View.GONE);
            // The view model posts null when the request fails. The spinner is already hidden at
            // that point, and the list keeps whatever it showed before.
            if (statisticsResponse == null) {
                return;
            }
            // The summary card comes first. Each non-empty section then adds its label followed by
            // its entries. For example, 2 tests, no assignments and 1 task give [summary, tests
            // label, test, test, tasks label, task].
            ArrayList<Object> items = new ArrayList<>();
            items.add(statisticsResponse.getStatisticsData());
            if (!statisticsResponse.getStatisticsData().getTests().isEmpty()) {
                // The R.string id is boxed to Integer here, which the adapter recognises as a
                // label row.
                items.add(R.string.statistics_course_tests);
                items.addAll(statisticsResponse.getStatisticsData().getTests());
            }
            if (!statisticsResponse.getStatisticsData().getAssignments().isEmpty()) {
                items.add(R.string.statistics_course_assignments);
                items.addAll(statisticsResponse.getStatisticsData().getAssignments());
            }
            if (!statisticsResponse.getStatisticsData().getTasks().isEmpty()) {
                items.add(R.string.statistics_course_tasks);
                items.addAll(statisticsResponse.getStatisticsData().getTasks());
            }
            // Modules come from getModulesData(), not from the statistics data that supplies the
            // other sections.
            if (!statisticsResponse.getModulesData().getModules().isEmpty()) {
                items.add(R.string.statistics_course_modules);
                items.addAll(statisticsResponse.getModulesData().getModules());
            }
            adapter.setItems(items);
        });
        return v;
    }
}
