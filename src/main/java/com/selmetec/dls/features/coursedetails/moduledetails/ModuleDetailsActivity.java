/*
 * Shows one module of a course as swipeable pages: a units list and, for active modules, a
 * repository page. The course and module index arrive as intent extras set by start, and the
 * module is looked up in the course's sections. The activity also serves as the units cache for
 * UnitsFragment, keeping the units JSON and the id of the module it belongs to in the activity's
 * private preferences. Its menu opens the module's tests when there are any.
 */
package com.selmetec.dls.features.coursedetails.moduledetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.tasks.AllTasksActivity;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class ModuleDetailsActivity extends BaseActivity implements UnitsFragment.UnitsCache {

    ViewPager viewPager;

    TabLayout tabLayout;

    Catalog module;
    CourseItem course;
    int moduleIndex;

    /**
     * onCreate reads these back under the same extra keys.
     */
    public static void start(Context context, CourseItem course, int moduleIndex) {
        final Intent intent = new Intent(context, ModuleDetailsActivity.class);
        intent.putExtra("extra_course", course);
        intent.putExtra("extra_module_index", moduleIndex);
        context.startActivity(intent);
    }

    @Override
    public void saveUnits(String unitsJson) {
        // The JSON and module.year are written in one edit, so getSavedModuleId tells
        // UnitsFragment which module the saved JSON belongs to.
        getPreferences(MODE_PRIVATE)
                .edit()
                .putString("key_units", unitsJson)
                .putInt("key_module_name", module.year)
                .apply();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_module_details);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        course = (CourseItem) getIntent().getSerializableExtra("extra_course");
        moduleIndex = getIntent().getIntExtra("extra_module_index", 0);
        // moduleIndex falls back to 0 when the extra is missing and must be a valid index into
        // course.sections.
        module = course.sections.get(moduleIndex);
        final String[] titles;
        // The number of titles sets the number of pages: two for an active module, one otherwise.
        if (module.active) {
            titles = new String[]{
                    getString(R.string.module_details_units),
                    getString(R.string.video_course_repository)
            };
        } else {
            titles = new String[]{
                    getString(R.string.module_details_units)
            };
        }
        viewPager.setAdapter(new ModuleDetailsPagerAdapter(getSupportFragmentManager(), titles, course, moduleIndex,
                module.year));
        if (module.active) {
            // The first child of the TabLayout is treated as the LinearLayout holding the tabs, so
            // dividers can be drawn between them.
            final LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            final GradientDrawable dividerDrawable = new GradientDrawable();
            dividerDrawable.setColor(Color.GRAY);
            // A 1 by 1 gray shape gives a thin line, inset by 10 pixels of divider padding.
            dividerDrawable.setSize(1, 1);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(dividerDrawable);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            // With a single page there is nothing to switch to, so the tab row is hidden.
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_module_details, menu);
        // The tests item shows only when the module has at least one exam.
        menu.findItem(R.id.menu_module_details_tests).setVisible(module.getExamCount() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_module_details_tests) {
            final Intent intent = new Intent(this, AllTasksActivity.class);
            intent.putExtra("course", course);
            intent.putExtra("module", module);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getSavedModuleId() {
        // Returns -1 when nothing has been saved yet.
        return getPreferences(MODE_PRIVATE).getInt("key_module_name", -1);
    }

    @Override
    public String getSavedUnits() {
        // Returns null when nothing has been saved; UnitsFragment then skips the cache.
        return getPreferences(MODE_PRIVATE).getString("key_units", null);
    }
}
