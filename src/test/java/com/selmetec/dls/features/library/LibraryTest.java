/*
 * Tests the library screen as the student. It covers the first category's books and the category
 * spinner, a search that narrows the list to one book, and that book's dialog with its description
 * and copies. It also covers reserving a copy, which the server either records or refuses when the
 * copy is taken. openLibrary() is the shared entry: it waits until the drawer hides its library
 * item, then opens the screen through LibraryActivity.start. dialog() finds the reservation
 * dialog's view among the list fragment's child fragments.
 */
package com.selmetec.dls.features.library;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The library's categories, the books of a category found by a search, a book's description
 * and reserving a copy, which the server keeps. The drawer hides the screen on purpose, so it opens
 * by its own start().
 */
public class LibraryTest extends AppTest {

    @Test
    public void searchedBookShowsItsDescriptionAndACopyIsReserved() {
        LibraryActivity library = openLibrary();
        Spinner categories = library.findViewById(R.id.spinner);
        RecyclerView books = library.findViewById(R.id.recycler_view);
        // The book row is looked up first, so the spinner's selection is checked once the first
        // category's books are listed.
        row(books, "Algoritmi i strukture podataka");
        assertEquals("Informatika", categories.getSelectedItem().toString());
        // Item 1 is the second category in the spinner's adapter.
        assertEquals("Književnost", categories.getAdapter().getItem(1).toString());

        ((SearchView) library.findViewById(R.id.search_view)).setQuery("baze", true);
        // setQuery with true submits the query; a count of 1 means only the matching book is left.
        waitFor("the books found", () -> books.getAdapter().getItemCount() == 1);
        row(books, "Relacione baze podataka").performClick();
        // The dialog is a child fragment of the screen's fragment and is looked up by dialog().
        View dialog = dialog(library);
        waitFor("the description", () -> textOf(dialog).contains("Relacioni model, SQL i normalizacija."));
        assertTrue(textOf(dialog).contains("Ana Marković\nAkademska misao\n"));

        // Each copy row is found by its text and holds its own reserve button.
        row(dialog.findViewById(R.id.recycler_view), "Centralna biblioteka / 3")
                .findViewById(R.id.library_reserve_reserve).performClick();
        waitFor("the reservation", () -> ("The book \"Relacione baze podataka\" is reserved for you at Centralna biblioteka.")
                .equals(ShadowToast.getTextOfLatestToast()));
        // Holding the server object's lock while reading its state keeps the read from
        // interleaving with any code that also synchronizes on it.
        synchronized (server) {
            JsonObject reservation = server.state().getAsJsonObject("library").getAsJsonArray("reservations").get(0).getAsJsonObject();
            assertEquals("ca.student", reservation.get("username").getAsString());
            // The stored reservation holds the location's uid rather than the name shown in the
            // row.
            assertEquals("lok-502-1", reservation.get("UidKlijentLokacija").getAsString());
        }
    }

    @Test
    public void copyAlreadyTakenIsRefused() {
        LibraryActivity library = openLibrary();
        row(library.findViewById(R.id.recycler_view), "Algoritmi i strukture podataka").performClick();
        // The server treats this copy as already taken.
        row(dialog(library).findViewById(R.id.recycler_view), "Čitaonica B / 0")
                .findViewById(R.id.library_reserve_reserve).performClick();
        waitFor("the refusal", () -> "This copy is already taken.".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            // An empty reservations array shows that the refused copy was not stored.
            assertEquals(0, server.state().getAsJsonObject("library").getAsJsonArray("reservations").size());
        }
    }

    private static LibraryActivity openLibrary() {
        MainActivity main = logIn("ca.student", "student123");
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The item is hidden only after login, so the test confirms that before opening the screen
        // another way.
        waitFor("the library drawer item to be hidden", () -> !drawer.getMenu().findItem(R.id.drawer_main_library).isVisible());
        LibraryActivity.start(main);
        // start() is given the main screen, so next() reads the screen that main started.
        return next(main, LibraryActivity.class);
    }

    /** The view of the reservation dialog, once it shows. */
    private static View dialog(LibraryActivity library) {
        // The fragment in fragment_container owns the dialog, so its child fragment manager is
        // searched, not the activity's.
        Fragment fragment = library.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        DialogFragment[] found = new DialogFragment[1];
        // The assignment inside the condition keeps the found fragment for the return; it counts
        // only once its view exists.
        waitFor("the reservation dialog", () -> (found[0] = (DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(ReserveBookDialogFragment.TAG)) != null && found[0].getView() != null);
        return found[0].getView();
    }
}
