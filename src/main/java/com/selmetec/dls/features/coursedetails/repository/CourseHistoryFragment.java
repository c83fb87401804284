/*
 * Lists a course's repository materials through CourseHistoryViewModel and opens them on tap. The
 * view model holds two LiveData: the repository state, which drives the list and empty view, and
 * the downloaded file, which is handed to a viewer app. Videos go straight to the player, and
 * other items ask the view model for a download. The history is requested on every
 * onActivityCreated, but the view model loads it only while it has no state, so a recreated view
 * reuses the state it already has.
 */
package com.selmetec.dls.features.coursedetails.repository;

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

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.videocourse.RepositoryElementAdapter;
import com.selmetec.dls.features.videocourse.materials.MaterialGroup;
import com.selmetec.dls.features.videocourse.materials.MaterialItem;

import java.util.ArrayList;
import java.util.List;

public class CourseHistoryFragment extends BaseFragment {

    private static final String ARG_COURSE_HISTORY_ID = "arg_course_history_id";

    ListView listView;
    TextView emptyView;
    ProgressBar progressBar;

    RepositoryElementAdapter adapter;

    int courseHistoryId;
    CourseHistoryViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repository;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MaterialItem item = adapter.getItem(i);
                if (item == null) return;
                // Category 5 is played as a video, everything else is downloaded
                if (item.repositoryCategoryId == 5) {
                    final ArrayList<String> videos = new ArrayList<>(1);
                    videos.add(item.path);
                    VideoActivity.start(getContext(), new VideoParams(videos, item.title));
                } else {
                    // Progress stays visible until the file observer gets a result.
                    progressBar.setVisibility(View.VISIBLE);
                    viewModel.download(item.itemId);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the view model and its loaded state outlive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(CourseHistoryViewModel.class);

        // Observing with the view lifecycle drops the observer when the view is destroyed, so a
        // recreated view does not end up with two.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            // Any state ends the initial loading indicator.
            progressBar.setVisibility(View.GONE);
            if (state.getRepositories() != null) {
                final List<MaterialItem> items = new ArrayList<>();
                for (MaterialGroup materialGroup : state.getRepositories()) {
                    items.addAll(materialGroup.repositories);
                }
                adapter.updateItems(items);
                // A non-empty list hides the empty view and returns early; an empty list falls
                // through and shows the empty view with whatever text it already has.
                if (!adapter.getItems().isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    return;
                }
            } else {
                // With no repositories, the state's message becomes the empty text.
                emptyView.setText(state.getMessage());
            }
            emptyView.setVisibility(View.VISIBLE);
        });

        viewModel.getFile().observe(getViewLifecycleOwner(), file -> {
            progressBar.setVisibility(View.GONE);
            // A null file means no download result, so only an error toast is shown.
            if (file == null) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri fileUri = androidx.core.content.FileProvider.getUriForFile(
                        getContext(),
                        getContext().getPackageName() + ".provider",
                        file
                );
                // Derived from the URI's extension; an unknown extension gives null.
                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(
                                MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
                        );
                intent.setDataAndType(fileUri, mimeType);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Without a known type no viewer opens and the user is told the download is
                // complete.
                if (mimeType == null) {
                    Toast.makeText(getContext(), R.string.download_complete, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(
                                getContext(),
                                R.string.error_message_no_app,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }
        });

        // Progress shows only while no state exists yet; an existing state reaches the observer
        // once the view starts, which hides it again.
        if (viewModel.getState().getValue() == null) {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // This is called on every onActivityCreated. loadHistory ignores it once a state exists.
        // Module id 0 is passed as is.
        viewModel.loadHistory(courseHistoryId, 0);
    }

    /**
     * The id is stored in the arguments so onCreate can read it back after recreation.
     */
    public static CourseHistoryFragment newInstance(int courseHistoryId) {
        Bundle args = new Bundle();
        args.putInt(ARG_COURSE_HISTORY_ID, courseHistoryId);
        final CourseHistoryFragment fragment = new CourseHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseHistoryId = getArguments().getInt(ARG_COURSE_HISTORY_ID);
        // Created here, before onViewCreated sets it on the list.
        adapter = new RepositoryElementAdapter(getContext(), new ArrayList<>());
    }
}
