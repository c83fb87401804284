/*
 * Lists a course's modules under a header that shows the course title and description, and opens
 * ModuleDetailsActivity at the clicked module. The course comes from the "course" argument, and
 * the adapter is bound straight to course.sections. onResume fills that list through
 * CourseDetailsViewModel only while it is empty.
 */
package com.selmetec.dls.features.coursedetails;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleDetailsActivity;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.ui.adapters.ModuleAdapter;

import java.util.List;

public class CourseModulesFragment extends Fragment {
    CourseItem course;
    ModuleAdapter moduleAdapter;
    ProgressBar progressBar;


    @Override
    public void onResume() {
        super.onResume();
        // Sections that are already present skip the request, and an empty result leaves the list
        // unchanged.
        if (course.sections.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            CourseDetailsViewModel viewModel = ViewModelProviders.of(this).get(CourseDetailsViewModel.class);
            viewModel.getModules(course).observe(this, new Observer<List<Catalog>>(){
                @Override
                public void onChanged(final List<Catalog> data) {
                    progressBar.setVisibility(View.GONE);
                    if (data.size() > 0) {
                        course.sections.clear();
                        course.sections.addAll(data);
                        // Shows the new rows because the adapter holds this same sections list,
                        // which was refilled in place.
                        moduleAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        course = (CourseItem)args.getSerializable("course");
        View view =  inflater.inflate(R.layout.fragment_course_details_modules, container, false);
        progressBar = view.findViewById(R.id.progressBar);


        ListView cl = view.findViewById(R.id.listCourseModules);
        ViewGroup hl = (ViewGroup) inflater.inflate(R.layout.activity_course_details_header, cl, false);
        // The header is added before setAdapter and marked as not selectable; it takes list
        // position 0, so each row's position is one more than its index in sections.
        cl.addHeaderView(hl, null, false);
        TextView title = cl.findViewById(R.id.txtCourseDetailsName);
        title.setText(course.title);
        TextView description = cl.findViewById(R.id.txtCourseDetailsDescription);

        if ((course.description != null) && (!course.description.isEmpty())) {
            // The description is rendered as HTML; a null or empty description hides its view
            // instead.
            description.setText(Html.fromHtml(course.description));
        } else {
            cl.findViewById(R.id.txtCourseDetailsDescription).setVisibility(View.GONE);
        }

        moduleAdapter = new ModuleAdapter(getActivity(), R.layout.fragment_course_details_modules, course.sections);

        // This is the same ListView as cl, looked up again by the same id.
        ListView lv = (ListView) view.findViewById(R.id.listCourseModules);
        lv.setAdapter(moduleAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because of the header offset, the module is found by object through
                // getItemAtPosition and indexOf rather than by position; indexOf relies on
                // Catalog's equals, and a miss falls back to index 0.
                Object o = parent.getItemAtPosition(position);
                if (o instanceof Catalog) {
                    int idx = course.sections.indexOf(o);
                    if (idx < 0) {
                        idx = 0;
                    }
                    ModuleDetailsActivity.start(getContext(), course, idx);

                }
            }
        });

        TextView txtView = (TextView) view.findViewById(R.id.txtModuleListEmptyNotice);
        // The empty notice and the layout's own progress bar layout both start hidden; loading is
        // shown by progressBar instead.
        txtView.setVisibility(View.GONE);
        LinearLayout progress_bar_layout = (LinearLayout) view.findViewById(R.id.layoutModuleListProgressBar);
        progress_bar_layout.setVisibility(View.GONE);

        return view;
    }
}
