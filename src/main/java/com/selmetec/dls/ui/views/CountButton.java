/*
 * Compound view showing a label and a count, inflated from a layout into this LinearLayout and set
 * up from XML attributes. An attribute can hide the count entirely; setters change the count text
 * and colour later.
 */
package com.selmetec.dls.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.StyleableIds;
import com.selmetec.companyacademy.R;

public class CountButton extends LinearLayout {
    public CountButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
            attrs, StyleableIds.CountButton,  0, 0);

        String label = null, count = null;
        int countColor = 0;
        boolean countVisible = true;
        try {
            // Attributes are read by position in StyleableIds.CountButton: 3 label, 0 count, 1
            // colour, 2 visibility.
            label = a.getString(3);
            count = a.getString(0);
            // The count colour defaults to dls_primary and visibility to true.
            countColor = a.getColor(1,
                ContextCompat.getColor(context, R.color.dls_primary));
            countVisible = a.getBoolean(2, true);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

        inflate(getContext(), R.layout.view_button_count, this);

        this.label = findViewById(R.id.count_button_text);
        countView = findViewById(R.id.count_button_count);

        this.label.setText(label == null ? "" : label);

        // A missing count shows as 0; a hidden count is GONE and takes no space, and later
        // setCount calls change its text without showing it.
        if (countVisible) {
            countView.setText(count == null ? "0" : count);
            countView.setTextColor(countColor);
        } else {
            countView.setVisibility(GONE);
        }
    }

    public void setCount(int count) {
        setCount(String.valueOf(count));
    }

    public void setCount(String count) {
        countView.setText(count);
    }

    /**
     * Takes a colour resource id, unlike the count colour attribute, which is already a resolved
     * colour.
     */
    public void setCountColor(int color) {
        countView.setTextColor(ContextCompat.getColor(getContext(), color));
    }


    TextView label;

    TextView countView;
}
