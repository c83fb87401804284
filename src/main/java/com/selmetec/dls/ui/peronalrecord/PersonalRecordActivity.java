/*
 * Builds a tabbed screen from a ViewPager, fed by a fragment pager adapter with one titled page,
 * and a TabLayout bound to that pager whose tab strip is given thin grey dividers. The adapter's
 * title array sets the page count, so adding a title adds a tab, and getItem needs a matching case
 * or the new page is a blank Fragment.
 */
package com.selmetec.dls.ui.peronalrecord;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class PersonalRecordActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_record);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // With one title getCount returns 1, so only position 0, the record fragment, is ever
        // requested.
        RecordPagerAdapter adapter = new RecordPagerAdapter(getSupportFragmentManager(), new String[] {
                getString(R.string.personal_record_title_school)
        });
        viewPager.setAdapter(adapter);

        // The cast assumes the TabLayout's first child is its LinearLayout strip of tabs;
        // SHOW_DIVIDER_MIDDLE draws dividers only between tabs, so a single tab shows none.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF888888);
        // A 1 by 1 size gives the drawable an intrinsic width of one pixel, which the LinearLayout
        // uses as the divider width.
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);

        // setupWithViewPager creates the tabs from the adapter, labelling them with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class RecordPagerAdapter extends FragmentPagerAdapter {

        RecordPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        private String[] titles;

        @Override
        public int getCount() {
            // The page count follows the title array, so titles and pages must stay in step.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return PersonalRecordFragment.newInstance();
                default:
                    // Any position past 0 gets an empty Fragment.
                    return new Fragment();
            }
        }
    }


}
