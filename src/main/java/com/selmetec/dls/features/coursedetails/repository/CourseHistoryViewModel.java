/*
 * Holds the course repository screen's state and its downloaded file, handing the work to a
 * CourseRepository that writes results into this view model's MutableLiveData. The fragment sees
 * only read-only LiveData views of the same two objects.
 */
package com.selmetec.dls.features.coursedetails.repository;

import android.app.Application;
import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the repository state and downloaded files for {@link CourseHistoryFragment}.
 */
public final class CourseHistoryViewModel extends AndroidViewModel {


    private final MutableLiveData<CourseRepositoryState>
            mutableState = new MutableLiveData<>();
    private final LiveData<CourseRepositoryState>
            state = mutableState;
    private final MutableLiveData<File> mutableFile = new MutableLiveData<>();
    private final LiveData<File> file = mutableFile;
    private final CourseRepository repository;

    /**
     * Downloads go to the external downloads directory, or to internal files when it is missing.
     */
    public CourseHistoryViewModel(Application application) {
        super(application);
        // These checks throw when a value is null.
        Intrinsics.checkParameterIsNotNull(application, "application");
        File externalStorage = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalStorage == null) {
            externalStorage = application.getFilesDir();
        }
        final ApiProvider webApiManager = ApiProvider.getInstance(application);
        Intrinsics.checkExpressionValueIsNotNull(webApiManager, "webApiManager");
        Intrinsics.checkExpressionValueIsNotNull(externalStorage, "externalStorage");
        this.repository = new CourseRepository(webApiManager, externalStorage);
    }

    public final void download(int id) {
        // Every download writes into the same mutableFile, so each result replaces the previous
        // file value.
        this.repository.downloadRepositoryFile(id, this.mutableFile);
    }

    public final LiveData<File> getFile() {
        return this.file;
    }

    public final void loadHistory(int courseHistoryId, int moduleId) {
        // Loads only while no state is set. Once one arrives, later calls do nothing, even with
        // other ids; before the first result arrives the value is still null, so a second call
        // starts another load.
        if (this.mutableState.getValue() == null) {
            this.repository.loadRepositories(courseHistoryId, moduleId, this.mutableState);
        }
    }

    public final LiveData<CourseRepositoryState> getState() {
        return this.state;
    }
}
