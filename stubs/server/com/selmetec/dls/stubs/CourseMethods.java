package com.selmetec.dls.stubs;

import static com.selmetec.dls.stubs.StubServer.arr;
import static com.selmetec.dls.stubs.StubServer.badParam;
import static com.selmetec.dls.stubs.StubServer.bool;
import static com.selmetec.dls.stubs.StubServer.num;
import static com.selmetec.dls.stubs.StubServer.obj;
import static com.selmetec.dls.stubs.StubServer.ok;
import static com.selmetec.dls.stubs.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's courses (JsonPregledKursa: the course list, a course's modules and units, a unit's
 * text, marking a unit viewed), pausing and activating (PauziranjeKursevaServis), extending
 * (ProduzenjeKursevaServis), a note from a unit (NotesService.insertNote), the course and module
 * repository (JsonRepozitorijum) and the portal's time tracker.
 * <p>
 * Data: the catalog (courses), the user's enrolments (users[].courses, whose ID is the
 * course-history id the app sends back), modules (per IDKurs, with their units), repository,
 * files and extensionPrices. A course goes out as its catalog record with the enrolment on top;
 * dates are days (yyyy-MM-dd or {today+-N}) sent as epoch seconds at midnight GMT+1, the zone in
 * which the app shows them.
 */
final class CourseMethods {

    /** Enrolment keys that the server reads and does not send. */
    private static final List<String> INTERNAL = Arrays.asList("active", "paused", "pausedAt", "daysLeft", "start", "end", "extended", "_comment");

    private static final ZoneOffset ZONE = ZoneOffset.ofHours(1);

    private CourseMethods() {
    }

