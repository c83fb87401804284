/*
 * Answer tab of the task screen: shows the shared task's description in an editable field and
 * saves it. onCreateView takes the task from the activity-scoped TaskViewModel, so it is the same
 * DownloadItem the activity and the other tabs use. onClick copies the field into
 * task.description, shows the spinner and calls setTask, hiding the spinner once a result arrives.
 */
package com.selmetec.dls.features.tasks;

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
import com.selmetec.dls.model.DownloadItem;

public class TaskAnswerFragment extends Fragment implements View.OnClickListener {

    private DownloadItem task;
    ProgressBar progressBar;

    @Override
    public void onClick(View view) {
        // The fragment is the listener only for the save button, but the id is still checked
        // before acting.
        if (view.getId() == R.id.layoutTaskAnswerSaveBtn) {
            if (getView() != null) {
                EditText editText = (EditText) getView().findViewById(R.id.editTaskAnswerContent);
                task.description = editText.getText().toString();
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // With no view there is no field to read, so an empty description is saved.
                task.description = "";
            }

            // setTask sends the answer on each call. "Saved." is shown whatever the result.
            ViewModelProviders.of(this).get(TaskViewModel.class)
                    .setTask(task).observe(this, result -> {
                        // setTask returns a new LiveData on each call, so this observer fires for
                        // this save only.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Saved.", Toast.LENGTH_SHORT).show();
            });


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TaskViewModel model = ViewModelProviders.of(getActivity())
                .get(TaskViewModel.class);
        // Set by TaskExecutionActivity before the pager creates this fragment.
        task = model.task;

        View rootView = inflater.inflate(R.layout.fragment_task_execution_answer, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        EditText editText = (EditText) rootView.findViewById(R.id.editTaskAnswerContent);
        editText.setText(task.description);
        editText.setEnabled(task.progress != 1);
        View saveButton = rootView.findViewById(R.id.layoutTaskAnswerSaveBtn);
        saveButton.setOnClickListener(this);

        // Progress equal to 1 locks the answer, with no save button and a disabled field; any
        // other value allows editing.
        if(task.progress == 1) {
            saveButton.setVisibility(View.GONE);
            editText.setEnabled(false);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            editText.setEnabled(true);
        }

        return rootView;
    }
}
