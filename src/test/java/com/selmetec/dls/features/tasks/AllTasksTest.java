/*
 * Drives the app from a course's module screen to that module's tests menu and checks the list
 * shown there. openModuleTasks goes from the course, to the module row, to the tests menu item,
 * and other test classes use it as their way in. Before the click, menuItem searches the module
 * screen's views so the test can assert that the item is visible. The single test opens a test and
 * an assignment from the same list, then sends the assignment. It then calls openModuleTasks again
 * to check that the assignment is gone and the tests remain.
 */
package com.selmetec.dls.features.tasks;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.assigment_execution.AssignmentExecutionActivity;
import com.selmetec.dls.features.assigment_execution.AssignmentTest;
import com.selmetec.dls.features.coursedetails.CourseDetailsActivity;
import com.selmetec.dls.features.coursedetails.CourseDetailsTest;
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleDetailsActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A module's tests, tasks and assignments (the module's tests menu), each opening its screen; a sent one leaves. */
@Config(qualifiers = "w400dp-h1000dp")
public class AllTasksTest extends AppTest {

    /** Osnove programiranja, module Uvod u programiranje, menu "tests". */
    public static AllTasksActivity openModuleTasks() {
        CourseDetailsActivity details = CourseDetailsTest.openCourse("Osnove programiranja");
        CourseDetailsTest.tap(details.findViewById(R.id.listCourseModules), "Uvod u programiranje");
        ModuleDetailsActivity module = next(details, ModuleDetailsActivity.class);
        // The item is looked up in the real action bar first, so the test fails here if the menu
        // entry is hidden rather than relying on clickMenuItem alone.
        assertTrue(menuItem(module.getWindow().getDecorView(), R.id.menu_module_details_tests).isVisible());
        shadowOf(module).clickMenuItem(R.id.menu_module_details_tests);
        return next(module, AllTasksActivity.class);
    }

    /** The item of the action bar's menu (shown or in the overflow). */
    private static MenuItem menuItem(View view, int id) {
        // An ActionMenuView's menu still holds the items moved to the overflow, so findItem finds
        // them whether they are shown or not.
        if (view instanceof ActionMenuView && ((ActionMenuView) view).getMenu().findItem(id) != null) {
            return ((ActionMenuView) view).getMenu().findItem(id);
        }
        // The search is depth-first and returns the first match; a leaf that is not a ViewGroup
        // skips the loop through its condition.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MenuItem item = menuItem(((ViewGroup) view).getChildAt(i), id);
            if (item != null) {
                return item;
            }
        }
        // With no match the caller's isVisible call throws a NullPointerException, which fails the
        // test at that step.
        return null;
    }

    @Test
    public void modulesTestsAndAssignmentsAreListedAndOpenTheirScreensUntilSent() {
        AllTasksActivity all = openModuleTasks();
        ListView list = all.findViewById(R.id.listModuleTests);
        // Each row, including the section headers "Tests" and "Assignments", ends with a newline,
        // so the expected text also fixes the order and grouping of the rows.
        assertEquals("Tests\nTest: Promenljive i tipovi\nUlazni test\nAssignments\nProjekat: Kalkulator\n", textOf(list));

        // Both rows are clicked on the same list, so the list screen has to keep answering after
        // the first screen it started.
        clickRow(list, "Test: Promenljive i tipovi");
        TestDetailsActivity test = next(all, TestDetailsActivity.class);
        // The details arrive after the screen starts, so the check waits until their layout is
        // visible.
        waitFor("the test's details", () -> test.findViewById(R.id.layoutTestDetails).getVisibility() == View.VISIBLE);
        assertEquals("Number of questions: 5", ((TextView) test.findViewById(R.id.txtTestDetailsNumQuestions)).getText().toString());

        clickRow(list, "Projekat: Kalkulator");
        AssignmentExecutionActivity assignment = next(all, AssignmentExecutionActivity.class);
        waitFor("the assignment", () -> assignment.findViewById(R.id.txtAssignmentDetailsName) != null);
        assertEquals("Projekat: Kalkulator", ((TextView) assignment.findViewById(R.id.txtAssignmentDetailsName)).getText().toString());

        // Once sent, the assignment no longer stands in its module's list.
        AssignmentTest.tab(assignment, 1);
        type(assignment, R.id.editAssignmentAnswerContent, "Kalkulator koristi switch po operaciji.");
        shadowOf(assignment).clickMenuItem(R.id.menu_assignment_execution_send);
        AssignmentTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing message into the text "null", which keeps the condition
        // false rather than throwing before the notice is set.
        waitFor("the sent notice", () -> assignment.getString(R.string.assignment_finish_sent)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The list is built again from a fresh openModuleTasks, and its expected text has no
        // "Assignments" header at all once the only assignment has been sent.
        assertEquals("Tests\nTest: Promenljive i tipovi\nUlazni test\n", textOf(openModuleTasks().findViewById(R.id.listModuleTests)));
    }
}
