/*
 * Shows a course's archived live sessions and plays one when tapped. `course.notes` backs the
 * adapter, and `onResume` fetches the archive by `course.parentId` only while that list is empty.
 * `ArchiveListTask` replaces the list in place. A tap runs a new `ArchiveVideoTask`, which shows
 * progress, fetches a `FilterSet`, picks its resource list, and starts `VideoActivity` or reports
 * that no video is available.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.model.ArchiveItem;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.FilterSet;
import com.selmetec.dls.tasks.ArchivedLiveClassesTask;
import com.selmetec.dls.tasks.LiveClassByIdTask;
import com.selmetec.dls.ui.adapters.LiveSessionArchivedAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveClassArchiveFragment extends Fragment {
    ProgressBar progressBar;
    private CourseItem course;
    private LiveSessionArchivedAdapter adapter;
    private ListView listView;

    public static LiveClassArchiveFragment newInstance(CourseItem courseItem) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("course", courseItem);
        LiveClassArchiveFragment fragment = new LiveClassArchiveFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when nothing is cached, so returning to the fragment does not refetch a
        // filled list.
        if (this.course.notes.isEmpty()) {
            new ArchiveListTask().execute(this.course.parentId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.course = (CourseItem) getArguments().getSerializable("course");
        View view = inflater.inflate(R.layout.fragment_course_details_archive, container, false);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The notice is set from whatever `notes` holds at this point, since the data may already
        // be cached.
        view.findViewById(R.id.txtLiveClassArchiveListCourseEmptyNotice).setVisibility(this.course.notes.isEmpty() ? 0 : 8);
        // The adapter wraps `course.notes` itself, so the task's in-place edits plus
        // `notifyDataSetChanged` refresh it.
        this.adapter = new LiveSessionArchivedAdapter(getActivity(), R.layout.fragment_course_details_archive, this.course.notes);
        this.listView = (ListView) view.findViewById(R.id.listLiveClassArchiveCourse);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener((parent, v, position, id) -> {
            Object o = parent.getItemAtPosition(position);
            if (o instanceof ArchiveItem) {
                LiveClassArchiveFragment.this.openArchiveVideo((ArchiveItem) o);
            }
        });
        return view;
    }

    private class ArchiveListTask extends ArchivedLiveClassesTask {
        private ArchiveListTask() {
        }

        @Override
        protected Context getContext() {
            return LiveClassArchiveFragment.this.getActivity();
        }

        @Override
        protected void onPostExecute(List<ArchiveItem> list) {
            super.onPostExecute(list);
            // An empty result changes nothing, so the list and notice keep their previous state.
            if (list.size() > 0) {
                LiveClassArchiveFragment.this.course.notes.clear();
                LiveClassArchiveFragment.this.course.notes.addAll(list);
                LiveClassArchiveFragment.this.adapter.notifyDataSetChanged();
                // The view is only touched while the fragment is attached and its activity is not
                // finishing.
                if (!(LiveClassArchiveFragment.this.getActivity() == null || LiveClassArchiveFragment.this.getActivity().isFinishing() || LiveClassArchiveFragment.this.getView() == null)) {
                    LiveClassArchiveFragment.this.getView().findViewById(R.id.txtLiveClassArchiveListCourseEmptyNotice).setVisibility(LiveClassArchiveFragment.this.course.notes.isEmpty() ? 0 : 8);
                }
            }
        }
    }

    private class ArchiveVideoTask extends LiveClassByIdTask {
        private ArchiveVideoTask() {
        }

        @Override
        protected Context getContext() {
            return LiveClassArchiveFragment.this.getActivity();
        }

        @Override
        protected void onPostExecute(FilterSet filterSet) {
            super.onPostExecute(filterSet);
            // Progress is hidden before the null check, so a failed lookup also clears it.
            LiveClassArchiveFragment.this.progressBar.setVisibility(8);
            if (filterSet != null) {
                List<String> resources = new ArrayList();
                // Values are preferred and labels are used only when there are no values; values
                // [] and labels [x] give [x].
                if (filterSet.getValues().size() > 0) {
                    resources.addAll(filterSet.getValues());
                } else if (filterSet.getLabels().size() > 0) {
                    resources.addAll(filterSet.getLabels());
                }
                // Skips the toast and launch if the activity has gone.
                if (!(LiveClassArchiveFragment.this.getActivity() == null || LiveClassArchiveFragment.this.getActivity().isFinishing())) {
                    if (resources.isEmpty()) {
                        Toast.makeText(getContext(), LiveClassArchiveFragment.this.getString(R.string.live_session_archive_video_not_available), 0).show();
                    } else {
                        // The cast holds because `resources` was created as an `ArrayList`;
                        // `getContext` here is the task's override, returning the activity checked
                        // above.
                        VideoActivity.start(getContext(), new VideoParams((ArrayList<String>) resources, liveClass.getCode(), filterSet.getKey(), liveClass.getCount()));
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the lookup starts and hidden in `onPostExecute`.
            LiveClassArchiveFragment.this.progressBar.setVisibility(0);
        }
    }

    /**
     * Builds a new task for each tap, since an `AsyncTask` instance can execute only once.
     */
    private void openArchiveVideo(ArchiveItem item) {
        new ArchiveVideoTask().execute(item);
    }
}
