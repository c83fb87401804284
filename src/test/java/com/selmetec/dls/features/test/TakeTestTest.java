/*
 * Covers taking a test through to its results, the screens that lead to a test's details, and how
 * the test screens behave when Android builds them again. openTest and start go from the tasks
 * tile to the details and then to the running test. page finds a question's view through the
 * "position" argument of its TestExecutionFragment. choose, tapBlank and pick answer each kind of
 * question as a user would, by clicking options, blanks and dialog items. history and mark read
 * back what the server stored and which result icon a page shows. Some tests change server.state()
 * before opening a test, so the change is made before the details are loaded.
 */
package com.selmetec.dls.features.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.calendartasks.CalendarTasksActivity;
import com.selmetec.dls.features.calendartasks.CalendarTasksTest;
import com.selmetec.dls.features.coursedetails.CourseDetailsTest;
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleDetailsActivity;
import com.selmetec.dls.features.tasks.AllTasksActivity;
import com.selmetec.dls.features.tasks.AllTasksTest;
import com.selmetec.dls.features.unitview.UnitViewActivity;
import com.selmetec.dls.ui.FullscreenImageActivity;
import com.selmetec.dls.ui.TestExecutionFragment;
import com.selmetec.dls.ui.courselist.CoursesActivity;
import com.selmetec.dls.ui.courselist.CoursesFragment;
import com.selmetec.dls.ui.courselist.CoursesTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a test and seeing the results, and a question's picture full screen. */
public class TakeTestTest extends AppTest {

