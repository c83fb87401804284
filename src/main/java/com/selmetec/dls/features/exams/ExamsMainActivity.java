/*
 * Hosts the exam screens behind a navigation drawer and shows one fragment at a time in a shared
 * container. A drawer selection, or the tag passed to start, is mapped to a fragment tag.
 * showFragment swaps the container content only when that tag differs from the current one, and
 * createFragment reuses a fragment already registered under the tag before building a new one. The
 * drawer closes after a choice, and on back or the home button when it is open.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.navigation.NavigationView;

public class ExamsMainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawerLayout;

    NavigationView navigationView;

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        String tag;

        // Each menu item maps to one fragment tag; an unknown item returns false, so the selection
        // is not handled.
        switch (menuItem.getItemId()) {
            case R.id.menu_exam_application:
                tag = ExamRegistrationFragment.TAG;
                break;
            case R.id.menu_exam_schedule:
                tag = ExamScheduleFragment.TAG;
                break;
            case R.id.menu_examination_schedule:
                tag = ExamScheduleFragment2.TAG;
                break;
            case R.id.menu_passed_exams:
                tag = PassedExamsFragment.TAG;
                break;
            case R.id.menu_failed_exams:
                tag = FailedExamsFragment.TAG;
                break;
            case R.id.menu_points_from_exams:
                tag = ExamPointsFragment2.TAG;
                break;
            default:
                return false;
        }

        showFragment(tag);
        // The drawer is closed after switching, so the new screen is visible right away.
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    private Fragment createFragment(String TAG) {
        // A fragment already registered under this tag is reused instead of creating a second
        // instance.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);

        if (fragment != null) {
            return fragment;
        }

        if (TAG.equals(ExamRegistrationFragment.TAG)) {
            return ExamRegistrationFragment.newInstance();
        }

        if (TAG.equals(ExamScheduleFragment.TAG)) {
            return ExamScheduleFragment.newInstance();
        }

        if (TAG.equals(ExamScheduleFragment2.TAG)) {
            return ExamScheduleFragment2.newInstance();
        }

        if (TAG.equals(PassedExamsFragment.TAG)) {
            return PassedExamsFragment.newInstance();
        }

        if (TAG.equals(FailedExamsFragment.TAG)) {
            return FailedExamsFragment.newInstance();
        }

        if(TAG.equals(ExamPointsFragment2.TAG)) {
            return ExamPointsFragment2.newInstance();
        }

        // No tag matched, so the lookup result, null, is returned.
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exams_main);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
        navigationView.setNavigationItemSelectedListener(this);

        // On recreation the restored fragment is already in the container, so the tag from the
        // intent is applied only on first creation.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            showFragment(getIntent().getStringExtra("extra_fragment_tag"));
        }
        // The checked drawer item comes from the intent and defaults to the exam application item
        // when no id was passed.
        navigationView.setCheckedItem(getIntent().getIntExtra("extra_checked_item_id", R.id.menu_exam_application));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home button, shown as a menu icon, toggles the drawer open or closed.
        switch (item.getItemId()) {
            case android.R.id.home:
                if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }

                break;
        }
        return false;
    }

    private void showFragment(String TAG) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

        // The fragment is replaced only when the tag differs, so selecting the current screen
        // again does not recreate it. For example, while the registration screen is shown,
        // choosing exam application again does nothing, but choosing passed exams replaces it.
        if (fragment == null || !fragment.getTag().equals(TAG)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, createFragment(TAG), TAG);
            transaction.commit();
        }
    }

    /**
     * onCreate reads both extras back: the tag picks the first screen, and menuItemId picks the
     * item checked in the drawer.
     */
    public static void start(Context context, String fragmentTag, int menuItemId) {
        Intent intent = new Intent(context, ExamsMainActivity.class);
        intent.putExtra("extra_fragment_tag", fragmentTag);
        intent.putExtra("extra_checked_item_id", menuItemId);
        context.startActivity(intent);
    }
}
