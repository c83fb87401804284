/*
 * Renders forum posts from MessageDetail objects as rows with the author's photo and name, an HTML
 * body, and the name of the message's category. Author data comes from the message's link object.
 * getView inflates a row once, caches its views in a ViewHolder tag, and binds the post at every
 * call.
 */
package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.MessageDetail;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * ForumPostAdapter displays MessageDetail object in forum post list.
 */
public class ForumPostAdapter extends InflaterArrayAdapter<MessageDetail> {

	public ForumPostAdapter(Context context, int resource, List<MessageDetail> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_post_list, parent, false);
			holder = new ViewHolder();

			holder.authorImageView = (ImageView) convertView.findViewById(R.id.imgForumPostListitemAutor);

			holder.authorNameView = (TextView) convertView.findViewById(R.id.txtForumPostListitemAutorName);
			holder.authorNameView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.contentView = (TextView) convertView.findViewById(R.id.txtForumPostListitemContent);
			holder.contentView.setTypeface(DlsApp.storage.getContentTypeface());

			holder.timeView = (TextView) convertView.findViewById(R.id.txtForumPostListitemTime);
			holder.timeView.setTypeface(DlsApp.storage.getLabelTypeface());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		private ImageView authorImageView;
		private TextView authorNameView, contentView, timeView;

		private void bind(MessageDetail message) {

			if (message.getLink().getPhotoUrl() != null && message.getLink().getPhotoUrl().length() > 0) {

				// Only spaces are encoded, e.g. "my photo.jpg" becomes "my%20photo.jpg", before
				// Picasso loads the image into the row.
				String photoUrl = message.getLink().getPhotoUrl().replaceAll(" ", "%20");
				Picasso.with(inflater.getContext()).load(photoUrl).into(authorImageView);
			} else {
				// Without a photo, any pending load for this recycled row is cancelled before the
				// placeholder is set, so a late image from an earlier post cannot replace it.
				Picasso.with(authorImageView.getContext()).cancelRequest(authorImageView);
				authorImageView.setImageResource(R.drawable.no_profile_image);
			}

			authorNameView.setText(String.format("%s %s", message.getLink().getFirstName(), message.getLink().getLastName()));

			// formatBody supplies the HTML markup that Html.fromHtml turns into styled text for
			// the content view.
			String text = message.formatBody();
			contentView.setText(Html.fromHtml(text));

			// The time view shows the name of the message's category.
			timeView.setText(message.getCategory().getName());
		}
	}
}
