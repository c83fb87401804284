/*
 * Screen for one course: it loads the course's sections, then places a module list and a tabs view
 * beside a player area whose content is driven by VideoCourseViewModel. Observers on the view
 * model's LiveData swap the player fragment to show a unit, a single video or a material item,
 * while the loading flag hides everything else. updateLayout picks which containers show from the
 * loading state, a tablet resource flag and the current orientation. It runs again on loading
 * changes, on configuration changes and after fragments are added.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.ui.BaseActivity;

import java.util.ArrayList;

public class VideoCourseActivity extends BaseActivity {

    /**
     * Kept current by onConfigurationChanged so updateLayout reads the actual orientation.
     */
    Configuration configuration;
    private boolean isTablet;
    private CourseItem course;
    private boolean isLoading = false;
    FrameLayout pagerContainer;
    FrameLayout detailsContainer;
    VideoCourseViewModel viewModel;

    private void addFragments() {
        updateLayout();

        // Each fragment is added only when its container is empty, so a restored activity or a
        // repeated load result does not stack a second copy.
        if (fragmentManager.findFragmentById(R.id.details_fragment_container) == null) {
            // Course Modules Fragment
            VideoCourseModulesFragment coursePlayerFragment = VideoCourseModulesFragment.newInstance(course.sections);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.details_fragment_container, coursePlayerFragment);
            ft.commit();
        }

        if (fragmentManager.findFragmentById(R.id.pager_fragment_container) == null) {
            // Course Details Fragment
            CourseTabsFragment courseDetailsFragment = CourseTabsFragment.newInstance(course);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.pager_fragment_container, courseDetailsFragment);
            ft.commit();
        }
    }

    private void updateLayout() {
        // While loading, the action bar and both side containers are hidden, so only the player
        // area remains.
        if (isLoading) {
            actionBar.hide();
            detailsContainer.setVisibility(View.GONE);
            pagerContainer.setVisibility(View.GONE);
        } else {
            actionBar.show();

            // Outside loading, phone portrait shows only the pager and phone landscape shows
            // neither. Tablet portrait shows the pager and tablet landscape shows both.
            if (isTablet && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                detailsContainer.setVisibility(View.VISIBLE);
            else
                detailsContainer.setVisibility(View.GONE);

            if (isTablet || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                pagerContainer.setVisibility(View.VISIBLE);
            } else {
                pagerContainer.setVisibility(View.GONE);
            }
        }
    }

    public static void start(Context context, CourseItem course) {
        Intent starter = new Intent(context, VideoCourseActivity.class);
        // The key must match the one onCreate reads back with getSerializableExtra.
        starter.putExtra("extra_course", course);
        context.startActivity(starter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only for configuration changes the activity handles itself. The views stay, so only
        // their visibility is recomputed.
        configuration = newConfig;
        updateLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_course);
        // Configuration and containers are assigned before any observer is attached. The loading
        // LiveData starts as false, and its observer calls updateLayout as soon as the activity
        // starts.
        configuration = getResources().getConfiguration();
        isTablet = getResources().getBoolean(R.bool.isTablet);
        FrameLayout playerContainer = findViewById(R.id.fragment_container);
        detailsContainer = findViewById(R.id.details_fragment_container);
        pagerContainer = findViewById(R.id.pager_fragment_container);

        this.course = (CourseItem) getIntent().getSerializableExtra("extra_course");

        // View model
        viewModel = ViewModelProviders.of(this).get(VideoCourseViewModel.class);
        viewModel.getLoadingLiveData().observe(this, loading -> {
            isLoading = loading;
            updateLayout();
        });
        viewModel.getMainElementLiveData().observe(this, mainElement -> {
            // A null main element is ignored; any other value replaces whatever is in the player
            // container.
            if (mainElement != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragment_container, VideoCoursePlayerFragment.newInstanceForUnit(mainElement.getUnit(),
                        mainElement.getModuleName()));
                ft.commit();
            }
        });
        viewModel.getElementLiveData().observe(this, video -> {
            // Video player
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, VideoCoursePlayerFragment.newInstanceForElement(video));
            ft.commit();
        });
        viewModel.getNavigationLiveData().observe(this, materialItem -> {
            // Materials
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, VideoCoursePlayerFragment.newInstanceForRepository(materialItem));
            ft.commit();
        });

        // Start getting course content
        getSupportLoaderManager().initLoader(0, null, new CourseLoaderCallbacks());
    }

    /**
     * Builds a VideoCourseInfoLoader for the course. initLoader with id 0 reuses an existing
     * loader across recreation and may deliver its result again, which is why addFragments checks
     * for existing fragments.
     */
    class CourseLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<ArrayList<Catalog>> {

        @NonNull
        @Override
        public androidx.loader.content.Loader<ArrayList<Catalog>> onCreateLoader(int i, @Nullable Bundle bundle) {
            return new VideoCourseInfoLoader(VideoCourseActivity.this, course);
        }

        @Override
        public void onLoadFinished(@NonNull androidx.loader.content.Loader<ArrayList<Catalog>> loader, ArrayList<Catalog> data) {
            // Replaces the course's sections in place with the loaded catalogs before the
            // fragments are created from them.
            course.sections.clear();
            course.sections.addAll(data);
            addFragments();
        }

        @Override
        public void onLoaderReset(@NonNull androidx.loader.content.Loader<ArrayList<Catalog>> loader) {

        }
    }

}
