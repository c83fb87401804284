/*
 * Contract for storing, deleting and observing in-progress download rows, implemented with Room by
 * DownloadingVideoDaoImpl.
 */
package com.selmetec.dls.features.offlinevideo;

import androidx.lifecycle.LiveData;

public interface DownloadingVideoDao {
    void insert(DownloadingVideo downloadingVideo);

    void delete(DownloadingVideo downloadingVideo);

    LiveData<DownloadingVideo> getDownloadingVideos();
}
