/*
 * Lists a module's repository materials and opens them on tap. Loader 1 fetches material groups
 * once the host activity exists and flattens them into the adapter made in onCreate. Tapping an
 * item either starts the video player or starts loader 2, which downloads the file. A finished
 * download is offered to another app through a FileProvider URI, and loader 2 is then destroyed so
 * the next tap starts a fresh download.
 */
package com.selmetec.dls.features.coursedetails.moduledetails;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.videocourse.RepositoryElementAdapter;
import com.selmetec.dls.features.videocourse.RepositoryFileDownloadLoader;
import com.selmetec.dls.features.videocourse.RepositoryListLoader;
import com.selmetec.dls.features.videocourse.materials.MaterialGroup;
import com.selmetec.dls.features.videocourse.materials.MaterialItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ModuleRepositoryFragment extends BaseFragment {

    /**
     * Keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_COURSE_HISTORY_ID = "arg_course_history_id";
    private static final String ARG_MODULE_ID = "arg_module_id";

    ListView listView;
    TextView emptyView;
    ProgressBar progressBar;

    /**
     * Created in onCreate, which runs before onViewCreated, so it exists when set on the list.
     */
    RepositoryElementAdapter adapter;

    int courseHistoryId;
    int moduleId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repository;
    }

    /**
     * Both ids are kept in the arguments so onCreate can read them back after recreation.
     */
    public static ModuleRepositoryFragment newInstance(int courseHistoryId, int moduleId) {
        final Bundle args = new Bundle();
        args.putInt(ARG_COURSE_HISTORY_ID, courseHistoryId);
        args.putInt(ARG_MODULE_ID, moduleId);
        final ModuleRepositoryFragment moduleRepositoryListFragment = new ModuleRepositoryFragment();
        moduleRepositoryListFragment.setArguments(args);
        return moduleRepositoryListFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added, so the click position is also the adapter position.
                final MaterialItem item = adapter.getItem(position);
                if (item == null) return;
                // Category 5 is played as a video, everything else is downloaded
                if (item.repositoryCategoryId == 5) {
                    // The player takes a list of paths, so the single video goes in a one-element
                    // list.
                    final ArrayList<String> videos = new ArrayList<>(1);
                    videos.add(item.path);
                    VideoActivity.start(getContext(), new VideoParams(videos, item.title));
                } else {
                    // Loader 2 downloads the file, loader 1 loads the repository list
                    getLoaderManager().initLoader(2,
                            RepositoryFileDownloadLoader.createArgs(item.itemId),
                            new FileDownloadCallbacks());
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callbacks touch the progress bar and empty view, so the list load starts only after
        // the view exists.
        getLoaderManager().initLoader(1, null, new RepositoryCallbacks());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance.
        courseHistoryId = getArguments().getInt(ARG_COURSE_HISTORY_ID);
        moduleId = getArguments().getInt(ARG_MODULE_ID);
        adapter = new RepositoryElementAdapter(getContext(), new ArrayList<>());
    }

    private class RepositoryCallbacks extends ResultLoader.ResultCallback<List<MaterialGroup>> {

        @Override
        public void showError(String errorMessage) {
            progressBar.setVisibility(View.GONE);
            // Only the progress bar is hidden; the empty view and the list keep their previous
            // state.
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(List<MaterialGroup> object) {
            progressBar.setVisibility(View.GONE);
            final List<MaterialItem> items = new ArrayList<>();
            for (MaterialGroup materialGroup : object) {
                items.addAll(materialGroup.repositories);
            }
            adapter.updateItems(items);
            if (adapter.getItems().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<List<MaterialGroup>>>> onCreateLoader(
                int id, Bundle args) {
            // Each creation of the list loader hides the empty text and shows progress until
            // onSuccess or showError hides it.
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Uses the ids read from the arguments in onCreate.
            return new RepositoryListLoader(getContext(), courseHistoryId, moduleId);
        }
    }

    private class FileDownloadCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<File> {


        @Override
        public androidx.loader.content.Loader<File> onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            return new RepositoryFileDownloadLoader(
                    getContext(),
                    args.getInt("arg_file_repository_element_id")
            );
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader<File> loader, File file) {
            progressBar.setVisibility(View.GONE);
            // A null file only hides the progress; no message is shown.
            if (file != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The authority must match the one the app's FileProvider is declared with, here
                // the package name plus ".provider".
                Uri fileUri = androidx.core.content.FileProvider.getUriForFile(
                        getContext(),
                        getContext().getPackageName() + ".provider",
                        file
                );
                // Derived from the URI's extension: a name ending in .pdf gives application/pdf,
                // an unknown extension gives null.
                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(
                                MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
                        );
                intent.setDataAndType(fileUri, mimeType);
                // Lets the receiving app read the content URI without file permissions.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Without a MIME type no viewer is started; the user only learns the download
                // finished.
                if (mimeType == null) {
                    Toast.makeText(getContext(), R.string.download_complete, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(
                                getContext(),
                                R.string.error_message_no_app,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }
            // initLoader reuses a loader that already exists under an id and ignores its new
            // arguments, so removing loader 2 here lets the next tap create one for the newly
            // chosen item.
            getLoaderManager().destroyLoader(2);
        }

        @Override
        public void onLoaderReset(androidx.loader.content.Loader<File> loader) {

        }
    }
}
