/*
 * Returns a material file from the public Downloads directory, downloading it first when it is not
 * there yet. The result is a Triple whose value is the file on success, or null with a label and
 * note describing the failure.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.Triple;
import com.selmetec.dls.features.api.WebLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Response;

public class MaterialFileLoader extends WebLoader<Triple<File>>
{
    private String fileName;

    MaterialFileLoader(Context context, String fileName)
    {
        super(context);

        this.fileName = fileName;
    }

    @Override
    public Triple<File> loadInBackground()
    {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // fileName comes straight from the tapped material and is appended to the Downloads path.
        File file = new File(downloads.getPath() + File.separator + fileName);

        // Rejects names that resolve outside Downloads, such as "../other/file", before anything
        // is read or written.
        if (!isInsideDirectory(downloads, file))
            return new Triple<>(null, "File not found.", "Contact support!");

        // An existing file is returned as is, so a file downloaded once is not fetched again.
        if (file.exists())
            return new Triple<>(file, "", "");

        Call<ResponseBody> request = api.materialFile("www.course-portal.example", "ca", fileName);

        Response<ResponseBody> response;
        try
        {
            response = request.execute();
        }
        catch (IOException e)
        {
            // execute throws IOException when the request cannot complete, which is reported as a
            // connection error.
            return new Triple<>(null, "", getContext().getString(R.string.error_message_internet_connection));
        }

        if (!response.isSuccessful())
            return new Triple<>(null, String.valueOf(response.code()), response.message());

        try
        {
            file.getParentFile().mkdirs();
            file.createNewFile();

            try (BufferedSink sink = Okio.buffer(Okio.sink(file)))
            {
                sink.writeAll(response.body().source());
            }
        }
        catch (FileNotFoundException e)
        {
            Log.e("MaterialFileLoader", "loadInBackground: ", e);
            // The partial file is deleted so the exists check above does not later return a
            // truncated download.
            file.delete();

            return new Triple<>(null, "File not found.", "Contact support!");
        }
        catch (IOException e)
        {
            Log.e("MaterialFileLoader", "loadInBackground: ", e);
            file.delete();

            return new Triple<>(null, "IO", "Should not happen!");
        }
        finally
        {
            // Closes the response body after a successful response on every path, including the
            // error returns.
            response.body().close();
        }

        return new Triple<>(file, "", "");
    }

    private static boolean isInsideDirectory(File directory, File file)
    {
        try
        {
            String directoryPath = directory.getCanonicalPath();
            // The trailing separator stops a sibling directory sharing the prefix from passing:
            // "/sdcard/DownloadX/a" starts with "/sdcard/Download" but not with
            // "/sdcard/Download/".
            if (!directoryPath.endsWith(File.separator))
                directoryPath += File.separator;

            return file.getCanonicalPath().startsWith(directoryPath);
        }
        catch (IOException e)
        {
            // A path that cannot be canonicalized is treated as outside the directory.
            return false;
        }
    }
}
