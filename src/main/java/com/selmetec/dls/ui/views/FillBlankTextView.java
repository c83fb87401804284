package com.selmetec.dls.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.TransferForm;
import com.selmetec.dls.ui.MatchAdapter;

/**
 * Shows a matching question (TransferForm) as one text: each field's text, followed by a blank
 * unless the field is fixed. Tapping a blank offers the adapter's answers; the pick is stored with
 * setFieldSelection and the text is drawn again. A finished (required) question instead shows each
 * blank's result: the given answer in green when correct, in red followed by the expected one in
 * blue when wrong, and the expected one in blue when left empty.
 */
public class FillBlankTextView extends AppCompatTextView {

    private static final String BLANK = "_______";

    private final MatchAdapter adapter;

    public FillBlankTextView(Context context, MatchAdapter adapter) {
        super(context);
        this.adapter = adapter;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 8, 8, 8);
        setLayoutParams(params);
        // Without it, taps never reach the ClickableSpan of a blank.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setUp(final TransferForm item) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int index = 0; index < item.fieldLabels.size(); index++) {
            // Line breaks in the field text survive the HTML parsing.
            String label = item.fieldLabels.get(index)
                    .replace("<br />\r\n", "<br />")
                    .replace("\r\n", "<br />")
                    .replace("\n", "<br />");
            sb.append(Html.fromHtml(label));
            sb.append(' ');

            if (item.required) {
                if (item.isExtraFlagged(index)) {
                    appendColored(sb, item.getExtraKey(index), R.color.test_green);
                } else if (item.isExtraActive(index)) {
                    appendColored(sb, item.getExtraKey(index), R.color.test_red);
                    appendColored(sb, "/", R.color.total_black);
                    appendColored(sb, item.getExtraValue(index), R.color.test_blue);
                } else if (item.isExtraKeyEmpty(index)) {
                    appendColored(sb, item.getExtraValue(index), R.color.test_blue);
                }
                sb.append(' ');
            } else if (!item.isFieldRequired(index)) {
                int selection = item.getFieldSelection(index);
                String shown = selection == -1 ? BLANK : Html.fromHtml(item.getOptionText(selection)).toString();
                int start = sb.length();
                sb.append(shown);
                sb.setSpan(new BlankClickSpan(item, index), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(' ');
            }
        }
        setText(sb, BufferType.SPANNABLE);
    }

    private void appendColored(SpannableStringBuilder sb, String text, int colorRes) {
        int start = sb.length();
        sb.append(Html.fromHtml(text).toString());
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes)), start, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class BlankClickSpan extends ClickableSpan {
        private final TransferForm item;
        private final int fieldIndex;

        BlankClickSpan(TransferForm item, int fieldIndex) {
            this.item = item;
            this.fieldIndex = fieldIndex;
        }

        @Override
        public void onClick(View widget) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getContext().getString(R.string.test_select_answer));
            builder.setAdapter(adapter, (dialog, which) -> {
                item.setFieldSelection(fieldIndex, which);
                setUp(item);
            });
            // Clearing stores -1, the value of an unanswered field.
            builder.setNegativeButton(getContext().getString(R.string.clear), (dialog, which) -> {
                item.setFieldSelection(fieldIndex, -1);
                setUp(item);
            });
            builder.show();
        }
    }
}
