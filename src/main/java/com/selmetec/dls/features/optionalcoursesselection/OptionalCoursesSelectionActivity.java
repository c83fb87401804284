package com.selmetec.dls.features.optionalcoursesselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q;
import androidx.lifecycle.y;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;

import k.u.d.g_2;
import k.u.d.i_2;
import k.u.d.j_2;

/**
 * Screen that lists optional courses with checkboxes; Save sends the ids of the checked ones.
 */
public final class OptionalCoursesSelectionActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    /**
     * Both are created on first access. The adapter owns the list that checkbox taps write into.
     */
    private final k.c viewModelLazy = k.d.a(new ViewModelLambda());
    private final k.c adapterLazy = k.d.a(OptionalCoursesAdapterProvider.INSTANCE);

    private final OptionalCoursesViewModel getViewModel() {
        return (OptionalCoursesViewModel) viewModelLazy.getValue();
    }

    private final CoursesAdapter getAdapter() {
        return (CoursesAdapter) adapterLazy.getValue();
    }

    private final class ViewModelLambda extends j_2 implements k.u.c.a<OptionalCoursesViewModel> {
        ViewModelLambda() {
            super(0);
        }

        @Override
        public final OptionalCoursesViewModel b() {
            return y.b(OptionalCoursesSelectionActivity.this).a(OptionalCoursesViewModel.class);
        }
    }

    private HashMap viewCache;

    /**
     * Caches findViewById results per id. A miss is stored as null, so the next call looks it up
     * again instead of remembering the miss.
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
        this.setContentView(com.selmetec.companyacademy.R.layout.activity_optional_courses_selection);
        RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ResourceIds.recyclerView);
        i_2.b(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView)this.findCachedViewById(ResourceIds.recyclerView))
                .addItemDecoration(new androidx.recyclerview.widget.i_2(this, 1));
        recyclerView = (RecyclerView)this.findCachedViewById(ResourceIds.recyclerView);
        i_2.b(recyclerView, "recyclerView");
        recyclerView.setAdapter(this.getAdapter());
        ProgressBar progressBar = (ProgressBar)this.findCachedViewById(ResourceIds.progressBar);
        i_2.b(progressBar, "progressBar");
        // 0 is View.VISIBLE, so the spinner shows until the first course list arrives.
        progressBar.setVisibility(0);
        this.getViewModel().getCourses().g(this, new q() {
            public final void showCourses(List courses) {
                ProgressBar progressBar = (ProgressBar)OptionalCoursesSelectionActivity.this.findCachedViewById(ResourceIds.progressBar);
                i_2.b(progressBar, "progressBar");
                // 8 is View.GONE. The spinner is hidden on any update, so a null list still clears
                // it but leaves the adapter unchanged.
                progressBar.setVisibility(8);
                if (courses != null) {
                    OptionalCoursesSelectionActivity.adapterOf(OptionalCoursesSelectionActivity.this).setItems(courses);
                }

            }

            public void a(Object value) {
                this.showCourses((List)value);
            }
        });
        ((Button)this.findCachedViewById(ResourceIds.saveOptionalCoursesButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                i_2.b(it, "it");
                // The button stays disabled until a save fails. After a success it is not
                // re-enabled, so the same selection cannot be sent twice from this screen.
                it.setEnabled(false);
                ProgressBar progressBar = (ProgressBar)OptionalCoursesSelectionActivity.this.findCachedViewById(ResourceIds.progressBar);
                i_2.b(progressBar, "progressBar");
                progressBar.setVisibility(0);
                LiveData saveResult = OptionalCoursesSelectionActivity.viewModelOf(OptionalCoursesSelectionActivity.this).getSaveResult();
                // saveResult is null before the first save.
                if (saveResult != null) {
                    saveResult.l(OptionalCoursesSelectionActivity.this);
                }

                // From the second save on, saveSelection returns the same LiveData, and a new
                // observer is added to it on every click.
                OptionalCoursesSelectionActivity.viewModelOf(OptionalCoursesSelectionActivity.this).saveSelection(OptionalCoursesSelectionActivity.adapterOf(OptionalCoursesSelectionActivity.this).getSelectedIds()).g(OptionalCoursesSelectionActivity.this, new q<OptionalSelection>() {
                    public final void a(OptionalSelection optionalSelection) {
                        ProgressBar progressBar = (ProgressBar)OptionalCoursesSelectionActivity.this.findCachedViewById(ResourceIds.progressBar);
                        i_2.b(progressBar, "progressBar");
                        progressBar.setVisibility(8);
                        // Null means the save failed, either as a request error or as a server
                        // validation failure, so the user may try again.
                        if (optionalSelection == null) {
                            View button = it;
                            i_2.b(button, "it");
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

    public static final CoursesAdapter adapterOf(OptionalCoursesSelectionActivity activity) {
        return activity.getAdapter();
    }

    public static final OptionalCoursesViewModel viewModelOf(OptionalCoursesSelectionActivity activity) {
        return activity.getViewModel();
    }

    public static final class Companion {
        public final void launch(Context context) {
            i_2.c(context, "context");
            // Plain explicit intent with no extras.
            context.startActivity(new Intent(context, OptionalCoursesSelectionActivity.class));
        }

        private Companion() {

        }

        /**
         * The marker argument is ignored; it only lets callers reach the private constructor.
         */
        public Companion(g_2 constructorMarker) {
            this();
        }
    }
}
