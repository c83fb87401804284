/*
 * Hosts the month timetable: onCreate inflates the layout, attaches a TimetablePagerAdapter backed
 * by the support fragment manager, and selects the middle page.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class TimetableActivity extends BaseActivity {

    ViewPager viewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, TimetableActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        TimetablePagerAdapter pagerAdapter = new TimetablePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Page 1 is the current month, with the previous and next months on either side, so the
        // user can swipe both ways.
        viewPager.setCurrentItem(1);
    }
}
