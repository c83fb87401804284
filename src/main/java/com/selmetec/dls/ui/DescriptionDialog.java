package com.selmetec.dls.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.selmetec.companyacademy.R;

/**
 * Shows the description page of a term from the unit text. The argument is the page's URL,
 * already carrying the preference key, and it is loaded inside the dialog.
 */
public class DescriptionDialog extends DialogFragment {
    private static final String ARG_URL = "arg_description_url";

    public static DescriptionDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        DescriptionDialog dialog = new DescriptionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_word_description, container, false);
        WebView webView = view.findViewById(R.id.word_description_web_view);
        // Links inside the description stay in the dialog.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }
}
