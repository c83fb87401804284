/*
 * Downloads a video into the app's external Downloads folder on a loader thread and returns the
 * saved file, or null on failure. loadInBackground reuses an existing file with the same
 * lowercased name. Otherwise it creates an empty file, runs the download call synchronously and
 * streams the body into it. On each failure it handles after the file exists, it deletes the file,
 * so the exists check on a later run does not return a partial file. createArguments packs the URL
 * and name into a Bundle.
 */
package com.selmetec.dls.features.video.download

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.util.Log
import com.selmetec.dls.features.api.WebLoader
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody
import okio.Okio
import retrofit2.Response

internal class DownloadVideoFileLoader(context: Context, private val fileUrl: String, private val fileName: String) : WebLoader<File?>(context) {

    override fun loadInBackground(): File? {
        val cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Lowercasing makes names that differ only in case share one file, so they hit the same
        // cache check.
        val file = File(cacheDir, fileName.lowercase())
        if (file.exists()) {
            return file
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
            Log.e(TAG, "loadInBackground: ", e)
            return null
        }
        val call = api.downloadVideoFile(fileUrl)
        val result: Response<ResponseBody>
        try {
            result = call.execute()
        } catch (e: IOException) {
            Log.e(TAG, "loadInBackground: ", e)
            file.delete()
            return null
        }
        if (!result.isSuccessful) {
            Log.d(TAG, "loadInBackground: " + result.code() + ", " + result.message())
            file.delete()
            return null
        }
        val body = result.body() ?: run { file.delete(); return null }
        try {
            val sink = Okio.buffer(Okio.sink(file))
            // use closes body and sink even when writeAll throws, and writeAll streams the source
            // in chunks rather than holding the whole video in memory.
            sink.use { body.use { sink.writeAll(body.source()) } }
        } catch (e: IOException) {
            Log.e(TAG, "loadInBackground: ", e)
            file.delete()
            return null
        }
        return file
    }

    companion object {
        private val TAG = DownloadVideoFileLoader::class.java.simpleName

        fun createArguments(fileUrl: String, fileName: String): Bundle {
            val arguments = Bundle(2)
            arguments.putString("arg_file_url", fileUrl)
            arguments.putString("arg_file_name", fileName)
            return arguments
        }
    }
}
