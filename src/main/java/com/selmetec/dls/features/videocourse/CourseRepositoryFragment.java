/*
 * Lists the repository materials of one course history and opens them. `onCreate` reads the ids
 * and creates an empty adapter, and `onViewCreated` binds the views. `onActivityCreated` then
 * starts two list loaders, one with module 0 and one with the given module. Both share
 * `RepositoryListCallback`, and each success replaces the adapter's items with its own flattened
 * groups. Tapping a category-5 item posts it to the shared `VideoCourseViewModel`. Any other item
 * runs a download loader whose file is opened through a `FileProvider` `VIEW` intent.
 */
package com.selmetec.dls.features.videocourse;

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

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.features.videocourse.materials.MaterialGroup;
import com.selmetec.dls.features.videocourse.materials.MaterialItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CourseRepositoryFragment extends BaseFragment {
  /**
   * Both ids are read from arguments in `onCreate` and passed to `RepositoryListLoader`.
   */
  private int courseHistoryId;
  private int moduleId;
  /**
   * The views are set in `onViewCreated` and used by the loader callbacks to show progress and the
   * empty state.
   */
  ProgressBar progressBar;
  ListView listView;
  TextView emptyView;
  private RepositoryElementAdapter adapter;

  /**
   * Use this factory; `onCreate` reads both ints from these argument keys.
   */
  public static CourseRepositoryFragment newInstance(int historyId, int moduleId) {
    Bundle args = new Bundle();
    args.putInt("arg_course_history_id", historyId);
    args.putInt("arg_module_id", moduleId);
    CourseRepositoryFragment fragment = new CourseRepositoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_repository;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    this.listView = (ListView) view.findViewById(R.id.list_view);
    this.emptyView = (TextView) view.findViewById(R.id.empty_view);
    this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MaterialItem repo = (MaterialItem) CourseRepositoryFragment.this.adapter.getItem(i);
        if (repo != null) {
          // Category 5 items are handed to the shared view model, all others are downloaded
          if (repo.repositoryCategoryId == 5) {
            ViewModelProviders.of(CourseRepositoryFragment.this.getActivity()).get(VideoCourseViewModel.class).getNavigationLiveData().setValue(repo);
          } else {
            // `initLoader` reuses an existing loader with the same id and ignores new args, which
            // is why `onLoadFinished` destroys loader 2 after each download.
            CourseRepositoryFragment.this.getLoaderManager().initLoader(2, RepositoryFileDownloadLoader.createArgs(repo.itemId), new FileDownloadCallback());
          }
        }
      }
    });
    // The adapter already exists because `onCreate` runs before `onViewCreated`.
    this.listView.setAdapter(this.adapter);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loader 0 requests module 0 and loader 1 requests `moduleId`. Whichever reports success last
    // decides what the list shows.
    getLoaderManager().initLoader(0, null, new RepositoryListCallback());
    getLoaderManager().initLoader(1, null, new RepositoryListCallback());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.courseHistoryId = getArguments().getInt("arg_course_history_id");
    this.moduleId = getArguments().getInt("arg_module_id");
    // Starts empty; `onSuccess` fills it through `updateItems`.
    this.adapter = new RepositoryElementAdapter(getContext(), new ArrayList<>());
  }

  private class FileDownloadCallback implements LoaderManager.LoaderCallbacks<File> {
    private FileDownloadCallback() {
    }

    @Override
    public Loader<File> onCreateLoader(int id, Bundle args) {
      CourseRepositoryFragment.this.progressBar.setVisibility(0);
      // Reads the element id stored by `RepositoryFileDownloadLoader.createArgs`.
      return new RepositoryFileDownloadLoader(CourseRepositoryFragment.this.getContext(), args.getInt("arg_file_repository_element_id"));
    }

    @Override
    public void onLoadFinished(Loader<File> loader, File file) {
      // Hidden whether or not a file arrived; a null file only skips the open step.
      CourseRepositoryFragment.this.progressBar.setVisibility(8);
      if (file != null) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Builds a content URI with authority `packageName + ".provider"` so another app can read
        // the file.
        Uri fileUri = FileProvider.getUriForFile(CourseRepositoryFragment.this.getContext(), CourseRepositoryFragment.this.getContext().getPackageName() + ".provider", file);
        // The type comes from the URI's extension, e.g. "…/notes.pdf" gives "application/pdf"; an
        // unknown extension gives null.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
        intent.setDataAndType(fileUri, mimeType);
        // Flag 1 is `FLAG_GRANT_READ_URI_PERMISSION`, which lets the viewer read the content URI.
        intent.setFlags(1);
        // With no known type the file is not opened; a short toast only reports that the download
        // finished.
        if (mimeType == null) {
          Toast.makeText(CourseRepositoryFragment.this.getContext(), R.string.download_complete, 0).show();
        } else {
          try {
            CourseRepositoryFragment.this.getContext().startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Toast.makeText(CourseRepositoryFragment.this.getContext(), R.string.error_message_no_app, 0).show();
          }
        }
      }
      CourseRepositoryFragment.this.getLoaderManager().destroyLoader(2);
    }

    @Override
    public void onLoaderReset(Loader<File> loader) {
    }
  }

  private class RepositoryListCallback extends ResultLoader.ResultCallback<List<MaterialGroup>> {
    private RepositoryListCallback() {
    }

    @Override
    public Loader<Response<ApiResponse<List<MaterialGroup>>>> onCreateLoader(int id, Bundle args) {
      CourseRepositoryFragment.this.emptyView.setVisibility(8);
      CourseRepositoryFragment.this.progressBar.setVisibility(0);
      // Id 1 uses the fragment's module; any other id, here 0, asks with module 0.
      if (id == 1) {
        return new RepositoryListLoader(CourseRepositoryFragment.this.getContext(), CourseRepositoryFragment.this.courseHistoryId, CourseRepositoryFragment.this.moduleId);
      }
      return new RepositoryListLoader(CourseRepositoryFragment.this.getContext(), CourseRepositoryFragment.this.courseHistoryId, 0);
    }

    @Override
    public void onSuccess(List<MaterialGroup> data) {
      CourseRepositoryFragment.this.progressBar.setVisibility(8);
      List<MaterialItem> repos = new ArrayList<>();
      for (MaterialGroup group : data) {
        repos.addAll(group.repositories);
      }
      CourseRepositoryFragment.this.adapter.updateItems(repos);
      if (CourseRepositoryFragment.this.adapter.getItems().isEmpty()) {
        CourseRepositoryFragment.this.emptyView.setVisibility(0);
      } else {
        CourseRepositoryFragment.this.emptyView.setVisibility(8);
      }
    }

    @Override
    public void showError(String error) {
      CourseRepositoryFragment.this.progressBar.setVisibility(8);
      Toast.makeText(CourseRepositoryFragment.this.getContext(), error, 1).show();
    }
  }
}
