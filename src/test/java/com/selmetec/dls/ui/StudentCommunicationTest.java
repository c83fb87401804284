/*
 * Checks that, for a logged-in student, the drawer's student communication item opens a screen
 * with two buttons labelled Forum and EduWall, which lead to the forum list and the EduWall list.
 */
package com.selmetec.dls.ui;

import android.widget.Button;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.learning_support.eduwall.EduWallListActivity;
import com.selmetec.dls.features.learning_support.forum.ForumListActivity;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StudentCommunicationTest extends AppTest {

    /** The drawer's student communication item opens the screen that leads to the forum and the walls. */
    @Test
    public void drawerItemOpensScreenThatLeadsToForumAndWalls() {
        MainActivity main = logIn("ca.student", "student123");
        StudentCommunicationActivity screen = fromDrawer(main, R.id.student_communication_item, StudentCommunicationActivity.class);

        Button forum = screen.findViewById(R.id.studentCommunicationForumButton);
        Button walls = screen.findViewById(R.id.studentCommunicationEduWallButton);
        assertEquals("Forum", forum.getText().toString());
        assertEquals("EduWall", walls.getText().toString());
        // Each click is checked against the next started activity before the other button is
        // tapped, so the two launches are told apart in order.
        forum.performClick();
        next(screen, ForumListActivity.class);
        walls.performClick();
        next(screen, EduWallListActivity.class);
    }
}
