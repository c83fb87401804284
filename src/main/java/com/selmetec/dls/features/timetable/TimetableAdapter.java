/*
 * Supplies Appointment rows to an Android list widget, inflating item_popup_timetable only when no
 * recycled row is passed in and then filling it with class name, instructor and start-time text.
 * The list given to the constructor is kept by reference, and setItems rewrites that same list
 * before telling observers to refresh.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetec.companyacademy.R;

import java.util.List;

class TimetableAdapter extends BaseAdapter {
    private Context context;
    private List<Appointment> items;

    TimetableAdapter(Context context, List<Appointment> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Appointment getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot and not the appointment when
        // setItems reorders or replaces the data.
        return position;
    }

    public void setItems(List<Appointment> appointments) {
        // The caller's list passed to the constructor changes too; if appointments is that same
        // list, clear() empties it before addAll and the adapter ends up empty.
        this.items.clear();
        this.items.addAll(appointments);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflate only when there is no view to reuse
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_popup_timetable, parent, false);
        }

        Appointment item = getItem(position);

        // Lookups run on every call, reused row or not, so each of the three fields is overwritten
        // and no text from an earlier appointment survives.
        TextView name = (TextView) view.findViewById(R.id.item_popup_timetable_class_name);
        name.setText(item.className);

        TextView instructor = (TextView) view.findViewById(R.id.item_popup_timetable_instructor);
        instructor.setText(item.instructor);

        TextView startTime = (TextView) view.findViewById(R.id.item_popup_timetable_start_time);
        startTime.setText(item.getTimeText());

        return view;
    }
}
