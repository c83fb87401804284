/*
 * Fills a single-line test list from a mixed list of Test, Assignment and DownloadItem objects and
 * plain strings. bind picks the text by runtime type. Strings are drawn in black and the other
 * types in the row's default colors.
 */
package com.selmetec.dls.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.model.Test;

import java.util.List;

/**
 * TestListAdapter displays Test, Assignment, DownloadItem or String object in Test list.
 */
@SuppressLint("ViewConstructor")
public class TestListAdapter extends InflaterArrayAdapter<Object> {

	public TestListAdapter(Context context, int resource, List<Object> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_test_list, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.txtTestItemName);
			// The layout's own colors are saved once, at inflation, so bind can restore them on
			// recycled rows.
			holder.defaultColors = holder.textView.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		private TextView textView;
		private ColorStateList defaultColors;

		private void bind(Object object) {

			// The color is reset first because a row last used for a string still carries black.
			textView.setTextColor(defaultColors);
			if (object instanceof Test) {
				textView.setText(((Test) object).name);
			} else if (object instanceof Assignment) {
				textView.setText(((Assignment) object).title);
			} else if (object instanceof DownloadItem) {
				textView.setText(((DownloadItem) object).name);
			} else {
				// Items must be one of the three types above or a String, since any other object
				// fails this cast with a ClassCastException.
				textView.setText((String) object);
				textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.total_black));
			}
		}
	}
}
