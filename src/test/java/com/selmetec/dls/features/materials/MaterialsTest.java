/*
 * Exercises the lecture-materials screens against the fake server's per-user materials. The main
 * screen lists categories holding lectures from every course, plus a drawer of courses grouped by
 * semester. Choosing a course opens a list of only its lectures, and tapping a lecture downloads
 * its file to the public Downloads folder and asks another app to view it. The @Before step makes
 * Downloads part of external storage, clears FileProvider's cached roots and grants write
 * permission, so the file can be written and shared. course() and categories() wait for each
 * screen's list before returning, and every edit to server state is made under the server's lock.
 */
package com.selmetec.dls.features.materials;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lecture materials from the drawer: the courses by semester and every category's lectures,
 * then one course's lectures, and a lecture's file downloaded and opened.
 */
@Config(qualifiers = "w400dp-h1000dp")
public class MaterialsTest extends AppTest {

    @Before
    public void userAllowsStorage() {
        // Robolectric keeps the public Downloads folder outside what it calls the external storage,
        // and FileProvider keeps the folders of the first test that used it: here, as on a device,
        // Downloads lies in the external storage of this test.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Grants the storage write permission to the app under test before any screen opens, as if
        // the user had allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aCoursesLectureFileIsDownloadedAndOpened() throws IOException {
        // Registers a PDF viewer so that the view intent for the lecture's file resolves to an
        // app.
        viewerFor("application/pdf");
        // A course of a higher semester, added after the others, is listed too.
        synchronized (server) {
            // The course is added before login, so the app's first request already sees it; its
            // row is looked for under the group expanded at index 2 below.
            server.state().getAsJsonObject("study").getAsJsonObject("materials").getAsJsonObject("ca.redovni").getAsJsonArray("courses")
                    .add(com.google.gson.JsonParser.parseString("{\"CourseName\": \"Informacioni sistemi\", \"CourseCode\": \"IS\", "
                            + "\"UidCourse\": \"7c3e0b14-4d5f-4a6b-8c7d-000000000014\", \"NumberOfClasses\": 12, \"NumberOfSemester\": 3, "
                            + "\"Semester\": \"Zimski\", \"NumberOfAttendies\": 25, \"SchoolYear\": \"2025/26\", \"IsArchive\": false}"));
        }
        MaterialMainActivity main = fromDrawer(logIn("ca.redovni", "redovni123"), R.id.drawer_main_materials, MaterialMainActivity.class);
        ExpandableListView all = categories(main);
        // Expanding the lecture category shows lectures from more than one course, such as
        // "Relacioni model" and "Poslovna pisma".
        clickRow(all, "Predavanja");
        row(all, "Relacioni model");
        row(all, "Poslovna pisma");

        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START);
        ExpandableListView courses = main.findViewById(R.id.course_list_fragment_container).findViewById(R.id.expandable_list_view);
        // Group 2 holds the added third-semester course, and group 1 holds "Baze podataka".
        courses.expandGroup(2);
        row(courses, "Informacioni sistemi");
        courses.expandGroup(1);
        View course = row(courses, "Baze podataka");
        // Each course row shows the course's school year.
        assertEquals("2024/25", ((TextView) course.findViewById(R.id.material_course_child_school_year)).getText().toString());
        clickRow(courses, "Baze podataka");

        MaterialListActivity list = next(main, MaterialListActivity.class);
        ExpandableListView lectures = list.findViewById(R.id.expandable_list_view);
        assertEquals("Baze podataka", ((TextView) list.findViewById(R.id.material_categories_fragment_title)).getText().toString());
        View lecture = row(lectures, "Relacioni model");
        // The label starts with the string-resource prefix, and the date follows as day.month.year
        // with leading zeros, for example 04.03.2025.
        assertEquals(main.getString(R.string.material_date) + ": 04.03.2025",
                ((TextView) lecture.findViewById(R.id.material_category_child_date)).getText().toString());
        // An attended lecture shows the yes icon, and "SQL upiti" shows the no icon.
        assertEquals(View.VISIBLE, lecture.findViewById(R.id.attendanceYesImageView).getVisibility());
        assertEquals(View.VISIBLE, row(lectures, "SQL upiti").findViewById(R.id.attendanceNoImageView).getVisibility());
        // The course's list leaves out other courses' lectures; textOf joins the list's shown
        // text, so the index is -1 when the title is absent.
        assertEquals("another course's lecture", -1, textOf(lectures).indexOf("Poslovna pisma"));

