/*
 * Opens the older statistics and success screens directly with Intents after a login, and checks
 * the figures the server state produces. The statistics screen lists a total block and the
 * courses, and a course opens its detail screen; the success screen lists courses with
 * percentages, and a course opens its modules. The shared text helper reads one TextView inside a
 * given row, so each assertion is tied to a single field of a single row.
 */
package com.selmetec.dls.features.user_services.statistics;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.user_services.success.SuccessCoursesActivity;
import com.selmetec.dls.features.user_services.success.SuccessModulesActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The older statistics and success screens. Nothing in the app opens them (hidden), so after
 * logging in they are opened by their own Intents.
 */
@Config(qualifiers = "h2400dp") // a tall screen, so that every row of the lists is laid out
public class OlderStatisticsAndSuccessTest extends AppTest {

    @Test
    public void olderStatisticsShowTotalsCoursesAndACoursesResults() {
        MainActivity main = logIn("ca.student", "student123");
        // setup() runs the activity through create, start and resume, so its list begins to load
        // just as it would when shown normally.
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class,
                new Intent(main, StatisticsActivity.class)).setup().get();
        ViewGroup list = statistics.findViewById(ResourceIds.recyclerView);
        // The section header is waited for before the totals row is read.
        row(list, "Total statistics");
        View total = row(list, "Course openings");
        assertEquals("57", text(total, ResourceIds.openingCountTextView));
        assertEquals("01:04:12:30", text(total, ResourceIds.timeOnSystemTextView));
        assertEquals("0/4", text(total, ResourceIds.bonusCreditsTextView));
        assertEquals("1/2", text(total, ResourceIds.liveChatTextView));
        assertEquals("Live classes: 1 of 3", text(total, ResourceIds.liveClassTextView));
        row(list, "Courses");
        View english = row(list, "Engleski jezik B1");
        // The English course shows its curriculum at 100%.
        assertEquals("100%", text(english, ResourceIds.curriculumTextView));

        // Tapping a course row opens its detail screen, which is obtained through next.
        row(list, "Osnove programiranja").performClick();
        StatisticsCourseActivity course = next(statistics, StatisticsCourseActivity.class);
        ViewGroup details = course.findViewById(ResourceIds.recyclerView);
        View header = row(details, "Osnove programiranja");
        // The course detail shows its time in a shorter form than the total, with three fields
        // instead of four.
        assertEquals("14:05:09", text(header, ResourceIds.timeOnSystemTextView));
        assertEquals("30%", text(header, ResourceIds.creditsTextView));
        row(details, "Tests");
        row(details, "Ulazni test");
    }

    @Test
    public void successShowsCoursesAndACoursesModules() {
        MainActivity main = logIn("ca.student", "student123");
        SuccessCoursesActivity success = Robolectric.buildActivity(SuccessCoursesActivity.class,
                new Intent(main, SuccessCoursesActivity.class)).setup().get();
        View programming = row(success.findViewById(ResourceIds.recyclerView), "Osnove programiranja");
        assertEquals("45%", text(programming, ResourceIds.curriculumTextView));
        assertEquals("30%", text(programming, ResourceIds.credits1TextView));

        programming.performClick();
        SuccessModulesActivity modules = next(success, SuccessModulesActivity.class);
        // The course name is read from the whole window, because it sits outside the module list.
        assertEquals("Osnove programiranja", text(modules.getWindow().getDecorView(), ResourceIds.courseNameTextView));
        View module = row(modules.findViewById(ResourceIds.recyclerView), "Uvod u programiranje");
        assertEquals("100%", text(module, ResourceIds.curriculumTextView));
        assertEquals("75%", text(module, ResourceIds.credits1TextView));
        // Points are shown as a fraction, here 3 of 4.
        assertEquals("3/4", text(module, ResourceIds.pointsTextView));
        assertEquals("12", text(module, ResourceIds.activityTextView));
        // Found only to prove that the second module is listed as well.
        row(modules.findViewById(ResourceIds.recyclerView), "Kontrola toka");
    }

    /**
     * Fails the test with an exception if the id is missing under root or the view found is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
