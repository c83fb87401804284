/*
 * Shows a titleless dialog with the message given to newInstance, and posts DismissEvent on the
 * EventBus when it closes. The message is read from the arguments in onCreate, so it survives
 * recreation along with them.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selmetec.companyacademy.R;

import org.greenrobot.eventbus.EventBus;

public class LoadingDialog extends DialogFragment {
    public static final String TAG = LoadingDialog.class.getSimpleName();
    TextView messageView;
    private String message;

    public static LoadingDialog newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_message", message);
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setArguments(bundle);
        return loadingDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // message is read from the arguments in onCreate, and messageView is bound in onCreateView;
        // both run before onViewCreated.
        this.messageView.setText(this.message);
    }

    public void onDismiss(DialogInterface dialogInterface) {
        // Posted before super.onDismiss, so subscribers hear of the dismissal whether the user or
        // the code closed the dialog.
        EventBus.getDefault().post(new DismissEvent());
        super.onDismiss(dialogInterface);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE.
        setStyle(1, getTheme());
        this.message = getArguments().getString("arg_message");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_alc_loading, viewGroup, false);
        this.messageView = (TextView) inflate.findViewById(R.id.dialog_loading_message);
        return inflate;
    }
}
