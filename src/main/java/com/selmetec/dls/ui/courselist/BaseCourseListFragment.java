/*
 * Base for the course-list tabs. In onCreate it reads a course list and an option number from the
 * fragment arguments. In onViewCreated it builds a vertical RecyclerView with dividers and a
 * CourseListAdapter over that same list. Taps on a row's details button come back through
 * onCourseSelected and open CourseDetailsDialog. The fragment stays registered on the default
 * EventBus from view creation until view destruction; EventBus refuses a subscriber with no
 * @Subscribe methods, so each subclass must declare one for the events its rows post.
 */
package com.selmetec.dls.ui.courselist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.features.api.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseCourseListFragment extends BaseFragment implements CourseListAdapter.CourseSelectionListener {

    /**
     * The exact list instance from the arguments, shared with the adapter and its holders; a
     * subclass that changes it must notify the adapter.
     */
    protected List<CourseItem> courses;
    protected CourseListAdapter adapter;
    /**
     * Passed to the adapter to choose the row option button: 1, 2 and 3 each have a behaviour, and
     * any other value hides the button.
     */
    protected int option;

    RecyclerView recyclerView;
    ProgressBar progressBar;

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, matching the register in onViewCreated, so no
        // event reaches a subclass whose RecyclerView is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_courses;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The arguments must already have been read in onCreate, or the adapter gets a null list.
        adapter = new CourseListAdapter(courses, option, this);
        recyclerView.setAdapter(adapter);
        // Registered once the adapter exists: a sticky course event is delivered at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCourseSelected(CourseItem course) {
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        CourseDetailsDialog.newInstance(course)
                .show(getChildFragmentManager(), "DetailsCourseDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast; the key must match the one newInstance writes. With no arguments set,
        // getArguments() is null and this throws.
        courses = (List<CourseItem>) getArguments().getSerializable("extra_active_courses");
        // Defaults to 0 when absent, which makes the adapter hide every option button.
        option = getArguments().getInt("extra_option", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
