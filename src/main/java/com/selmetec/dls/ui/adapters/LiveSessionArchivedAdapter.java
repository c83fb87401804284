/*
 * Lists archived live sessions from ArchiveItem objects. Each row shows the item's code as the
 * name, a date, and optional course and description lines. The row's views are cached once per
 * inflation in a ViewHolder tag and all use the content typeface. bind fills them for the item at
 * each position.
 */
package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.ArchiveItem;

import java.util.List;

/**
 * LiveSessionArchivedAdapter displays ArchiveItem object in archived live session list.
 */
public class LiveSessionArchivedAdapter extends InflaterArrayAdapter<ArchiveItem> {

	public LiveSessionArchivedAdapter(Context context, int resource, List<ArchiveItem> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_live_session_archived_list, parent, false);
			holder = new ViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.txtLiveSessionArchivedName);
			holder.nameView.setTypeface(DlsApp.storage.getContentTypeface());

			holder.timeView = (TextView) convertView.findViewById(R.id.txtLiveSessionArchivedTime);
			holder.timeView.setTypeface(DlsApp.storage.getContentTypeface());

			holder.courseView = (TextView) convertView.findViewById(R.id.txtLiveSessionArchivedCourse);
			holder.courseView.setTypeface(DlsApp.storage.getContentTypeface());

			holder.descriptionView = (TextView) convertView.findViewById(R.id.txtLiveSessionArchivedDesc);
			holder.descriptionView.setTypeface(DlsApp.storage.getContentTypeface());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		private TextView nameView, timeView, courseView, descriptionView;

		private void bind(ArchiveItem item) {
			nameView.setText(item.getCode());
			timeView.setText(item.getDate());

			// The link text fills the course line. A null or empty link hides the line with GONE
			// so no blank gap is left, and VISIBLE is set again for recycled rows.
			if (item.getLink() != null && item.getLink().length() > 0) {
				courseView.setVisibility(View.VISIBLE);
				courseView.setText(item.getLink());
			} else {
				courseView.setVisibility(View.GONE);
			}

			// The same rule applies to the description: the item's name is shown only when it is
			// non-null and non-empty, e.g. "" hides the line.
			if (item.getName() != null && item.getName().length() > 0) {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(item.getName());
			} else {
				descriptionView.setVisibility(View.GONE);
			}
		}
	}
}
