package com.selmetec.dls.tasks;

import android.net.Uri;

import com.selmetec.dls.model.Assignment;

/**
 * Saves the answer of an assignment (its note) without submitting it, as SaveTaskEditTask does
 * for tasks. The assignment is returned as it was given.
 */
public abstract class SaveAnswerTask extends ContextAsyncTask<Assignment, Void, Assignment> {
    @Override
    protected Assignment doInBackground(Assignment... params) {
        Assignment assignment = params[0];
        fetch(getServiceUrl() +
                "?data[method]=AssignmentServis.zapamtiIzmene" +
                "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                "&data[id][]=" + getId() +
                "&data[params][0][txtContent]=" + Uri.encode(assignment.note) +
                "&data[params][0][IDIstorijaAssignment]=" + assignment.id
        );
        return assignment;
    }
}
