package com.selmetec.dls.ui;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetec.dls.model.TransferForm;
import com.selmetec.dls.util.DialogHelper;

/**
 * The offered answers of a matching question, one row each, in the question's order; the row
 * position is the option index that TransferForm.setFieldSelection takes.
 */
public class MatchAdapter extends BaseAdapter {

    private final TransferForm question;

    public MatchAdapter(TransferForm question) {
        this.question = question;
    }

    @Override
    public int getCount() {
        return question.optionLabels.size();
    }

    @Override
    public String getItem(int position) {
        return question.getOptionText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            int padding = DialogHelper.dpToPx(parent.getContext(), 12);
            textView.setPadding(padding, padding, padding, padding);
        }
        // Option texts may carry markup.
        textView.setText(Html.fromHtml(getItem(position)));
        return textView;
    }
}
