/*
 * Holds one calendar entry: a course, a due timestamp, and type, name and id fields that are
 * filled in after construction. The constructor converts the display date from "yyyy-MM-dd HH:mm"
 * into a lowercased "day. month year." label and keeps the raw text when it cannot be parsed.
 */
package com.selmetec.dls.features.calendartasks;

import android.util.Log;

import com.selmetec.dls.DlsApp;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarTaskItem implements Serializable {

  private static final String TAG = CalendarTaskItem.class.getSimpleName();
  public String assignmentName;
  public int assignmentId;
  public String testName;
  public int testId;
  public String taskName;
  public int taskId;
  public String courseId;
  public String courseName, displayDate;
  public long dueDate;
  /**
   * Stays -1 until it is set; the counters and adapters act only on 1, 2 and 3.
   */
  public int type = -1;

  public CalendarTaskItem(
      String title, String courseName, long dueDate, String displayDate) {
    // The title argument is stored as courseId.
    this.courseId = title;
    this.courseName = courseName;
    this.dueDate = dueDate;
    formatDate(displayDate);
  }

  private void formatDate(String date) {
    try {
      SimpleDateFormat dateFormat =
          new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
      Date parsedDate = dateFormat.parse(date);
      String formattedDate;
      // Without a months table, the locale's short month name from the "MMM" pattern is used
      // instead.
      if (DlsApp.months == null) {
        formattedDate =
            new SimpleDateFormat("dd. MMM yyyy.", Locale.getDefault()).format(parsedDate);
      } else {
        SimpleDateFormat simpleDateFormat1 =
            new SimpleDateFormat("dd.", Locale.getDefault());
        SimpleDateFormat simpleDateFormat2 =
            new SimpleDateFormat("yyyy.", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsedDate);
        // Calendar field 2 is MONTH, which counts from zero, so the first month reads
        // DlsApp.months[0]. substring(0, 3) requires every entry to have at least three
        // characters.
        int month = cal.get(2);
        StringBuilder sb = new StringBuilder();
        formattedDate = sb.append(simpleDateFormat1.format(parsedDate)).append(' ').append(DlsApp.months[month].substring(0, 3))
            .append(' ').append(simpleDateFormat2.format(parsedDate)).toString();
      }
      // The label is built as the day with a dot, a space, the first three characters of the month
      // name, a space, and the year with a dot, then lowercased.
      displayDate = formattedDate.toLowerCase();
    } catch (ParseException pex) {
      Log.e(TAG, "setTimeInProperFormat: ", pex);
      // On failure the unparsed input is shown unchanged.
      displayDate = date;
    }
  }
}
