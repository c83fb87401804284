/*
 * Binds chat messages held as Resource objects to list rows, inflating each row once and keeping
 * its views in a ViewHolder stored in the row's tag. The constructor reads two colors into static
 * fields and creates one BB-code text processor. getView passes that processor to the holder's
 * bind, which fills the time and name, picks the highlight colors, and renders the message body.
 * The body's text color comes from its first color tag, looked up by name in two parallel resource
 * arrays.
 */
package com.selmetec.dls.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Resource;
import com.selmetec.dls.ui.views.ChatHtmlTextView;

import java.util.List;

import org.kefirsf.bb.BBProcessorFactory;
import org.kefirsf.bb.TextProcessor;

/**
 * ChatMessageAdapter displays Resource object in chat message list.
 */
@SuppressLint("ViewConstructor")
public class ChatMessageAdapter extends InflaterArrayAdapter<Resource> {

	/**
	 * These are static, so every ViewHolder reads the values set by whichever ChatMessageAdapter
	 * constructor ran last; bind reads them without holding an adapter reference.
	 */
	private static int skyBlueColor, whiteColor;

	private TextProcessor parser;

	public ChatMessageAdapter(Context context, int resource, List<Resource> objects) {
		super(context, resource, objects);
		skyBlueColor = ContextCompat.getColor(context, R.color.sky_blue);
		whiteColor = ContextCompat.getColor(context, R.color.total_white);
		parser = BBProcessorFactory.getInstance().create();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chat_message_list, parent, false);
			holder = new ViewHolder();

			holder.timeView = (TextView) convertView.findViewById(R.id.txtChatMessageListitemTime);
			holder.timeView.setTypeface(DlsApp.storage.getTimeTypeface());

			holder.nameView = (TextView) convertView.findViewById(R.id.txtChatMessageListitemName);
			holder.nameView.setTypeface(DlsApp.storage.getNameTypeface());

			holder.textView = (ChatHtmlTextView) convertView.findViewById(R.id.txtChatMessageListitemText);
			holder.textView.setTypeface(DlsApp.storage.getContentTypeface());

			// Recycled rows read this holder back in the else branch, which relies on every row of
			// this layout having been tagged here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position), parser);
		return convertView;
	}

	private static class ViewHolder {
		private TextView timeView, nameView;
		private ChatHtmlTextView textView;

		private void bind(Resource resource, TextProcessor parser) {

			timeView.setText(String.format("[%s] ", resource.getUrl()));
			nameView.setText(String.format(" %s ", resource.getTitle()));

			int color;
			// Order 3 gives a sky-blue name background with white text. Any other value clears the
			// background to 0 (transparent) and uses black, so a recycled row does not keep an
			// earlier highlight.
			if (resource.getOrder() == 3) {
				nameView.setBackgroundColor(skyBlueColor);
				color = whiteColor;
			} else {
				nameView.setBackgroundColor(0);
				color = ContextCompat.getColor(nameView.getContext(), R.color.total_black);
			}
			nameView.setTextColor(color);

			String text = resource.getPath();
			// Takes the name between the first "[color=" and the next "]", e.g. "[color=red]hi"
			// gives "red". Without a closing bracket end is -1, substring throws, and the text
			// color falls back to the time view's color.
			if (text.contains("[color=")) {
				int start = text.indexOf("[color=") + 7;
				int end = text.indexOf("]", start);
				try {
					String string = text.substring(start, end);
					// The array entry is lowercased but the extracted name is not, so only a
					// lowercase name in the message can match, e.g. "[color=red]" and not
					// "[color=Red]".
					int colorResId = getColorResId(textView.getContext(), string);
					color = ContextCompat.getColor(textView.getContext(), colorResId);
					textView.setTextColor(color);
				} catch (IndexOutOfBoundsException e) {
					Log.e("ChatListAdapter", e.getMessage(), e);
					textView.setTextColor(timeView.getCurrentTextColor());
				}
			} else {
				textView.setTextColor(timeView.getCurrentTextColor());
			}
			textView.setHtml(parser.process(text));
		}

		/**
		 * Finds the name's index in R.array.colorNames and returns the resource id at the same
		 * index of R.array.colors, so both arrays must keep the same order and length. It returns
		 * 0 if that slot holds no resource, and elegant gray when no name matches.
		 */
		private int getColorResId(Context context, String string) {

			String[] colorNames = context.getResources().getStringArray(R.array.colorNames);
			for (int i = 0; i < colorNames.length; i++) {
				if (colorNames[i].toLowerCase().equals(string)) {
					TypedArray typedArray = context.getResources().obtainTypedArray(R.array.colors);
					int resId = typedArray.getResourceId(i, 0);
					typedArray.recycle();
					return resId;
				}
			}
			return R.color.elegant_gray;
		}
	}
}
