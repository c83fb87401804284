/*
 * Opens the FAQ from the drawer as the student and checks which courses are listed and in what
 * order. It then opens one course and checks one question's answer and that the course has exactly
 * two questions.
 */
package com.selmetec.dls.features.learning_support.faq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** FAQ from the drawer: the user's courses with questions, then a course's questions and answers. */
public class FaqTest extends AppTest {

    @Test
    public void aCoursesQuestionsAndAnswers() {
        FaqCoursesActivity courses = fromDrawer(logIn("ca.student", "student123"), R.id.faq_item, FaqCoursesActivity.class);
        ViewGroup list = courses.findViewById(ResourceIds.recyclerView);
        row(list, "Poslovna komunikacija");
        // Each row adds its text plus a newline, so this exact string fixes both the two courses
        // and their order.
        assertEquals("Osnove programiranja\nPoslovna komunikacija\n", textOf(list));

        row(list, "Osnove programiranja").performClick();
        FaqActivity faq = next(courses, FaqActivity.class);
        ViewGroup items = faq.findViewById(ResourceIds.recyclerView);
        View first = row(items, "Koliko puta mogu da radim test?");
        assertEquals("Svaki test možete raditi najviše tri puta; važi najbolji rezultat.",
                ((TextView) first.findViewById(ResourceIds.answerTextView)).getText().toString());
        row(items, "Gde su primeri koda iz jedinica?");
        // Two children means there are no question rows beyond the two found.
        assertEquals(2, items.getChildCount());
    }
}
