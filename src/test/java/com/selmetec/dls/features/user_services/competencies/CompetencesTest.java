/*
 * Logs in, opens the competences screen from the drawer and checks the course list, then opens one
 * course and checks each module row's competence text and completion checkbox. Each list is read
 * only after a row lookup by its text, so the assertions that follow run against rows that are
 * already filled in.
 */
package com.selmetec.dls.features.user_services.competencies;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Competences from the drawer: the courses with competences, then a course's modules. */
public class CompetencesTest extends AppTest {

    @Test
    public void aCoursesModulesShowTheirCompetencesAndCompletion() {
        CompetentCoursesActivity courses = fromDrawer(logIn("ca.student", "student123"), R.id.competences_item, CompetentCoursesActivity.class);
        ViewGroup list = courses.findViewById(ResourceIds.recyclerView);
        row(list, "Engleski jezik B1");
        // The exact order counts here: Osnove programiranja must be listed before Engleski jezik
        // B1, and no other course may appear.
        assertEquals("Osnove programiranja\nEngleski jezik B1\n", textOf(list));

        row(list, "Osnove programiranja").performClick();
        CompetentModulesActivity modules = next(courses, CompetentModulesActivity.class);
        ViewGroup rows = modules.findViewById(ResourceIds.recyclerView);
        View first = row(rows, "Uvod u programiranje");
        assertEquals("- Razume promenljive i osnovne tipove podataka\n- Piše jednostavne izraze",
                ((android.widget.TextView) first.findViewById(ResourceIds.competenciesTextView)).getText().toString());
        // The first module counts as completed, so its checkbox is shown and ticked.
        assertTrue(((CheckBox) first.findViewById(ResourceIds.completedCheckBox)).isChecked());
        View second = row(rows, "Kontrola toka");
        // INVISIBLE rather than GONE: an unfinished module hides its checkbox but still keeps the
        // checkbox's space in the row.
        assertEquals(View.INVISIBLE, second.findViewById(ResourceIds.completedCheckBox).getVisibility());
    }
}
