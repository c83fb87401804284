package com.selmetec.dls;

import com.selmetec.companyacademy.R;

/**
 * Attribute sets for obtainStyledAttributes, in ascending id order as it requires.
 */
public final class StyleableIds {

    /**
     * CountButton: 0 count, 1 count colour, 2 count visible, 3 label.
     */
    public static final int[] CountButton = {
            R.attr.count,
            R.attr.countColor,
            R.attr.countVisible,
            R.attr.label
    };

    private StyleableIds() {
    }
}
