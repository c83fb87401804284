/*
 * Downloads a URL into the public Downloads folder under a lowercased file name and returns that
 * File, or null on any failure. A file that already exists is returned at once with no network
 * call, so the folder works as a cache. Subclasses may set url and fileName before calling this
 * class's loadInBackground.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.selmetec.dls.features.api.WebLoader;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Response;

public class FileDownloadLoader extends WebLoader<File> {
    private static final String TAG = "j";
    protected String url;
    protected String fileName;

    public FileDownloadLoader(Context context, String url, String fileName) {
        super(context);
        this.url = url;
        this.fileName = fileName;
    }

    public static Bundle createArgs(String url, String fileName) {
        Bundle bundle = new Bundle(2);
        bundle.putString("arg_file_url", url);
        bundle.putString("arg_file_name", fileName);

        return bundle;
    }

    @Override
    public File loadInBackground() {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The name is lowercased, so "Report.PDF" and "report.pdf" map to the same file.
        File file = new File(downloadsDir, fileName.toLowerCase());

        try {
            // Rejects names that resolve outside the folder, such as "../x", before anything is
            // created.
            if (!isInsideDirectory(downloadsDir, file)) {
                Log.d(TAG, "loadInBackground: file name outside downloads directory: " + fileName);
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "loadInBackground: ", e);
            return null;
        }

        if (!file.exists()) {
            try {
                // The empty file is created before the request, so every later failure path
                // deletes it. A file left behind would be found by the exists check on the next
                // run and returned unfilled.
                file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "loadInBackground: ", e);
                return null;
            }

            Call<ResponseBody> call = api.downloadFile(url);
            Response<ResponseBody> response;

            try {
                response = call.execute();
            } catch (IOException e) {
                Log.e(TAG, "loadInBackground: ", e);
                file.delete();
                return null;
            }

            if (!response.isSuccessful()) {
                Log.d(TAG, "loadInBackground: " + response.code() + ", " + response.message());
                file.delete();
                return null;
            }

            // Streams the body straight to disk. The finally block closes the response body on
            // both success and failure.
            try (BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(file))) {
                sink.writeAll(response.body().source());
            } catch (IOException e) {
                Log.e(TAG, "loadInBackground: ", e);
                file.delete();
                return null;
            } finally {
                response.body().close();
            }
        }

        return file;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * keeps a sibling such as Downloads2 from passing as inside Downloads by prefix alone.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }
}
