/*
 * Opens the course list, taps a course of tests on the "In progress" tab, and checks that the
 * screen it starts lists that course's two tests under a header naming the course.
 */
package com.selmetec.dls.features.test;

import android.widget.ListView;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ui.courselist.CoursesActivity;
import com.selmetec.dls.ui.courselist.CoursesFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.selmetec.dls.ui.courselist.CoursesTest.openCourses;
import static com.selmetec.dls.ui.courselist.CoursesTest.tab;
import static org.junit.Assert.assertEquals;

/** The row of a course of tests opens the list of its tests. */
@Config(qualifiers = "w400dp-h1000dp")
public class CourseTestDetailsTest extends AppTest {

    @Test
    public void testCourseRowListsItsTests() {
        CoursesActivity courses = openCourses();
        row(tab(courses, "In progress", CoursesFragment.class), "Provera znanja: IT osnove").performClick();
        CourseTestDetailsActivity tests = next(courses, CourseTestDetailsActivity.class);
        ListView list = tests.findViewById(R.id.listCoursetestTests);
        // The course name is found inside the list, in its header view, not as a separate view of
        // the screen.
        assertEquals("Provera znanja: IT osnove", ((TextView) list.findViewById(R.id.txtCoursetestDetailsName)).getText().toString());
        // Each row call looks up a test by its text, and the count below then rules out extra
        // rows.
        row(list, "Ulazni test: IT osnove");
        row(list, "Završni test: IT osnove");
        // For a ListView with header views, the adapter's count includes the headers, so the
        // header count is subtracted before comparing with 2.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }
}
