package com.selmetec.dls.stubs;

import static com.selmetec.dls.stubs.StubServer.arr;
import static com.selmetec.dls.stubs.StubServer.bool;
import static com.selmetec.dls.stubs.StubServer.num;
import static com.selmetec.dls.stubs.StubServer.obj;
import static com.selmetec.dls.stubs.StubServer.ok;
import static com.selmetec.dls.stubs.StubServer.okB;
import static com.selmetec.dls.stubs.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

/**
 * The student office (envelope B, {"result":{"greska","poruka","response"}}): finance
 * (FinansijeServis), the library (BibliotekaServis) and exams (OnlineServiceServis).
 *
 * Data: seed "office" keyed by username, each with "finance" (bill, debts, transactions, orders by
 * account) and "exams" (offers, registrationOpen, and the replies of the read-only exam lists as the
 * app parses them); seed "library" (categories, books with their category uid and description,
 * reservations). Exam registrations and library reservations are kept in that data.
 */
final class OfficeMethods {

    private OfficeMethods() {
    }

    static void register(StubServer s) {
        // ---------------------------------------------------------------- finance

        // FinanceViewModel: the statement. A user with no finance record gets the text in
        // result.Response, which the app shows as an error.
        s.handle("FinansijeServis.vratiPodatke", true, c -> {
            JsonObject f = finance(s, c.user);
            if (f == null) {
                return noFinance();
            }
            return okB(obj("FinansijskeTransakcije", obj("FinanceTransactionInfo", arr(f, "transactions")),
                    "Racun", f.get("bill"),
                    "Dugovanja", obj("BillingInfo", arr(f, "debts"))));
        });

        // FinanceFragment: transactions of the last numberofDays days (CreateDate yyyy-MM-dd...).
        s.handle("FinansijeServis.transakcije", true, c -> {
            JsonObject f = finance(s, c.user);
            if (f == null) {
                return noFinance();
            }
            LocalDate from = LocalDate.now().minusDays(c.integer(30, 0, "numberofDays"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(f, "transactions")) {
                String date = StubServer.relativeDates(str(e.getAsJsonObject(), "CreateDate"));
                if (!LocalDate.parse(date.substring(0, 10)).isBefore(from)) {
                    out.add(e);
                }
            }
            return okB(obj("FinanceTransactionInfo", out));
        });

        // TransactionInfoDialog: the items billed on one account (inid).
        s.handle("FinansijeServis.stavkeRacuna", true, c -> {
            JsonObject f = finance(s, c.user);
            String account = c.str(0, "inid");
            JsonObject orders = f == null || !f.has("orders") ? new JsonObject() : f.getAsJsonObject("orders");
            if (account == null || !orders.has(account)) {
                return error("There are no items for account " + account + ".");
            }
            return okB(obj("OrderItemInfo", orders.get(account)));
        });

        // ---------------------------------------------------------------- library

        s.handle("BibliotekaServis.vratiKategorije", true, c -> okB(arr(library(s), "categories")));

        // BookListFragment: the books of a category whose title or author contains pojam.
        s.handle("BibliotekaServis.getListaKnjigaPoKategorijama", true, c -> {
            String category = c.str(0, "UIDKategorije");
            String term = c.str(0, "pojam") == null ? "" : c.str(0, "pojam").trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(library(s), "books")) {
                JsonObject b = e.getAsJsonObject();
                String text = (str(b, "Naslov") + " " + str(b, "Autor")).toLowerCase();
                if ((category == null || category.equals(str(b, "UidKategorije"))) && text.contains(term)) {
                    JsonObject copy = b.deepCopy();
                    copy.remove("UidKategorije");
                    copy.remove("Opis");
                    out.add(copy);
                }
            }
            return okB(out);
        });

        s.handle("BibliotekaServis.getDescriptionForBookId", true, c -> {
            JsonObject b = book(s, "Id", c.str(0, "id"));
            return b == null ? error("Unknown book.") : okB(str(b, "Opis"));
        });

        // ReserveBookDialogFragment: reserves one copy (uidLok) of a book (uidKnj). A copy with
        // none available is refused; a reservation takes one and is kept in library.reservations.
        s.handle("BibliotekaServis.rezervisi", true, c -> {
            JsonObject b = book(s, "UidKnjige", c.str(0, "uidKnj"));
            JsonObject copy = null;
            for (JsonElement entry : b == null ? new JsonArray()
                    : arr(b.getAsJsonObject("Fond").getAsJsonObject("Ogranak"), "Stavke")) {
                for (JsonElement p : arr(entry.getAsJsonObject().getAsJsonObject("Entitet"), "Primerci")) {
                    if (str(p.getAsJsonObject(), "UidKlijentLokacija").equals(c.str(0, "uidLok"))) {
                        copy = p.getAsJsonObject();
                    }
                }
            }
            if (copy == null) {
                return error("Unknown book or copy.");
            }
            if (!bool(copy, "JeSlobodno", false) || num(copy, "BrojDostupnihPrimeraka", 0) <= 0) {
                return error("This copy is already taken.");
            }
            int left = num(copy, "BrojDostupnihPrimeraka", 0) - 1;
            copy.addProperty("BrojDostupnihPrimeraka", left);
            copy.addProperty("JeSlobodno", left > 0);
            if (!library(s).has("reservations")) {
                library(s).add("reservations", new JsonArray());
            }
            library(s).getAsJsonArray("reservations").add(obj("username", str(c.user, "username"),
                    "UidKnjige", str(b, "UidKnjige"), "UidKlijentLokacija", str(copy, "UidKlijentLokacija")));
            return okB("The book \"" + str(b, "Naslov") + "\" is reserved for you at " + str(copy, "Naziv") + ".");
        });

        // ---------------------------------------------------------------- exams

        // The offers open for registration; Exams is null while registration is closed.
        s.handle("OnlineServiceServis.ispitiZaPrijavu", true, c -> okB(examResponse(exams(s, c.user))));

        // Retrofit POST, form prijavljeniIspiti = JSON array of offer uids; bare {"result": ExamResponse}.
        // Each chosen offer becomes registered (one more registration); an offer already
        // registered stays so, an unknown uid or a closed registration is refused in Errors.
        s.handle("OnlineServiceServis.prijava", true, c -> {
            JsonObject ex = exams(s, c.user);
            JsonArray uids;
            try {
                uids = JsonParser.parseString(String.valueOf(c.all.get("prijavljeniIspiti"))).getAsJsonArray();
            } catch (RuntimeException e) {
                throw StubServer.badParam("prijavljeniIspiti");
            }
            JsonArray errors = new JsonArray();
            if (!bool(ex, "registrationOpen", false)) {
                errors.add("Exam registration is not in progress.");
            }
            for (JsonElement uid : uids) {
                if (offer(ex, uid.getAsString()) == null) {
                    errors.add("The exam " + uid.getAsString() + " is not offered for registration.");
                }
            }
            if (errors.size() > 0) {
                return obj("result", obj("Exams", null, "Result", obj("HasErrors", errors.size(), "Messages", obj("string", errors)),
                        "Errors", obj("string", errors)), "error", null);
            }
            for (JsonElement uid : uids) {
                JsonObject o = offer(ex, uid.getAsString());
                if (!bool(o, "IsRegistered", false)) {
                    o.addProperty("IsRegistered", true);
                    o.addProperty("RegistrationCount", num(o, "RegistrationCount", 0) + 1);
                }
            }
            return obj("result", examResponse(ex), "error", null);
        });

        // The read-only lists, as kept in the user's exams record.
        String[][] lists = {{"OnlineServiceServis.rasporedIspitaPoDatumima", "schedule"},
                {"OnlineServiceServis.rasporedPolaganjaIspita", "examinations"},
                {"OnlineServiceServis.polozeniIspiti", "passed"},
                {"OnlineServiceServis.nepolozeniIspiti", "failed"},
                {"OnlineServiceServis.poeniSaIspita", "points"}};
        for (String[] l : lists) {
            s.handle(l[0], true, c -> {
                JsonObject ex = exams(s, c.user);
                return okB(ex.has(l[1]) ? ex.get(l[1]) : new JsonObject());
            });
        }
    }

