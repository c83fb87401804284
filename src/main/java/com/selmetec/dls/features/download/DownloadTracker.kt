/*
 * Tracks at most one DownloadManager download at a time. enqueue registers a completion receiver
 * and stores the returned id, which serves as the tracker's only state; -1 means idle. When a
 * completion with that id arrives, the tracker resets to idle, unregisters the receiver, queries
 * the manager for the row and passes each successful file's content Uri and MIME type to the
 * listener. cancel removes the pending download and also stops observing. Instances come from
 * of(), which gets the DownloadManager from the listener's context.
 */
package com.selmetec.dls.features.download

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri

class DownloadTracker private constructor(
    private val manager: DownloadManager,
    private val listener: DownloadListener
): DownloadCompleteReceiver.DownloadCompleteListener {

    /**
     * The context is read again on every register and unregister, as well as once in of() to look
     * up the DownloadManager.
     */
    interface DownloadListener {
        fun onFileDownloaded(uri: Uri, mimeType: String)

        val context: Context
    }

    private var observer: DownloadCompleteReceiver? = null
    /**
     * Any id DownloadManager returns counts as active, because isActive only tests for a value of
     * zero or more.
     */
    private var downloadId = -1L

    val isActive: Boolean
        get() = downloadId >= 0

    override fun onDownloadComplete(id: Long) {
        // Broadcasts for other ids are ignored. State is reset before the query, so the listener
        // runs while the tracker is idle and may enqueue a new download from inside its callback.
        if (downloadId == id) {
            val query = DownloadManager.Query()
                .setFilterById(downloadId)
            downloadId = -1
            stopObserving()
            with(manager.query(query)) {
                while (moveToNext()) {
                    onDownloadRow(this)
                }
                close()
            }
        }
    }

    private fun onDownloadRow(cursor: Cursor) {
        val fileStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
        // Only successful rows reach the listener; rows with any other status are dropped without
        // notice.
        when (fileStatus) {
            DownloadManager.STATUS_SUCCESSFUL -> {
                val downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))
                val uri = manager.getUriForDownloadedFile(downloadId)
                val mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
                listener.onFileDownloaded(uri, mimeType)
            }
        }
    }

    fun cancel() {
        if (isActive) {
            manager.remove(downloadId)
            downloadId = -1
            stopObserving()
        }
    }

    /**
     * The receiver is registered before the request is queued. A call made while a download is
     * active does nothing, and its request is not queued.
     */
    fun enqueue(request: DownloadManager.Request) {
        if (!isActive) {
            startObserving()
            downloadId = manager.enqueue(request)
        }
    }

    fun startObserving() {
        // The null check keeps a single receiver registered, so repeated calls have no effect.
        if (observer == null) {
            observer = DownloadCompleteReceiver(this).apply {
                register(listener.context)
            }
        }
    }

    fun stopObserving() {
        observer?.unregister(listener.context)
        observer = null
    }

    companion object {
        @JvmStatic
        fun of(listener: DownloadListener): DownloadTracker {
            val manager = listener.context.getSystemService(Context.DOWNLOAD_SERVICE)
                    as DownloadManager
            return DownloadTracker(manager, listener)
        }
    }
}
