package com.selmetec.dls.features.offlinevideo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

import k.u.d.i_2;

public final class OfflineVideoViewModel extends androidx.lifecycle.a {
    private LiveData<DownloadingVideo> optionalCoursesLiveData;
    private LiveData<List<OfflineVideo>> videosLiveData;

    public OfflineVideoViewModel(Application application) {
        super(application);
        i_2.c(application, "application");
    }

    public final LiveData<DownloadingVideo> getOptionalCourses() {
        // The LiveData is built on the first call and kept, so later calls return the same
        // instance rather than starting a new query.
        if (optionalCoursesLiveData == null) {
            OfflineVideoRepository instance = OfflineVideoRepository.INSTANCE;
            Application application = f();
            i_2.b(application, "getApplication()");
            optionalCoursesLiveData = instance.getDownloadingVideos(application);
        }
        LiveData<DownloadingVideo> liveData = optionalCoursesLiveData;
        if (liveData != null) {
            return liveData;
        }
        i_2.g();
        throw null;
    }

    public final LiveData<List<OfflineVideo>> getOfflineVideos() {
        // Same lazy caching as getOptionalCourses, but reading from OfflineVideoRepository2.
        if (videosLiveData == null) {
            OfflineVideoRepository2 repository = OfflineVideoRepository2.instance;
            Application application = f();
            i_2.b(application, "getApplication()");
            videosLiveData = repository.getVideos(application);
        }
        LiveData<List<OfflineVideo>> liveData = videosLiveData;
        if (liveData != null) {
            return liveData;
        }
        i_2.g();
        throw null;
    }
}
