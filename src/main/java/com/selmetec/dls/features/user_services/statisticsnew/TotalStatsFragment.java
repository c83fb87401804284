/*
 * Draws overall schedule progress from the statistics view model shared through the hosting
 * activity. onCreateView inflates the layout, finds the progress bar and label, and observes
 * loadStatistics. Each non-null response reveals the bar and sets its progress from
 * getPassMaterialShedule. It also writes the same figure with a percent sign after the label text.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.user_services.statisticsnew.model.StatisticsResponse2;

public class TotalStatsFragment  extends Fragment {

    StatisticsViewModel viewModel;
    ProgressBar finishedProgress;
    TextView remainingText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_total_stats_chart, container, false);

        finishedProgress = v.findViewById(R.id.finished);
        remainingText = v.findViewById(R.id.preostalo);

        // Keyed on getActivity() rather than this fragment. Any caller using the same owner gets this same
        // view model and reuses its single request.
        viewModel =  ViewModelProviders.of(getActivity()).get(StatisticsViewModel.class);
        viewModel.loadStatistics().observe(this, new Observer<StatisticsResponse2>() {
            @Override
            public void onChanged(StatisticsResponse2 statisticsResponse) {
                // The view model posts null when the request fails
                if (statisticsResponse == null) {
                    return;
                }

                // The bar stays hidden until the first non-null response, so a failed load leaves
                // no empty bar on screen.
                finishedProgress.setVisibility(View.VISIBLE);
                // If the getter returns a fractional value, the cast drops the fraction: 72.6
                // fills the bar to 72 while the label below shows 72.6%.
                finishedProgress.setProgress((int) statisticsResponse.getStatisticsData().getPassMaterialShedule());

                // The label and the value are joined by two spaces; getResources works here
                // because the observer only runs while the fragment is started and attached.
                remainingText.setText( getResources().getString(R.string.statistics_overall_schedule)
                        + "  " + statisticsResponse.getStatisticsData().getPassMaterialShedule()+ "%");
            }
        });

        return v;
    }
}
