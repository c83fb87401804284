package com.selmetec.dls.storage;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Hands out the typefaces that the screens set on their text: the regular face of the app's font
 * for body text and the bold face for names and titles. Both are loaded once from the assets.
 */
public class Storage {

    private final Typeface regular;
    private final Typeface bold;

    public Storage(Context context) {
        regular = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        bold = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
    }

    public Typeface getTypeface() {
        return regular;
    }

    public Typeface getRegularTypeface() {
        return regular;
    }

    public Typeface getBodyTypeface() {
        return regular;
    }

    public Typeface getContentTypeface() {
        return regular;
    }

    public Typeface getTextTypeface() {
        return regular;
    }

    public Typeface getTimeTypeface() {
        return regular;
    }

    public Typeface getLabelTypeface() {
        return regular;
    }

    public Typeface getBoldTypeface() {
        return bold;
    }

    public Typeface getNameTypeface() {
        return bold;
    }

    public Typeface getTitleTypeface() {
        return bold;
    }
}
