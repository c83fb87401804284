/*
 * Receives media scanner completion callbacks for downloaded repository files and only logs the
 * scanned path and URI.
 */
package com.selmetec.dls.features.coursedetails.repository

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

internal object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.v("CourseRepoRepo", "file $path was scanned successfully: $uri")
    }
}
