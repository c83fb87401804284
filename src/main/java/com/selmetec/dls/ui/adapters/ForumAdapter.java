/*
 * Fills forum list rows from Node objects: a name, a description taken from the node's path, a
 * last-post line, and two counts taken from the node's level and order. Each row is inflated once
 * and its five text views are cached in a ViewHolder stored in the tag, so bind only has to set
 * text.
 */
package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Node;

import java.util.List;

/**
 * ForumAdapter displays Node object in forum list.
 */
public class ForumAdapter extends InflaterArrayAdapter<Node> {

	public ForumAdapter(Context context, int resource, List<Node> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_list, parent, false);
			holder = new ViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.txtForumListitemName);
			holder.nameView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.descriptionView = (TextView) convertView.findViewById(R.id.txtForumListitemDesc);
			holder.descriptionView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.lastPostView = (TextView) convertView.findViewById(R.id.txtForumListitemLastPost);
			holder.lastPostView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.themeCountView = (TextView) convertView.findViewById(R.id.txtForumListitemThemeCount);
			holder.themeCountView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.postCountView = (TextView) convertView.findViewById(R.id.txtForumListitemPostCount);
			holder.postCountView.setTypeface(DlsApp.storage.getLabelTypeface());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		private TextView nameView, descriptionView, lastPostView, themeCountView, postCountView;

		private void bind(Node node) {
			nameView.setText(node.getName());
			descriptionView.setText(node.getPath());
			if (node.getParent() != null) {
				// When there is a parent, the line is built from the parent's category name and
				// this node's label, e.g. "General" and "Today" give "General, Today".
				lastPostView.setText(String.format("%s, %s",node.getParent().getCategory().getName(), node.getLabel()));
			} else {
				// recycled rows must not keep a previous forum's last post
				lastPostView.setText("");
			}

			// Level and order are shown as the theme and post counts. Both go through
			// String.valueOf so setText shows them as text and does not look them up as resource
			// ids.
			themeCountView.setText(String.valueOf(node.getLevel()));

			postCountView.setText(String.valueOf(node.getOrder()));
		}
	}
}
