package com.selmetec.dls.features.coursedetails.repository;

import android.app.Application;
import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a;
import androidx.lifecycle.p;

import com.selmetec.dls.features.api.ApiProvider;

import java.io.File;

import k.u.d.i_2;

/**
 * Holds the repository state and downloaded files for {@link CourseHistoryFragment}.
 */
public final class CourseHistoryViewModel extends a {


    /**
     * The mutable holders stay private, and only their LiveData views are exposed.
     */
    private final p<CourseRepositoryState>
            mutableState = new p<>();
    private final LiveData<CourseRepositoryState>
            state = mutableState;
    private final p<File> mutableFile = new p<>();
    private final LiveData<File> file = mutableFile;
    private final CourseRepository repository;

    /**
     * Downloads go to the external downloads directory, or to internal files when it is missing.
     */
    public CourseHistoryViewModel(Application application) {
        super(application);
        i_2.c(application, "application");
        // getExternalFilesDir returns null when external storage is unavailable. Downloads then
        // fall back to internal files.
        File externalStorage = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalStorage == null) {
            externalStorage = application.getFilesDir();
        }
        final ApiProvider webApiManager = ApiProvider.getInstance(application);
        i_2.b(webApiManager, "webApiManager");
        i_2.b(externalStorage, "externalStorage");
        this.repository = new CourseRepository(webApiManager, externalStorage);
    }

    /**
     * Every call starts a new download. Each result, including a null file, reaches observers of
     * getFile.
     */
    public final void download(int id) {
        this.repository.downloadRepositoryFile(id, this.mutableFile);
    }

    public final LiveData<File> getFile() {
        return this.file;
    }

    public final void loadHistory(int courseHistoryId, int moduleId) {
        // Loads only while no state is held. Later calls with other ids are ignored once a state
        // exists. A call made while a load is still running starts another load.
        if (this.mutableState.e() == null) {
            this.repository.loadRepositories(courseHistoryId, moduleId, this.mutableState);
        }
    }

    public final LiveData<CourseRepositoryState> getState() {
        return this.state;
    }
}
