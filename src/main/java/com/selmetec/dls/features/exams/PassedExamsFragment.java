/*
 * Shows passed exams in tabs on a ViewPager and fills the tabs from a background load.
 * onViewCreated builds the pager adapter from the tab titles, links it to the TabLayout and draws
 * dividers between the tabs. onActivityCreated then starts loader 0. Its callbacks show the
 * progress bar while loading, pass any received data to the pager adapter and then hide the bar.
 */
package com.selmetec.dls.features.exams;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.SimpleCallback;
import com.selmetec.dls.features.exams.model.response.ExamRecords;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Response;

public class PassedExamsFragment extends BaseFragment {
    public static final String TAG = PassedExamsFragment.class.getSimpleName();

    ExamsPagerAdapter pagerAdapter;

    String[] tabTitles;
    ProgressBar progressBar;

    TabLayout tabLayout;

    ViewPager viewPager;

    public PassedExamsFragment() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_passed_exams_pager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts after onViewCreated, so pagerAdapter and progressBar exist when the
        // callbacks use them. initLoader reuses an existing loader with id 0, for example after a
        // configuration change, instead of starting a new request.
        getLoaderManager().initLoader(0, null, new PassedExamsLoaderCallbacks());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager)view.findViewById(R.id.view_pager);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);

        tabTitles = getResources().getStringArray(R.array.passed_exams_tabs);
        pagerAdapter = new ExamsPagerAdapter(getChildFragmentManager(), tabTitles);

        viewPager.setAdapter(pagerAdapter);

        // The first child of the TabLayout is taken to be the LinearLayout that holds the tabs,
        // and this cast depends on that internal structure.
        LinearLayout linearLayout = (LinearLayout)tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        // A 1 by 1 gray drawable gives a thin line, and SHOW_DIVIDER_MIDDLE draws it only between
        // tabs. The divider padding of 10 pixels shortens the line at the top and bottom.
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set before this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class PassedExamsLoaderCallbacks extends SimpleCallback<ExamRecords> {

        @Override
        public Loader<Response<ApiEnvelope<ExamRecords>>> onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            return new PassedExamsLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<Response<ApiEnvelope<ExamRecords>>> loader, Response<ApiEnvelope<ExamRecords>> response) {
            super.onLoadFinished(loader, response);

            if (data != null) {
                pagerAdapter.setData(data);
            }

            // The bar is hidden whether or not data arrived.
            progressBar.setVisibility(View.GONE);
        }
    }

    public static PassedExamsFragment newInstance() {
        Bundle args = new Bundle();
        PassedExamsFragment fragment = new PassedExamsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
