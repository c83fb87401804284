/*
 * Covers the newer statistics screens opened from the drawer: the totals with required and
 * optional course sections, a course's detail figures, and the chart screen behind the stats
 * button. Assertions read single TextViews through text, and labels collects the section headers
 * in list order. The chart test computes its expected required-course count from the server's
 * catalog and enrolments with requiredCourses, so it follows the seeded data rather than a fixed
 * number.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Statistics from the drawer: totals and courses by kind, a course's figures, the charts. */
@Config(qualifiers = "h2400dp") // a tall screen, so that every row of the lists is laid out
public class StatisticsNewTest extends AppTest {

    @Test
    public void totalsCoursesByKindAndACoursesFiguresAreShown() {
        StatisticsNewActivity statistics = fromDrawer(logIn("ca.student", "student123"), R.id.statistics_item, StatisticsNewActivity.class);
        ViewGroup list = statistics.findViewById(ResourceIds.recyclerView);
        View total = row(list, "Course openings");
        assertEquals("57", text(total, ResourceIds.openingCountTextView));
        assertEquals("01:04:12:30", text(total, ResourceIds.timeOnSystemTextView));
        assertEquals("1/2", text(total, ResourceIds.liveChatTextView));
        assertEquals("Live classes: 1 of 3", text(total, ResourceIds.liveClassTextView));
        // The section headers must appear in this order; labels reads only laid-out rows, and the
        // tall screen set in @Config lays them all out.
        assertEquals(List.of("Total statistics", "Required", "Optional"), labels(list));
        View programming = row(list, "Osnove programiranja");
        assertEquals("45%", text(programming, ResourceIds.curriculumTextView));
        assertEquals("30%", text(programming, ResourceIds.credits1TextView));

        programming.performClick();
        StatisticsCourseNewActivity course = next(statistics, StatisticsCourseNewActivity.class);
        ViewGroup details = course.findViewById(ResourceIds.recyclerView);
        View header = row(details, "Osnove programiranja");
        assertEquals("31", text(header, ResourceIds.openingCountTextView));
        // Credits are shown as a count followed by a percentage in brackets.
        assertEquals("3 (30%)", text(header, ResourceIds.creditsTextView));
        // The test row's points show a percentage with one decimal place, followed by a bracketed
        // count.
        assertEquals("80.0% (1)", text(row(details, "Ulazni test"), ResourceIds.pointsTextView));
        row(details, "Kontrola toka");
        // Only rows with a label view are counted, so the result holds just the section headers.
        assertEquals(List.of("Tests", "Modules"), labels(details));
    }

    @Test
    public void theChartsShowCoursesDoneByKindAndTheSchedule() {
        StatisticsNewActivity statistics = fromDrawer(logIn("ca.student", "student123"), R.id.statistics_item, StatisticsNewActivity.class);
        // Waiting for the totals ensures the data has loaded before the chart screen is opened.
        row(statistics.findViewById(ResourceIds.recyclerView), "Course openings");
        click(statistics, ResourceIds.statsFab);
        StatisticsChartActivity charts = next(statistics, StatisticsChartActivity.class);
        // Once the engleski field reads 1/1, the counts have filled in, so the other fields are
        // read without waiting.
        waitFor("the counts", () -> text(charts.getWindow().getDecorView(), ResourceIds.engleski).equals("1/1"));
        // Zero done out of every required course the student is enrolled in, computed from the
        // server state.
        assertEquals("0/" + requiredCourses(), text(charts.getWindow().getDecorView(), ResourceIds.obavezni));
        assertEquals("0/0", text(charts.getWindow().getDecorView(), ResourceIds.bonus));
        ViewGroup pager = charts.findViewById(ResourceIds.viewPager);
        // Both pages must be attached as children of the pager before their texts are read.
        waitFor("both chart pages", () -> pager.getChildCount() == 2);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(text(pager.getChildAt(i), ResourceIds.preostalo));
        }
        // The test does not fix the pager's child order, so the texts are sorted; Overall sorts
        // before Required.
        pages.sort(null);
        assertEquals(List.of("Overall schedule completed:  62.5%", "Required courses left until the certificate:  " + requiredCourses()), pages);
    }

    /** How many of ca.student's courses the catalog marks as required (none of them is finished). */
    private static int requiredCourses() {
        int required = 0;
        // For each enrolment, every catalog course with the same IDKurs and kursJeObavezan equal
        // to 1 adds one; three enrolments of which two match required catalog entries, for
        // example, give 2.
        for (JsonElement enrolment : server.user("ca.student").getAsJsonArray("courses")) {
            for (JsonElement course : server.state().getAsJsonArray("courses")) {
                // JsonElement.equals compares values, so an IDKurs of 5 in the enrolment matches a
                // 5 in a separate catalog object.
                required += course.getAsJsonObject().get("IDKurs").equals(enrolment.getAsJsonObject().get("IDKurs"))
                        && course.getAsJsonObject().get("kursJeObavezan").getAsInt() == 1 ? 1 : 0;
            }
        }
        return required;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The section labels of a statistics list, in order. */
    private static List<String> labels(ViewGroup list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a labelTextView, such as course rows, yield null and are skipped.
            TextView label = list.getChildAt(i).findViewById(ResourceIds.labelTextView);
            if (label != null) {
                labels.add(label.getText().toString());
            }
        }
        return labels;
    }
}
