/*
 * Walks the Edu wall tab of Osnove programiranja: reading threads, posting with a file attachment,
 * replying, deleting one's own thread, which posts offer a menu, and blank or refused posts.
 * openWall fills the details, tab and wall fields that the rest of each test uses, so every test
 * calls it first. A new or deleted post is checked on the server through lastPost and post, which
 * read the server state's wallPosts. It is then checked on screen after returnResult runs for the
 * compose or thread screen that finished.
 */
package com.selmetec.dls.features.coursedetails;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.learning_support.eduwall.EduWallPostComposeActivity;
import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;
import com.selmetec.dls.ui.FileBrowserActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wall tab of a course: threads and replies, a new post with an attachment, a reply, deleting one's own post. */
@Config(qualifiers = "w400dp-h1000dp")
public class CourseWallTest extends AppTest {

    /**
     * Set by openWall; null until it runs.
     */
    private CourseDetailsActivity details;
    private EduWallFragment tab;
    private ListView wall;

    @Test
    public void wallShowsThreadsAndANewPostWithAttachmentIsKept() throws Exception {
        openWall();
        // The lecturer's thread row shows both the post text and its attachment's name.
        String lecturers = textOf(row(wall, "Jelena Nikolić"));
        assertTrue(lecturers, lecturers.contains("Dobrodošli na zid kursa!") && lecturers.contains("plan-rada.pdf"));
        // "2" matches the two replies that the lecturer's thread shows when opened.
        assertEquals("2", ((TextView) row(wall, "Jelena Nikolić").findViewById(R.id.txtEduWallPostListitemPostCount)).getText().toString());

        tab.getView().findViewById(R.id.layoutEduWallPostNewBtnbar).performClick();
        EduWallPostComposeActivity compose = next(details, EduWallPostComposeActivity.class);
        type(compose, R.id.editEduWallPostComposeContent, "Evo mojih beleški sa predavanja.");
        // A real file is written so the file browser lists it and its byte length can be compared
        // with what the server stores.
        File file = new File(Environment.getExternalStorageDirectory(), "beleske.txt");
        Files.write(file.toPath(), "Beleške".getBytes(StandardCharsets.UTF_8));
        click(compose, R.id.layoutEduWallAttachmentFileSelectBtn);
        FileBrowserActivity browser = next(compose, FileBrowserActivity.class);
        clickRow(browser.findViewById(R.id.filelist), "beleske.txt");
        returnResult(compose, browser);
        assertEquals("beleske.txt", ((TextView) compose.findViewById(R.id.txtEduWallAttachmentFileSelectBtn)).getText().toString());
        send(compose);

        JsonObject kept = lastPost();
        // The post is stored on wall 311; idParent 0 makes it a new thread rather than a reply,
        // and 1201 is the student as author.
        assertEquals(311, kept.get("wall").getAsInt());
        assertEquals(0, kept.get("idParent").getAsInt());
        assertEquals(1201, kept.get("author").getAsInt());
        assertEquals("beleske.txt", kept.getAsJsonArray("attachments").get(0).getAsJsonObject().get("name").getAsString());
        // The stored size must equal the local file's length in bytes.
        assertEquals(file.length(), kept.getAsJsonArray("attachments").get(0).getAsJsonObject().get("size").getAsLong());
        returnResult(details, compose);
        // After the result returns, the wall holds three threads with the new post first.
        waitFor("the new post on top of the wall", () -> wall.getAdapter().getCount() == 3
                && textOf(wall.getChildAt(0)).contains("Evo mojih beleški sa predavanja."));
        assertTrue(textOf(wall.getChildAt(0)).contains("beleske.txt"));
    }

    @Test
    public void threadShowsRepliesAndAReplyIsKept() {
        openWall();
        clickRow(wall, "Jelena Nikolić");
        EduWallThreadListActivity thread = next(details, EduWallThreadListActivity.class);
        ListView posts = thread.findViewById(R.id.listEduWallThread);
        // Three rows: the opening post and its two replies.
        waitFor("the thread", () -> posts.getChildCount() == 3);
        assertTrue(textOf(posts.getChildAt(1)).contains("Hvala! Kada je prvi kolokvijum?"));
        assertTrue(textOf(posts.getChildAt(2)).contains("Prvi kolokvijum je 15. aprila."));

        click(thread, R.id.layoutEduWallThreadReplyBtnbar);
        EduWallPostComposeActivity compose = next(thread, EduWallPostComposeActivity.class);
        type(compose, R.id.editEduWallPostComposeContent, "Hvala na odgovoru.");
        send(compose);
        JsonObject kept = lastPost();
        // idParent 9001 ties the reply to the lecturer's thread.
        assertEquals(9001, kept.get("idParent").getAsInt());
        assertEquals(311, kept.get("wall").getAsInt());
        returnResult(thread, compose);
        waitFor("the reply in the thread", () -> posts.getAdapter().getCount() == 4);
        // Row 3 may not be laid out on screen, so it is built straight from the adapter.
        assertTrue(textOf(posts.getAdapter().getView(3, null, posts)).contains("Hvala na odgovoru."));
    }

