/*
 * Shows the duties of one calendar day in a cancelable list dialog titled with that day's
 * formatted date. The factory packs a CalendarData into the arguments, the lazy reader unpacks it
 * on first use in onCreateDialog, and DutyAdapter renders each duty as a type-and-name line above
 * its course name. Build it through newInstance, because reading the data throws when the
 * arguments or the parcelable are absent.
 */
package com.selmetec.dls.features.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selmetec.companyacademy.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CalendarDutiesDialog extends DialogFragment {

  /**
   * Kotlin lazy resolves the value on the first calendarData() call and returns the same object
   * afterwards, so the title and the adapter both use a single read of the arguments.
   */
  private final Lazy calendarDataLazy = LazyKt.lazy(new CalendarDataArgument());
  private HashMap viewCache;

  public static final CalendarDutiesFactory FACTORY = new CalendarDutiesFactory();

  private final CalendarData calendarData() {
    return (CalendarData) this.calendarDataLazy.getValue();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Context context = getContext();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    AlertDialog dialog =
        builder
            .setTitle(calendarData().getFormattedDate())
            .setAdapter(new DutyAdapter(calendarData().getDuties()), null)
            .setCancelable(true)
            .create();
    // Together with setCancelable(true), this lets a tap outside the dialog close it as well as
    // the back key.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  public void clearViewCache() {
    if (viewCache != null) viewCache.clear();
  }

  public static final class DutyAdapter extends BaseAdapter {

    private final List<CalendarDuty> duties;

    public DutyAdapter(List<CalendarDuty> duties) {
      this.duties = duties;
    }

    @Override
    public CalendarDuty getItem(int i) {
      return duties.get(i);
    }

    @Override
    public int getCount() {
      return duties.size();
    }

    @Override
    public long getItemId(int i) {
      // Every row reports id 0, so item ids cannot tell duties apart.
      return 0L;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
      // A recycled row is reused when the list offers one, and the duty layout is inflated only
      // otherwise. Both text views are looked up again on every call because no holder is kept.
      View view = convertView;
      if (view == null) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        view =
            inflater.inflate(R.layout.item_calendar_data_duty, parent, false);
      }

      CalendarDuty duty = duties.get(i);
      TextView typeTextView = (TextView) view.findViewById(R.id.typeDutyNameTextView);
      // Joins type and name as "type: name"; Arrays.copyOf only copies the two-element array
      // passed to format. For example, type Lecture and name Intro give "Lecture: Intro".
      String format = String.format("%s: %s", Arrays.copyOf(new Object[]{duty.getType(), duty.getName()}, 2));
      typeTextView.setText(format);

      TextView courseTextView =
          (TextView) view.findViewById(R.id.courseNameTextView);
      courseTextView.setText(duty.getCourseName());

      return view;
    }
  }

  // Reads the calendar data passed in the fragment arguments on first access
  final class CalendarDataArgument extends Lambda<CalendarData> implements Function0<CalendarData> {
    CalendarDataArgument() {
      super(0);
    }

    @Override
    public final CalendarData invoke() {
      // Throws NullPointerException instead of returning null when the dialog was built without
      // the factory's bundle.
      Bundle arguments = getArguments();
      if (arguments == null) {
        throw new NullPointerException();
      }
      // The key must match the one written in newInstance.
      Parcelable parcelable = arguments.getParcelable("extra_calendar_data_items");
      if (parcelable == null) {
        throw new NullPointerException();
      }
      return (CalendarData) parcelable;
    }
  }

  public static final class CalendarDutiesFactory {
    private CalendarDutiesFactory() {}

    public final CalendarDutiesDialog newInstance(CalendarData calendarData) {
      Bundle data = new Bundle();
      // Arguments in a Bundle are kept when the system recreates the fragment, so the data
      // survives where a constructor argument would not.
      data.putParcelable("extra_calendar_data_items", calendarData);
      CalendarDutiesDialog fragment = new CalendarDutiesDialog();
      fragment.setArguments(data);
      return fragment;
    }
  }
}
