/*
 * Lists education wall posts from Message2 objects. Each row shows the sender's photo and name,
 * the subject as HTML, a date, attachment names, a single-attachment preview and an optional
 * count. getView inflates a row once, caches its views in a ViewHolder tag, and calls bind with
 * the adapter's showPostCount flag, which setShowPostCount changes for rows bound after the call.
 * Images are loaded with Picasso.
 */
package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Attachment2;
import com.selmetec.dls.model.Message2;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * EduWallPostAdapter displays Message2 object in education wall post list.
 */
public class EduWallPostAdapter extends InflaterArrayAdapter<Message2> {

	/**
	 * Off by default. It is read on each getView call, so rows already on screen change only when
	 * the list binds them again.
	 */
	private boolean showPostCount = false;

	public EduWallPostAdapter(Context context, int resource, List<Message2> objects) {
		super(context, resource, objects);
	}

	@SuppressWarnings("unused")
	public void setShowPostCount(boolean showPostCount) {
		this.showPostCount = showPostCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_eduwall_post_list, parent, false);
			holder = new ViewHolder();

			holder.previewImageView = (ImageView) convertView.findViewById(R.id.previewImageView);

			holder.authorImageView = (ImageView) convertView.findViewById(R.id.imgEduWallPostListitemKorisnik);

			holder.authorNameView = (TextView) convertView.findViewById(R.id.txtEduWallPostListitemKorisnikName);
			holder.authorNameView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.contentView = (TextView) convertView.findViewById(R.id.txtEduWallPostListitemContent);
			holder.contentView.setTypeface(DlsApp.storage.getContentTypeface());

			holder.timeView = (TextView) convertView.findViewById(R.id.txtEduWallPostListitemTime);
			holder.timeView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.attachmentView = (TextView) convertView.findViewById(R.id.txtEduWallPostListitemAttachmentList);
			holder.attachmentView.setTypeface(DlsApp.storage.getLabelTypeface());

			holder.postCountView = (TextView) convertView.findViewById(R.id.txtEduWallPostListitemPostCount);
			holder.postCountView.setTypeface(DlsApp.storage.getLabelTypeface());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position), showPostCount);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView authorImageView, previewImageView;
		private TextView authorNameView, contentView, timeView, attachmentView, postCountView;

		private void bind(Message2 post, boolean showPostCount) {

			// For a null item, bind returns early and the recycled row keeps the content it was
			// last bound to.
			if (post == null)
				return;

			if (post.getSender().getPhotoUrl() != null && post.getSender().getPhotoUrl().length() > 0) {

				// Only spaces are percent-encoded, e.g. "a b.jpg" becomes "a%20b.jpg"; other
				// characters pass through unchanged.
				String photoUrl = post.getSender().getPhotoUrl().replaceAll(" ", "%20");
				Picasso.with(inflater.getContext()).load(photoUrl).into(authorImageView);
			} else {
				// Cancelling first stops a load still pending from an earlier post on this
				// recycled row from overwriting the placeholder.
				Picasso.with(authorImageView.getContext()).cancelRequest(authorImageView);
				authorImageView.setImageResource(R.drawable.no_profile_image);
			}

			authorNameView.setText(String.format("%s %s", post.getSender().getFirstName(), post.getSender().getLastName()));

			// Newlines become <br> because Html.fromHtml collapses plain line breaks like other
			// whitespace.
			String text = post.getSubject().replace("\n", "<br>");
			contentView.setTypeface(DlsApp.storage.getContentTypeface());
			contentView.setText(Html.fromHtml(text));

			timeView.setText(post.getDisplayDate());

			// Recipient id 0 puts the author block flush left. Any other id indents it by 16 raw
			// pixels, since setPadding takes pixels, not dp.
			if (post.getRecipientId() == 0) {
				((View) authorImageView.getParent()).setPadding(0, 0, 0, 0);
			} else {
				((View) authorImageView.getParent()).setPadding(16, 0, 0, 0);
			}

			// File names are joined with <br> and wrapped in <i>, e.g. a.pdf and b.png give
			// "<i>a.pdf<br>b.png</i>". The length check keeps a separator from coming before the
			// first name.
			if (post.getAttachments().size() > 0) {
				StringBuilder attachmentList = new StringBuilder();
				for (Attachment2 attachment : post.getAttachments()) {
					if (attachmentList.length() > 0) {
						attachmentList.append("<br>");
					}
					attachmentList.append(attachment.getFileName());
				}
				text = "<i>" + attachmentList.toString() + "</i>";
				attachmentView.setText(Html.fromHtml(text));
				attachmentView.setVisibility(View.VISIBLE);

				// A preview is loaded only when there is exactly one attachment, from the URL that
				// buildDownloadUrl returns with its flag set to true.
				if (post.getAttachments().size() == 1) {
					Attachment2 attachment = post.getAttachments().get(0);
					previewImageView.setVisibility(View.VISIBLE);
					String photoUrl = attachment.buildDownloadUrl(inflater.getContext(),true);
					Picasso.with(inflater.getContext()).load(photoUrl).into(previewImageView);
				} else {
					previewImageView.setVisibility(View.GONE);
				}
			} else {
				attachmentView.setVisibility(View.GONE);
				previewImageView.setVisibility(View.GONE);
			}

			if (showPostCount) {
				postCountView.setVisibility(View.VISIBLE);

				// The count shown is the post's status, passed through String.valueOf so it is not
				// read as a resource id.
				postCountView.setText(String.valueOf(post.getStatus()));
			} else {
				postCountView.setVisibility(View.GONE);
			}
		}
	}
}
