/*
 * Shows, edits and saves the answer text of the assignment that the activity placed in its
 * AssignmentViewModel. The text field is filled from that assignment's note when the view is
 * built. A click on the save layout writes the edited text back into the same Assignment object,
 * then starts saveAnswer and shows a toast when its LiveData emits. When count is zero, the field
 * is read-only and the save layout is hidden, so the click cannot happen.
 */
package com.selmetec.dls.features.assigment_execution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Assignment;

public class AnswerFragment extends Fragment implements  View.OnClickListener {

    /**
     * Made visible when a save starts with a view present, and hidden when the save's LiveData
     * emits.
     */
    ProgressBar progressBar;
    /**
     * This is the same object the activity's view model holds, so writing note here changes the
     * activity's copy too.
     */
    private Assignment assignment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so the view model holds the assignment the activity stored in
        // onCreate or after a load.
        AssignmentViewModel viewModel = ViewModelProviders.of(getActivity()).get(AssignmentViewModel.class);
        assignment = viewModel.assignment;

        View view = inflater.inflate(R.layout.fragment_assignment_execution_answer, container, false);

        progressBar = view.findViewById(R.id.progressBar);

        EditText editText = view.findViewById(R.id.editAssignmentAnswerContent);
        editText.setTypeface(DlsApp.storage.getTypeface());
        editText.setText(assignment.note);

        View layoutSaveBtn = view.findViewById(R.id.layoutAssignmentAnswerSaveBtn);
        layoutSaveBtn.setOnClickListener(this);

        if (assignment.count == 0) {
            editText.setEnabled(false);
            layoutSaveBtn.setVisibility(View.GONE);
        } else {
            editText.setEnabled(true);
            layoutSaveBtn.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutAssignmentAnswerSaveBtn) {

            // Without a view, the note is cleared to an empty string and the save still runs, with
            // no progress bar shown.
            if (getView() != null) {
                EditText editText = getView().findViewById(R.id.editAssignmentAnswerContent);
                assignment.note = editText.getText().toString();
                progressBar.setVisibility(View.VISIBLE);
            } else {
                assignment.note = "";
            }

            // This view model is scoped to the fragment, not the activity. saveAnswer hands it the
            // assignment and returns a new LiveData.
            AssignmentViewModel viewModel = ViewModelProviders.of(this).get(AssignmentViewModel.class);

            // The emitted value is not checked. Any emission hides the progress bar and shows the
            // toast.
            viewModel.saveAnswer(assignment).observe(this, assignment -> {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this.getContext(), "Saved.", Toast.LENGTH_SHORT).show();
            });
        }
    }
}
