/*
 * Hosts the calendar-task screens in a single fragment container and starts with the selection
 * fragment, which replaces itself with the other screens.
 */
package com.selmetec.dls.features.calendartasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public final class CalendarTasksActivity extends BaseActivity {

  public static final CalendarTasksLauncher LAUNCHER = new CalendarTasksLauncher();

  public static final void start(Context context) {
    // Delegates to the launcher, which starts this activity with an explicit intent from the given
    // context.
    LAUNCHER.launch(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);
    // This runs only on first creation. After a configuration change the manager restores the
    // existing fragment, and replacing it would discard that fragment's state.
    if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.fragment_container,
          CalendarSelectionFragment.FACTORY.newInstance());
      // commitNow runs the transaction at once, so the fragment is in place before onCreate
      // returns.
      fragmentTransaction.commitNow();
    }
  }

  public static final class CalendarTasksLauncher {
    private CalendarTasksLauncher() {}

    public final void launch(Context context) {
      context.startActivity(
          new Intent(context, CalendarTasksActivity.class));
    }
  }
}
