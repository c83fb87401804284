/*
 * Lists a course's `Video` elements and acts on the element type when one is tapped. Type 1 is
 * posted to the shared `VideoCourseViewModel`. Test types run `TestLaunchTask` and open
 * `TestExecutionActivity` when questions exist. Any other type is downloaded by
 * `FileDownloadLoader`, using this fragment as its loader callbacks, and opened through a `VIEW`
 * intent. The item listener is cleared while a download runs and restored when it finishes.
 */
package com.selmetec.dls.features.videocourse;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.test.TestExecutionActivity;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.model.Video;
import com.selmetec.dls.tasks.StartTestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCourseElementsFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<File> {
  ProgressBar progressBar;
  ListView listView;
  /**
   * Read in `onCreate` and shared by the adapter and `onItemClick`, so list positions index the
   * same list.
   */
  private List<Video> elements;

  private class TestLaunchTask extends StartTestTask {
    @SuppressLint({"StaticFieldLeak"})
    private Context appContext;

    TestLaunchTask(Context context) {
      this.appContext = context.getApplicationContext();
    }

    @Override
    protected Context getContext() {
      return this.appContext;
    }

    @Override
    protected void onPostExecute(Test test) {
      VideoCourseElementsFragment.this.progressBar.setVisibility(8);
      // Starts the test only when it has questions; otherwise hiding the progress bar is the only
      // visible effect.
      if (test.questions.size() > 0) {
        Intent intent = new Intent(getContext(), TestExecutionActivity.class);
        intent.putExtra("test", test);
        VideoCourseElementsFragment.this.startActivity(intent);
      }
    }
  }

  /**
   * Its icon choice follows the same type groups that `onItemClick` dispatches on.
   */
  private static class ElementAdapter extends ArrayAdapter<Video> {
    private final List<Video> elements;

    public ElementAdapter(Context context, List<Video> objects) {
      super(context, R.layout.item_video_course_element, objects);
      this.elements = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Inflates only when no recycled row is offered.
      if (convertView == null) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_course_element, parent, false);
      }
      Video item = this.elements.get(position);
      ImageView imageView = (ImageView) convertView.findViewById(R.id.item_video_course_element_image);
      // Default icon for every type that is neither 1 nor one of the test types.
      int i = R.drawable.ic_insert_drive_file_black_24dp;
      switch (item.getType()) {
        case 1:
          i = R.drawable.ic_ondemand_video_black_24dp;
          break;
        case 11:
        case 13:
        case 14:
        case 17:
          i = R.drawable.ic_assignment_black_24dp;
          break;
      }
      imageView.setImageResource(i);
      ((TextView) convertView.findViewById(R.id.item_video_course_element_name)).setText(item.getTitle());
      return convertView;
    }
  }

  public static VideoCourseElementsFragment newInstance(List<Video> elements) {
    Bundle args = new Bundle();
    // The cast requires an `ArrayList`; any other `List` implementation throws
    // `ClassCastException` here.
    args.putSerializable("arg_elements", (ArrayList) elements);
    VideoCourseElementsFragment fragment = new VideoCourseElementsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_video_course_elements;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    this.listView = (ListView) view.findViewById(R.id.list_view);
    this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    this.listView.setAdapter(new ElementAdapter(getContext(), this.elements));
    this.listView.setOnItemClickListener(this);
  }

  @Override
  public Loader<File> onCreateLoader(int id, Bundle args) {
    this.progressBar.setVisibility(0);
    // Url and name come from `FileDownloadLoader.createArgs` in `onItemClick`.
    return new FileDownloadLoader(getContext(), args.getString("arg_file_url"), args.getString("arg_file_name"));
  }

  @Override
  public void onLoadFinished(Loader<File> loader, File file) {
    // Restores the tap listener that the download path cleared.
    this.listView.setOnItemClickListener(this);
    this.progressBar.setVisibility(8);
    if (file != null) {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      // Content URI with authority `packageName + ".provider"`, readable by the viewer because of
      // flag 1 below.
      Uri fileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
      intent.setDataAndType(fileUri, mimeType);
      intent.setFlags(1);
      // An unknown extension gives no type, so the file is only reported as downloaded.
      if (mimeType == null) {
        Toast.makeText(getContext(), R.string.download_complete, 0).show();
      } else {
        try {
          getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(getContext(), R.string.error_message_no_app, 0).show();
        }
      }
    }
    // Destroys loader 0 so the next download creates a new loader instead of reusing this one with
    // its old args.
    getLoaderManager().destroyLoader(0);
  }

  @Override
  public void onLoaderReset(Loader<File> loader) {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Video element = this.elements.get(position);
    // Type 1 is a video, 11/13/14/17 are tests, everything else is a downloadable file
    switch (element.getType()) {
      case 1:
        ViewModelProviders.of(getActivity()).get(VideoCourseViewModel.class).getElementLiveData().setValue(element);
        return;
      case 11:
      case 13:
      case 14:
      case 17:
        this.progressBar.setVisibility(0);
        // The `Test` is built from the element; the progress bar shown above is hidden in
        // `onPostExecute`.
        new TestLaunchTask(view.getContext()).execute(new Test[]{new Test(element)});
        return;
      default:
        // Clearing the listener blocks further taps until onLoadFinished, or the permission
        // request path, sets it again.
        this.listView.setOnItemClickListener(null);
        // 0 is `PERMISSION_GRANTED`.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
          getLoaderManager().initLoader(0, FileDownloadLoader.createArgs(element.getUrl(), element.getTitle()), this);
          return;
        } else {
          this.listView.setOnItemClickListener(this);
          // The listener is restored first and no download starts on this path.
          ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 33594);
          return;
        }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set before `onViewCreated` builds the adapter from it.
    this.elements = (List) getArguments().getSerializable("arg_elements");
  }
}
