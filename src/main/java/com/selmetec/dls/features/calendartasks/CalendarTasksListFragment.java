/*
 * Lists the tasks of one type, sorted by due date, and opens the matching screen when a row is
 * tapped. The type is written into the arguments by the factory and read in onCreate. The tasks
 * come from the activity-scoped CalendarTasksViewModel shared with CalendarSelectionFragment, and
 * each data update filters, sorts and installs a fresh adapter.
 */
package com.selmetec.dls.features.calendartasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.assigment_execution.AssignmentExecutionActivity;
import com.selmetec.dls.features.tasks.TaskExecutionActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.model.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CalendarTasksListFragment extends Fragment {

  public static final CalendarTasksListFactory FACTORY = new CalendarTasksListFactory();
  private HashMap viewCache;
  /**
   * The task type to keep, as passed by the selection screen; it is 0 when no arguments were set.
   */
  private int filterType;

  public final int getFilterType() {
    return this.filterType;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  public void clearViewCache() {
    if (viewCache != null) viewCache.clear();
  }

  // Looks up views by id once and keeps them until the view is destroyed
  public View findCachedView(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(i);
    if (view == null) {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(i);
      viewCache.put(i, view);
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      throw new NullPointerException();
    }

    CalendarTasksViewModel viewModel = ViewModelProviders.of(activity).get(CalendarTasksViewModel.class);
    viewModel.getTasks().observe(getViewLifecycleOwner(), new Observer<CalendarTasksState>() {
      @Override
      public final void onChanged(CalendarTasksState state) {
        // Loading and any other state leave the current list in place.
        if (!(state instanceof CalendarTasksState.DataState)) {
          return;
        }
        Iterable<CalendarTaskItem> tasks = ((CalendarTasksState.DataState) state).getTasks();
        Collection<CalendarTaskItem> filteredTasks = new ArrayList<>();
        // For example, with filter 2 and types 1, 2, 2 and 3, two items remain.
        for (CalendarTaskItem task : tasks) {
          if (task.type == getFilterType()) {
            filteredTasks.add(task);
          }
        }
        // sortedWith returns a new list ordered by dueDate, earliest first. Its sort is stable, so
        // items with equal due dates keep their filtered order.
        List<CalendarTaskItem> sortedTasks = CollectionsKt.sortedWith(filteredTasks, new DueDateComparator<CalendarTaskItem>());
        ListView listView = (ListView) findCachedView(ResourceIds.listCalendarTasks);
        // Rows come from the adapter's own item layout in getView, not from the layout id passed
        // here.
        listView.setAdapter(new CalendarTaskListAdapter(getContext(), R.layout.fragment_calendar_tasks, sortedTasks));
        listView = (ListView) findCachedView(ResourceIds.listCalendarTasks);
        // The listener is set again on each update; it reads the tapped item back from the
        // adapter, so it always sees the current sorted list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            Object item = adapterView.getItemAtPosition(position);
            // A row that is not a CalendarTaskItem is ignored.
            CalendarTaskItem calendarTaskItem = item instanceof CalendarTaskItem ? (CalendarTaskItem) item : null;
            if (calendarTaskItem != null) {
              // Each type opens its own screen from a model built only from the id kept in the
              // item; any other type does nothing.
              switch (calendarTaskItem.type) {
                case 1:
                  AssignmentExecutionActivity.start(getContext(), new Assignment(calendarTaskItem.assignmentId));
                  break;
                case 2:
                  TaskExecutionActivity.launch(getContext(), new DownloadItem(calendarTaskItem.taskId));
                  break;
                case 3:
                  TestDetailsActivity.startForTest(getContext(), new Test(calendarTaskItem.testId, 1));
                  break;
              }
            }
          }
        });
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Reading the type here, before onViewCreated, means filterType is set before the observer
    // first runs.
    filterType = arguments != null ? arguments.getInt("extra_filter") : 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_calendar_tasks, container, false);
  }

  public static final class CalendarTasksListFactory {
    private CalendarTasksListFactory() {
    }

    public final CalendarTasksListFragment newInstance(int filterType) {
      Bundle data = new Bundle();
      // The key must match the one read in onCreate.
      data.putInt("extra_filter", filterType);
      CalendarTasksListFragment fragment = new CalendarTasksListFragment();
      fragment.setArguments(data);
      return fragment;
    }
  }
}
