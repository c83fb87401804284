/*
 * Shows the course's modules and their units in an ExpandableListView and turns a tapped unit into
 * the screen's main video element. The modules come through the fragment arguments and back a
 * CourseExpandableAdapter. The last tapped group and child positions and an auto-play flag live in
 * a SharedPreferences file that the adapter and CourseTabsFragment also read. A tap records the
 * position and starts a SelectUnitTask, whose result becomes the main element of the
 * activity-scoped view model. Watched unit ids from the view model repaint the list and reselect
 * the stored row.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.Module;
import com.selmetec.dls.tasks.UnitInfoTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Fragment which contains expandable list view of all modules and its items
 */
public class VideoCourseModulesFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
    //prihvata module

    private List<Catalog> modules;
    private CourseExpandableAdapter adapter;
    /**
     * Set in onCreate, so onResume and tap handling can rely on it.
     */
    private SharedPreferences prefs;

    ExpandableListView listView;
    VideoCourseViewModel viewModel;

    public static VideoCourseModulesFragment newInstance(List<Catalog> modules) {
        Bundle args = new Bundle();
        // The passed list must be an ArrayList for this cast to succeed.
        args.putSerializable("arg_modules", (ArrayList)modules);
        VideoCourseModulesFragment fragment = new VideoCourseModulesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // autoPlayKey defaults to true, so the first resume replays the stored position (or 0,0).
        // onChildClick then writes false, so later resumes only restore the selection.
        boolean autoPlayEnabled = prefs.getBoolean(VideoCoursePreferences.autoPlayKey, true);
        int groupPosition = prefs.getInt(VideoCoursePreferences.groupPosKey, 0);
        int childPosition = prefs.getInt(VideoCoursePreferences.childPosKey, 0);

        if (autoPlayEnabled)
            onChildClick(null, null, groupPosition, childPosition, 0);

        // Expanding and selecting the stored group keeps the last tapped unit in view when the
        // fragment resumes.
        listView.setSelectedGroup(groupPosition);
        listView.expandGroup(groupPosition);
        listView.setSelectedChild(groupPosition, childPosition, false);
    }

    @Override
    protected int getLayoutId() { return R.layout.fragment_video_course_list; }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        listView = parent.findViewById(R.id.expandable_list_view);
        // The adapter is built in onCreate, which runs before onViewCreated, so it is not null
        // here.
        listView.setAdapter(adapter);
        //uvek se kad klikne ucitaje video
        listView.setOnChildClickListener(this);

        viewModel = ViewModelProviders.of(getActivity()).get(VideoCourseViewModel.class);
        //ovde uzima nove
        viewModel.getSelectedIdsLiveData().observe(getViewLifecycleOwner(), this::applyWatchedState);
    }

    public void applyWatchedState(HashSet<Integer> ids) {
        // The set is replaced, not merged, so only units in the latest set count as watched.
        adapter.watchedUnitIds = ids;
        adapter.notifyDataSetChanged();
        // Reads the stored position again so the last tapped unit stays expanded and selected
        // after each repaint.
        int groupPosition = prefs.getInt(VideoCoursePreferences.groupPosKey, 0);
        int childPosition = prefs.getInt(VideoCoursePreferences.childPosKey, 0);
        listView.setSelectedGroup(groupPosition);
        listView.expandGroup(groupPosition);
        listView.setSelectedChild(groupPosition, childPosition, false);
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        Module unit = adapter.getChild(groupPosition, childPosition);
        String moduleTitle = adapter.getGroup(groupPosition).title;
        // The group title goes with the task so that the main element can label the unit with its
        // module.
        new SelectUnitTask(getContext(), viewModel, moduleTitle).execute(unit);
        // Writing false for auto-play limits the onResume replay to one time. apply() changes the
        // in-memory values at once, so the adapter's next bind already sees the new positions.
        prefs.edit()
                .putBoolean(VideoCoursePreferences.autoPlayKey, false)
                .putInt(VideoCoursePreferences.groupPosKey, groupPosition)
                .putInt(VideoCoursePreferences.childPosKey, childPosition)
                .apply();
        // Rebinds the rows so the highlight moves to the newly stored position.
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modules = (List<Catalog>) getArguments().getSerializable("arg_modules");
        adapter = new CourseExpandableAdapter(modules);
        // This is the same preference file the adapter and CourseTabsFragment read, so the
        // positions written here set their highlight and module id.
        prefs = getContext().getSharedPreferences(VideoCoursePreferences.preferenceName, Context.MODE_PRIVATE);
    }

    //Dohvata video item i u postaci niza koje radi od svih itema Unit, naziv itema, broj otvaranja itema
    //kaze da je main element
    private static class SelectUnitTask extends UnitInfoTask {
        /**
         * Held weakly so that a pending task does not keep the context reachable.
         */
        WeakReference<Context> contextRef;
        String moduleTitle;
        VideoCourseViewModel viewModel;

        SelectUnitTask(Context context, VideoCourseViewModel viewModel, String moduleTitle) {
            contextRef = new WeakReference<>(context);
            this.moduleTitle = moduleTitle;
            this.viewModel = viewModel;
        }

        @Override
        protected Context getContext() {
            // Returns null once the context has been collected.
            return contextRef.get();
        }

        @Override
        protected void onPostExecute(Module unit) {
            // The main element is set only for a unit with a non-empty subtitle and at least one
            // item; any other result leaves the view model unchanged.
            if (unit.subtitle != null && unit.subtitle.length() > 0 && unit.items.size() > 0)
                viewModel.getMainElementLiveData().setValue(new VideoCourseViewModel.MainVideoElement(moduleTitle, unit));
        }
    }
}
