/*
 * Downloads a course repository file in two steps. It first asks the API for the file's link and
 * fills the inherited url and fileName from it, then lets FileDownloadLoader download the file
 * into Downloads.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.os.Bundle;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.videocourse.materials.FileLink;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RepositoryFileDownloadLoader extends FileDownloadLoader {

    private final int repositoryElementId;

    public RepositoryFileDownloadLoader(Context context, int repositoryElementId) {
        // url and fileName start empty and are set only in loadInBackground.
        super(context, "", "");
        this.repositoryElementId = repositoryElementId;
    }

    public static Bundle createArgs(int repositoryElementId) {
        Bundle bundle = new Bundle(2);
        bundle.putInt("arg_file_repository_element_id", repositoryElementId);

        return bundle;
    }

    @Override
    public File loadInBackground() {
        Call<ApiResponse<FileLink>> call = api.linkForRepositoryFile(
                "JsonRepozitorijum.download",
                "",
                getPreferenceKey(),
                1,
                repositoryElementId);
        Response<ApiResponse<FileLink>> response = null;

        // A network error leaves response null, which skips the link step.
        try {
            response = call.execute();
        } catch (IOException e) {
        }

        if (response != null && response.isSuccessful() && response.body().isSuccess()) {
            FileLink link = response.body().result;
            if (link != null) {
                // For a full http link, the link text is itself the URL, and the name is its tail
                // from the last "/" with the slash included. For example, "a/b/Doc.pdf" gives
                // "/Doc.pdf", which File still resolves inside Downloads.
                if (link.hasHttp) {
                    url = link.fileName;
                    fileName = link.fileName.substring(link.fileName.lastIndexOf('/'));
                } else {
                    fileName = link.fileName;
                    url = link.getDownloadUrl();
                }
            }
        }

        // Runs even when the link lookup failed, in which case it uses whatever url and fileName
        // held before.
        return super.loadInBackground();
    }
}
