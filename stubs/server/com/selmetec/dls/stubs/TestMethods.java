package com.selmetec.dls.stubs;

import static com.selmetec.dls.stubs.StubServer.ERR_PARAM;
import static com.selmetec.dls.stubs.StubServer.arr;
import static com.selmetec.dls.stubs.StubServer.badParam;
import static com.selmetec.dls.stubs.StubServer.bool;
import static com.selmetec.dls.stubs.StubServer.list;
import static com.selmetec.dls.stubs.StubServer.node;
import static com.selmetec.dls.stubs.StubServer.num;
import static com.selmetec.dls.stubs.StubServer.obj;
import static com.selmetec.dls.stubs.StubServer.ok;
import static com.selmetec.dls.stubs.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Tests (JsonTls: details, start, save and score), assignments (AssignmentServis) and tasks
 * (TaskServis), and the pending obligations that list them (ObavezeServis.getKorisnikObaveze).
 * The user's histories are users[].obligations (id = history id); the test catalog is tests[].
 */
final class TestMethods {

    private TestMethods() {
    }

    /** The keys under which the app sends a test's history id, by test type. */
    private static final String[] TEST_ID_KEYS = {"IDIstorijaTestoviModul", "idIstorijaTest",
            "IDIstorijaKursSadrziTest", "IDIKST", "IDIstorijaElement"};

    private static int attemptIds = 90000;

