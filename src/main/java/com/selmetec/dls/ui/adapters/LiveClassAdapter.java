/*
 * Shows live class entries from Maintenance objects, each with a title, a date, an optional
 * description and a state icon. Each row is inflated once and its views are cached in a ViewHolder
 * tag. No typeface is set, so the layout's own fonts are used.
 */
package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Maintenance;

import java.util.List;

/**
 * LiveClassAdapter displays Maintenance object in live class list.
 */
public class LiveClassAdapter extends InflaterArrayAdapter<Maintenance> {

	public LiveClassAdapter(Context context, int resource, List<Maintenance> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_live_class_list, parent, false);
			holder = new ViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.txtLiveClassListitemName);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.txtLiveClassListitemDesc);
			holder.timeView = (TextView) convertView.findViewById(R.id.txtLiveClassListitemTime);
			holder.iconView = (ImageView) convertView.findViewById(R.id.live_class_list_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		private TextView nameView, descriptionView, timeView;
		private ImageView iconView;

		private void bind(Maintenance event) {
			nameView.setText(event.getTitle());
			timeView.setText(event.getDate());

			// A null description hides the line with GONE. An empty string still shows a visible,
			// empty line.
			if (event.getDescription() != null) {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(event.getDescription());
			} else {
				descriptionView.setVisibility(View.GONE);
			}

			// The duration value picks the icon: 1 is play, 2 is pause and 3 is stop. Any other
			// value, such as 0, hides the icon. Each branch sets visibility again because the row
			// may be recycled from one where the icon was hidden.
			if (event.getDurationMinutes() == 1) {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.ic_play_arrow_black_24dp);
			} else if (event.getDurationMinutes() == 2) {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.ic_pause_black_24dp);
			} else if (event.getDurationMinutes() == 3) {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.ic_stop_black_24dp);
			} else
				iconView.setVisibility(View.GONE);
		}
	}
}