    private static JsonObject office(StubServer s, JsonObject user) {
        JsonObject office = s.state().has("office") ? s.state().getAsJsonObject("office") : new JsonObject();
        JsonElement u = office.get(str(user, "username"));
        return u != null && u.isJsonObject() ? u.getAsJsonObject() : null;
    }

    private static JsonObject finance(StubServer s, JsonObject user) {
        JsonObject o = office(s, user);
        return o != null && o.has("finance") ? o.getAsJsonObject("finance") : null;
    }

    private static JsonObject exams(StubServer s, JsonObject user) {
        JsonObject o = office(s, user);
        return o != null && o.has("exams") ? o.getAsJsonObject("exams") : new JsonObject();
    }

    private static JsonObject library(StubServer s) {
        if (!s.state().has("library")) {
            s.state().add("library", new JsonObject());
        }
        return s.state().getAsJsonObject("library");
    }

    private static JsonObject book(StubServer s, String key, String value) {
        for (JsonElement e : arr(library(s), "books")) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject offer(JsonObject exams, String uid) {
        for (JsonElement e : arr(exams, "offers")) {
            if (uid.equals(str(e.getAsJsonObject(), "Uid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject examResponse(JsonObject exams) {
        boolean open = bool(exams, "registrationOpen", false);
        return obj("Exams", open ? obj("ExamDetails", arr(exams, "offers")) : JsonNull.INSTANCE,
                "Result", obj("HasErrors", 0, "Messages", obj("string", new JsonArray())),
                "Errors", obj("string", new JsonArray()));
    }

    /** Envelope B with greska set and the message in poruka. */
    private static JsonObject error(String message) {
        return ok(obj("greska", true, "poruka", message, "response", null));
    }

    /** What the finance service answers a user it has no records of: the text in result.Response. */
    private static JsonObject noFinance() {
        return ok(obj("greska", false, "poruka", "", "response", null,
                "Response", "There are no financial records for this account."));
    }
}