    static void register(StubServer s) {
        // LoadCalendarTasksTask and CalendarDataLoader (GET; data[params][datum][mon|year], empty =
        // all): the user's pending obligations, keyed by due day (epoch seconds) -> kursevi ->
        // course-history id -> {NazivKursa, test|assignment|task: [{naziv, id}]}, plus "" -> the
        // course names; none: result [].
        s.handle("ObavezeServis.getKorisnikObaveze", true, c -> {
            String mon = c.str("datum", "mon"), year = c.str("datum", "year");
            TreeMap<Long, JsonObject> days = new TreeMap<>();
            JsonObject names = new JsonObject();
            for (JsonElement e : arr(c.user, "obligations")) {
                JsonObject o = e.getAsJsonObject();
                long due = dueSeconds(str(o, "dueDate"));
                if (bool(o, "done", false) || !inMonth(due, mon, year)) {
                    continue;
                }
                String courseKey = str(o, "courseHistoryId");
                JsonObject courseName = obj("NazivKursa", courseName(s, c.user, courseKey));
                JsonObject kursevi = days.computeIfAbsent(due, k -> obj("kursevi", new JsonObject())).getAsJsonObject("kursevi");
                if (!kursevi.has(courseKey)) {
                    kursevi.add(courseKey, courseName.deepCopy());
                }
                JsonObject course = kursevi.getAsJsonObject(courseKey);
                String type = str(o, "type");
                if (!course.has(type)) {
                    course.add(type, new JsonArray());
                }
                String idKey = "assignment".equals(type) ? "IDIstorijaAssigment" : "task".equals(type) ? "IDIstorijaTask" : "IDIstorijaTest";
                course.getAsJsonArray(type).add(obj("naziv", o.get("naziv"), idKey, o.get("id")));
                names.add(courseKey, courseName);
            }
            if (days.isEmpty()) {
                return ok(new JsonArray());
            }
            JsonObject result = new JsonObject();
            days.forEach((due, day) -> result.add(String.valueOf(due), day));
            result.add("", obj("kursevi", names));
            return ok(result);
        });

        // GetTestDataTask: data[params][data][vrstaTesta] + the history id under its type's key.
        s.handle("JsonTls.getTestData", true, c -> {
            JsonObject h = testHistory(c, c.param("data"));
            JsonObject t = testDef(s, h);
            int max = 0;
            for (JsonElement q : arr(t, "zadaci")) {
                max += num(q.getAsJsonObject(), "vredi_poena", 0);
            }
            return ok(obj("testID", t.get("testID"),
                    "nazivTesta", h.has("naziv") ? h.get("naziv") : t.get("nazivTesta"),
                    "predvidjenoVremeTrajanja", t.get("predvidjenoVremeTrajanja"),
                    "brojPitanja", arr(t, "zadaci").size(),
                    "vrediPoena", max,
                    "osvojenoPoena", num(h, "osvojenoPoena", 0),
                    "procenatOsvojen", num(h, "procenatOsvojen", 0),
                    "brojOtvaranja", num(h, "brojOtvaranja", 0),
                    "maxBrojOtvaranja", num(h, "maxBrojOtvaranja", 1),
                    "dozvoljenRad", allowed(h),
                    "nijeZaTabletUredjaje", num(t, "nijeZaTabletUredjaje", 0),
                    "IDIstorijaNastavniModul", num(h, "IDIstorijaNastavniModul", 0),
                    "IDIstorijaTestoviModul", h.get("id")));
        });

        // StartTestTask: data[params][parametri][testID|vrstaTesta|<history id key>]. Opens an
        // attempt (counted in brojOtvaranja) and hands out the questions without their answers,
        // each with a tempID for the answers' keys. No attempts left: an error.
        s.handle("JsonTls.startTest", true, c -> {
            JsonObject h = testHistory(c, c.param("parametri"));
            if (!allowed(h)) {
                throw new StubServer.RpcError(ERR_PARAM, "The test can not be started any more.");
            }
            JsonObject t = testDef(s, h);
            h.addProperty("brojOtvaranja", num(h, "brojOtvaranja", 0) + 1);
            int attempt = ++attemptIds;
            h.add("attempt", obj("IDTestIstorijaTemp", attempt, "answers", new JsonObject(), "finished", false));
            JsonArray questions = new JsonArray();
            int tempId = 0;
            for (JsonElement e : arr(t, "zadaci")) {
                JsonObject q = stripAnswers(e.getAsJsonObject());
                q.addProperty("tempID", ++tempId);
                questions.add(q);
            }
            return ok(obj("IDTestIstorijaTemp", attempt, "zadaci", questions));
        });

        // TestSaveTask: data[params][data][testID|vrstaTesta|IDTestIstorijaTemp|sacuvaj_test]
        // (+ saveEnd=1 to finish) and the answers radio<tempID>, check<tempID>[], text<fieldId>,
        // spajanje<connectionId> (the offered answer's index), prevlacenje<fieldId> (option id).
        // Keeps the answers; finishing scores them into the history and ends the obligation.
        // Reply: osvojeno, procenat_osvojeno and the questions with their results.
        s.handle("JsonTls.ajaxSaveTest", true, c -> {
            Object data = c.param("data");
            String attemptId = val(data, "IDTestIstorijaTemp");
            JsonObject h = null;
            for (JsonObject o : testHistories(c.user)) {
                JsonObject a = o.getAsJsonObject("attempt");
                if (a != null && attemptId != null && attemptId.equals(str(a, "IDTestIstorijaTemp"))) {
                    h = o;
                }
            }
            if (h == null) {
                throw badParam("IDTestIstorijaTemp " + attemptId);
            }
            JsonObject attempt = h.getAsJsonObject("attempt");
            if (bool(attempt, "finished", false)) {
                throw new StubServer.RpcError(ERR_PARAM, "The test is already finished.");
            }
            attempt.add("answers", StubServer.GSON.toJsonTree(data));
            JsonObject t = testDef(s, h);
            JsonArray results = new JsonArray();
            int earned = 0, max = 0, tempId = 0;
            for (JsonElement e : arr(t, "zadaci")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject r = score(q, ++tempId, data);
                earned += num(r, "osvojeno_poena", 0);
                max += num(q, "vredi_poena", 0);
                results.add(r);
            }
            int percent = max == 0 ? 0 : Math.round(100f * earned / max);
            if ("1".equals(val(data, "saveEnd"))) {
                attempt.addProperty("finished", true);
                h.addProperty("osvojenoPoena", earned);
                h.addProperty("procenatOsvojen", percent);
                h.addProperty("done", true);
            }
            return ok(obj("osvojeno", earned, "procenat_osvojeno", String.valueOf(percent), "zadaci", results));
        });

        registerWork(s, "AssignmentServis", "assignment", "IDIstorijaAssignment", "posaljiAssignment");
        registerWork(s, "TaskServis", "task", "IDIstorijaTask", "posaljiTask");

        // AssignmentDataTask: data[params][0][IDIstorijaAssignment] -> istorija_assignment. status
        // is what the screen reads as "may still be worked on" (1 until sent, then 0).
        s.handle("AssignmentServis.vratiAssignment", true, c -> {
            JsonObject o = work(c, "assignment", c.need(0, "IDIstorijaAssignment"));
            JsonObject file = o.has("file") && o.get("file").isJsonObject() ? o.getAsJsonObject("file") : null;
            return ok(obj("istorija_assignment", obj("nazivAssignmenta", o.get("naziv"), "pitanje", o.get("pitanje"),
                    "odgovor", str(o, "odgovor") == null ? "" : str(o, "odgovor"),
                    "status", bool(o, "sent", false) ? 0 : 1, "prihvacen", num(o, "prihvacen", 0),
                    "fajlNaziv", file == null ? "" : str(file, "name"), "fajlVelicina", file == null ? 0 : num(file, "size", 0))));
        });

        // GetTaskDetailTask: data[params][0][IDIstorijaTask] -> istorija_task; status 1 = sent.
        s.handle("TaskServis.vratiTask", true, c -> {
            JsonObject o = work(c, "task", c.need(0, "IDIstorijaTask"));
            JsonObject file = o.has("file") && o.get("file").isJsonObject() ? o.getAsJsonObject("file") : null;
            return ok(obj("istorija_task", obj("naziv", o.get("naziv"), "opis", o.get("opis"),
                    "odgovor", str(o, "odgovor") == null ? "" : str(o, "odgovor"),
                    "nazivFajla", file == null ? "" : str(file, "name"), "velicinaFajla", file == null ? 0 : num(file, "size", 0),
                    "status", bool(o, "sent", false) ? 1 : 0)));
        });
    }

