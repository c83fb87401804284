/*
 * Shows exam points in tabs: onViewCreated builds a ViewPager backed by ExamTabsPagerAdapter, with
 * one page title per entry of the exam_points_tabs string array, and binds the TabLayout to it.
 * onActivityCreated then starts loader 0, whose callback passes the loaded ExamsAndPoints to that
 * same adapter. The adapter must exist before the load finishes, so onViewCreated has to run
 * before onActivityCreated. The progress bar is shown when the loader is created and hidden when
 * it finishes, whatever the result.
 */
package com.selmetec.dls.features.exams;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.SimpleCallback;
import com.selmetec.dls.features.exams.model.response.ExamsAndPoints;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Response;

public class ExamPointsFragment2 extends BaseFragment {
    public static final String TAG = ExamPointsFragment2.class.getSimpleName();

    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progressBar;

    ExamTabsPagerAdapter adapter;

    String[] tabTitles;

    public static ExamPointsFragment2 newInstance() {
        Bundle args = new Bundle();
        ExamPointsFragment2 fragment = new ExamPointsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_points_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        tabTitles = getResources().getStringArray(R.array.exam_points_tabs);

        // Child fragments are hosted by the child fragment manager, so the pager pages belong to
        // this fragment's lifecycle. The titles array sets the tab labels.
        adapter = new ExamTabsPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(adapter);

        // The cast assumes the TabLayout's first child is the LinearLayout strip that holds the
        // tab views. Dividers are drawn only between tabs, not at the ends.
        View tabStrip = tabLayout.getChildAt(0);
        ((LinearLayout) tabStrip).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // A 1x1 gray drawable serves as the divider line. The padding of 10 is in pixels and trims
        // the divider at its top and bottom.
        GradientDrawable verticalLine = new GradientDrawable();
        verticalLine.setColor(Color.GRAY);
        verticalLine.setSize(1, 1);
        ((LinearLayout) tabStrip).setDividerPadding(10);
        ((LinearLayout) tabStrip).setDividerDrawable(verticalLine);


        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page position in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a live loader with id 0 if one exists, so recreating the fragment does
        // not start a second request.
        getLoaderManager().initLoader(0, null, new ExamPointsLoaderCallbacks());
    }

    private class ExamPointsLoaderCallbacks
            extends SimpleCallback<ExamsAndPoints> {
        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Response<ApiEnvelope<ExamsAndPoints>>> loader, Response<ApiEnvelope<ExamsAndPoints>> response) {
            super.onLoadFinished(loader, response);

            // Reads the data field inherited from SimpleCallback, after the superclass handler has
            // run. When it is null the adapter keeps its current pages.
            ExamsAndPoints data = this.data;

            if (data != null) {
                adapter.setData(data);
            }

            progressBar.setVisibility(View.GONE);
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiEnvelope<ExamsAndPoints>>> onCreateLoader(int id, Bundle args) {
            // Shown here and hidden in onLoadFinished, so the bar is visible only while this
            // loader works.
            progressBar.setVisibility(View.VISIBLE);
            return new ExamPointsLoader(getContext());
        }
    }
}