    @Test
    public void ownThreadIsDeletedAndLeavesTheWall() {
        openWall();
        clickRow(wall, "rešenja zadataka");
        EduWallThreadListActivity thread = next(details, EduWallThreadListActivity.class);
        ListView posts = thread.findViewById(R.id.listEduWallThread);
        waitFor("the thread", () -> posts.getChildCount() == 1);
        clickRow(posts, "rešenja zadataka");
        waitFor("the post menu", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the student's own post menu is Delete.
        assertEquals("Delete", shadowOf(menu).getItems()[1].toString());
        shadowOf(menu).clickOnItem(1);

        // Deleting the opening post closes the thread screen, and post 9004 is gone from the
        // server state.
        waitFor("the thread screen to close", thread::isFinishing);
        assertNull(post(9004));
        returnResult(details, thread);
        waitFor("the wall without the thread", () -> wall.getAdapter().getCount() == 1);
        assertFalse(textOf(wall).contains("rešenja zadataka"));
    }

    @Test
    public void onlyOwnPostsOfferEditAndDelete() {
        openWall();
        clickRow(wall, "Jelena Nikolić");
        EduWallThreadListActivity thread = next(details, EduWallThreadListActivity.class);
        ListView posts = thread.findViewById(R.id.listEduWallThread);
        waitFor("the thread", () -> posts.getChildCount() == 3);
        clickRow(posts, "Dobrodošli na zid kursa!");
        // Waiting for the request to end before asserting that no dialog is shown keeps a late
        // dialog from being missed.
        waitFor("the server's answer", () -> thread.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // This reply is the student's own, so it does open the menu.
        clickRow(posts, "Hvala! Kada je prvi kolokvijum?");
        waitFor("the post menu", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Edit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    @Test
    public void blankPostShowsContentRequiredAndIsNotSent() {
        openWall();
        tab.getView().findViewById(R.id.layoutEduWallPostNewBtnbar).performClick();
        EduWallPostComposeActivity compose = next(details, EduWallPostComposeActivity.class);
        // Spaces and a newline alone count as blank.
        type(compose, R.id.editEduWallPostComposeContent, " \n  ");
        shadowOf(compose).clickMenuItem(R.id.menu_eduwall_post_compose_send);
        assertEquals(compose.getString(R.string.eduwall_post_compose_content_required),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(compose.isFinishing());
        // Neither a finished screen nor a savePost call, so nothing was sent.
        assertFalse(server.calls().contains("WallServis.savePost"));
    }

    @Test
    public void postTheServerRefusesShowsErrorAndKeepsTheText() {
        openWall();
        tab.getView().findViewById(R.id.layoutEduWallPostNewBtnbar).performClick();
        EduWallPostComposeActivity compose = next(details, EduWallPostComposeActivity.class);
        type(compose, R.id.editEduWallPostComposeContent, "Da li je neko tu?");
        // Meanwhile the course has ended, so its wall no longer takes the user's posts.
        server.user("ca.student").getAsJsonArray("courses").get(0).getAsJsonObject().addProperty("active", false);
        shadowOf(compose).clickMenuItem(R.id.menu_eduwall_post_compose_send);
        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is the app's error string plus the server's "Error".
        assertEquals(compose.getString(R.string.error) + "\nError", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
        // The screen stays open with the text intact, so the user can send again.
        assertEquals("Da li je neko tu?", ((TextView) compose.findViewById(R.id.editEduWallPostComposeContent)).getText().toString());
    }

    /** Dashboard → courses tile → the course row → its Edu wall tab, once the threads show. */
    private void openWall() {
        details = CourseDetailsTest.openCourse("Osnove programiranja");

        TabLayout tabs = details.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects the tab by its title, so tab order does not matter.
            if ("Edu wall".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        waitFor("the wall tab", () -> {
            for (Fragment f : details.getSupportFragmentManager().getFragments()) {
                // Takes the last resumed EduWallFragment into the tab field.
                tab = f instanceof EduWallFragment && f.isResumed() ? (EduWallFragment) f : tab;
            }
            return tab != null;
        });
        wall = tab.getView().findViewById(R.id.listEduWallPost);
        // The seeded wall has two threads; the count checks in later tests depend on starting from
        // exactly these.
        waitFor("the threads", () -> wall.getChildCount() == 2);
    }

    /** Sends the post and waits for the compose screen to close. */
    private static void send(EduWallPostComposeActivity compose) {
        shadowOf(compose).clickMenuItem(R.id.menu_eduwall_post_compose_send);
        // Only a post the server accepts closes the compose screen, so a refusal makes this wait
        // fail.
        waitFor("the compose screen to close", compose::isFinishing);
    }

    private static JsonObject lastPost() {
        JsonArray posts = server.state().getAsJsonArray("wallPosts");
        // New posts are appended, so the last element is the newest.
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    private static JsonObject post(int id) {
        for (JsonElement e : server.state().getAsJsonArray("wallPosts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // Null when the id is absent; the delete test relies on this.
        return null;
    }
}
