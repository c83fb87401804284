/*
 * Shows a summary of calendar tasks: a progress bar while loading, an empty message when there are
 * none, or one count button per task type that opens a filtered list. It takes its state from a
 * CalendarTasksViewModel scoped to the host activity, so the list fragments it opens observe the
 * same tasks. Views are found through findCachedView, which keeps each lookup until onDestroyView
 * clears the cache. Each button replaces this fragment in fragment_container and adds a back-stack
 * entry, so pressing back returns here.
 */
package com.selmetec.dls.features.calendartasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.calendartasks.list.SortCalendarTasksFragment;
import com.selmetec.dls.ui.views.CountButton;

import java.util.HashMap;
import java.util.List;

public final class CalendarSelectionFragment extends Fragment {

  /**
   * newInstance takes no arguments and just returns a new fragment.
   */
  public static final CalendarSelectionFactory FACTORY = new CalendarSelectionFactory();
  /**
   * Maps a view id to the view found for it; it is created on the first lookup and emptied, not
   * dropped, when the view is destroyed.
   */
  private HashMap viewCache;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cached views belong to the old hierarchy, so clearing them keeps a recreated view from
    // reaching stale objects.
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

    // A miss, including an id that was stored with a null view, leads to a fresh findViewById.
    View view = (View) viewCache.get(i);
    if (view == null) {
      View rootView = getView();
      // Before the view exists or after it is gone there is nothing to search, so null is returned
      // and nothing is cached.
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(i);
      // Even a null result is stored; the next call finds null again and repeats the lookup.
      viewCache.put(i, view);
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    // The view model is scoped to the activity, so a fragment that is not attached cannot
    // continue.
    if (activity == null) {
      throw new NullPointerException();
    }

    // Scoped to the activity, so this instance and its task state are shared with the
    // CalendarTasksListFragment screens opened from here.
    CalendarTasksViewModel viewModel = ViewModelProviders.of(activity).get(CalendarTasksViewModel.class);
    // LiveData delivers updates only while this fragment's view is at least started.
    viewModel.getTasks().observe(getViewLifecycleOwner(), new Observer<CalendarTasksState>() {
      @Override
      public final void onChanged(CalendarTasksState state) {
        // 8 is View.GONE and 0 is View.VISIBLE; this variable supplies the hidden state for the
        // tests button.
        int visibility = 8;
        // While loading, only the progress bar is shown and the message and task group are hidden.
        if (state instanceof CalendarTasksState.LoadingState) {
          ProgressBar progressBar =
              (ProgressBar) findCachedView(ResourceIds.progressBar);
          progressBar.setVisibility(0);
          TextView emptyTextView =
              (TextView) findCachedView(ResourceIds.emptyTextView);
          emptyTextView.setVisibility(8);
          Group calendarTasksGroup =
              (Group) findCachedView(ResourceIds.calendarTasksGroup);
          calendarTasksGroup.setVisibility(8);
        } else if (state instanceof CalendarTasksState.DataState) {
          ProgressBar progressBar =
              (ProgressBar) findCachedView(ResourceIds.progressBar);
          progressBar.setVisibility(8);
          List<CalendarTaskItem> tasks = ((CalendarTasksState.DataState) state).getTasks();
          // An empty list shows the message and hides the task group.
          if (tasks.isEmpty()) {
            TextView emptyTextView =
                (TextView) findCachedView(ResourceIds.emptyTextView);
            emptyTextView.setVisibility(0);
            Group calendarTasksGroup =
                (Group) findCachedView(ResourceIds.calendarTasksGroup);
            calendarTasksGroup.setVisibility(8);
          } else {
            TextView emptyTextView =
                (TextView) findCachedView(ResourceIds.emptyTextView);
            emptyTextView.setVisibility(8);
            Group calendarTasksGroup =
                (Group) findCachedView(ResourceIds.calendarTasksGroup);
            calendarTasksGroup.setVisibility(0);
            // The counts are made in one pass over the tasks. Items of any other type, such as the
            // default -1, are counted nowhere. For example, types 1, 1 and 3 give assignments 2,
            // tasks1 0 and tests 1.
            int assignments = 0;
            int tasks1 = 0;
            int tests = 0;

            // Type 1 is an assignment, 2 a task, 3 a test
            for (CalendarTaskItem task : tasks) {
              if (task.type == 1) {
                ++assignments;
              }

              if (task.type == 2) {
                ++tasks1;
              }

              if (task.type == 3) {
                ++tests;
              }
            }

            // Each button gets its count and is shown only when that count is above zero. With the
            // counts 2, 0 and 1 above, the tasks button is hidden and the other two are shown.
            CountButton assignmentsCountButton =
                (CountButton) findCachedView(ResourceIds.assignmentsCountButton);
            assignmentsCountButton.setCount(assignments);
            assignmentsCountButton =
                (CountButton) findCachedView(ResourceIds.assignmentsCountButton);
            assignmentsCountButton.setVisibility(assignments > 0 ? 0 : 8);
            CountButton tasksCountButton =
                (CountButton) findCachedView(ResourceIds.tasksCountButton);
            tasksCountButton.setCount(tasks1);
            tasksCountButton =
                (CountButton) findCachedView(ResourceIds.tasksCountButton);
            tasksCountButton.setVisibility(tasks1 > 0 ? 0 : 8);
            CountButton testsCountButton =
                (CountButton) findCachedView(ResourceIds.testsCountButton);
            testsCountButton.setCount(tests);
            testsCountButton =
                (CountButton) findCachedView(ResourceIds.testsCountButton);
            testsCountButton.setVisibility(tests > 0 ? 0 : visibility);
            // The sort button is shown whenever the list is not empty, even if none of the items
            // has type 1, 2 or 3.
            CountButton sortByCourseButton =
                (CountButton) findCachedView(ResourceIds.sortByCourseButton);
            sortByCourseButton.setVisibility(0);
          }
        }
      }
    });
    ((CountButton) findCachedView(ResourceIds.assignmentsCountButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The fragment's own manager swaps in the list screen; the back-stack entry lets back
        // restore this summary.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          if (transaction != null) {
            // The number passed is the type the list filters on, the same value the counting above
            // uses for assignments.
            transaction.replace(R.id.fragment_container, CalendarTasksListFragment.FACTORY.newInstance(1));
            if (transaction != null) {
              transaction.addToBackStack(null);
              if (transaction != null) {
                transaction.commit();
              }
            }
          }
        }
      }
    });
    ((CountButton) findCachedView(ResourceIds.tasksCountButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          if (transaction != null) {
            // Type 2 opens the list of tasks.
            transaction.replace(R.id.fragment_container, CalendarTasksListFragment.FACTORY.newInstance(2));
            if (transaction != null) {
              transaction.addToBackStack(null);
              if (transaction != null) {
                transaction.commit();
              }
            }
          }
        }
      }
    });
    ((CountButton) findCachedView(ResourceIds.testsCountButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          if (transaction != null) {
            // Type 3 opens the list of tests.
            transaction.replace(R.id.fragment_container, CalendarTasksListFragment.FACTORY.newInstance(3));
            if (transaction != null) {
              transaction.addToBackStack(null);
              if (transaction != null) {
                transaction.commit();
              }
            }
          }
        }
      }
    });
    ((CountButton) findCachedView(ResourceIds.sortByCourseButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          if (transaction != null) {
            // The sort screen takes no filter argument.
            transaction.replace(R.id.fragment_container, SortCalendarTasksFragment.Companion.newInstance());
            if (transaction != null) {
              transaction.addToBackStack(null);
              if (transaction != null) {
                transaction.commit();
              }
            }
          }
        }
      }
    });
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(
        R.layout.fragment_calendar_selection, container, false);
  }

  public static final class CalendarSelectionFactory {
    private CalendarSelectionFactory() {}

    public final CalendarSelectionFragment newInstance() {
      CalendarSelectionFragment fragment = new CalendarSelectionFragment();
      return fragment;
    }
  }
}
