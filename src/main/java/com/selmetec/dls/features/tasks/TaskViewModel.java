/*
 * Holds the DownloadItem shared by the task activity and its fragments, and starts the imported
 * task classes for it. Each method runs one subclass with task or task.id and returns a
 * MutableLiveData that the subclass's onPostExecute fills with the result. loadTask and
 * getFileState create their LiveData once and reuse it; deleteFile, setTask, sendTask and
 * loadCourse create a new one on each call. task must be set before any method runs, since all of
 * them read it.
 */
package com.selmetec.dls.features.tasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.FileUploadResponse;
import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.tasks.DeleteFileTask2;
import com.selmetec.dls.tasks.GetTaskDetailTask;
import com.selmetec.dls.tasks.SaveTaskEditTask;
import com.selmetec.dls.tasks.SendTaskTask;
import com.selmetec.dls.tasks.UploadFileTask2;

public class TaskViewModel extends AndroidViewModel {

    /**
     * Assigned by TaskExecutionActivity and by setTask; getFileState reads its path, and the other
     * methods pass it or its id.
     */
    public DownloadItem task;

    private MutableLiveData<DownloadItem> sendResultLive;
    private MutableLiveData<FileUploadResponse> courseLive;
    private MutableLiveData<Boolean> deleteResultLive;
    private MutableLiveData<TaskFileState> fileStateLive;
    private MutableLiveData<DownloadItem> taskLive;
    /**
     * Kept after the first call, so loadTask starts at most one request per view model.
     */
    private MutableLiveData<DownloadItem> loadTaskLive;

    public TaskViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> deleteFile() {
        deleteResultLive = new MutableLiveData<>();
        new FileDeleter().execute(task.id);
        return deleteResultLive;
    }

    public MutableLiveData<DownloadItem> loadTask() {
        if (loadTaskLive == null) {
            loadTaskLive = new MutableLiveData<>();

            new TaskLoader().execute(task);
        }
        return loadTaskLive;
    }

    /**
     * The state lives here rather than in the fragment, so it survives the fragment's view being
     * rebuilt while the activity lives.
     */
    public MutableLiveData<TaskFileState> getFileState() {
        if (fileStateLive == null) {
            fileStateLive = new MutableLiveData<>();

            // a task that already has a file name starts in the uploaded state
            TaskFileState state = task.path.isEmpty() ?
                    TaskFileState.SELECT_FILE : TaskFileState.FILE_UPLOADED;
            fileStateLive.setValue(state);
        }
        return fileStateLive;
    }

    public MutableLiveData<DownloadItem> setTask(DownloadItem task) {
        // A new stream and request per call, so each save sends what is typed.
        this.task = task;
        taskLive = new MutableLiveData<>();

        new TaskFetcher().execute(task);
        return taskLive;
    }

    public MutableLiveData<DownloadItem> sendTask() {
        sendResultLive = new MutableLiveData<>();

        new TaskSender().execute(task);

        return sendResultLive;
    }

    public MutableLiveData<FileUploadResponse> loadCourse() {
        courseLive = new MutableLiveData<>();

        new CourseLoader().execute(task);

        return courseLive;
    }

    /**
     * Each subclass writes to the view model's field when it finishes, so its result lands in
     * whichever LiveData that field holds at that moment.
     */
    @SuppressLint("StaticFieldLeak")
    private class TaskFetcher extends SaveTaskEditTask {

        @Override
        protected Context getContext() {
            // Uses the application context rather than an activity.
            return getApplication();
        }

        @Override
        protected void onPostExecute(DownloadItem result) {
            taskLive.setValue(result);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class FileDeleter extends DeleteFileTask2 {

        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            deleteResultLive.setValue(result);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CourseLoader extends UploadFileTask2 {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(FileUploadResponse response) {
            courseLive.setValue(response);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskLoader extends GetTaskDetailTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(DownloadItem result) {
            loadTaskLive.setValue(result);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private  class TaskSender extends SendTaskTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(DownloadItem result) {
            sendResultLive.setValue(result);
        }
    }
}
