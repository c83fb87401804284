/*
 * Drives the app as the logged-in student from the drawer's student communication screen to the
 * list of walls and checks each wall's row text. It then opens one wall and checks the order and
 * reply count of its threads. Each screen reached is passed to next() to get the screen it opens,
 * so the steps must run in this order.
 */
package com.selmetec.dls.features.learning_support.eduwall;

import android.widget.ListView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.ui.StudentCommunicationActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EduWallListTest extends AppTest {

    /** The walls of the user's courses and subgroup are listed, and a wall opens with its threads. */
    @Test
    public void wallsOfCoursesAndSubgroupAreListedAndOneOpensWithItsThreads() {
        MainActivity main = logIn("ca.student", "student123");
        StudentCommunicationActivity hub = fromDrawer(main, R.id.student_communication_item, StudentCommunicationActivity.class);
        click(hub, R.id.studentCommunicationEduWallButton);
        EduWallListActivity walls = next(hub, EduWallListActivity.class);

        ListView list = walls.findViewById(R.id.listEduWall);
        // The count sits inside waitFor, so the test goes on only once the header and all three
        // wall rows are there.
        waitFor("the walls", () -> list.getChildCount() == 4);
        // The header, the walls of courses 11 and 12 (course 13 has none) and the subgroup wall.
        String shown = textOf(list);
        // A row's text is the title, a newline, a number, then a newline. Matching all of it ties
        // the number to that wall alone; the 2 here matches the two threads checked once this wall
        // is opened.
        assertTrue(shown, shown.contains("Osnove programiranja\n2\n"));
        assertTrue(shown, shown.contains("Baze podataka\n0\n"));
        assertTrue(shown, shown.contains("Grupa A - Osnove programiranja\n1\n"));

        clickRow(list, "Osnove programiranja\n2");
        EduWallPostListActivity wall = next(walls, EduWallPostListActivity.class);
        assertEquals("Osnove programiranja", wall.getTitle().toString());
        ListView posts = wall.findViewById(R.id.listEduWallPost);
        waitFor("the threads", () -> posts.getChildCount() == 2);
        // Newest thread first; the lecturer's thread has two replies.
        String threads = textOf(posts);
        // A thread's position in the joined text stands for its place in the list, so the first
        // phrase's thread must come before the welcome thread.
        assertTrue(threads, threads.indexOf("rešenja zadataka") < threads.indexOf("Dobrodošli na zid kursa"));
        assertTrue(threads, textOf(posts.getChildAt(1)).contains("Jelena Nikolić"));
        // Row 1 is the older thread, since row 0 is the newer one; trim drops any padding around
        // the count.
        assertEquals("2", textOf(posts.getChildAt(1).findViewById(R.id.txtEduWallPostListitemPostCount)).trim());
        // A thread with this title must not appear on this wall.
        assertFalse(textOf(posts).contains("Prvi kolokvijum"));
    }
}
