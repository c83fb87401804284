/*
 * Shows the title and description of the assignment held by the activity-scoped
 * AssignmentViewModel. The title is parsed as HTML into a text view in the app's typeface. The
 * description is loaded into a web view as UTF-8 HTML.
 */
package com.selmetec.dls.features.assigment_execution;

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
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Assignment;

public class DetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity must have set viewModel.assignment before the pager creates this page,
        // because it is read here without a check.
        AssignmentViewModel viewModel = ViewModelProviders.of(getActivity()).get(AssignmentViewModel.class);
        Assignment assignment = viewModel.assignment;
        View view = inflater.inflate(R.layout.fragment_assignment_execution_details, container, false);

        TextView txtName = view.findViewById(R.id.txtAssignmentDetailsName);
        txtName.setTypeface(DlsApp.storage.getTypeface());
        txtName.setText(Html.fromHtml(assignment.title));

        WebView webDescription = view.findViewById(R.id.webAssignmentDetailsDescription);
        // With no base URL, relative links in the description have nothing to resolve against.
        webDescription.loadDataWithBaseURL(null, assignment.description, "text/html; charset=utf-8", "utf-8", null);

        return view;
    }
}
