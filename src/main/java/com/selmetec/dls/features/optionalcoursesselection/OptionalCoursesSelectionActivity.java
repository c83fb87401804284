/*
 * Screen where the user picks optional courses and saves the choice. onCreate wires a RecyclerView
 * to a lazily created CoursesAdapter and shows a progress bar until the view model's course
 * LiveData delivers a list, which then fills the adapter. The save button sends the adapter's
 * selected id string through the view model and observes the result: null re-enables the button,
 * and a non-null result shows a success toast. View lookups go through a per-activity id cache,
 * and the view model and adapter are each created once on first access.
 */
package com.selmetec.dls.features.optionalcoursesselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionalCoursesSelectionActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    /**
     * The view model comes from ViewModelProviders, so it survives configuration changes. The lazy
     * only delays that lookup until first use in onCreate.
     */
    private final kotlin.Lazy viewModelLazy = kotlin.LazyKt.lazy(new ViewModelLambda());
    private final kotlin.Lazy adapterLazy = kotlin.LazyKt.lazy(OptionalCoursesAdapterProvider.INSTANCE);

    private final OptionalCoursesViewModel getViewModel() {
        return (OptionalCoursesViewModel) viewModelLazy.getValue();
    }

    private final CoursesAdapter getAdapter() {
        return (CoursesAdapter) adapterLazy.getValue();
    }

    private final class ViewModelLambda extends Lambda<OptionalCoursesViewModel> implements kotlin.jvm.functions.Function0<OptionalCoursesViewModel> {
        ViewModelLambda() {
            super(0);
        }

        @Override
        public final OptionalCoursesViewModel invoke() {
            return ViewModelProviders.of(OptionalCoursesSelectionActivity.this).get(OptionalCoursesViewModel.class);
        }
    }

    private HashMap viewCache;

    /**
     * Looks each id up once and reuses the View afterwards. A missing view is stored as null and
     * looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any findCachedViewById call, since lookups before it find no views.
        this.setContentView(com.selmetec.companyacademy.R.layout.activity_optional_courses_selection);
        RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // A vertical LinearLayoutManager. The divider added next passes orientation 1, which is
        // vertical, to match.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView)this.findCachedViewById(ResourceIds.recyclerView))
                .addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView = (RecyclerView)this.findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter(this.getAdapter());
        ProgressBar progressBar = (ProgressBar)this.findCachedViewById(ResourceIds.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        // 0 is View.VISIBLE; the spinner stays up until the first course list arrives.
        progressBar.setVisibility(0);
        // With the activity as owner, delivery stops once the activity is destroyed. Because the
        // view model keeps the same LiveData, a recreated activity receives the last list again.
        this.getViewModel().getCourses().observe(this, new Observer() {
            public final void showCourses(List courses) {
                ProgressBar progressBar = (ProgressBar)OptionalCoursesSelectionActivity.this.findCachedViewById(ResourceIds.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                // 8 is View.GONE. The spinner hides even when courses is null, and in that case
                // the adapter keeps its current items.
                progressBar.setVisibility(8);
                if (courses != null) {
                    OptionalCoursesSelectionActivity.adapterOf(OptionalCoursesSelectionActivity.this).setItems(courses);
                }

            }

            public void onChanged(Object value) {
                this.showCourses((List)value);
            }
        });
        ((Button)this.findCachedViewById(ResourceIds.saveOptionalCoursesButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // The button stays disabled while the request runs, so a second save cannot start;
                // only a null result turns it back on.
                it.setEnabled(false);
                ProgressBar progressBar = (ProgressBar)OptionalCoursesSelectionActivity.this.findCachedViewById(ResourceIds.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                progressBar.setVisibility(0);
                LiveData saveResult = OptionalCoursesSelectionActivity.viewModelOf(OptionalCoursesSelectionActivity.this).getSaveResult();
                // saveSelection returns the same LiveData on every call, so observers from earlier
                // clicks are removed first and one result does not trigger several handlers. The
                // LiveData is null before the first save.
                if (saveResult != null) {
                    saveResult.removeObservers(OptionalCoursesSelectionActivity.this);
                }

                OptionalCoursesSelectionActivity.viewModelOf(OptionalCoursesSelectionActivity.this).saveSelection(OptionalCoursesSelectionActivity.adapterOf(OptionalCoursesSelectionActivity.this).getSelectedIds()).observe(OptionalCoursesSelectionActivity.this, new Observer<OptionalSelection>() {
                    public final void onChanged(OptionalSelection optionalSelection) {
                        ProgressBar progressBar = (ProgressBar)OptionalCoursesSelectionActivity.this.findCachedViewById(ResourceIds.progressBar);
                        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                        progressBar.setVisibility(8);
                        // null marks a failed save, which the view model has already reported by
                        // toast, so only the button is re-enabled. After a success the button
                        // stays disabled.
                        if (optionalSelection == null) {
                            View button = it;
                            Intrinsics.checkExpressionValueIsNotNull(button, "it");
                            button.setEnabled(true);
                        } else {
                            Toast.makeText(OptionalCoursesSelectionActivity.this, com.selmetec.companyacademy.R.string.optional_courses_selection_success, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Static entry point that delegates to Companion.launch.
     */
    public static final void launch(Context context) {
        Companion.launch(context);
    }

    /**
     * These static accessors let the anonymous listeners in onCreate reach the private lazy
     * getters.
     */
    public static final CoursesAdapter adapterOf(OptionalCoursesSelectionActivity activity) {
        return activity.getAdapter();
    }

    public static final OptionalCoursesViewModel viewModelOf(OptionalCoursesSelectionActivity activity) {
        return activity.getViewModel();
    }

    public static final class Companion {
        public final void launch(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Opens the screen with an explicit Intent that carries no extras.
            context.startActivity(new Intent(context, OptionalCoursesSelectionActivity.class));
        }

        private Companion() {

        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
