/*
 * Shows the schedule screen: a view pager of tabs titled from the schedule_tabs array, a bottom
 * sheet with progress totals, and a floating button that opens the sheet. The sheet starts in
 * state 5, and the button is visible only while the sheet is in that state. A loader with id 0
 * fetches ScheduleStatistic, and on success the button is shown and four text views receive the
 * mandatory, elective, English and bonus figures. Views are looked up once and kept in a map keyed
 * by id.
 */
package com.selmetec.dls.features.learning_support.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import retrofit2.Response;

public final class ScheduleActivity extends BaseActivity {

    /**
     * Launcher's private constructor makes this the only instance; start and LAUNCHER.launch both
     * open this activity with a plain intent.
     */
    public final static Launcher LAUNCHER = new Launcher();

    public static final void start(Context context) {
        LAUNCHER.launch(context);
    }

    private HashMap viewCache;

    /**
     * Lazily creates the map and caches each lookup by id; a null result is stored too, but since
     * get then returns null the lookup is simply retried next time.
     */
    public View findCachedView(int targetId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(targetId);
        if (view == null) {
            view = findViewById(targetId);
            viewCache.put(targetId, view);
        }
        return view;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        ViewPager pager = (ViewPager) this.findCachedView(ResourceIds.viewPager);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        String[] tabTitles = this.getResources().getStringArray(R.array.schedule_tabs);
        pager.setAdapter(new ScheduleTabsAdapter(fragmentManager, tabTitles));
        ((TabLayout) this.findCachedView(ResourceIds.tabLayout)).setupWithViewPager((ViewPager) this.findCachedView(ResourceIds.viewPager));

        final BottomSheetBehavior behavior = BottomSheetBehavior.from((NestedScrollView) this.findCachedView(ResourceIds.bottomSheet));
        // State 5 is both the starting state and the one onStateChanged treats as the signal to
        // show the button.
        behavior.setState(5);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Leaving state 5 hides the button and returning to it shows the button again.
                if (newState != 5) {
                    ((FloatingActionButton) ScheduleActivity.this.findCachedView(ResourceIds.fab)).hide();
                } else {
                    ((FloatingActionButton) ScheduleActivity.this.findCachedView(ResourceIds.fab)).show();
                }

            }
        });
        ((FloatingActionButton) this.findCachedView(ResourceIds.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((FloatingActionButton) ScheduleActivity.this.findCachedView(ResourceIds.fab)).hide();
                // The button hides itself before the sheet is moved to state 3; the resulting
                // state change keeps it hidden, since 3 is not 5.
                behavior.setState(3);
            }
        });
        // initLoader with id 0 reuses an existing loader of that id instead of creating a new one.
        this.getSupportLoaderManager().initLoader(0, null, new ScheduleActivity.CourseLoaderCallbacks());
    }

    public static final class Launcher {

        private Launcher() {
        }

        public final void launch(Context context) {
            Intent intent = new Intent(context, ScheduleActivity.class);
            context.startActivity(intent);
        }
    }

    public final class CourseLoaderCallbacks extends ResultLoader.ResultCallback<ScheduleStatistic> {

        @Override
        public Loader<Response<ApiResponse<ScheduleStatistic>>> onCreateLoader(int id, Bundle args) {
            return new ScheduleStatisticLoader(ScheduleActivity.this);
        }

        @Override
        public void onSuccess(ScheduleStatistic data) {
            ((FloatingActionButton) ScheduleActivity.this.findCachedView(ResourceIds.fab)).show();
            TextView textView = (TextView) ScheduleActivity.this.findCachedView(ResourceIds.requiredTextView);
            textView.setText(data.getMandatoryProgress());
            textView = (TextView) ScheduleActivity.this.findCachedView(ResourceIds.optionalTextView);
            textView.setText(data.getElectiveProgress());
            textView = (TextView) ScheduleActivity.this.findCachedView(ResourceIds.englishTextView);
            textView.setText(data.getEnglishTotals());
            textView = (TextView) ScheduleActivity.this.findCachedView(ResourceIds.bonusTextView);
            textView.setText(data.getBonusProgress());


        }

        @Override
        public void showError(String error) {
        }
    }
}
