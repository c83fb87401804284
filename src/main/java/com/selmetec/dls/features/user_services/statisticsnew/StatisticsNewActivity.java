/*
 * Hosts StatisticsFragment in the shared single-container layout. start() launches the activity
 * with no extras.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class StatisticsNewActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, StatisticsNewActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // Adding only when the container is empty keeps the fragment restored after recreation,
        // rather than adding a duplicate.
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, StatisticsFragment.newInstance());
            transaction.commit();
        }
    }
}
