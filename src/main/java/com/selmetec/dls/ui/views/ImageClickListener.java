/*
 * Click handler that opens the question's hint in FullscreenImageActivity, using the clicked
 * view's context and an empty third argument.
 */
package com.selmetec.dls.ui.views;

import android.view.View;

import com.selmetec.dls.model.Question;
import com.selmetec.dls.ui.FullscreenImageActivity;

final class ImageClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View it) {
        FullscreenImageActivity.launch(it.getContext(), this.testItem.hint, "");
    }

    ImageClickListener(Question testItem) {
        this.testItem = testItem;
    }

    final Question testItem;
}