    static void register(StubServer s) {
        // CourseListTask: two raw GETs, no params. result = [course] (the app splits them into tabs).
        s.handle("JsonPregledKursa.getActiveCourses", true, c -> ok(courses(s, c.user, true)));
        s.handle("JsonPregledKursa.getInactiveCourses", true, c -> ok(courses(s, c.user, false)));

        // CourseInfoTask / TestViewModel: data[params][]=<course-history id> -> [module].
        s.handle("JsonPregledKursa.getCoursInfo", true, c -> {
            JsonObject e = enrolment(c.user, c.str(0));
            JsonArray out = new JsonArray();
            for (JsonElement me : arr(s.state(), "modules")) {
                JsonObject m = me.getAsJsonObject();
                if (num(m, "IDKurs", 0) != num(e, "IDKurs", -1)) {
                    continue;
                }
                JsonArray units = new JsonArray();
                for (JsonElement ue : arr(m, "jedinice")) {
                    JsonObject u = ue.getAsJsonObject();
                    units.add(obj("jedinicaID", u.get("jedinicaID"), "jedinicaNaziv", u.get("jedinicaNaziv"),
                            "jedinicaBrojOtvaranja", viewed(c.user, num(u, "jedinicaID", 0))));
                }
                out.add(obj("ID", m.get("ID"), "Naziv", m.get("Naziv"), "Opis", m.get("Opis"), "hasRepo", bool(m, "hasRepo", false),
                        "jediniceModula", units, "test", own(c.user, e, m, "test"), "assignment", own(c.user, e, m, "assignment"),
                        "task", own(c.user, e, m, "task")));
            }
            return ok(out);
        });

        // UnitInfoTask: data[params][]=<unit id> -> the unit's text, reading time and elements.
        s.handle("JsonPregledKursa.getJedinicaInfo", true, c -> {
            int id = c.integer(0, 0);
            JsonObject u = unit(s, c.user, id)[1];
            int spent = 0;
            for (JsonElement t : arr(c.user, "spentTime")) {
                spent += num(t.getAsJsonObject(), "jedinica", 0) == id ? num(t.getAsJsonObject(), "vreme", 0) / 1000 : 0;
            }
            JsonArray text = new JsonArray();
            text.add(str(u, "Opis"));
            return ok(obj("IDVoditelj", num(u, "IDVoditelj", 0), "vremeCitanja", num(u, "vremeCitanja", 0), "ProvedenoVreme", spent,
                    "BrojOtvaranja", viewed(c.user, id), "nacin_pracenja_kursa", num(u, "nacin_pracenja_kursa", 1),
                    "Opis", text, "Elementi", arr(u, "Elementi")));
        });

        // SetReviewedUnitTask (reading timer at 00:00): data[params][]=<unit id>. Reply ignored.
        s.handle("JsonPregledKursa.setPregledanaJedinica", true, c -> {
            int id = c.integer(0, 0);
            unit(s, c.user, id);
            child(c.user, "viewedUnits").addProperty(String.valueOf(id), viewed(c.user, id) + 1);
            return ok(true);
        });

        // UnitViewActivity.SpentTimeUploadTask: POST portal/index.php?c=timeTracker&f=updateSpentTime&pk=..;
        // Cookie timeTrack={"vreme":<ms>,...}; form p_vIstorijaKursID, p_vIstorijaNastavnaJedinicaID. Reply ignored.
        s.handle("portal/index.php?c=timeTracker&f=updateSpentTime", true, c -> {
            Object cookie = StubServer.node(c.all.get("cookie"), "timeTrack");
            int millis = cookie instanceof String ? num(JsonParser.parseString((String) cookie).getAsJsonObject(), "vreme", 0) : 0;
            if (!c.user.has("spentTime")) {
                c.user.add("spentTime", new JsonArray());
            }
            c.user.getAsJsonArray("spentTime").add(obj("kurs", form(c, "p_vIstorijaKursID"),
                    "jedinica", form(c, "p_vIstorijaNastavnaJedinicaID"), "vreme", millis));
            return ok(true);
        });

        // PauseCourseCall (POST): form idiskrs=<course-history id>. A{codeResponsa, Poruka}: 11 = paused.
        s.handle("PauziranjeKursevaServis.PauzirajKurs", true, c -> {
            JsonObject e = enrolment(c.user, String.valueOf(c.all.get("idiskrs")));
            if (!bool(e, "active", true) || e.has("paused")) {
                return answer(13, "Kurs nije u toku.");
            }
            if (num(catalog(s, num(e, "IDKurs", 0)), "OmoguciPauziranje", 0) != 1) {
                return answer(13, "Ovaj kurs se ne može pauzirati.");
            }
            LocalDate end = date(e, "end");
            e.addProperty("daysLeft", end == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end)));
            e.addProperty("paused", LocalDate.now().toString());
            e.addProperty("pausedAt", System.currentTimeMillis());
            e.remove("start");
            e.remove("end");
            return answer(11, "Kurs je pauziran.");
        });

        // ActivateCourseCall: data[params][0][ik]=<course-history id>, [datum]=yyyy-MM-dd.
        // 11 = activated from that day, 12 = paused less than 24 hours ago.
        s.handle("PauziranjeKursevaServis.aktivirajKurs", true, c -> {
            JsonObject e = enrolment(c.user, c.str(0, "ik"));
            if (!e.has("paused")) {
                return answer(13, "Kurs nije pauziran.");
            }
            long pausedAt = e.has("pausedAt") ? e.get("pausedAt").getAsLong()
                    : date(e, "paused").atStartOfDay(ZONE).toInstant().toEpochMilli();
            if (System.currentTimeMillis() - pausedAt < 24 * 3600 * 1000L) {
                return answer(12, "Kurs se može aktivirati tek 24 sata posle pauziranja.");
            }
            LocalDate from;
            try {
                from = LocalDate.parse(c.need(0, "datum"));
            } catch (DateTimeParseException ex) {
                throw badParam("datum " + c.str(0, "datum"));
            }
            if (from.isBefore(LocalDate.now()) || from.isAfter(LocalDate.now().plusYears(1))) {
                return answer(13, "Datum aktivacije mora biti između danas i godinu dana unapred.");
            }
            e.addProperty("start", from.toString());
            e.addProperty("end", from.plusDays(num(e, "daysLeft", 0)).toString());
            e.remove("paused");
            e.remove("pausedAt");
            e.remove("daysLeft");
            return answer(11, "Kurs je aktiviran.");
        });

        // CourseExtendViewModel.loadPaymentData (no params): A{canExtend, data:[{days, ordinal, price}],
        // forbiddenReason}. Offered while the user has an expired course with a paid extension.
        s.handle("ProduzenjeKursevaServis.GetExtendCourseData", true, c -> {
            boolean any = false;
            for (JsonElement ee : arr(c.user, "courses")) {
                JsonObject e = ee.getAsJsonObject();
                any |= expired(e) && !e.has("extended") && num(catalog(s, num(e, "IDKurs", 0)), "OmoguciProduzenje", 0) == 2;
            }
            return ok(any ? obj("canExtend", true, "data", arr(s.state(), "extensionPrices"), "forbiddenReason", "")
                    : obj("canExtend", false, "data", new JsonArray(), "forbiddenReason", "Nemate kurs čije se produženje plaća."));
        });

        // CourseExtendViewModel: data[params][0][id]=<course-history id>; the paid one adds [ordinal]
        // and [courseName]. 11 = extended, 10 = extended once already. A paid extension goes to the
        // payment page, whose stand-in here answers unpaid: it is kept in extensionPayments, not granted.
        s.handle("ProduzenjeKursevaServis.produziKurs", true, c -> {
            JsonObject e = enrolment(c.user, c.str(0, "id"));
            JsonObject course = catalog(s, num(e, "IDKurs", 0));
            int kind = num(course, "OmoguciProduzenje", 0);
            if (!expired(e)) {
                return answer(13, "Kurs nije istekao.");
            }
            if (kind == 0) {
                return answer(13, "Ovaj kurs se ne može produžiti.");
            }
            if (e.has("extended")) {
                return answer(10, "Kurs je već jednom produžen.");
            }
            if (c.str(0, "ordinal") != null) {
                JsonObject price = null;
                for (JsonElement p : arr(s.state(), "extensionPrices")) {
                    price = num(p.getAsJsonObject(), "ordinal", 0) == c.integer(0, 0, "ordinal") ? p.getAsJsonObject() : price;
                }
                if (price == null) {
                    throw badParam("ordinal " + c.str(0, "ordinal"));
                }
                if (!c.user.has("extensionPayments")) {
                    c.user.add("extensionPayments", new JsonArray());
                }
                c.user.getAsJsonArray("extensionPayments").add(obj("ID", num(e, "ID", 0), "courseName", c.str(0, "courseName"),
                        "ordinal", price.get("ordinal"), "days", price.get("days"), "price", price.get("price"), "paid", false));
                return answer(13, "Plaćanje nije izvršeno.");
            }
            if (kind != 1) {
                return answer(13, "Produženje ovog kursa se plaća.");
            }
            e.addProperty("active", true);
            e.addProperty("extended", 1);
            e.addProperty("start", LocalDate.now().toString());
            e.addProperty("end", LocalDate.now().plusDays(num(course, "trajanjeDana", 30)).toString());
            return answer(11, "Kurs je produžen.");
        });

        // AddNoteTask: data[params][0][IDJedinica], [Note]. Kept in personal[username].notes (see
        // PersonalMethods) with its course, module and unit. Reply ignored.
        s.handle("NotesService.insertNote", true, c -> {
            int id = c.integer(0, 0, "IDJedinica");
            String text = c.need(0, "Note");
            JsonObject[] mu = unit(s, c.user, id);
            int next = 0;
            for (Map.Entry<String, JsonElement> p : child(s.state(), "personal").entrySet()) {
                for (JsonElement n : arr(p.getValue().getAsJsonObject(), "notes")) {
                    next = Math.max(next, num(n.getAsJsonObject(), "NotesID", 0));
                }
            }
            JsonObject personal = child(child(s.state(), "personal"), str(c.user, "username"));
            if (!personal.has("notes")) {
                personal.add("notes", new JsonArray());
            }
            personal.getAsJsonArray("notes").add(obj("NotesID", next + 1, "KursID", num(mu[0], "IDKurs", 0),
                    "Modul", str(mu[0], "Naziv"), "Jedinica", str(mu[1], "jedinicaNaziv"), "IDJedinica", id, "Sadrzaj", text));
            return ok(true);
        });

        // CourseRepository / RepositoryListLoader: data[params][]=<course-history id>, data[params][]=<module id, 0 = all>.
        // A[{naziv, opis, repozitorijumi:[item]}], one group per kategorija.
        s.handle("JsonRepozitorijum.getRepo", true, c -> {
            JsonObject e = enrolment(c.user, c.str(0));
            int module = c.integer(0, 1);
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement re : arr(s.state(), "repository")) {
                JsonObject r = re.getAsJsonObject();
                if (num(r, "id_kurs", 0) == num(e, "IDKurs", -1) && (module == 0 || num(r, "id_modul", 0) == module)) {
                    groups.computeIfAbsent(str(r, "kategorija"), k -> new JsonArray()).add(obj("id", r.get("id"),
                            "naziv", r.get("naziv"), "opis", r.get("opis"), "ekstenzija", r.get("ekstenzija"),
                            "putanja", r.get("putanja"), "thumb", r.get("thumb"),
                            "id_repozitorijum_kategorija", r.get("id_repozitorijum_kategorija"),
                            "id_modul", r.get("id_modul"), "id_kurs", r.get("id_kurs")));
                }
            }
            JsonArray out = new JsonArray();
            groups.forEach((name, items) -> out.add(obj("naziv", name, "opis", "", "repozitorijumi", items)));
            return ok(out);
        });

        // RepositoryFileDownloadLoader / CourseRepository: data[params][]=<item id> -> A FileLink{fileName,
        // hasHttp:false, filePath:"files/<path>"}; the app then GETs .../files/<path>.
        s.handle("JsonRepozitorijum.download", true, c -> {
            int id = c.integer(0, 0);
            for (JsonElement re : arr(s.state(), "repository")) {
                JsonObject r = re.getAsJsonObject();
                if (num(r, "id", 0) == id && owns(c.user, num(r, "id_kurs", 0))) {
                    String file = str(r, "file");
                    return ok(obj("fileName", file.substring(file.lastIndexOf('/') + 1), "hasHttp", false, "filePath", "files/" + file));
                }
            }
            throw badParam("repository item " + id);
        });
    }

    // ---------------------------------------------------------------- courses

    /** The user's active (or inactive) courses as the list sends them. */
    private static JsonArray courses(StubServer s, JsonObject user, boolean active) {
        JsonArray out = new JsonArray();
        for (JsonElement ee : arr(user, "courses")) {
            JsonObject e = ee.getAsJsonObject();
            if (bool(e, "active", true) == active) {
                out.add(course(s, e));
            }
        }
        return out;
    }

    private static JsonObject course(StubServer s, JsonObject e) {
        JsonObject out = new JsonObject();
        catalog(s, num(e, "IDKurs", 0)).entrySet().forEach(en -> out.add(en.getKey(), en.getValue()));
        e.entrySet().stream().filter(en -> !INTERNAL.contains(en.getKey())).forEach(en -> out.add(en.getKey(), en.getValue()));
        LocalDate start = e.has("paused") ? null : date(e, "start");
        LocalDate end = e.has("paused") ? null : date(e, "end");
        out.addProperty("DatumPocetka", start == null ? 0 : start.atStartOfDay(ZONE).toEpochSecond());
        out.addProperty("DatumZavrsetka", end == null ? 0 : end.atStartOfDay(ZONE).toEpochSecond());
        out.addProperty("JeOdredjenDatumPocetka", start != null);
        if (e.has("paused")) {
            out.addProperty("trajanjeDana", num(e, "daysLeft", 0));
        }
        for (String[] d : new String[][]{{"completed", "0"}, {"hasArchive", "false"}, {"hasRepo", "false"}, {"tipDodele", "1"}}) {
            if (!out.has(d[0])) {
                out.add(d[0], JsonParser.parseString(d[1]));
            }
        }
        // The course's wall (WallMethods' walls: IDKurs, not a subgroup wall) unless the data names one.
        for (JsonElement w : arr(s.state(), "walls")) {
            JsonObject wall = w.getAsJsonObject();
            if (!out.has("wall_data") && num(wall, "IDKurs", 0) == num(e, "IDKurs", -1) && !bool(wall, "podgrupa", false)) {
                out.add("wall_data", obj("prikazi_wall", true, "courseID", wall.get("IDKurs"), "wallID", wall.get("id_wall")));
            }
        }
        return out;
    }

    /**
     * The module's tests, assignments or tasks that are this user's histories in this enrolment,
     * each with its state as the obligation methods keep it: a test's points, whether it was opened
     * and finished; an assignment's or a task's status (1 once sent) and an assignment's acceptance.
     */
    private static JsonArray own(JsonObject user, JsonObject enrolment, JsonObject module, String type) {
        String idKey = "test".equals(type) ? "IDIstorijaTestoviModul" : "task".equals(type) ? "IDIStorijaTask" : "IDIstorijaAssignment";
        JsonArray out = new JsonArray();
        for (JsonElement ee : arr(module, type)) {
            JsonObject entry = ee.getAsJsonObject().deepCopy();
            JsonObject h = history(user, enrolment, type, str(entry, idKey));
            if (h == null) {
                continue;
            }
            if ("test".equals(type)) {
                entry.addProperty("osvojeno", num(h, "osvojenoPoena", 0));
                entry.addProperty("otvaran", num(h, "brojOtvaranja", 0));
                entry.addProperty("zavrsen", bool(h, "done", false) ? 1 : 0);
            } else {
                entry.addProperty("status", bool(h, "sent", false) ? 1 : 0);
                if ("assignment".equals(type)) {
                    entry.addProperty("jePrihvacen", num(h, "prihvacen", 0) == 1);
                }
            }
            out.add(entry);
        }
        return out;
    }

    /** The user's history of that type and id in the enrolment; the tests of a course of tests (testHistories) name no enrolment. */
    private static JsonObject history(JsonObject user, JsonObject enrolment, String type, String id) {
        for (JsonElement e : arr(user, "obligations")) {
            JsonObject o = e.getAsJsonObject();
            if (type.equals(str(o, "type")) && String.valueOf(id).equals(str(o, "id")) && str(enrolment, "ID").equals(str(o, "courseHistoryId"))) {
                return o;
            }
        }
        for (JsonElement e : "test".equals(type) ? arr(user, "testHistories") : new JsonArray()) {
            if (String.valueOf(id).equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Inactive and not completed: the course's time ran out. */
    private static boolean expired(JsonObject e) {
        return !bool(e, "active", true) && num(e, "completed", 0) != 1;
    }

    private static JsonObject catalog(StubServer s, int idKurs) {
        for (JsonElement e : arr(s.state(), "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == idKurs) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The user's enrolment with that course-history id; a bad-parameter error otherwise. */
    private static JsonObject enrolment(JsonObject user, String id) {
        for (JsonElement e : arr(user, "courses")) {
            if (id != null && id.trim().equals(str(e.getAsJsonObject(), "ID"))) {
                return e.getAsJsonObject();
            }
        }
        throw badParam("course " + id);
    }

    private static boolean owns(JsonObject user, int idKurs) {
        for (JsonElement e : arr(user, "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == idKurs) {
                return true;
            }
        }
        return false;
    }

    /** {module, unit} of a unit of one of the user's courses; a bad-parameter error otherwise. */
    private static JsonObject[] unit(StubServer s, JsonObject user, int id) {
        for (JsonElement me : arr(s.state(), "modules")) {
            for (JsonElement ue : arr(me.getAsJsonObject(), "jedinice")) {
                if (num(ue.getAsJsonObject(), "jedinicaID", 0) == id && owns(user, num(me.getAsJsonObject(), "IDKurs", 0))) {
                    return new JsonObject[]{me.getAsJsonObject(), ue.getAsJsonObject()};
                }
            }
        }
        throw badParam("unit " + id);
    }

    private static int viewed(JsonObject user, int unitId) {
        return num(user.getAsJsonObject("viewedUnits"), String.valueOf(unitId), 0);
    }

    /** e[key] as a day: yyyy-MM-dd or {today+-N}; null when missing. */
    private static LocalDate date(JsonObject e, String key) {
        String v = str(e, key);
        return v == null ? null : LocalDate.parse(StubServer.relativeDates(v).trim().substring(0, 10));
    }

    /** Pause, activation and extension replies: A{codeResponsa, Poruka}. */
    private static JsonObject answer(int code, String message) {
        return ok(obj("codeResponsa", code, "Poruka", message));
    }

    private static String form(StubServer.Call c, String key) {
        Object v = c.all.get(key);
        return v instanceof String ? (String) v : null;
    }

    private static JsonObject child(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }
}
