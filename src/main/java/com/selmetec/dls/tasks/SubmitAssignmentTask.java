package com.selmetec.dls.tasks;

import android.net.Uri;

import com.selmetec.dls.model.Assignment;

/**
 * Submits the answer of an assignment (its note), as SendTaskTask does for tasks. Any reply marks
 * the assignment submitted; without one it is returned unchanged.
 */
public abstract class SubmitAssignmentTask extends ContextAsyncTask<Assignment, Void, Assignment> {
    @Override
    protected Assignment doInBackground(Assignment... params) {
        Assignment assignment = params[0];
        String result = fetch(getServiceUrl() +
                "?data[method]=AssignmentServis.posaljiAssignment" +
                "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                "&data[id][]=" + getId() +
                "&data[params][0][txtContent]=" + Uri.encode(assignment.note) +
                "&data[params][0][IDIstorijaAssignment]=" + assignment.id
        );
        if (result != null) {
            assignment.submitted = true;
        }
        return assignment;
    }
}
