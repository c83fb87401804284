/*
 * Lists a course's archived sessions and opens a chosen one in the video player. onCreateView
 * reads the course from the "course" argument and binds the adapter directly to course.notes, so
 * later changes to that list show after notifyDataSetChanged. onResume fetches summaries through
 * CourseDetailsViewModel only while notes is empty. A list click calls loadArchive, which fetches
 * the item's details and then either starts VideoActivity or shows a toast.
 */
package com.selmetec.dls.features.coursedetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.model.ArchiveItem;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.FilterSet;
import com.selmetec.dls.ui.adapters.LiveSessionArchivedAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseArchiveFragment extends Fragment {
    CourseItem course;
    private ListView listView;
    private ProgressBar progressBar;
    LiveSessionArchivedAdapter archiveAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Notes that are already filled, for example by an earlier resume on the same course
        // object, skip the request.
        if (course.notes.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            CourseDetailsViewModel viewModel = ViewModelProviders.of(this).get(CourseDetailsViewModel.class);
            viewModel.getModuleSummaries(course).observe(this, new Observer<List<ArchiveItem>>(){

                public void onChanged(List<ArchiveItem> data) {
                    progressBar.setVisibility(View.GONE);

                    // An empty result leaves notes and the empty notice as they were, so the
                    // notice set in onCreateView stays visible.
                    if(data.size() > 0) {
                        course.notes.clear();
                        course.notes.addAll(data);


                        // The adapter holds this same list instance, so clearing and refilling it
                        // in place is what makes this refresh show the new rows.
                        archiveAdapter.notifyDataSetChanged();

                        // The callback can run after the user has left; the empty notice is
                        // touched only while an activity is attached and not finishing and the
                        // fragment's view still exists.
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            View view = getView();
                            if(view != null) {
                                TextView emptyNoticeView = view.findViewById(R.id.txtLiveClassArchiveListCourseEmptyNotice);
                                emptyNoticeView.setVisibility(course.notes.isEmpty()?View.VISIBLE:View.GONE);
                            }

                        }
                    }

                }
            });
        }
    }

    void loadArchive(final ArchiveItem item) {
        progressBar.setVisibility(View.VISIBLE);
        CourseDetailsViewModel viewModel = ViewModelProviders.of(this).get(CourseDetailsViewModel.class);

        viewModel.getModuleDetails(item).observe(this, new Observer<FilterSet>(){
            @Override
            public void onChanged(FilterSet filterSet) {
                progressBar.setVisibility(View.GONE);

                if(filterSet != null) {
                    ArrayList<String> files = new ArrayList<>();

                    // Values win over labels. Values [] and labels ["a"] give files ["a"]; if both
                    // are empty, files stays empty and the toast below is shown instead of the
                    // player.
                    if (filterSet.getValues().size() > 0) {

                        files.addAll(filterSet.getValues());
                    }  else if (filterSet.getLabels().size() > 0) {
                        files.addAll(filterSet.getLabels());
                    }

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!files.isEmpty()) {
                            // Combines the file list with the item's code and count and the filter
                            // set's key.
                            VideoParams params = new VideoParams(files,  item.getCode(), filterSet.getKey(), item.getCount());
                            VideoActivity.start(getContext(), params);
                        } else {
                            Toast.makeText(getContext(),  getString(R.string.live_session_archive_video_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        course = (CourseItem)args.getSerializable("course");
        View view =  inflater.inflate(R.layout.fragment_course_details_archive, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        TextView emptyNoticeView = view.findViewById(R.id.txtLiveClassArchiveListCourseEmptyNotice);
        // Set before any load; with no notes yet the notice shows, and the first non-empty result
        // in onResume hides it.
        emptyNoticeView.setVisibility(course.notes.isEmpty()?View.VISIBLE:View.GONE);


        archiveAdapter = new LiveSessionArchivedAdapter(getActivity(), R.layout.fragment_course_details_archive, course.notes);
        listView = (ListView) view.findViewById(R.id.listLiveClassArchiveCourse);

        listView.setAdapter(archiveAdapter);

        // The item is read through getItemAtPosition, and a click on any row that is not an
        // ArchiveItem is ignored.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Object o = parent.getItemAtPosition(position);
            if (o instanceof ArchiveItem) {
                ArchiveItem item = (ArchiveItem) o;
                loadArchive(item);
            }
        });
        return view;
    }
}
