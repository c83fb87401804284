/*
 * Overall statistics screen. It shows four finished/total counters for required, optional, English
 * and bonus courses, a two-page ViewPager, and an info dialog. The activity-scoped
 * StatisticsViewModel is the same instance that RequiredCourseChartFragment gets through its host
 * activity, so the counters and the chart observe the same loadStatistics data. start() is the way
 * to launch it.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

/**
 * New activity for viewing user's statistics
 */
public class StatisticsChartActivity extends BaseActivity {

    TextView requiredTextView;
    TextView electiveTextView;
    TextView englishTextView;
    TextView bonusTextView;
    ImageView infoImageView;
    ProgressBar progressBar;

    ViewPager viewPager;
    StatisticsPagerAdapter pagerAdapter;

    StatisticsViewModel viewModel;

    public static void start(Context context) {
        Intent starter = new Intent(context, StatisticsChartActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics_chart);

        requiredTextView = findViewById(R.id.obavezni);
        electiveTextView = findViewById(R.id.izborni);
        englishTextView = findViewById(R.id.engleski);
        bonusTextView = findViewById(R.id.bonus);
        infoImageView = findViewById(R.id.infoImageView);

        viewPager = findViewById(R.id.viewPager);
        // Pages come from the support fragment manager, so they belong to this activity.
        pagerAdapter = new StatisticsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        progressBar = findViewById(R.id.progressBar);

        // Scoped to this activity, which lets the pager's chart page reach the same instance.
        viewModel = ViewModelProviders.of(this).get(StatisticsViewModel.class);
        progressBar.setVisibility(View.VISIBLE);
        // The spinner is hidden on any result. A null value returns early and leaves the counters
        // unchanged.
        viewModel.loadStatistics().observe(this, statistics -> {
            progressBar.setVisibility(View.GONE);
            if (statistics == null) return;
            // Each counter is finished over total, so 3 finished of 5 shows "3/5". %s formats
            // whatever number types the getters return.
            requiredTextView.setText(String.format("%s/%s", statistics.getOverallStatistics().getRequired().getFinished(), statistics.getOverallStatistics().getRequired().getTotal()));
            electiveTextView.setText(String.format("%s/%s", statistics.getOverallStatistics().getOptional().getFinished(), statistics.getOverallStatistics().getOptional().getTotal()));
            englishTextView.setText(String.format("%s/%s", statistics.getOverallStatistics().getEnglish().getFinished(), statistics.getOverallStatistics().getEnglish().getTotal()));
            bonusTextView.setText(String.format("%s/%s", statistics.getOverallStatistics().getBonus().getFinished(), statistics.getOverallStatistics().getBonus().getTotal()));
        });

        // A new dialog is built on each tap, with its title and message from string resources. The
        // positive button only dismisses it.
        infoImageView.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(StatisticsChartActivity.this);
            builder.setTitle(R.string.success_statistics_info);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(R.string.success_statistics_message);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.show();
        });
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment isn't already held by
     * the fragment manager, so each page is usually created once and then reused.
     */
    static class StatisticsPagerAdapter extends FragmentPagerAdapter {

        StatisticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Only positions 0 and 1 build a page and any other gives null, so getCount() returning 2 must
         * stay in step with these cases.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return new RequiredCourseChartFragment();
                case 1: return new TotalStatsFragment();
            }
            return null;
        }
    }
}
