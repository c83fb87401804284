/*
 * Hosts CourseStatisticsFragment for a single course. The course history id travels from start()
 * in the intent extra "istorijaKursID" into the fragment's arguments under the same key.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class StatisticsCourseNewActivity extends BaseActivity {

    public static void start(Context context, String historyCourseId) {
        Intent starter = new Intent(context, StatisticsCourseNewActivity.class);
        starter.putExtra("istorijaKursID", historyCourseId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // The fragment is added only when the container is empty. After recreation, the fragment
        // the manager restored is kept instead of a second one being stacked on top.
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, CourseStatisticsFragment.newInstance(getIntent().getStringExtra("istorijaKursID")));
            transaction.commit();
        }
    }
}
