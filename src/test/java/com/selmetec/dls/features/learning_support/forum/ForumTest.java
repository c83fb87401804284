/*
 * Walks the student communication screens down to a forum theme's posts, replies to a post, and
 * checks both the record kept in the server's state and the refreshed list. A second test checks
 * that a blank post is stopped on the compose screen. openTheme is the shared path to a theme's
 * post list, and lastForumPost reads the posts the server stores. The first test changes the JVM's
 * default time zone, and the @After method resets it so later tests don't inherit it.
 */
package com.selmetec.dls.features.learning_support.forum;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.ui.StudentCommunicationActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumTest extends AppTest {

    /** Forum → theme → post → reply; the server keeps the reply and the theme shows it after a refresh. */
    @Test
    public void userBrowsesToAPostAndRepliesWhichTheServerKeeps() {
        // A device outside the server's zone shows the server's times as they are.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        ForumPostListActivity posts = openTheme("Opšti forum", "Raspored ispita");
        ListView list = posts.findViewById(R.id.listForumPost);
        waitFor("the posts", () -> textOf(list).contains("Ana Jovanović"));

        clickRow(list, "Ana Jovanović");
        ForumPostViewActivity post = next(posts, ForumPostViewActivity.class);
        assertEquals("Ana Jovanović", ((TextView) post.findViewById(R.id.txtForumPostViewFullName)).getText().toString());
        // Only the tail of the date is checked: the year, then 09:30 as the server sent it, which
        // would shift if the New York zone set above were applied.
        assertTrue(((TextView) post.findViewById(R.id.txtForumPostViewSentDate)).getText().toString().endsWith(" 2025. - 09:30"));
        click(post, R.id.layoutForumPostViewReplyBtn);
        ForumPostComposeActivity compose = next(post, ForumPostComposeActivity.class);
        // The reply screen opens with the subject already filled in, prefixed by Re:.
        assertEquals("Re: Raspored ispita", ((EditText) compose.findViewById(R.id.editForumPostComposeSubject)).getText().toString());
        type(compose, R.id.editForumPostComposeContent, "Može, u septembarskom roku.");
        shadowOf(compose).clickMenuItem(R.id.menu_forum_post_compose_send);
        // The stored post is read only after the compose screen is finishing, which follows the
        // send.
        waitFor("the compose screen to close", compose::isFinishing);

        JsonObject kept = lastForumPost();
        assertEquals(41, kept.get("IdTema").getAsInt());
        assertEquals(1201, kept.get("IDKorisnik").getAsInt());
        assertEquals("Može, u septembarskom roku.", kept.get("Opis").getAsString());

        shadowOf(posts).clickMenuItem(R.id.menu_forum_post_refresh);
        // The header and three posts; the reply is the last row.
        waitFor("the reply in the theme", () -> list.getAdapter().getCount() == 4);
        // Row 0 is the header, so the new reply is at index 3. getView(3, null, list) builds that
        // row through the adapter, so it can be read even if it is not laid out on screen.
        assertTrue(textOf(list.getAdapter().getView(3, null, list)).contains("Petar Petrović"));
    }

    @After
    public void deviceZone() {
        // setDefault(null) makes TimeZone fall back to the system zone, undoing the first test's
        // change; it runs after every test in the class.
        java.util.TimeZone.setDefault(null);
    }

    /** An empty (blank) post is refused on the screen with a message, and nothing is sent. */
    @Test
    public void blankPostShowsContentRequiredAndIsNotSent() {
        ForumPostListActivity posts = openTheme("Programiranje", "Java ili Kotlin?");
        shadowOf(posts).clickMenuItem(R.id.menu_forum_post_new);
        ForumPostComposeActivity compose = next(posts, ForumPostComposeActivity.class);
        // Whitespace only: the screen must treat this the same as empty content.
        type(compose, R.id.editForumPostComposeContent, "  \n ");
        shadowOf(compose).clickMenuItem(R.id.menu_forum_post_compose_send);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog carries the content-required string, and the compose screen stays open.
        assertEquals(compose.getString(R.string.forum_post_compose_content_required), shadowOf(dialog).getMessage().toString());
        assertFalse(compose.isFinishing());
        // server.calls() records each call made; the save call must not be among them.
        assertFalse(server.calls().contains("JsonForum.savePost"));
    }

    /** From the drawer: student communication → forum → the forum row → the theme row. */
    private ForumPostListActivity openTheme(String forumName, String themeName) {
        MainActivity main = logIn("ca.student", "student123");
        StudentCommunicationActivity hub = fromDrawer(main, R.id.student_communication_item, StudentCommunicationActivity.class);
        click(hub, R.id.studentCommunicationForumButton);
        ForumListActivity forums = next(hub, ForumListActivity.class);
        ListView forumList = forums.findViewById(R.id.listForum);
        // The named forum row must be shown before it can be clicked.
        waitFor("the forums", () -> textOf(forumList).contains(forumName));
        clickRow(forumList, forumName);

        ForumThemeListActivity themes = next(forums, ForumThemeListActivity.class);
        ListView themeList = themes.findViewById(R.id.listForumTheme);
        waitFor("the themes", () -> textOf(themeList).contains(themeName));
        clickRow(themeList, themeName);
        // Returns the screen that the theme row opens; the caller waits for its posts itself.
        return next(themes, ForumPostListActivity.class);
    }

    private static JsonObject lastForumPost() {
        // Stays null if the forumPosts array is empty; otherwise the loop ends on the array's last
        // element.
        JsonObject last = null;
        for (JsonElement e : server.state().getAsJsonArray("forumPosts")) {
            last = e.getAsJsonObject();
        }
        return last;
    }
}
