/*
 * Hosts the statistics screen by inflating a layout with one fragment container and placing a
 * StatisticsFragment, made by StatisticsFragment.FACTORY, into it.
 */
package com.selmetec.dls.features.user_services.statistics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

/**
 * One of user services, activity for showing user statistics
 */
public final class StatisticsActivity extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // After a configuration change the fragment manager puts the earlier fragment back into
        // the container, so adding only when it is empty keeps a second copy from being stacked on
        // top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            final FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
            final Fragment statisticsFragment = StatisticsFragment.FACTORY.create();
            transaction.add(R.id.fragment_container, statisticsFragment);
            transaction.commit();
        }
    }
}
