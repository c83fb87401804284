/*
 * Shows education wall entries from Attempt objects as a name and a number per row, reusing
 * inflated rows through a ViewHolder kept in the view tag.
 */
package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Attempt;

import java.util.List;

/**
 * EduWallAdapter displays Attempt object in education wall list.
 */
public class EduWallAdapter extends InflaterArrayAdapter<Attempt> {

	public EduWallAdapter(Context context, int resource, List<Attempt> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_eduwall_list, parent, false);
			holder = new ViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.txtEduWallListitemName);
			holder.nameView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.unreadCountView = (TextView) convertView.findViewById(R.id.txtEduWallListitemUnreadPostCount);
			holder.unreadCountView.setTypeface(DlsApp.storage.getLabelTypeface());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		private TextView nameView, unreadCountView;

		private void bind(Attempt attempt) {
			// Trimming drops leading and trailing whitespace, e.g. "  Intro\n" shows as "Intro".
			nameView.setText(attempt.getTitle().trim());

			// The number shown is the attempt's max score. String.valueOf makes setText treat it
			// as text rather than as an int resource id.
			unreadCountView.setText(String.valueOf(attempt.getMaxScore()));
		}
	}
}
