/*
 * Downloads a document into the app's external downloads directory from a background service and
 * reports progress through a notification. Launcher.startDownload packs the Document into an
 * intent, and onHandleIntent reads it back and rejects names that resolve outside the directory. A
 * file that is already present is opened directly. Otherwise the service posts an ongoing progress
 * notification, fetches the bytes with a blocking API call and writes them out. The same
 * notification id, the document id, is then reused to replace the progress notification with a
 * done or error state, and on success tapping it opens the file through FileProvider.
 */
package com.selmetec.dls.features.documents

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import com.selmetec.companyacademy.R
import com.selmetec.dls.features.api.ApiProvider
import okio.Okio
import retrofit2.Response
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody

class DocumentDownloadService : IntentService("DocumentDownloadService") {

    companion object Launcher {
        /**
         * The Document travels as a Parcelable under the 'document' key that onHandleIntent reads
         * back. IntentService handles queued intents one at a time on its worker thread.
         */
        fun startDownload(context: Context, document: Document) {
            val downloadService = Intent(context, DocumentDownloadService::class.java)
            downloadService.putExtra("document", document)
            context.startService(downloadService)
        }
    }

    /**
     * Builds a view intent for the file's content URI, typed by the resolver. The authority must
     * match a FileProvider declared for the app, and the read grant lets the receiving app open
     * the URI. NEW_TASK is needed because the activity is started from a service.
     */
    private fun createOpenFileIntent(file: File): Intent {
        val uri = FileProvider.getUriForFile(this, "com.selmetec.companyacademy.provider", file)
        val type = this.contentResolver.getType(uri)
        val openFileIntent = Intent()
        openFileIntent.action = Intent.ACTION_VIEW
        openFileIntent.setDataAndType(uri, type)
        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return openFileIntent
    }

    private fun isInsideDirectory(directory: File?, file: File): Boolean {
        return try {
            // getExternalFilesDir can return null, and then the empty path canonicalizes to the
            // process working directory. Any IOException counts as outside, so the download is
            // skipped.
            val base = (directory ?: File("")).canonicalFile
            var current: File? = file.canonicalFile.parentFile
            while (current != null) {
                if (current == base) return true
                current = current.parentFile
            }
            false
        } catch (e: IOException) {
            Log.e("DocumentDownloadService", "isInsideDirectory", e)
            false
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.getParcelableExtra<Document>("document")?.let { document ->
            // document non-null
            // Check if file already downloaded
            val downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val file = File(downloadsDir, document.fileName)
            if (!isInsideDirectory(downloadsDir, file)) {
                Log.e("DocumentDownloadService", "file name outside downloads directory")
                return
            }
            // A file left from an earlier successful download is opened instead of being fetched
            // again. If no app handles its type, the failure is only logged.
            if (file.exists()) {
                Log.d("DocumentDownloadService", "Already downloaded")
                try {
                    startActivity(createOpenFileIntent(file))
                } catch (e: ActivityNotFoundException) {
                    Log.e("DocumentDownloadService", "no app can open this file", e)
                }
                // nothing more to do
                return
            }
            // Not downloaded yet, start getting it
            val apiProvider = ApiProvider.getInstance(this)
            val notificationChannel = "default"
            // Channels exist only from API 26, and creating one again with an existing id leaves
            // it unchanged.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { // only >= API 26
                val channel = NotificationChannel(notificationChannel, "Default notification channel", NotificationManager.IMPORTANCE_DEFAULT)
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
            // Indeterminate progress with ongoing set keeps the notification pinned until the
            // final update clears both.
            val builder = NotificationCompat.Builder(this, notificationChannel)
            builder.setSmallIcon(R.drawable.file_download_outline)
                    .setContentTitle(document.fileName)
                    .setContentText("Downloading...")
                    .setProgress(0, 0, true)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
            // Before Lollipop the launcher icon replaces the drawable icon, and the same switch is
            // repeated after each icon change below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.ic_launcher)
            }
            val notificationManager = NotificationManagerCompat.from(this)
            // The document id keys the notification, so the final notify replaces this one.
            // Different documents get separate notifications.
            notificationManager.notify(document.documentId, builder.build())
            // A network IOException is only logged, which leaves the response null so the error
            // branch below runs.
            var downloadDocument: Response<ResponseBody>? = null
            try {
                downloadDocument = apiProvider.api.downloadDocument("DokumentiServis.Download", "", apiProvider.preferenceKey, 1, document.documentId).execute()
            } catch (e: IOException) {
                Log.e("DocumentDownloadService", "downloadDocument", e)
            }
            var fileWritten = false
            if (downloadDocument?.isSuccessful == true && downloadDocument.body() != null) {
                try {
                    val source = downloadDocument.body()!!.source()
                    // Closing the source releases the response body even when writing fails.
                    source.use {
                        file.createNewFile()
                        val bufferedSink = Okio.buffer(Okio.sink(file))
                        bufferedSink.use { it.writeAll(source) }
                    }
                    fileWritten = true
                } catch (e: IOException) {
                    Log.e("DocumentDownloadService", "writeAll", e)
                    // Deleting the partial file matters because any existing file is treated as
                    // already downloaded on the next request.
                    file.delete()
                }
            }
            if (fileWritten) {
                Log.d("DocumentDownloadService", "File downloaded")
                builder.setSmallIcon(document.fileIcon)
                        .setSubText("File downloaded")
                        .setContentText("Done")
                        .setProgress(0, 0, false)
                        .setOngoing(false)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.mipmap.ic_launcher)
                }
                val docIntent = createOpenFileIntent(file)
                // Request code 0 is shared, but the file URI in the intent data keeps the pending
                // intents for different files distinct. FLAG_UPDATE_CURRENT refreshes a matching
                // one.
                val contentIntent = PendingIntent.getActivity(this, 0, docIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                builder.setContentIntent(contentIntent)
                        .setAutoCancel(true)
            } else {
                Log.d("DocumentDownloadService", "There was an error")
                builder.setContentText("Done")
                        .setSmallIcon(R.drawable.file_cancel_outline)
                        .setSubText("There was an error")
                        .setProgress(0, 0, false)
                        .setOngoing(false)
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.mipmap.ic_launcher)
                }
            }
            // Replaces the progress notification with the final done or error state.
            notificationManager.notify(document.documentId, builder.build())
        }
    }
}
