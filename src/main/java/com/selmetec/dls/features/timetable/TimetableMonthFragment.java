/*
 * Shows one month of the timetable in a grid and lets the user export appointments to the device
 * calendar. onCreate builds the month's calendar from the arguments, and onViewCreated wires the
 * grid, the per-day dialog and the export button. onActivityCreated starts the loader once both
 * calendar permissions are held, or asks for them. The loaded schedule is filtered to the month,
 * grouped per day and pushed into the month adapter, which shares this fragment's calendar.
 * Exports go through the activity-scoped CalendarViewModel, whose result is reported as a toast.
 */
package com.selmetec.dls.features.timetable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.ResultWrapper;
import com.selmetec.dls.features.timetable.schedule.AppointmentSchedule;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class TimetableMonthFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Response<ResultWrapper>> {

    private static final String ARG_YEAR_KEY = "arg_year";
    private static final String ARG_MONTH_KEY = "arg_month";
    private static final String ARG_DAY_KEY = "arg_day";
    private static final String ARG_SHOW_CURRENT_DAY_KEY = "arg_show_current_day";
    /**
     * Both are requested together under code 13, and hasCalendarPermissions requires both.
     */
    private static final String[] permissions = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    };

    private GridView gridView;
    private ProgressBar progressBar;
    private FloatingActionButton addFab;
    private TextView monthYearText;

    private CalendarViewModel viewModel;
    private TimetableAdapter dayAdapter;
    /**
     * Keyed by 1-based day of month and replaced as a whole when a load finishes, so the listeners
     * read this field at click time instead of capturing it.
     */
    private SparseArray<List<Appointment>> classesByDay;
    private TimetableMonthAdapter monthAdapter;
    private int year;
    private int month;
    private boolean showCurrentDay;
    private Calendar calendar;
    String[] monthNames;

    private boolean hasCalendarPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * True when at least one day has a non-empty list; an empty map gives false.
     */
    private boolean hasEntries(SparseArray<List<Appointment>> byDay) {
        for (int i = 0; i < byDay.size(); i++) {
            if (!byDay.valueAt(i).isEmpty()) return true;
        }
        return false;
    }

    /**
     * month is zero-based as in Calendar; dayOfMonth matters only with showCurrentDay, where it
     * marks the highlighted day.
     */
    public static TimetableMonthFragment newInstance(int year, int month, int dayOfMonth, boolean showCurrentDay) {
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR_KEY, year);
        args.putInt(ARG_MONTH_KEY, month);
        args.putInt(ARG_DAY_KEY, dayOfMonth);
        args.putBoolean(ARG_SHOW_CURRENT_DAY_KEY, showCurrentDay);

        TimetableMonthFragment fragment = new TimetableMonthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timetable;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gridView = (GridView) view.findViewById(R.id.gridView);
        monthYearText = (TextView) view.findViewById(R.id.timetable_current_month_year);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        addFab = (FloatingActionButton) view.findViewById(R.id.timetableCalendarFab);

        viewModel = ViewModelProviders.of(getActivity()).get(CalendarViewModel.class);

        // Hides itself so that one tap exports the month; only a later load that finds entries
        // shows it again.
        addFab.setOnClickListener(v -> {
            addFab.hide();
            viewModel.insertEventsBySlot(classesByDay);
        });

        // calendar.get(MONTH) is zero-based, which matches the index into the months array.
        monthYearText.setText(String.format(Locale.getDefault(), "%s %d", monthNames[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR)));
        classesByDay = new SparseArray<>();
        // The adapter sets this calendar's day to 1 and moves it within the month. Only the month
        // and year are read here afterward, and those changes keep them.
        monthAdapter = new TimetableMonthAdapter(getContext(), calendar, showCurrentDay, classesByDay);
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            // Item ids are zero-based days of the month; negative ids are the leading empty cells
            if (id < 0) return;
            // Example: with 2 blank cells, position 2 has id 0 and opens day 1.
            List<Appointment> classes = classesByDay.get((int) id + 1);
            if (classes == null || classes.isEmpty()) return;

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View layout = inflater.inflate(R.layout.dialog_timetable_for_day, null);
            ListView timetablesForDayListView = (ListView) layout.findViewById(R.id.timetablesForDayListView);
            ImageButton exportForDayImageButton = (ImageButton) layout.findViewById(R.id.exportForDayImageButton);
            // One dayAdapter serves every dialog this fragment opens; setItems refills it with the
            // tapped day's list.
            timetablesForDayListView.setAdapter(dayAdapter);
            timetablesForDayListView.setOnItemClickListener((parent1, view2, position1, id1) -> {
                Appointment entry = dayAdapter.getItem(position1);
                // The month adapter treats this placeholder shape as having no class, and here it
                // opens no detail popup.
                if (entry.location == null && entry.startDate == null && entry.endDate == null) return;
                TimetablePopupFragment popupDialog = TimetablePopupFragment.newInstance(entry);
                popupDialog.show(getFragmentManager(), "tag_popup_dialog");
            });
            dayAdapter.setItems(classes);
            exportForDayImageButton.setOnClickListener(v -> viewModel.insertEvents(classes));
            // The list was checked as non-empty above, so its first entry gives the title.
            String title = classes.get(0).getDateText();
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle(title);
            dialog.setView(layout);
            dialog.show();
        });
        gridView.setAdapter(monthAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 13 && grantResults.length > 0) {
            // Indexes 0 and 1 follow the order of the permissions array, read and then write. Both
            // must be granted; otherwise the page is left through back.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getLoaderManager().initLoader(0, null, this);
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedBundledState) {
        super.onActivityCreated(savedBundledState);
        // Stays hidden until onLoadFinished finds entries.
        addFab.hide();
        if (hasCalendarPermissions()) getLoaderManager().initLoader(0, null, this);
        // Only the current month's page asks: the pages' overlapping requests would each get an
        // empty answer at once, and the user's answer would reach none of them.
        else if (showCurrentDay) requestPermissions(permissions, 13);
        // Null means no pending result; true reports a new insert and false an entry already
        // present. resetResult is called after each toast.
        viewModel.resultData.observe(getViewLifecycleOwner(), added -> {
            if (added == null) return;
            if (added) {
                Toast.makeText(getContext(), "Added to the calendar.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Already in calendar.", Toast.LENGTH_LONG).show();
            }
            viewModel.resetResult();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        year = args.getInt(ARG_YEAR_KEY);
        month = args.getInt(ARG_MONTH_KEY);
        int day = args.getInt(ARG_DAY_KEY);
        showCurrentDay = args.getBoolean(ARG_SHOW_CURRENT_DAY_KEY);
        monthNames = getResources().getStringArray(R.array.months);
        calendar = new GregorianCalendar(year, month, day);
        dayAdapter = new TimetableAdapter(getContext(), new ArrayList<>());
    }

    @Override
    public Loader<Response<ResultWrapper>> onCreateLoader(int id, Bundle args) {
        progressBar.setVisibility(View.VISIBLE);
        // Passes the zero-based month; TimetableRequest converts it for the service.
        return new TimetableRequest(getContext(), year, month);
    }

    @Override
    public void onLoadFinished(Loader<Response<ResultWrapper>> loader, Response<ResultWrapper> response) {
        progressBar.setVisibility(View.GONE);
        // Null is what the request returns after an IOException.
        if (response == null) {
            Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!response.isSuccessful()) {
            Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
            return;
        }
        AppointmentSchedule schedule = response.body().result.schedule;
        // A missing schedule is treated as an empty month, so the grid still redraws.
        if (schedule == null) {
            schedule = new AppointmentSchedule(new ArrayList<>());
        }
        // filterByMonth keeps the entries of this page's zero-based month, and groupByDay spreads
        // them over the month's actual length, for example 29 days for a leap-year February.
        classesByDay = schedule.groupByDay(schedule.filterByMonth(calendar.get(Calendar.MONTH)), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (hasEntries(classesByDay)) addFab.show();
        monthAdapter.setData(classesByDay);
    }

    @Override
    public void onLoaderReset(Loader<Response<ResultWrapper>> loader) {

    }
}
