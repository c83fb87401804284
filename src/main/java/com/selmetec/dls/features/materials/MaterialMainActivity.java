/*
 * Main materials screen with a navigation drawer, filled by a loader that fetches course and
 * category data. onCreate binds the views, sets the home icon and starts or reconnects to loader
 * 0. onCreateLoader shows the progress bar and onLoadFinished hides it. On success the result's
 * courses go into a MaterialCoursesFragment and its categories into a MaterialCategoriesFragment,
 * each added only to an empty container. On failure a toast shows the result's label and note. The
 * home button opens and closes the drawer.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.TimetableResponse;
import com.selmetec.dls.features.api.Triple;
import com.selmetec.dls.ui.BaseActivity;

public class MaterialMainActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Triple<TimetableResponse>> {

    DrawerLayout drawerLayout;
    ProgressBar progressBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, MaterialMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_material);
        drawerLayout = findViewById(R.id.drawerLayout);
        progressBar = findViewById(R.id.progressBar);

        // A menu icon on the home button matches its role as a drawer toggle in
        // onOptionsItemSelected.
        ActionBarHelper.setHomeIcon(R.drawable.ic_menu_black_24dp);

        // Uses loader id 0 with no arguments. If a loader with that id already exists, the
        // LoaderManager reuses it and delivers its last result again instead of calling
        // onCreateLoader.
        getSupportLoaderManager().initLoader(0,null,this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // START is the leading edge, which is the left side in left-to-right layouts.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)){
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                return true;
            default:
                // Any other item is reported as not handled, so the framework can pass it on.
                return false;
        }
    }

    @Override
    public Loader<Triple<TimetableResponse>> onCreateLoader(int i, Bundle args) {
        // Runs only when a new loader is created, so a reused loader does not show the bar again.
        progressBar.setVisibility(View.VISIBLE);
        return new MaterialsLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Triple<TimetableResponse>> loader, Triple<TimetableResponse> result) {
        progressBar.setVisibility(View.GONE);

        // A null value marks a failed load. The label and note are joined with a space, and no
        // fragment is added.
        if (result.value == null) {
            Toast.makeText(this, result.label + " " + result.note, Toast.LENGTH_SHORT).show();
            return;
        }

        // Each container is filled only while it is empty, so a result delivered again does not
        // stack duplicate fragments.
        if (FragmentHelper.findFragment(R.id.course_list_fragment_container) == null) {
            MaterialCoursesFragment fragment = MaterialCoursesFragment.newInstance(result.value.courses);
            FragmentTransaction transaction = FragmentHelper.beginTransaction();
            transaction.add(R.id.course_list_fragment_container, fragment);
            // onLoadFinished can run after onSaveInstanceState, where a plain commit would throw
            // IllegalStateException.
            transaction.commitAllowingStateLoss();
        }

        if (FragmentHelper.findFragment(R.id.material_list_fragment_container) == null) {
            MaterialCategoriesFragment fragment = MaterialCategoriesFragment.newInstanceWithCategories(result.value.categories);
            FragmentTransaction transaction = FragmentHelper.beginTransaction();
            transaction.add(R.id.material_list_fragment_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoaderReset(Loader<Triple<TimetableResponse>> loader) {

    }
}