    /**
     * Save (zapamtiIzmene), send, upload and delete the file of an assignment or a task: the
     * same calls under each service's name. Save and send take data[params][0][txtContent] and
     * the history id; a sent one takes no more changes.
     */
    private static void registerWork(StubServer s, String service, String type, String idKey, String sendMethod) {
        s.handle(service + ".zapamtiIzmene", true, c -> {
            JsonObject o = open(work(c, type, c.need(0, idKey)));
            o.addProperty("odgovor", c.str(0, "txtContent") == null ? "" : c.str(0, "txtContent"));
            return ok(true);
        });

        s.handle(service + "." + sendMethod, true, c -> {
            JsonObject o = open(work(c, type, c.need(0, idKey)));
            String answer = c.str(0, "txtContent");
            if (answer == null || answer.trim().isEmpty()) {
                throw badParam("txtContent");
            }
            o.addProperty("odgovor", answer);
            o.addProperty("sent", true);
            o.addProperty("done", true);
            return ok(true);
        });

        // UploadFileTask / UploadFileTask2: multipart method, id=1, params=<history id>,
        // licence=",pk", file part "textfile". Reply FileUploadResponse; uploaded > 0 = kept.
        s.handle(service + ".uploadFile", true, c -> {
            JsonObject o = open(work(c, type, c.need()));
            StubServer.FilePart part = c.files.get("textfile");
            if (part == null || part.bytes.length == 0) {
                return ok(obj("fileExists", false, "uploaded", 0));
            }
            boolean existed = o.has("file") && o.get("file").isJsonObject();
            o.add("file", obj("name", part.filename, "size", part.bytes.length, "contentType", part.contentType,
                    "content", Base64.getEncoder().encodeToString(part.bytes)));
            return ok(obj("fileExists", existed, "uploaded", 1));
        });

        // DeleteFileTask / DeleteFileTask2: data[params][0][<history id key>] -> {deleted: 1}, or
        // {deleted: 0, errorMessage} when there is no file.
        s.handle(service + ".obrisiFajl", true, c -> {
            JsonObject o = open(work(c, type, c.need(0, idKey)));
            if (!o.has("file") || !o.get("file").isJsonObject()) {
                return ok(obj("deleted", 0, "errorMessage", "There is no file to delete."));
            }
            o.add("file", null);
            return ok(obj("deleted", 1));
        });
    }

    // ---------------------------------------------------------------- histories

    /** The user's assignment or task history with that id; a bad parameter otherwise. */
    private static JsonObject work(StubServer.Call c, String type, String id) {
        for (JsonElement e : arr(c.user, "obligations")) {
            JsonObject o = e.getAsJsonObject();
            if (type.equals(str(o, "type")) && id.trim().equals(str(o, "id"))) {
                return o;
            }
        }
        throw badParam(type + " " + id);
    }

