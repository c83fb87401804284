/*
 * Lists forum themes from MessageSummary objects, showing a subject, an author name, a last-post
 * line and a post count in each row. Views are looked up once per inflated row and kept in a
 * ViewHolder in the tag. bind overwrites all four fields, so recycled rows show no stale text.
 */
package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.MessageSummary;

import java.util.List;

/**
 * ForumThemeAdapter displays MessageSummary object in forum theme list.
 */
public class ForumThemeAdapter extends InflaterArrayAdapter<MessageSummary> {

	public ForumThemeAdapter(Context context, int resource, List<MessageSummary> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_theme_list, parent, false);
			holder = new ViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.txtForumThemeListitemName);
			holder.nameView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.authorView = (TextView) convertView.findViewById(R.id.txtForumThemeListitemAutor);
			holder.authorView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.lastPostView = (TextView) convertView.findViewById(R.id.txtForumThemeListitemLastPost);
			holder.lastPostView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.postCountView = (TextView) convertView.findViewById(R.id.txtForumThemeListitemPostCount);
			holder.postCountView.setTypeface(DlsApp.storage.getLabelTypeface());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		private TextView nameView, authorView, lastPostView, postCountView;

		private void bind(MessageSummary theme) {
			nameView.setText(theme.getSubject());
			// The author's first and last names come from the link object, joined with one space.
			authorView.setText(String.format("%s %s", theme.getLink().getFirstName(), theme.getLink().getLastName()));
			// The category name and date are joined with a comma, e.g. category "News" gives
			// "News, " followed by the date's string form.
			lastPostView.setText(String.format("%s, %s", theme.getCategory().getName(), theme.getDate()));
			// The count goes through String.valueOf so setText shows the number and does not look
			// it up as a resource id.
			postCountView.setText(String.valueOf(theme.getCount()));
		}
	}
}
