/*
 * Shows what share of required courses is finished as a progress bar, and shows how many remain in
 * a text line. Its StatisticsViewModel is scoped to the host activity, so it shares the instance
 * and its loadStatistics data with StatisticsChartActivity. Each change in that data recomputes
 * both views.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.user_services.statisticsnew.model.StatisticsResponse2;

/**
 * Fragment for chart view of required course statistics
 */
public class RequiredCourseChartFragment extends Fragment {

    StatisticsViewModel viewModel;

    ProgressBar progressBar;
    TextView certificateTextView;
    int earnedCount;
    int totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_required_course_chart, container, false);
        progressBar = v.findViewById(R.id.required_finished);
        certificateTextView = v.findViewById(R.id.preostalo);
        // Scoped with getActivity() rather than this, so this page and the activity observe the
        // same view model instance.
        viewModel = ViewModelProviders.of(getActivity()).get(StatisticsViewModel.class);
        viewModel.loadStatistics().observe(this, new Observer<StatisticsResponse2>() {
            @Override
            public void onChanged(StatisticsResponse2 statistics) {
                // Completed and total come from the required part. The progress below is their
                // integer percentage rounded down, for example 7 of 9 gives 700 / 9 = 77.
                totalCount = statistics.getOverallStatistics().getRequired().getTotal();
                earnedCount = statistics.getOverallStatistics().getRequired().getFinished();
                // no required courses leaves the progress at zero
                int progress = totalCount == 0 ? 0 : earnedCount * 100 / totalCount;

                // The bar is made visible on every update before its progress is set.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);

                // The certificate string, two spaces, then the number of required courses still
                // open, so 7 finished of 9 shows the label followed by "  2".
                certificateTextView.setText(String.valueOf(getResources().getString(R.string.statistics_chart_certificate) + "  " + (totalCount - earnedCount)));
            }
        });

        return v;
    }
}