    /** From the tasks tile's test list, the details of the named test once they are loaded. */
    static TestDetailsActivity openTest(String name) {
        CalendarTasksActivity calendar = CalendarTasksTest.openCalendar("ca.student", "student123");
        clickRow(CalendarTasksTest.byType(calendar, ResourceIds.testsCountButton), name);
        TestDetailsActivity details = next(calendar, TestDetailsActivity.class);
        waitFor("the test's details", () -> details.findViewById(R.id.layoutTestDetails).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void detailsShowAgainWhenTheScreenIsRestoredFromItsSavedState() {
        CalendarTasksActivity calendar = CalendarTasksTest.openCalendar("ca.student", "student123");
        clickRow(CalendarTasksTest.byType(calendar, ResourceIds.testsCountButton), "Test: Promenljive i tipovi");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitFor("the details to be started", () -> shadowOf(calendar).peekNextStartedActivity() != null);
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        // Building the activity from the intent keeps its controller, so the test can drive the
        // screen's lifecycle itself.
        ActivityController<TestDetailsActivity> controller = Robolectric.buildActivity(TestDetailsActivity.class, intent).setup();
        waitFor("the test's details", () -> controller.get().findViewById(R.id.layoutTestDetails).getVisibility() == View.VISIBLE);
        // Android keeps the screen's state as a parcel and builds the screen again from it.
        Bundle saved = new Bundle();
        // The order pause, stop, save, destroy follows the calls Android makes when it drops a
        // screen and keeps its state.
        controller.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 after writing, so createFromParcel reads the bundle
        // back from its start; the state thus goes through the same parcelling as a real restore.
        parcel.setDataPosition(0);
        TestDetailsActivity again = Robolectric.buildActivity(TestDetailsActivity.class, intent).setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        waitFor("the details again", () -> again.findViewById(R.id.layoutTestDetails).getVisibility() == View.VISIBLE);
        assertEquals("Time: 20:00", ((TextView) again.findViewById(R.id.txtTestDetailsTime)).getText().toString());
    }

    @Test
    public void aTestScreenBuiltAgainGoesOnCountingDownAndTheOldOneStops() throws InterruptedException {
        ActivityController<TestExecutionActivity> controller = startKeepingTheScreen(openTest("Test: Promenljive i tipovi"));
        TestExecutionActivity first = controller.get();
        // A timer text starting with "19:" means the countdown from "20:00" has begun.
        waitFor("the countdown", () -> ((TextView) first.findViewById(R.id.txtTestExecutionTimer)).getText().toString().startsWith("19:"));
        // The screen turns: Android builds it again from its saved state.
        controller.recreate();
        TestExecutionActivity again = controller.get();
        // Sleeping in real time gives the old screen's timer a chance to post again, so the
        // assertion below can see whether it stopped.
        Thread.sleep(2500);
        assertFalse("the old screen still ticks", first.timerHandler.hasMessages(1001));
        TextView timer = again.findViewById(R.id.txtTestExecutionTimer);
        String shown = timer.getText().toString();
        // The text is first required to change, which shows the rebuilt screen is counting, and
        // then to still be in the "19:" minute.
        waitFor("the countdown to go on", () -> !timer.getText().toString().equals(shown));
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("19:"));

        // Finishing from the rebuilt screen must still reach the results dialog, whose message
        // contains "Points".
        shadowOf(again).clickMenuItem(R.id.menu_test_execution_finish);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the results", () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Points"));
    }

    @Test
    public void aTestScreenRestoredWhenTheAppNoLongerHoldsTheTestSaysSoAndCloses() {
        ActivityController<TestExecutionActivity> controller = startKeepingTheScreen(openTest("Test: Promenljive i tipovi"));
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        // The app was ended in the background, so it holds no test when the screen comes back.
        ((DlsApp) RuntimeEnvironment.getApplication()).setCurrentTest(null);
        // This restore passes the saved bundle directly, without a parcel, and uses the intent the
        // first screen was started with.
        TestExecutionActivity again = Robolectric.buildActivity(TestExecutionActivity.class, controller.getIntent()).setup(saved).get();
        AlertDialog problem = dialog();
        assertEquals(again.getString(R.string.test_prepare_problem), shadowOf(problem).getMessage().toString());
        // The problem dialog's positive button closes the screen, since there is no test to show.
        problem.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", again::isFinishing);
    }

    /**
     * Unlike start, this builds the execution screen from the queued intent, so the caller keeps
     * its ActivityController.
     */
    private static ActivityController<TestExecutionActivity> startKeepingTheScreen(TestDetailsActivity details) {
        click(details, R.id.layoutTestDetailsStartBtn);
        waitFor("the test to be started", () -> shadowOf(details).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(TestExecutionActivity.class, shadowOf(details).getNextStartedActivity()).setup();
    }

    static TestExecutionActivity start(TestDetailsActivity details) {
        click(details, R.id.layoutTestDetailsStartBtn);
        return next(details, TestExecutionActivity.class);
    }

    /** The page of question n (1-based) once the pager has made it. */
    static View page(FragmentActivity activity, int n) {
        // A one-element array holds the result because the lambda cannot assign a local variable.
        View[] found = new View[1];
        waitFor("page " + n, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once the pager has created its view; if several match,
                // the last one seen is kept.
                if (f instanceof TestExecutionFragment && f.getArguments().getInt("position") == n && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static AlertDialog dialog() {
        // Waiting also for isShowing skips a dialog that was already dismissed, so the dialog
        // returned is the one currently shown.
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(View page, int layout, String text) {
        ViewGroup options = page.findViewById(layout);
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            // Only the layout's direct children are searched; contentEquals compares the String
            // with the CharSequence that getText returns.
            if (option instanceof CompoundButton && text.contentEquals(((CompoundButton) option).getText())) {
                option.performClick();
                return;
            }
        }
        // A missing option fails the test with its text rather than passing silently.
        throw new AssertionError("no option " + text);
    }

    /** Taps the n-th blank (0-based) of a question's text, as a user taps it. */
    private static void tapBlank(ViewGroup layout, int n) {
        // The question's text is expected as the layout's first child, holding Spanned text whose
        // blanks are ClickableSpans.
        TextView text = (TextView) layout.getChildAt(0);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] blanks = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Sorting by span start makes n count blanks in reading order, whatever order getSpans
        // returns them in.
        Arrays.sort(blanks, Comparator.comparingInt(spanned::getSpanStart));
        blanks[n].onClick(text);
    }

    private static void pick(int item) {
        AlertDialog list = dialog();
        shadowOf(list).clickOnItem(item);
        // Idling the main looper runs the work the item click posted, so the next step sees the
        // answer applied.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static JsonObject history(int id) {
        for (JsonElement e : server.user("ca.student").getAsJsonArray("obligations")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no history " + id);
    }

    @Test
    public void studentAnswersEachKindOfQuestionAndSeesScoreAndMarks() {
        TestDetailsActivity details = openTest("Test: Promenljive i tipovi");
        assertEquals("Time: 20:00", ((TextView) details.findViewById(R.id.txtTestDetailsTime)).getText().toString());
        assertEquals("Number of questions: 5", ((TextView) details.findViewById(R.id.txtTestDetailsNumQuestions)).getText().toString());
        TestExecutionActivity test = start(details);
        TextView timer = test.findViewById(R.id.txtTestExecutionTimer);
        waitFor("the countdown", () -> timer.getText().toString().startsWith("19:"));
        // "19:5" followed by a digit means the countdown is within ten seconds of its start.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("19:5\\d"));

        // Single choice, then multiple choice.
        View single = page(test, 1);
        assertEquals("Question 1 of 5", ((TextView) single.findViewById(R.id.txtTestItemPosition)).getText().toString());
        choose(single, R.id.layoutTestItemDataRadioButton, "int");
        click(test, R.id.layoutTestExecutionGoNextBtn);
        View multiple = page(test, 2);
        choose(multiple, R.id.layoutTestItemDataCheckbox, "double");
        choose(multiple, R.id.layoutTestItemDataCheckbox, "char");
        // Text: the blank takes a written answer.
        click(test, R.id.layoutTestExecutionGoNextBtn);
        tapBlank(page(test, 3).findViewById(R.id.layoutTestItemDataText), 0);
        AlertDialog write = dialog();
        ((EditText) shadowOf(write).getView()).setText("final");
        write.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Matching: each value gets a type from the list (3.14 wrongly String).
        click(test, R.id.layoutTestExecutionGoNextBtn);
        ViewGroup matching = page(test, 4).findViewById(R.id.layoutTestItemDataFill);
        // The picks are used in the order the clickable ViewGroups appear in a depth-first walk of
        // the matching layout.
        int[] picks = {0, 2, 2};
        int answered = 0;
        for (View field : descendants(matching)) {
            if (field.isClickable() && field instanceof ViewGroup) {
                field.performClick();
                // A fourth clickable field would read past picks and throw, and fewer fields fail
                // the count check below.
                pick(picks[answered++]);
            }
        }
        assertEquals(3, answered);
        // Fill in the blank: each blank gets one of the offered words.
        click(test, R.id.layoutTestExecutionGoNextBtn);
        ViewGroup fill = page(test, 5).findViewById(R.id.layoutTestItemDataFill);
        tapBlank(fill, 0);
        pick(0);
        tapBlank(fill, 1);
        pick(1);
        // The text shows the picked words in place of the blanks, with the spacing the screen puts
        // around them.
        assertEquals("Petlja while ponavlja telo dok je uslov tačan . ", ((TextView) fill.getChildAt(0)).getText().toString());

        shadowOf(test).clickMenuItem(R.id.menu_test_execution_finish);
        AlertDialog confirm = dialog();
        assertEquals(test.getString(R.string.test_confirm_finish), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the results", () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Points"));
        AlertDialog score = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The expected message gives 7 points as 70% success, with the matching question's wrong
        // pick among the answers.
        assertEquals("The test has been sent.\n\nPoints: 7\nSuccess: 70%", shadowOf(score).getMessage().toString());
        JsonObject kept = history(7101);
        // The record 7101 on the server holds the same 7 points in osvojenoPoena and is marked
        // done.
        assertEquals(7, kept.get("osvojenoPoena").getAsInt());
        assertTrue(kept.get("done").getAsBoolean());

        // The negative button of the score dialog opens the results screen instead of closing.
        score.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestResultsActivity results = next(test, TestResultsActivity.class);
        assertEquals(R.drawable.test_result_ok, mark(page(results, 1)));
        click(results, R.id.layoutTestResultsGoPrevBtn);
        assertEquals(R.drawable.test_result_ok, mark(page(results, 5)));
        click(results, R.id.layoutTestResultsGoPrevBtn);
        // Page 4, the matching question, carries the fail mark and also shows text containing
        // "Correct".
        View wrong = page(results, 4);
        assertEquals(R.drawable.test_result_fail, mark(wrong));
        assertTrue(textOf(wrong).contains("Correct"));
    }

    @Test
    public void whenTimeRunsOutTheTestIsSentAsItIs() {
        // A two-second limit for this run.
        for (JsonElement t : server.state().getAsJsonArray("tests")) {
            // Only the test with testID 302 gets the shorter time, so other tests keep theirs.
            if (t.getAsJsonObject().get("testID").getAsInt() == 302) {
                t.getAsJsonObject().addProperty("predvidjenoVremeTrajanja", "00:02");
            }
        }
        // No question is answered, so the automatic send gives 0 points, and the toast says why it
        // was sent.
        TestExecutionActivity test = start(openTest("Test: Uvod u SQL"));
        waitFor("the results", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Points"));
        assertEquals(test.getString(R.string.test_time_expired_sending), ShadowToast.getTextOfLatestToast());
        assertEquals("The test has been sent.\n\nPoints: 0\nSuccess: 0%",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(history(7102).get("done").getAsBoolean());
    }

    @Test
    public void testWithoutQuestionsDoesNotStart() {
        for (JsonElement t : server.state().getAsJsonArray("tests")) {
            if (t.getAsJsonObject().get("testID").getAsInt() == 302) {
                // The "zadaci" array of test 302 is replaced with an empty one, so the test has no
                // questions when its details load.
                t.getAsJsonObject().add("zadaci", new com.google.gson.JsonArray());
            }
        }
        TestDetailsActivity details = openTest("Test: Uvod u SQL");
        click(details, R.id.layoutTestDetailsStartBtn);
        assertEquals(details.getString(R.string.test_details_unable_to_start), shadowOf(dialog()).getMessage().toString());
        // The refusal is shown as a dialog while the details screen stays open.
        assertFalse(details.isFinishing());
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void aFinishedTestShowsItsResultAndDoesNotStartAgain() {
        AllTasksActivity module = AllTasksTest.openModuleTasks();
        clickRow(module.findViewById(R.id.listModuleTests), "Ulazni test");
        TestDetailsActivity details = next(module, TestDetailsActivity.class);
        waitFor("the test's details", () -> details.findViewById(R.id.layoutTestDetails).getVisibility() == View.VISIBLE);
        assertEquals("You have already done this test.\n\nPoints: 8\nSuccess: 80%",
                ((TextView) details.findViewById(R.id.txtTestDetailsNotAllowed)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.layoutTestDetailsBtnbar).getVisibility());
        // The start button is clicked even though its bar is hidden; the looper is idled so any
        // started screen or call would already show.
        details.findViewById(R.id.layoutTestDetailsStartBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(details).getNextStartedActivity());
        // server.calls() has no JsonTls.startTest, so the finished test was not started on the
        // server either.
        assertFalse(server.calls().contains("JsonTls.startTest"));
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void aTestRowOfTheCourseListOpensUnlessItsTestHasClosed() {
        CoursesActivity courses = fromTile(logIn("ca.provera", "provera123"), R.string.main_courses, CoursesActivity.class);
        // The course rows can be searched only after the progress bar has gone.
        waitFor("the courses", () -> courses.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        RecyclerView list = CoursesTest.tab(courses, "In progress", CoursesFragment.class);
        row(list, "Provera znanja: Zaštita podataka").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The row of the test that has closed starts no screen at all, while the next row opens
        // its details with the button bar shown.
        assertNull(shadowOf(courses).getNextStartedActivity());

        row(list, "Provera znanja: Bezbednost na radu").performClick();
        TestDetailsActivity details = next(courses, TestDetailsActivity.class);
        waitFor("the test's details", () -> details.findViewById(R.id.layoutTestDetails).getVisibility() == View.VISIBLE);
        assertEquals("Provera znanja: Bezbednost na radu", ((TextView) details.findViewById(R.id.txtTestDetailsName)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutTestDetailsBtnbar).getVisibility());
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void aUnitsTestOpensFromTheUnitsTasksItem() {
        ModuleDetailsActivity module = CourseDetailsTest.openModule("SQL");
        CourseDetailsTest.tap(module.findViewById(R.id.listModuleUnits), "Uvod u SQL");
        UnitViewActivity unit = next(module, UnitViewActivity.class);
        NavigationView drawer = unit.findViewById(R.id.navigation_view);
        // The drawer's tasks item becomes visible only after the unit's data arrives, so the test
        // waits before using it.
        waitFor("the unit's tasks item", () -> drawer.getMenu().findItem(R.id.menu_item_unit_view_tasks).isVisible());
        // performIdentifierAction triggers the item the same way a selection in the drawer does.
        drawer.getMenu().performIdentifierAction(R.id.menu_item_unit_view_tasks, 0);
        TestDetailsActivity details = next(unit, TestDetailsActivity.class);
        waitFor("the test's details", () -> details.findViewById(R.id.layoutTestDetails).getVisibility() == View.VISIBLE);
        assertEquals("Test: Uvod u SQL", ((TextView) details.findViewById(R.id.txtTestDetailsName)).getText().toString());
        assertEquals("Number of questions: 2", ((TextView) details.findViewById(R.id.txtTestDetailsNumQuestions)).getText().toString());
    }

    @Test
    public void tappingAQuestionsPictureShowsItFullScreen() {
        TestExecutionActivity test = start(openTest("Test: Promenljive i tipovi"));
        ImageView picture = page(test, 1).findViewById(ResourceIds.questionImageView);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        FullscreenImageActivity full = next(test, FullscreenImageActivity.class);
        // The full-screen screen gets the picture's address as its "url" extra, built on the test
        // server's base URL.
        assertEquals(server.baseUrl() + "dl/tls/upload/tipovi-int.png", full.getIntent().getStringExtra("url"));
        ImageView image = full.findViewById(R.id.imgFullscreenImage);
        // The drawable is set only after the picture has loaded, so the check waits for it before
        // asserting.
        waitWhileTimePasses("the picture", () -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    private static int mark(View page) {
        ImageView mark = page.findViewById(ResourceIds.resultMarkImageView);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The shadow gives the resource id the drawable was made from, so callers compare it with
        // R.drawable values.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    private static java.util.List<View> descendants(View view) {
        java.util.List<View> all = new java.util.ArrayList<>();
        // The view itself comes first, then its descendants in depth-first order, so the matching
        // layout is also checked as a field.
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(descendants(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
