/*
 * Groups a list of courses by their numberOfSemester value and shows the groups in a collapsible,
 * expandable list, opening the material list screen for a tapped course. The courses arrive
 * through the fragment arguments in onCreate and are grouped in onViewCreated. The resulting
 * SparseArray feeds both the adapter and the child click handler, so group positions follow its
 * ascending key order.
 */
package com.selmetec.dls.features.materials;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MaterialCoursesFragment extends BaseFragment
{
    private static final String ARG_COURSE = "arg_course";

    ExpandableListView courseList;

    ImageView expandImage;

    TextView titleView;

    private List<Course> courses;
    /**
     * Keys are numberOfSemester values with at least one course; SparseArray keeps keys ascending,
     * so valueAt(i) is the i-th group.
     */
    private SparseArray<List<Course>> coursesByCategory;

    public MaterialCoursesFragment()
    {
    }

    /**
     * Returns a SparseArray of List of Course grouped by its category . Indexes of SparseArray are
     * categories Ids and values are Lists of Course.
     *
     * @param courses List of Course
     * @return SparseArray of category and List of Course pairs
     */
    private SparseArray<List<Course>> groupCoursesByCategory(List<Course> courses)
    {
        // With no courses an empty array is returned and the list shows no groups.
        if (courses.isEmpty())
            return new SparseArray<>(9);

        // The scan covers ids 0 through the first course's numberOfSemester. A course with a larger id
        // lands in no group, so the first course should carry the highest id.
        int categoryCount = courses.get(0).numberOfSemester + 1;

        SparseArray<List<Course>> coursesByCategory = new SparseArray<>(categoryCount);

        // Example: values 3, 1, 3 give categoryCount 4; the scan finds nothing at 0 and 2, so the
        // result holds key 1 with the second course and key 3 with the first and third. Each pass
        // rescans every course, so the cost grows with categoryCount times the number of courses.
        for (int category = 0; category < categoryCount; ++category)
        {
            List<Course> courseList = new ArrayList<>();

            for (int idx = 0; idx < courses.size(); ++idx)
            {
                Course course = courses.get(idx);
                if (category == course.numberOfSemester)
                    courseList.add(course);
            }

            if (!courseList.isEmpty())
                coursesByCategory.append(category, courseList);
        }

        return coursesByCategory;
    }

    public static MaterialCoursesFragment newInstance(List<Course> courses)
    {
        Bundle args = new Bundle();
        // The cast requires an ArrayList; another List type throws ClassCastException.
        args.putParcelableArrayList(ARG_COURSE, (ArrayList<? extends Parcelable>) courses);

        MaterialCoursesFragment fragment = new MaterialCoursesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_material_courses;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        titleView = (TextView) view.findViewById(R.id.material_courses_fragment_title);
        expandImage = (ImageView) view.findViewById(R.id.expandImageView);
        courseList = (ExpandableListView) view.findViewById(R.id.expandable_list_view);

        titleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (courseList.getVisibility() == View.VISIBLE)
                {
                    courseList.setVisibility(View.GONE);
                    expandImage.setImageResource(R.drawable.ic_expand_more_24dp);
                }
                else
                {
                    courseList.setVisibility(View.VISIBLE);
                    expandImage.setImageResource(R.drawable.ic_expand_less_24dp);
                }
            }
        });

        // courses has to be non-null here, which holds when the fragment was created through
        // newInstance.
        coursesByCategory = groupCoursesByCategory(courses);

        courseList.setAdapter(new CourseListAdapter(getContext(), coursesByCategory));
        courseList.setOnChildClickListener((expandableListView, v, groupPosition, childPosition, id) ->
        {
            // valueAt takes the position among non-empty groups, not the key, so with keys 1 and 3
            // group position 1 reads the courses under key 3.
            Course course = coursesByCategory.valueAt(groupPosition).get(childPosition);
            MaterialListActivity.start(getContext(), course.courseName, course.uidCourse);

            return true;
        });

        if (courseList.getVisibility() == View.VISIBLE)
            expandImage.setImageResource(R.drawable.ic_expand_less_24dp);
        else
            expandImage.setImageResource(R.drawable.ic_expand_more_24dp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read once at creation; grouping waits until the view is built.
        courses = getArguments().getParcelableArrayList(ARG_COURSE);
    }
}
