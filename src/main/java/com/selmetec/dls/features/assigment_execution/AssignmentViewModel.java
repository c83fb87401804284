/*
 * Holds the assignment shared by the execution screen and runs its background tasks: load, save
 * answer, submit, upload file and delete file. Each public method starts a task and returns a
 * LiveData that the task's onPostExecute fills with the result. The tasks are inner classes, so
 * they write to the view model's current LiveData field and use the application as their context.
 * Only loadAssignment can return an existing LiveData; the other methods create a new one on every
 * call.
 */
package com.selmetec.dls.features.assigment_execution;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.features.api.FileUploadResponse;
import com.selmetec.dls.tasks.AssignmentDataTask;
import com.selmetec.dls.tasks.DeleteFileTask;
import com.selmetec.dls.tasks.SaveAnswerTask;
import com.selmetec.dls.tasks.SubmitAssignmentTask;
import com.selmetec.dls.tasks.UploadFileTask;

public class AssignmentViewModel extends AndroidViewModel {

    /**
     * Set by the activity and read by every page fragment. uploadFiles sends this object, whose
     * execution FileFragment sets to the picked file.
     */
    public Assignment assignment;

    private MutableLiveData<Assignment> assignmentLiveData;
    private MutableLiveData<FileUploadResponse> uploadResult;
    private MutableLiveData<Boolean> deleteResult;

    /**
     * Kept across calls so that a repeated load of an equal assignment reuses the same result.
     */
    private MutableLiveData<Assignment> loadResult;
    private MutableLiveData<Assignment> submitResult;

    public AssignmentViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Assignment> loadAssignment(Assignment newAssignment) {
        // A new task runs only when no load has been made yet or the given assignment is not equal
        // to the held one. Because the activity stores each loaded copy back into assignment, the
        // next call is compared against that copy.
        if (loadResult == null || !newAssignment.equals(assignment)) {
            assignment = newAssignment;
            loadResult = new MutableLiveData<>();
            new LoadAssignmentTask().execute(newAssignment);
        }
        return loadResult;
    }

    public MutableLiveData<Boolean> deleteFile(Assignment newAssignment) {
        // Each delete gets a new LiveData, so no earlier result is replayed to its observer.
        deleteResult = new MutableLiveData<>();
        new DeleteTask().execute(newAssignment.id);
        return deleteResult;
    }

    public MutableLiveData<Assignment> saveAnswer(Assignment newAssignment) {
        // Swaps the held assignment only for a different assignment. The save itself always runs,
        // with a new LiveData, so no earlier result is replayed to its observer.
        if (assignmentLiveData == null || !newAssignment.equals(assignment)) {
            assignment = newAssignment;
        }
        assignmentLiveData = new MutableLiveData<>();
        new SaveTask().execute(newAssignment);
        return assignmentLiveData;
    }

    public MutableLiveData<Assignment> submitAssignment(Assignment newAssignment) {
        // A new LiveData for each submit, so an observer never gets an earlier submit's result.
        submitResult = new MutableLiveData<>();
        new SubmitTask().execute(newAssignment);
        return submitResult;
    }

    public MutableLiveData<FileUploadResponse> uploadFiles() {
        uploadResult = new MutableLiveData<>();
        // Takes no argument and uploads whatever assignment currently holds.
        new UploadTask().execute(assignment);
        return uploadResult;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadAssignmentTask extends AssignmentDataTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Assignment assignment) {
            super.onPostExecute(assignment);
            // The field is read when the task finishes, so the value goes to the most recently
            // created load LiveData.
            loadResult.setValue(assignment);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class UploadTask extends UploadFileTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(FileUploadResponse response) {
            uploadResult.setValue(response);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveTask extends SaveAnswerTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Assignment assignment) {
            assignmentLiveData.setValue(assignment);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SubmitTask extends SubmitAssignmentTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Assignment assignment) {
            super.onPostExecute(assignment);
            submitResult.setValue(assignment);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DeleteTask extends DeleteFileTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            deleteResult.setValue(success);
        }
    }
}
