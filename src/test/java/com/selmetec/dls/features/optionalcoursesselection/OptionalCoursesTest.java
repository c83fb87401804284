/*
 * Tests the optional-course selection screen from the drawer. Each course row has a checkbox whose
 * checked and enabled state reflects the server's stored choice and the courses that cannot be
 * changed. Saving sends the ticked courses; the fake server either stores their ids under
 * optionalChoices for the user or rejects them with a group-limit message, after which Save is
 * enabled again. A full-time student does not get the drawer item. box() finds a course's checkbox
 * through its row.
 */
package com.selmetec.dls.features.optionalcoursesselection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing optional courses from the drawer: the groups' courses, a saved choice, the server's rule. */
@Config(qualifiers = "w400dp-h1000dp")
public class OptionalCoursesTest extends AppTest {

    @Test
    public void aTickedCourseIsSavedAndKept() {
        MainActivity main = logIn("ca.student", "student123");
        OptionalCoursesSelectionActivity screen = fromDrawer(main, R.id.drawer_main_selection_optional_courses, OptionalCoursesSelectionActivity.class);
        ViewGroup list = screen.findViewById(ResourceIds.recyclerView);
        assertTrue(box(list, "Digitalni marketing").isChecked());
        assertTrue(box(list, "Engleski jezik B1").isChecked());
        // A ticked but disabled box marks a course the student cannot drop.
        assertFalse("a course that can't be changed", box(list, "Engleski jezik B1").isEnabled());
        assertFalse(box(list, "Timski rad").isChecked());

        // Ticking "Timski rad" and saving adds its id to the stored list.
        box(list, "Timski rad").performClick();
        screen.findViewById(ResourceIds.saveOptionalCoursesButton).performClick();
        waitFor("the saved message", () -> screen.getString(R.string.optional_courses_selection_success).equals(ShadowToast.getTextOfLatestToast()));
        // The stored choice starts as [17,14], as the rejected save below shows, and ticking adds
        // 19.
        assertEquals("[17,19,14]", server.state().getAsJsonObject("study").getAsJsonObject("optionalChoices").get("ca.student").toString());

        // A fresh screen reads the choice back from the server, so a kept tick proves it was
        // saved.
        OptionalCoursesSelectionActivity again = fromDrawer(main, R.id.drawer_main_selection_optional_courses, OptionalCoursesSelectionActivity.class);
        assertTrue(box(again.findViewById(ResourceIds.recyclerView), "Timski rad").isChecked());
    }

    @Test
    public void aBrokenGroupRuleShowsTheServersMessageAndAllowsAnotherTry() {
        OptionalCoursesSelectionActivity screen = fromDrawer(logIn("ca.student", "student123"),
                R.id.drawer_main_selection_optional_courses, OptionalCoursesSelectionActivity.class);
        ViewGroup list = screen.findViewById(ResourceIds.recyclerView);
        // Ticking "Microsoft Excel" puts a second course into a group that allows at most one.
        box(list, "Microsoft Excel").performClick();
        View save = screen.findViewById(ResourceIds.saveOptionalCoursesButton);
        save.performClick();
        waitFor("the server's message", () -> "Iz grupe \"Izborni blok A\" možete izabrati najviše 1 kurs.".equals(ShadowToast.getTextOfLatestToast()));
        // Save is disabled while the request runs and enabled again after the error.
        waitFor("Save enabled again", save::isEnabled);
        // A rejected save leaves the stored choice unchanged.
        assertEquals("[17,14]", server.state().getAsJsonObject("study").getAsJsonObject("optionalChoices").get("ca.student").toString());
    }

    @Test
    public void studentsWithARealStudyTypeHaveNoSelectionItem() {
        MainActivity main = logIn("ca.redovni", "redovni123");
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The item is hidden for this user, so the test waits until it is no longer visible.
        waitFor("the item hidden", () -> !drawer.getMenu().findItem(R.id.drawer_main_selection_optional_courses).isVisible());
    }

    private static CheckBox box(ViewGroup list, String course) {
        return row(list, course).findViewById(ResourceIds.chosenCheckBox);
    }
}
