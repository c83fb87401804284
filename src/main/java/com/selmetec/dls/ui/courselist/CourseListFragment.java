/*
 * Course list fragment created with its courses in the arguments, under the same key as
 * ActiveCoursesFragment2 but with no option value.
 */
package com.selmetec.dls.ui.courselist;

import android.os.Bundle;

import com.selmetec.dls.model.CourseItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CourseListFragment extends BaseCourseListFragment {

    public static CourseListFragment newInstance(List<CourseItem> courses) {
        Bundle extras = new Bundle();
        // As in ActiveCoursesFragment2, a list that is not an ArrayList makes this cast throw.
        extras.putSerializable("extra_active_courses", (ArrayList<CourseItem>) courses);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Empty subscriber method; it does nothing with the events it receives.
     */
    @Subscribe
    public void noUse(Object data) {}
}
