/*
 * Checks a course's modules and units, and the course and module repositories down to the bytes of
 * the file a download offers. The @Before step makes the public Downloads folder part of
 * Robolectric's external storage and empties FileProvider's path cache, so content URIs resolve
 * against this test's folders. openCourse, openModule, tap and tabs are public statics that other
 * tests use to reach these screens. offered takes the ACTION_VIEW Intent that a finished download
 * starts and finds its file in either downloads folder.
 */
package com.selmetec.dls.features.coursedetails;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleDetailsActivity;
import com.selmetec.dls.ui.courselist.CoursesActivity;
import com.selmetec.dls.ui.courselist.CoursesFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selmetec.dls.ui.courselist.CoursesTest.openCourses;
import static com.selmetec.dls.ui.courselist.CoursesTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A course's modules and units, and its repository. */
@Config(qualifiers = "w400dp-h1000dp")
public class CourseDetailsTest extends AppTest {

    /**
     * Robolectric keeps the public Downloads folder outside what it calls the external storage, and
     * FileProvider keeps the folders of the first test that used it: here, as on a device, Downloads
     * lies in the external storage of this test.
     */
    @Before
    public void downloadsInExternalStorage() throws ReflectiveOperationException {
        // Using the parent of public Downloads as external storage puts Downloads inside it.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Reaches FileProvider's private static sCache by reflection; if the field did not exist,
        // getDeclaredField would throw and every test here would fail in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** From the courses tile, taps the row of a course in progress. */
    public static CourseDetailsActivity openCourse(String title) {
        CoursesActivity courses = openCourses();
        // Course rows live in the In progress tab of the courses screen.
        row(tab(courses, "In progress", CoursesFragment.class), title).performClick();
        return next(courses, CourseDetailsActivity.class);
    }

    /** Taps the row of a list (with a header) that shows this line. */
    public static void tap(ListView list, String line) {
        // For a list with a header, a row's adapter position differs from its index among
        // children. getPositionForView gives the adapter position, and performItemClick passes it
        // with the matching id as a real tap would: with one header, the first data row is
        // position 1.
        View row = row(list, line);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * String.valueOf turns a tab without text into "null" instead of throwing.
     */
    public static List<String> tabs(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Opens the module from the modules tab of Baze podataka. */
    public static ModuleDetailsActivity openModule(String module) {
        CourseDetailsActivity details = openCourse("Baze podataka");
        tap(details.findViewById(R.id.listCourseModules), module);
        return next(details, ModuleDetailsActivity.class);
    }

    /** The ACTION_VIEW intent that offers the downloaded file, and the file itself (from its content URI). */
    private static File offered(android.app.Activity from, String type) {
        waitFor("the file to be offered", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        // The content URI's authority must be the package name plus ".provider".
        assertEquals(from.getPackageName() + ".provider", view.getData().getAuthority());
        String name = view.getData().getLastPathSegment();
        File[] found = new File[1];
        // The file may sit in the app's own downloads folder or the public one; the first existing
        // match is kept.
        for (File dir : new File[]{from.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}) {
            found[0] = found[0] == null && new File(dir, name).exists() ? new File(dir, name) : found[0];
        }
        assertNotNull("downloaded " + name, found[0]);
        return found[0];
    }

    @Test
    public void courseRowOpensItsModulesAndAModuleItsUnits() {
        CourseDetailsActivity details = openCourse("Baze podataka");
        // The course shows exactly these three tabs in this order.
        assertEquals(List.of("Modules", "Edu wall", "Repository"), tabs(details.findViewById(R.id.tab_layout)));
        ListView modules = details.findViewById(R.id.listCourseModules);
        row(modules, "Baze podataka");
        row(modules, "SQL");
        tap(modules, "Relacioni model");

        ModuleDetailsActivity module = next(details, ModuleDetailsActivity.class);
        assertEquals(List.of("Units", "Repository"), tabs(module.findViewById(R.id.tab_layout)));
        ListView units = module.findViewById(R.id.listModuleUnits);
        row(units, "Tabele, ključevi i normalizacija.");
        row(units, "Ključevi");
        row(units, "Normalizacija");
    }

    @Test
    public void repositoryTabListsTheCoursesFilesAndOpensADownloadedOne() throws Exception {
        CourseDetailsActivity details = openCourse("Baze podataka");
        ((TabLayout) details.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitFor("the repository", () -> details.findViewById(R.id.list_view) != null);
        ListView files = details.findViewById(R.id.list_view);
        row(files, "SQL primeri");
        tap(files, "Relacione baze (skripta)");
        File file = offered(details, "application/pdf");
        // The file on disk must equal the server's body exactly.
        assertEquals("%PDF-1.4 Relacione baze (skripta)", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void modulesRepositoryTabListsOnlyThatModulesFiles() throws Exception {
        ModuleDetailsActivity module = openModule("Relacioni model");
        ((TabLayout) module.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView files = module.findViewById(R.id.list_view);
        tap(files, "Relacione baze (skripta)");
        // One file only, although the course's repository also lists SQL primeri.
        assertEquals(1, files.getAdapter().getCount());
        File file = offered(module, "application/pdf");
        assertEquals("%PDF-1.4 Relacione baze (skripta)", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
