package com.selmetec.dls.util;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Small UI helpers: density conversion and a one-button message dialog. The dialog's context must
 * be able to show windows (an activity).
 */
public class DialogHelper {

    /**
     * Density-independent pixels to whole pixels, rounded; 1.5 dp is 3 px at density 2.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Shows the message with the title, icon and one button that closes the dialog. When a view
     * is given (usually the field the message is about), it gets the focus after the dialog
     * closes.
     */
    public static void showMessage(Context context, String title, int iconRes, final View focusView,
                                   String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setIcon(iconRes);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, (dialog, which) -> dialog.dismiss());
        builder.setOnDismissListener(dialog -> {
            if (focusView != null) {
                focusView.requestFocus();
            }
        });
        builder.show();
    }

    public static void showAlert(Context context, String title, int iconRes, View focusView,
                                 String message, String buttonText) {
        showMessage(context, title, iconRes, focusView, message, buttonText);
    }

    public static void showDialog(Context context, String title, int iconRes, View focusView,
                                  String message, String buttonText) {
        showMessage(context, title, iconRes, focusView, message, buttonText);
    }
}