        clickRow(lectures, "Relacioni model");
        // The download finishes off the click, so the test waits until a started activity has been
        // recorded.
        waitFor("the viewer to be asked", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file lands in the public Downloads folder under the name the server gives for the
        // material.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "bp-01-relacioni-model.pdf");
        assertEquals("%PDF-1.4\n% stand-in: Relacioni model (Baze podataka, predavanje 1)\n%%EOF\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileTheServerLacksShowsItsError() {
        // For "SQL upiti" the server has no file, and the toast shows the HTTP status line.
        MaterialListActivity list = course();
        clickRow(list.findViewById(R.id.expandable_list_view), "SQL upiti");
        waitFor("the error", () -> "404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withNoAppForTheFileTheUserIsTold() {
        // No viewer is registered in this test, so the view intent finds no app and the app's
        // no-app message shows.
        MaterialListActivity list = course();
        clickRow(list.findViewById(R.id.expandable_list_view), "Relacioni model");
        waitFor("the message", () -> list.getString(R.string.error_message_no_app).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLectureWithoutAFileDownloadsNothing() {
        synchronized (server) {
            // Only the exercise lecture's MaterialFromLecture is set to JSON null; every other
            // lecture keeps its file.
            for (com.google.gson.JsonElement l : server.state().getAsJsonObject("study").getAsJsonObject("materials")
                    .getAsJsonObject("ca.redovni").getAsJsonArray("lectures")) {
                if ("Vežba: prvi upiti".equals(l.getAsJsonObject().get("LectureName").getAsString())) {
                    l.getAsJsonObject().add("MaterialFromLecture", com.google.gson.JsonNull.INSTANCE);
                }
            }
        }
        MaterialListActivity list = course();
        ExpandableListView lectures = list.findViewById(R.id.expandable_list_view);
        // The exercise lecture sits in group 1, which is expanded so its row exists before it is
        // looked up.
        lectures.expandGroup(1);
        row(lectures, "Vežba: prvi upiti");
        clickRow(lectures, "Vežba: prvi upiti");
        // Runs all pending main-looper work, so any download or toast would already have happened
        // before the null checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static MaterialListActivity course() {
        // Opens materials, waits for the main list, expands the course group, taps "Baze podataka"
        // and returns once its lecture list shows "SQL upiti".
        MaterialMainActivity main = fromDrawer(logIn("ca.redovni", "redovni123"), R.id.drawer_main_materials, MaterialMainActivity.class);
        // Called only to wait for the materials to load; the list it returns is not needed here.
        categories(main);
        ExpandableListView courses = main.findViewById(R.id.course_list_fragment_container).findViewById(R.id.expandable_list_view);
        courses.expandGroup(1);
        row(courses, "Baze podataka");
        clickRow(courses, "Baze podataka");
        MaterialListActivity list = next(main, MaterialListActivity.class);
        row(list.findViewById(R.id.expandable_list_view), "SQL upiti");
        return list;
    }

    /** The main screen's category list, once the materials have loaded. */
    private static ExpandableListView categories(MaterialMainActivity main) {
        // The category container's list appears only after the materials arrive, so its presence
        // is what the test waits for.
        waitFor("the materials", () -> main.findViewById(R.id.material_list_fragment_container).findViewById(R.id.expandable_list_view) != null);
        return main.findViewById(R.id.material_list_fragment_container).findViewById(R.id.expandable_list_view);
    }

    /** An installed app that views files of this type. */
    private static void viewerFor(String type) throws IOException {
        // An invented package and activity; only the intent filter below matters for resolution.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        try {
            // addDataType throws a checked exception for a malformed type, so it is wrapped to let
            // callers declare only IOException.
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IOException(e);
        }
        // Activities started from an implicit intent must declare CATEGORY_DEFAULT to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
