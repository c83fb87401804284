/*
 * Fills the rows of the chat session picker from Option objects, inflating each row once and
 * caching its three text views in a ViewHolder kept in the row's tag. bind shows the label as the
 * name and the text as the time, and shows the course line only when the option has a value.
 */
package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Option;

import java.util.List;

/**
 * ChatSessionAdapter displays Option object in chat session selection list.
 */
public class ChatSessionAdapter extends InflaterArrayAdapter<Option> {

	public ChatSessionAdapter(Context context, int resource, List<Option> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chat_session_list, parent, false);
			holder = new ViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.txtChatSessionListitemName);
			holder.nameView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.courseView = (TextView) convertView.findViewById(R.id.txtChatSessionListitemCourseName);
			holder.courseView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.timeView = (TextView) convertView.findViewById(R.id.txtChatSessionListitemTime);
			holder.timeView.setTypeface(DlsApp.storage.getLabelTypeface());

			// Recycled rows read the holder back from this tag instead of searching the layout
			// again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		private TextView nameView, courseView, timeView;

		private void bind(Option option) {
			nameView.setText(option.getLabel());
			timeView.setText(option.getText());

			// A null value hides the course line with GONE so the row shrinks. VISIBLE must be set
			// again because the recycled row may have been hidden for an earlier option.
			if (option.getValue() != null) {
				courseView.setVisibility(View.VISIBLE);
				courseView.setText(option.getValue());
			} else {
				courseView.setVisibility(View.GONE);
			}
		}
	}
}
