/*
 * Hosts the thesis screen: a tab bar over a two-page pager whose pages come from
 * ThesisPagerAdapter, and a title line for the defended exam. The view model is created lazily and
 * scoped to this activity, and it is the same instance the page fragments obtain, so all three
 * observe the one LiveData returned by loadThesis. start and Launcher.launch both open the screen
 * with an explicit intent.
 */
package com.selmetec.dls.features.thesis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ThesisActivity extends BaseActivity {
    public static final Launcher LAUNCHER = new Launcher();
    private HashMap<Integer, View> viewCache;
    /**
     * Resolved on first access, which happens in onCreate, once the activity can serve as the
     * ViewModel scope.
     */
    private final Lazy<ThesisViewModel> viewModel;

    public ThesisActivity() {
        viewModel = LazyKt.lazy(() -> ViewModelProviders.of(ThesisActivity.this).get(ThesisViewModel.class));
    }

    private ThesisViewModel getViewModel() {
        return viewModel.getValue();
    }

    public static void start(Context context) {
        LAUNCHER.launch(context);
    }

    /**
     * Caches views found under the activity's content view; a null lookup result is a miss and is
     * looked up again next time.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any lookup; an earlier lookup would find nothing.
        setContentView(R.layout.activity_thesis);

        ViewPager viewPager = (ViewPager) findCachedViewById(ResourceIds.viewPager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new ThesisPagerAdapter(fragmentManager));
        ((TabLayout) findCachedViewById(ResourceIds.tabLayout))
                .setupWithViewPager((ViewPager) findCachedViewById(ResourceIds.viewPager));

        // The activity is the lifecycle owner, so updates stop once it is destroyed.
        getViewModel().loadThesis().observe(this, new Observer<ThesisResponse>() {
            @Override
            public void onChanged(ThesisResponse response) {
                TextView thesisTitleTextView = (TextView) findCachedViewById(ResourceIds.thesisTitleTextView);
                Thesis thesis;
                String title;
                // Falls back to the fixed message when the load failed (null response), the
                // response has no thesis, or the thesis has no defended exam title; otherwise the
                // title is shown.
                if (response == null || (thesis = response.getThesis()) == null
                        || (title = thesis.getDefendedExamTitle()) == null) {
                    title = "Nemate odbranjen završni rad.";
                }
                thesisTitleTextView.setText(title);
            }
        });
    }

    public static final class Launcher {
        private Launcher() {}

        public final void launch(Context context) {
            context.startActivity(new Intent(context, ThesisActivity.class));
        }
    }
}
