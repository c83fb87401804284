/*
 * Details tab: reads the shared task from the activity's TaskViewModel and shows its name, parsed
 * as HTML, in a text view, and its title field as an HTML page in a WebView.
 */
package com.selmetec.dls.features.tasks;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.DownloadItem;

public class TaskDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TaskViewModel model = ViewModelProviders.of(getActivity())
                .get(TaskViewModel.class);
        DownloadItem task = model.task;

        View rootView = inflater.inflate(R.layout.fragment_task_execution_details, container, false);

        TextView name = (TextView) rootView.findViewById(R.id.txtTaskDetailsName);
        name.setText(Html.fromHtml(task.name));

        WebView webView = (WebView) rootView.findViewById(R.id.webTaskDetailsDescription);
        // No base URL or history URL is given; the string is declared as UTF-8 HTML, so its markup
        // renders rather than showing as text.
        webView.loadDataWithBaseURL(null, task.title, "text/html; charset=utf-8", "utf-8", null);

        return rootView;
    }
}
