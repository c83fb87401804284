/*
 * Contract for storing, deleting and observing finished offline videos as a LiveData list.
 */
package com.selmetec.dls.features.offlinevideo;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface OfflineVideoDao {
    void insert(OfflineVideo offlineVideo);

    void delete(OfflineVideo offlineVideo);

    LiveData<List<OfflineVideo>> getOfflineVideos();
}
