/*
 * Shows statistics in sections. onCreate builds the adapter, and onViewCreated finds the views and
 * sets up a vertical list with dividers and the chart button. onActivityCreated gets a view model
 * scoped to this fragment and observes its statistics LiveData. Each delivered response hides the
 * spinner and shows the floating button only when overall statistics exist. It then flattens the
 * response into one list of header resource ids and data objects, which replaces the adapter's
 * items. Tapping the button opens StatisticsChartActivity.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends Fragment {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    FloatingActionButton fab;
    /**
     * One instance for the fragment's lifetime; it is set on the list once, and later responses
     * only swap its items through setItems.
     */
    StatisticsAdapter adapter;

    public static StatisticsFragment newInstance() { return new StatisticsFragment(); }

    public StatisticsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        fab = view.findViewById(R.id.statsFab);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // adapter is assigned only in onCreate. If onCreate has not run before this, the list is given a null
        // adapter.
        recyclerView.setAdapter(adapter);
        fab.setOnClickListener(view1 -> StatisticsChartActivity.start(getContext()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keyed to this fragment, not its activity, so this is a different instance and a separate
        // request from the one TotalStatsFragment obtains; the instance outlives view re-creation,
        // and loadStatistics then returns its cached LiveData without a new call.
        StatisticsViewModel viewModel = ViewModelProviders.of(this).get(StatisticsViewModel.class);

        // This reads progressBar and fab, which are assigned in onViewCreated, and adapter, which
        // is assigned in onCreate. So it has to run after both.
        progressBar.setVisibility(View.VISIBLE);
        viewModel.loadStatistics().observe(this, statisticsResponse -> {
            // Hidden before the null check so that a failed load, which delivers null, still
            // removes the spinner.
            progressBar.setVisibility(View.GONE);

            if (statisticsResponse == null) {
                return;
            }

            if(statisticsResponse.getOverallStatistics() == null){
                fab.hide();
            }else{
                fab.show();
            }

            // Integer string resource ids mark section headers, and the objects after each id
            // belong to that section. Example: two required courses, no optional ones and one
            // bonus course give seven items: total id, statistics data, required id, course,
            // course, bonus id, course.
            final ArrayList<Object> statisticsItems = new ArrayList<>();

            // Ukupna statistika
            statisticsItems.add(R.string.statistics_total);
            statisticsItems.add(statisticsResponse.getStatisticsData());

            // Obavezni
            if (!statisticsResponse.getCourses().getRequired().isEmpty()) {
                // A header is added only together with a non-empty section, so empty categories
                // produce no heading.
                statisticsItems.add(R.string.course_required);
                statisticsItems.addAll(statisticsResponse.getCourses().getRequired());
            }

            // Izborni
            if (!statisticsResponse.getCourses().getOptional().isEmpty()) {
                statisticsItems.add(R.string.course_optional);
                statisticsItems.addAll(statisticsResponse.getCourses().getOptional());
            }

            // Bonus
            if (!statisticsResponse.getCourses().getBonus().isEmpty()) {
                statisticsItems.add(R.string.schedule_bonus);
                statisticsItems.addAll(statisticsResponse.getCourses().getBonus());
            }

            adapter.setItems(statisticsItems);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new StatisticsAdapter();
    }
}
