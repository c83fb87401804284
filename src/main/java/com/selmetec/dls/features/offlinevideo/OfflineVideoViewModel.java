/*
 * Holds two LiveData sources for the offline video screen for the lifetime of the ViewModel:
 * downloading-video data from OfflineVideoRepository and the stored video list from
 * OfflineVideoRepository2. Each getter fetches its LiveData on the first call, using the
 * Application as Context, and returns that same instance afterwards. Observers that return after a
 * configuration change therefore keep watching one source.
 */
package com.selmetec.dls.features.offlinevideo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineVideoViewModel extends androidx.lifecycle.AndroidViewModel {
    private LiveData<DownloadingVideo> optionalCoursesLiveData;
    private LiveData<List<OfflineVideo>> videosLiveData;

    public OfflineVideoViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
    }

    public final LiveData<DownloadingVideo> getOptionalCourses() {
        // The LiveData is fetched only on the first call; later calls reuse the stored instance.
        if (optionalCoursesLiveData == null) {
            OfflineVideoRepository instance = OfflineVideoRepository.INSTANCE;
            Application application = getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
            optionalCoursesLiveData = instance.getDownloadingVideos(application);
        }
        LiveData<DownloadingVideo> liveData = optionalCoursesLiveData;
        if (liveData != null) {
            return liveData;
        }
        // This is reached only if the repository returned null. Intrinsics.throwNpe throws, so the
        // throw null after it never runs.
        Intrinsics.throwNpe();
        throw null;
    }

    public final LiveData<List<OfflineVideo>> getOfflineVideos() {
        if (videosLiveData == null) {
            OfflineVideoRepository2 repository = OfflineVideoRepository2.instance;
            Application application = getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
            videosLiveData = repository.getVideos(application);
        }
        LiveData<List<OfflineVideo>> liveData = videosLiveData;
        if (liveData != null) {
            return liveData;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