    private static JsonObject open(JsonObject o) {
        if (bool(o, "sent", false)) {
            throw new StubServer.RpcError(ERR_PARAM, "Already sent.");
        }
        return o;
    }

    /** The user's test history named by any of the history id keys in params. */
    private static JsonObject testHistory(StubServer.Call c, Object params) {
        for (String key : TEST_ID_KEYS) {
            String id = val(params, key);
            if (id == null || id.trim().isEmpty()) {
                continue;
            }
            for (JsonObject o : testHistories(c.user)) {
                // A unit's test (type 2) comes by its unit element's ID (IDElement).
                if (id.trim().equals(str(o, "id")) || key.equals("IDIstorijaElement") && id.trim().equals(str(o, "IDElement"))) {
                    return o;
                }
            }
        }
        throw badParam("test history");
    }

    /** The user's tests: those among the obligations, and the tests of courses of tests (testHistories). */
    private static List<JsonObject> testHistories(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(user, "obligations")) {
            if ("test".equals(str(e.getAsJsonObject(), "type"))) {
                out.add(e.getAsJsonObject());
            }
        }
        for (JsonElement e : arr(user, "testHistories")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject testDef(StubServer s, JsonObject history) {
        for (JsonElement e : arr(s.state(), "tests")) {
            if (str(history, "testID") != null && str(history, "testID").equals(str(e.getAsJsonObject(), "testID"))) {
                return e.getAsJsonObject();
            }
        }
        throw badParam("testID " + str(history, "testID"));
    }

    /** Attempts remain, and the test's closing date (DozvoljenRadDo), if any, is not past. */
    private static boolean allowed(JsonObject h) {
        String until = str(h, "DozvoljenRadDo");
        if (until != null && !until.isEmpty() && seconds(until, "yyyy-MM-dd HH:mm:ss") * 1000L < System.currentTimeMillis()) {
            return false;
        }
        return num(h, "brojOtvaranja", 0) < num(h, "maxBrojOtvaranja", 1);
    }

    // ---------------------------------------------------------------- questions

    /** A question as the test hands it out: the stub's "correct" fields removed. */
    private static JsonObject stripAnswers(JsonObject q) {
        JsonObject out = q.deepCopy();
        for (String list : new String[]{"odgovor", "dati_odgovori", "ponudjeni_odgovori"}) {
            for (JsonElement e : arr(out, list)) {
                e.getAsJsonObject().remove("correct");
            }
        }
        return out;
    }

    /** The question with the user's answers marked, and its points (all when wholly right). */
    private static JsonObject score(JsonObject q, int tempId, Object data) {
        JsonObject r = stripAnswers(q);
        r.addProperty("tempID", tempId);
        boolean right = true;
        switch (num(q, "tip", 0)) {
            case 1:
            case 8: {
                Set<String> chosen = new HashSet<>();
                String key = (num(q, "tip", 0) == 1 ? "radio" : "check") + tempId;
                for (Object v : list(node(data, key))) {
                    chosen.add(String.valueOf(v));
                }
                JsonArray options = arr(q, "odgovor");
                for (int i = 0; i < options.size(); i++) {
                    JsonObject opt = options.get(i).getAsJsonObject();
                    boolean picked = chosen.contains(str(opt, "id"));
                    boolean correct = bool(opt, "correct", false);
                    right &= picked == correct;
                    JsonObject ro = arr(r, "odgovor").get(i).getAsJsonObject();
                    ro.addProperty("izabran", picked ? 1 : 0);
                    ro.addProperty("je_tacno", correct);
                    ro.addProperty("odgovoreno_tacno", picked && correct);
                }
                break;
            }
            case 3: {
                JsonArray fields = arr(q, "odgovor");
                for (int i = 0; i < fields.size(); i++) {
                    JsonObject f = fields.get(i).getAsJsonObject();
                    if (num(f, "vredi_poena", 0) <= 0) {
                        continue;
                    }
                    String given = val(data, "text" + str(f, "id"));
                    given = given == null ? "" : given.trim();
                    boolean correct = given.equalsIgnoreCase(String.valueOf(str(f, "correct")).trim());
                    right &= correct;
                    JsonObject rf = arr(r, "odgovor").get(i).getAsJsonObject();
                    rf.addProperty("vrednost_datog_odgovora", given);
                    rf.addProperty("vrednost_tacnog_odgovora", str(f, "correct"));
                    rf.addProperty("odgovoreno_tacno", String.valueOf(correct));
                }
                break;
            }
            case 4: {
                JsonArray connections = arr(q, "dati_odgovori");
                for (int i = 0; i < connections.size(); i++) {
                    JsonObject conn = connections.get(i).getAsJsonObject();
                    String given = val(data, "spajanje" + str(conn, "id"));
                    boolean correct = given != null && given.equals(str(conn, "correct"));
                    right &= correct;
                    JsonObject rc = arr(r, "dati_odgovori").get(i).getAsJsonObject();
                    if (given != null && !given.isEmpty()) {
                        rc.addProperty("vrednost_datog_odgovora", Integer.parseInt(given.trim()));
                    }
                    rc.addProperty("vrednost_tacnog_odgovora", num(conn, "correct", -1));
                    rc.addProperty("odgovoreno_tacno", String.valueOf(correct));
                }
                break;
            }
            case 5: {
                JsonArray fields = arr(q, "dati_odgovori");
                for (int i = 0; i < fields.size(); i++) {
                    JsonObject f = fields.get(i).getAsJsonObject();
                    if (bool(f, "vrednost_datog_odgovora", true)) {
                        continue;
                    }
                    String given = val(data, "prevlacenje" + str(f, "id"));
                    boolean correct = given != null && given.equals(str(f, "correct"));
                    right &= correct;
                    JsonObject rf = arr(r, "dati_odgovori").get(i).getAsJsonObject();
                    rf.remove("vrednost_datog_odgovora");
                    String givenText = optionText(q, given);
                    if (givenText != null) {
                        rf.addProperty("vrednost_datog_odgovora", givenText);
                    }
                    rf.addProperty("vrednost_tacnog_odgovora", optionText(q, str(f, "correct")));
                    rf.addProperty("odgovoreno_tacno", String.valueOf(correct));
                }
                break;
            }
            default:
                right = false;
        }
        r.addProperty("osvojeno_poena", right ? num(q, "vredi_poena", 0) : 0);
        return r;
    }

    private static String optionText(JsonObject q, String optionId) {
        for (JsonElement e : arr(q, "ponudjeni_odgovori")) {
            if (optionId != null && optionId.equals(str(e.getAsJsonObject(), "id"))) {
                return str(e.getAsJsonObject(), "tekst");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The course's name for a course-history id: users[].courses[].ID -> IDKurs -> courses[]. */
    private static String courseName(StubServer s, JsonObject user, String courseHistoryId) {
        for (JsonElement e : arr(user, "courses")) {
            if (courseHistoryId != null && courseHistoryId.equals(str(e.getAsJsonObject(), "ID"))) {
                String courseId = str(e.getAsJsonObject(), "IDKurs");
                for (JsonElement k : arr(s.state(), "courses")) {
                    if (courseId != null && courseId.equals(str(k.getAsJsonObject(), "IDKurs"))) {
                        return str(k.getAsJsonObject(), "Naziv");
                    }
                }
            }
        }
        return "";
    }

    /**
     * A due date "yyyy-MM-dd" as its day's key: epoch seconds of midnight GMT+1, the days by which
     * the calendar (CalendarDataLoader) groups its entries.
     */
    static long dueSeconds(String date) {
        return date == null ? 0 : seconds(date.trim().substring(0, Math.min(10, date.trim().length())), "yyyy-MM-dd");
    }

    private static long seconds(String date, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+1"));
        try {
            return f.parse(date.trim()).getTime() / 1000L;
        } catch (ParseException e) {
            throw badParam("date " + date);
        }
    }

    private static boolean inMonth(long seconds, String mon, String year) {
        if (mon == null || mon.isEmpty() || year == null || year.isEmpty()) {
            return true;
        }
        SimpleDateFormat f = new SimpleDateFormat("M yyyy", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+1"));
        return f.format(new java.util.Date(seconds * 1000L)).equals(Integer.parseInt(mon.trim()) + " " + year.trim());
    }

    private static String val(Object params, String key) {
        Object v = node(params, key);
        return v instanceof String ? (String) v : null;
    }
}
