/*
 * Fetches course repository data for observers through LiveData: one method resolves a repository
 * file's link, downloads the file into the given public storage directory unless it is already
 * there, and posts the resulting File or null. The other requests a page of material groups and
 * sets a state holding either the list or an error message. Both go through the injected
 * ApiProvider's api. The download runs as blocking calls on an AsyncTask worker, while the page
 * request is enqueued with a callback. A posted file is then handed to the media scanner.
 */
package com.selmetec.dls.features.coursedetails.repository

import android.annotation.SuppressLint
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.features.api.ApiProvider
import com.selmetec.dls.features.api.ErrorHandlingCallback
import com.selmetec.dls.features.videocourse.materials.MaterialGroup
import okio.Okio
import java.io.File
import java.io.IOException
import java.util.Locale

class CourseRepository(
        private val webApiManager: ApiProvider,
        private val externalPublicStorage: File
) {

    /**
     * Two blocking calls run in order on the AsyncTask background thread: first the link lookup,
     * then the file download. The file is therefore fully written before postValue hands it to
     * observers. Each handled outcome posts once, either the File or null.
     */
    @SuppressLint("StaticFieldLeak")
    fun downloadRepositoryFile(repositoryFileId: Int, fileLiveData: MutableLiveData<File>) {
        object : AsyncTask<Void, Void, Void>() {
            private var repositoryFilePath = ""
            private var fileName = ""
            override fun doInBackground(vararg void: Void): Void? {
                try {
                    val fileResponse = webApiManager.api.linkForRepositoryFile("JsonRepozitorijum.download", "", webApiManager.preferenceKey, 1, repositoryFileId).execute()
                    if (fileResponse?.isSuccessful == true && fileResponse.body()?.result != null) {
                        val repositoryLink = fileResponse.body()!!.result!!
                        if (repositoryLink.hasHttp) {
                            repositoryFilePath = repositoryLink.fileName
                            // With an http link, the name keeps everything from the first '/' on,
                            // slash included. For example 'docs/a.pdf' gives '/a.pdf', which
                            // File(parent, child) still places directly under the storage
                            // directory.
                            fileName = repositoryLink.fileName.substring(repositoryLink.fileName.indexOf('/'))
                        } else {
                            fileName = repositoryLink.fileName
                            repositoryFilePath = repositoryLink.downloadUrl
                        }
                        val publicDir = File(externalPublicStorage, fileName.lowercase(Locale.getDefault()))
                        if (!isInsideDirectory(externalPublicStorage, publicDir)) {
                            Log.d("CourseRepoRepo", "loadInBackground: file name outside storage directory")
                            fileLiveData.postValue(null)
                            return null
                        }
                        // An existing file is reused without downloading it again, then posted and
                        // scanned like a new one. This is why failed downloads below delete the
                        // empty file they created.
                        if (!publicDir.exists()) {
                            publicDir.createNewFile()
                            try {
                                val fileResponse2 = webApiManager.api.downloadFile(repositoryFilePath).execute()
                                if (fileResponse2.isSuccessful) {
                                    val bufferedSink = Okio.buffer(Okio.sink(publicDir))
                                    bufferedSink.use { it.writeAll(fileResponse2.body()!!.source()) }
                                } else {
                                    Log.d("CourseRepoRepo", "loadInBackground: " + fileResponse2.code() + ", " + fileResponse2.message())
                                    publicDir.delete()
                                    fileLiveData.postValue(null)
                                    return null
                                }
                            } catch (e: IOException) {
                                publicDir.delete()
                                throw e
                            }
                        }
                        fileLiveData.postValue(publicDir)
                        MediaScannerConnection.scanFile(webApiManager.context, arrayOf(publicDir.absolutePath), null, MediaScanListener)
                    } else {
                        fileLiveData.postValue(null)
                    }
                } catch (e: IOException) {
                    Log.e("CourseRepoRepo", "doInBackground", e)
                    fileLiveData.postValue(null)
                }
                return null
            }
        }.execute()
    }

    @Throws(IOException::class)
    private fun isInsideDirectory(directory: File, file: File): Boolean {
        // Canonical paths resolve '..' and symlinks before the comparison. The walk starts at the
        // file's parent, so the directory itself does not count as inside. Example: base /s and
        // name '../x' give /x, whose parent / never equals /s, so the result is false.
        val base = directory.canonicalFile
        var current: File? = file.canonicalFile.parentFile
        while (current != null) {
            if (current == base) return true
            current = current.parentFile
        }
        return false
    }

    /**
     * Executes call and posts result to state LiveData.
     */
    fun loadRepositories(pageIndex: Int, pageSize: Int, repoLiveData: MutableLiveData<CourseRepositoryState>) {
        // Success sets the list with an empty message, and failure sets null data with the
        // message. Observers can tell the two cases apart by the null list.
        webApiManager.api.repositories("JsonRepozitorijum.getRepo", "", webApiManager.preferenceKey, 1, pageIndex, pageSize).enqueue(object : ErrorHandlingCallback<List<MaterialGroup>>(webApiManager.context) {
            override fun onSuccess(data: List<MaterialGroup>) {
                repoLiveData.value = CourseRepositoryState(data, "")
            }

            override fun onError(errorCode: Int, errorMessage: String, t: Throwable?) {
                repoLiveData.value = CourseRepositoryState(null, errorMessage)
            }
        })
    }

}
