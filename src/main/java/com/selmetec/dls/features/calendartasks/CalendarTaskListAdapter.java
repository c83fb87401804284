/*
 * Renders calendar task items as list rows that show the name for the item's type, its course and
 * its display date. Each row keeps a view holder in its tag so that recycled rows skip the view
 * lookups.
 */
package com.selmetec.dls.features.calendartasks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.adapters.InflaterArrayAdapter;

import java.util.List;

public class CalendarTaskListAdapter
    extends InflaterArrayAdapter<CalendarTaskItem> {
  public CalendarTaskListAdapter(
      Context context, int resource, List<CalendarTaskItem> items) {
    // The resource is passed to the base class, but getView always inflates
    // item_calendar_task_list.
    super(context, resource, items);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CalendarTaskListAdapter.ViewHolder holder;
    // A new row is inflated and its three text views are found once; a recycled row gets its
    // holder back from the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_calendar_task_list, parent, false);
      holder = new CalendarTaskListAdapter.ViewHolder();
      holder.nameTextView = (TextView) convertView.findViewById(R.id.txtCalendarTaskListitemName);
      holder.courseNameTextView = (TextView) convertView.findViewById(R.id.txtCalendarTaskListitemCourseName);
      holder.timeTextView = (TextView) convertView.findViewById(R.id.txtCalendarTaskListitemTime);
      convertView.setTag(holder);
    } else {
      holder = (CalendarTaskListAdapter.ViewHolder) convertView.getTag();
    }

    holder.bind(getItem(position));
    return convertView;
  }

  private static class ViewHolder {
    private TextView nameTextView;
    private TextView courseNameTextView;
    private TextView timeTextView;

    private void bind(CalendarTaskItem item) {
      // A type other than 1, 2 or 3 sets no name, so the name view keeps whatever text it had
      // before.
      switch (item.type) {
        case 1:
          this.nameTextView.setText(item.assignmentName);
          break;
        case 2:
          this.nameTextView.setText(item.taskName);
          break;
        case 3:
          this.nameTextView.setText(item.testName);
          break;
      }

      this.courseNameTextView.setText(item.courseName);
      this.timeTextView.setText(item.displayDate);
    }
  }
}
