/*
 * Shows course attendance as a list. On view creation the fragment sets up a RecyclerView with a
 * vertical layout and dividers, gets a view model scoped to itself, shows a spinner and observes
 * the attendance LiveData. Each non-null Attendance is flattened into a mixed list of string
 * resource ids, which serve as section labels, followed by course details or the total, and the
 * list is handed to the adapter. Views are looked up through a per-fragment id cache that is
 * emptied when the view is destroyed.
 */
package com.selmetec.dls.features.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.attendance.model.Attendance;
import com.selmetec.dls.features.attendance.model.AttendanceCourse;
import com.selmetec.dls.features.attendance.model.AttendanceTotal;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AttendanceCoursesFragment extends Fragment {
    /**
     * Maps a view id to the View found for it. The map is created lazily and emptied in
     * onDestroyView. A null lookup result is stored but searched again on the next call, because
     * get returns null for it.
     */
    private HashMap viewCache;
    /**
     * Assigned in onViewCreated. Reads from outside the fragment go through getAdapter, which
     * throws if the field is still unset.
     */
    private AttendanceAdapter adapter;

    public static final AttendanceCoursesFragment.Companion companion=new AttendanceCoursesFragment.Companion((DefaultConstructorMarker)null);

    /**
     * The observer uses this static accessor. It throws an uninitialized-property exception rather
     * than returning null when onViewCreated has not run yet.
     */
    public static final AttendanceAdapter getAdapter(AttendanceCoursesFragment fragment) {
        AttendanceAdapter currentAdapter = fragment.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return currentAdapter;
    }

    public static final class Companion {
        public final AttendanceCoursesFragment newInstance() {
            return new AttendanceCoursesFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this clearing, cached entries would point into the destroyed hierarchy, and
        // later lookups would update views that are no longer shown.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns null when the fragment has no view, either before onCreateView or after
     * onDestroyView. Otherwise it searches the root view once per id and caches the result.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        RecyclerView recyclerView=(RecyclerView)this.findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView)this.findCachedViewById(ResourceIds.recyclerView)).addItemDecoration(new DividerItemDecoration(getContext(), 1));
        this.adapter = new AttendanceAdapter();
        recyclerView=(RecyclerView)this.findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        AttendanceAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        recyclerView.setAdapter(currentAdapter);
        // The view model is scoped to this fragment, so the same instance survives a configuration
        // change. Its getCourseAttendance then returns the LiveData it already holds instead of
        // sending a new request.
        ViewModel viewModel=ViewModelProviders.of(this).get(AttendanceCoursesViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026nceViewModel::class.java)");
        AttendanceCoursesViewModel courseViewModel=(AttendanceCoursesViewModel)viewModel;
        ProgressBar progressBar=(ProgressBar)this.findCachedViewById(ResourceIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.VISIBLE);
        // Using the view lifecycle owner stops callbacks after onDestroyView, when the cached
        // views are gone.
        courseViewModel.getCourseAttendance().observe(getViewLifecycleOwner(), new Observer<Attendance>() {
            @Override
            public final void onChanged(Attendance attendance) {
                ProgressBar progressBar=(ProgressBar)AttendanceCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
                Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                // The spinner is hidden on every emission, including null, before the data is
                // examined.
                progressBar.setVisibility(View.GONE);
                if (attendance != null) {
                    ArrayList<Object> items=new ArrayList<>();
                    ArrayList<AttendanceCourse> courses=attendance.getCourses().getCourseDetails();
                    // The label and the course rows are added only for a non-null, non-empty list.
                    // For example, two courses give [coursesLabelId, course1, course2].
                    if (courses!=null && !courses.isEmpty()) {
                        items.add(Integer.valueOf(R.string.attendance_item_courses_label));
                        items.addAll(attendance.getCourses().getCourseDetails());
                    }
                    // The total section goes after the courses. With two courses and a total, the
                    // list becomes [coursesLabelId, c1, c2, totalLabelId, total].
                    if (attendance.getTotals().getTotal() != null) {
                        items.add(Integer.valueOf(R.string.attendance_item_total_label));
                        AttendanceTotal total = attendance.getTotals().getTotal();
                        // The getter is called a second time, so its result is checked again.
                        // Intrinsics.throwNpe raises a NullPointerException if this second call
                        // returns null.
                        if (total == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        items.add(total);
                    }

                    // The adapter's whole content is replaced on each emission. If neither section
                    // is present, the adapter receives an empty list.
                    AttendanceCoursesFragment.getAdapter(AttendanceCoursesFragment.this).replaceItems(items);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_attendance, container, false);
    }

}
