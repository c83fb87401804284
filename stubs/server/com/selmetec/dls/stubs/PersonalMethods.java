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

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The drawer's personal services: notes (NotesService), the learning diary (DnevnikUcenjaServis,
 * PomeriDatum), statistics (StatistikaNoviServis), success (UspehServis), competences
 * (KompetencijeServis) and remaining obligations (ObavezeServis.getPreostaleObaveze).
 *
 * Data: seed "personal" keyed by username (notes, diary, statistics), joined with the user's
 * course enrolments (users[].courses, whose ID is the course-history id the app sends), the course
 * catalog (courses, for names) and the user's obligations (users[].obligations: the diary's duties
 * and the remaining obligations). Dates in the seed are yyyy-MM-dd and go out as epoch seconds at
 * noon UTC, so they show as the same day in any time zone.
 */
final class PersonalMethods {

    private static final String[] DUTY_KEYS = {"IDIstorijaTask", "IDIstorijaNastavniModul", "IDIstorijaAssignment"};
    private static final String[] DUTY_TYPES = {"task", "test", "assignment"};

    private PersonalMethods() {
    }

    static void register(StubServer s) {
        // ---------------------------------------------------------------- notes

        // NoteCoursesLoader: [NoteCourse{ID (course id, sent back as getAllNotesByUser's ID), Kurs, Broj}],
        // the courses that have notes, with their counts.
        s.handle("NotesService.GetCoursesWithNotes", true, c -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (JsonElement e : arr(personal(s, c.user), "notes")) {
                counts.merge(num(e.getAsJsonObject(), "KursID", 0), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            counts.forEach((id, n) -> out.add(obj("ID", id, "Kurs", catalogName(s, id), "Broj", n)));
            return ok(out);
        });

        // NotesLoader: data[params][0][ID]=<course id> -> [Note{NotesID, KursID, Kurs, Modul, Jedinica, Sadrzaj}].
        s.handle("NotesService.getAllNotesByUser", true, c -> {
            int courseId = c.integer(0, 0, "ID");
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(personal(s, c.user), "notes")) {
                JsonObject n = e.getAsJsonObject();
                if (num(n, "KursID", 0) == courseId) {
                    out.add(obj("NotesID", n.get("NotesID"), "KursID", courseId, "Kurs", catalogName(s, courseId),
                            "Modul", n.get("Modul"), "Jedinica", n.get("Jedinica"), "Sadrzaj", n.get("Sadrzaj")));
                }
            }
            return ok(out);
        });

        // UpdateNoteTask (POST): query data[params][0][IDKurs], [NotesID]; form txtNotes. Reply ignored.
        s.handle("NotesService.updateNote", true, c -> {
            String text = form(c, "txtNotes");
            if (text == null || text.trim().isEmpty()) {
                throw badParam("txtNotes");
            }
            note(s, c.user, c.integer(0, 0, "NotesID")).addProperty("Sadrzaj", text);
            return ok(true);
        });

        // DeleteNoteTask: data[params][0][ID]=<note id>. Reply ignored.
        s.handle("NotesService.deleteNote", true, c -> {
            JsonObject n = note(s, c.user, c.integer(0, 0, "ID"));
            arr(personal(s, c.user), "notes").remove(n);
            return ok(true);
        });

        // ---------------------------------------------------------------- learning diary

        // LearningDiaryPosLoader (raw GET on /portal/service/): result = object of sections, each
        // {kursevi:{<course-history id>:{NazivKursa, OsvojenoKreditaZaKurs, datumPocetka, datumZavrsetka,
        // task/assignment/test:[{ID, naziv, MaxKredita, PreporucenDatum, PlaniranDatum, DatumRada}]}}}.
        // The duties are the user's obligations of that course; diary.duties adds credits, planned and
        // finish dates.
        s.handle("DnevnikUcenjaServis.getDataForStudents", true, c -> {
            JsonObject diary = child(personal(s, c.user), "diary");
            JsonObject result = new JsonObject();
            for (Map.Entry<String, JsonElement> ce : child(diary, "courses").entrySet()) {
                JsonObject enrolment = enrolment(c.user, ce.getKey());
                if (enrolment == null) {
                    continue;
                }
                JsonObject dc = ce.getValue().getAsJsonObject();
                JsonObject course = obj("NazivKursa", catalogName(s, num(enrolment, "IDKurs", 0)),
                        "OsvojenoKreditaZaKurs", num(enrolment, "OsvojenoKredita", 0),
                        "datumPocetka", seconds(dc.get("datumPocetka")), "datumZavrsetka", seconds(dc.get("datumZavrsetka")),
                        "task", new JsonArray(), "assignment", new JsonArray(), "test", new JsonArray());
                for (JsonElement oe : arr(c.user, "obligations")) {
                    JsonObject o = oe.getAsJsonObject();
                    if (!ce.getKey().equals(str(o, "courseHistoryId")) || !course.has(String.valueOf(str(o, "type")))) {
                        continue;
                    }
                    JsonObject extra = child(child(diary, "duties"), str(o, "id"));
                    boolean done = bool(o, "done", false);
                    course.getAsJsonArray(str(o, "type")).add(obj("ID", num(o, "id", 0), "naziv", str(o, "naziv"),
                            "MaxKredita", extra.has("MaxKredita") ? extra.get("MaxKredita") : StubServer.json(0),
                            "PreporucenDatum", seconds(o.get("dueDate")),
                            "PlaniranDatum", seconds(extra.get("PlaniranDatum")),
                            "DatumRada", done ? seconds(extra.has("DatumRada") ? extra.get("DatumRada") : o.get("dueDate")) : 0L));
                }
                String section = str(dc, "sekcija") == null ? "obavezni" : str(dc, "sekcija");
                if (!result.has(section)) {
                    result.add(section, obj("kursevi", new JsonObject()));
                }
                result.getAsJsonObject(section).getAsJsonObject("kursevi").add(ce.getKey(), course);
            }
            return ok(result);
        });

        // The app sends this one request both to read a duty's notes (LearningDiaryNotesLoader, with the
        // date it shows: the planned or the recommended one) and to move its planned date
        // (PlannedDateUpdateTask, with the picked date). POST; query data[params][0][IDIstorijaKurs];
        // form timestamp=<seconds> and IDIstorijaTask|IDIstorijaNastavniModul|IDIstorijaAssignment=<duty id>.
        // A date other than the duty's recommended one becomes its planned date. Reply: the duty's notes
        // [DutyNote{ID, Komentar}].
        s.handle("PomeriDatum.updateDatum", true, c -> {
            JsonObject duty = duty(c);
            long timestamp = formLong(c, "timestamp");
            JsonObject diary = child(personal(s, c.user), "diary");
            if (timestamp != seconds(duty.get("dueDate")) && !bool(duty, "done", false)) {
                child(child(diary, "duties"), str(duty, "id")).addProperty("PlaniranDatum", timestamp);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(child(diary, "notes"), str(duty, "id"))) {
                JsonObject n = e.getAsJsonObject();
                out.add(obj("ID", n.get("ID"), "Komentar", n.get("Komentar")));
            }
            return ok(out);
        });

        // SaveDutyNoteTask (POST): form timestamp, beleska, IDBeleska, <duty key>=<duty id>. An IDBeleska of
        // one of the duty's notes edits it; any other (the app numbers new notes 0, -1, -2...) adds a note.
        s.handle("PomeriDatum.save", true, c -> {
            JsonObject duty = duty(c);
            String text = form(c, "beleska");
            if (text == null || text.trim().isEmpty()) {
                throw badParam("beleska");
            }
            int noteId = (int) formLong(c, "IDBeleska");
            JsonObject notes = child(child(personal(s, c.user), "diary"), "notes");
            String dutyId = str(duty, "id");
            if (!notes.has(dutyId)) {
                notes.add(dutyId, new JsonArray());
            }
            for (JsonElement e : notes.getAsJsonArray(dutyId)) {
                if (num(e.getAsJsonObject(), "ID", 0) == noteId) {
                    e.getAsJsonObject().addProperty("Komentar", text);
                    return ok(true);
                }
            }
            int next = 6400;
            for (Map.Entry<String, JsonElement> d : notes.entrySet()) {
                for (JsonElement e : d.getValue().getAsJsonArray()) {
                    next = Math.max(next, num(e.getAsJsonObject(), "ID", 0));
                }
            }
            notes.getAsJsonArray(dutyId).add(obj("ID", next + 1, "Komentar", text));
            return ok(true);
        });

        // CourseDutyAsyncTask (POST): query data[params][0][IDIstorijaKurs]; form IDBeleska. Reply ignored.
        s.handle("PomeriDatum.delete", true, c -> {
            int noteId = (int) formLong(c, "IDBeleska");
            String courseHistoryId = String.valueOf(c.integer(0, 0, "IDIstorijaKurs"));
            for (Map.Entry<String, JsonElement> d : child(child(personal(s, c.user), "diary"), "notes").entrySet()) {
                JsonObject o = obligation(c.user, d.getKey());
                if (o == null || !courseHistoryId.equals(str(o, "courseHistoryId"))) {
                    continue;
                }
                JsonArray list = d.getValue().getAsJsonArray();
                for (int i = 0; i < list.size(); i++) {
                    if (num(list.get(i).getAsJsonObject(), "ID", 0) == noteId) {
                        list.remove(i);
                        return ok(true);
                    }
                }
            }
            throw badParam("IDBeleska " + noteId);
        });

        // ---------------------------------------------------------------- statistics

        // StatisticsViewModel: StatisticsResponse2{Kursevi{obavezni, izborni, bonus: [CourseItem]},
        // UkupnaStatistika{obavezni, izborni, engleski, bonus: {ukupno, zavrseno}}, StatistikaPodaci}.
        s.handle("StatistikaNoviServis.getStatistikaObjedinjeno", true, c -> {
            JsonObject statistics = child(personal(s, c.user), "statistics");
            JsonObject lists = obj("obavezni", new JsonArray(), "izborni", new JsonArray(), "bonus", new JsonArray());
            JsonObject totals = new JsonObject();
            for (String k : new String[]{"obavezni", "izborni", "engleski", "bonus"}) {
                totals.add(k, obj("ukupno", 0, "zavrseno", 0));
            }
            int credits = 0, curriculum = 0, count = 0;
            for (JsonElement e : arr(c.user, "courses")) {
                JsonObject enrolment = e.getAsJsonObject();
                String category = category(s, statistics, enrolment);
                String list = category.equals("engleski") ? "izborni" : category;
                lists.getAsJsonArray(list).add(obj("IstorijaKursID", str(enrolment, "ID"),
                        "NazivKursa", catalogName(s, num(enrolment, "IDKurs", 0)),
                        "ProcenatPredjenogGradiva", num(enrolment, "ProcenatPredjenogGradiva", 0),
                        "OsvojenoKredita", num(courseStatistics(statistics, enrolment), "procenat_osvojenih", 0)));
                JsonObject total = totals.getAsJsonObject(category);
                total.addProperty("ukupno", num(total, "ukupno", 0) + 1);
                total.addProperty("zavrseno", num(total, "zavrseno", 0) + (num(enrolment, "completed", 0) == 1 ? 1 : 0));
                credits += num(enrolment, "OsvojenoKredita", 0);
                curriculum += num(enrolment, "ProcenatPredjenogGradiva", 0);
                count++;
            }
            JsonObject data = obj("BrojOtvaranja", "0", "ProvedenoVreme", obj("days", 0, "hours", 0, "minutes", 0, "seconds", 0),
                    "MaxKredita", 0, "BrojZakazanihKonsultacija", "0", "BrojPosecenihKonsultacija", "0", "BrojPoslatihPoruka", "0",
                    "LiveClass", obj("Obavezni", 0, "Neobavezni", 0), "OsvojenoKreditaBonusKurs", "0", "MaxKreditaBonus", "0",
                    "ProcenatPredjenogGradivaRaspored", 0);
            child(statistics, "total").entrySet().forEach(en -> data.add(en.getKey(), en.getValue()));
            data.addProperty("OsvojenoKredita", credits);
            data.addProperty("ProcenatPredjenogGradiva", count == 0 ? 0 : curriculum / count);
            return ok(obj("Kursevi", lists, "UkupnaStatistika", totals, "StatistikaPodaci", data));
        });

        // CourseStatisticsViewModel: data[params][][IstorijaKursID] -> StatisticsResponse{PodaciZaStatistiku,
        // PodaciZaModule{ListaModula}}.
        s.handle("StatistikaNoviServis.getStatistikuZaKurs", true, c -> {
            JsonObject enrolment = enrolment(c.user, c.need(0, "IstorijaKursID"));
            if (enrolment == null) {
                throw badParam("IstorijaKursID " + c.str(0, "IstorijaKursID"));
            }
            JsonObject statistics = child(personal(s, c.user), "statistics");
            JsonObject cs = courseStatistics(statistics, enrolment);
            JsonObject data = obj("naziv_kursa", catalogName(s, num(enrolment, "IDKurs", 0)),
                    "osvojeno_kredita", num(enrolment, "OsvojenoKredita", 0),
                    "procenat_predjenog_gradiva", num(enrolment, "ProcenatPredjenogGradiva", 0));
            for (String k : new String[]{"broj_otvaranja", "ukupno_vreme", "procenat_osvojenih", "broj_dolazaka_na_chat",
                    "ukupan_broj_zakazanih_sesija", "broj_poslatih_poruka", "stream_napredak", "modul_testovi",
                    "modul_assignmenti", "modul_taskovi"}) {
                if (cs.has(k)) {
                    data.add(k, cs.get(k));
                }
            }
            JsonArray modules = new JsonArray();
            for (JsonElement e : arr(cs, "moduli")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.remove("aktivnost");
                m.remove("Kompletiran");
                m.remove("Kompetencije");
                modules.add(m);
            }
            return ok(obj("PodaciZaStatistiku", data, "PodaciZaModule", obj("ListaModula", modules)));
        });

        // StatisticsLoader (older screen): StatisticsSummary, the same figures in the older names.
        s.handle("StatistikaNoviServis.getUkupnaStatistika", true, c -> {
            JsonObject statistics = child(personal(s, c.user), "statistics");
            JsonObject total = child(statistics, "total");
            JsonArray courses = new JsonArray();
            int credits = 0, curriculum = 0;
            for (JsonElement e : arr(c.user, "courses")) {
                JsonObject enrolment = e.getAsJsonObject();
                JsonObject cs = courseStatistics(statistics, enrolment);
                JsonArray tests = new JsonArray(), tasks = new JsonArray(), assignments = new JsonArray();
                for (JsonElement t : arr(cs, "modul_testovi")) {
                    tests.add(obj("naziv", str(t.getAsJsonObject(), "naziv_testa"), "istorija_testovi_modul",
                            obj("procenat_osvojenih_poena", t.getAsJsonObject().get("procenat_osvojenih_poena"),
                                    "maksimum_bodova", num(t.getAsJsonObject(), "maksimum_poena", 0))));
                }
                for (JsonElement t : arr(cs, "modul_taskovi")) {
                    tasks.add(obj("naziv", str(t.getAsJsonObject(), "naziv_taska"), "ocena", num(t.getAsJsonObject(), "ocena", 0)));
                }
                for (JsonElement t : arr(cs, "modul_assignmenti")) {
                    assignments.add(obj("Naziv", str(t.getAsJsonObject(), "naziv_assignmenta"), "Ocena", num(t.getAsJsonObject(), "ocena", 0)));
                }
                courses.add(obj("bonus", category(s, statistics, enrolment).equals("bonus"),
                        "KursNaziv", catalogName(s, num(enrolment, "IDKurs", 0)),
                        "BrojOtvaranja", num(cs, "broj_otvaranja", 0),
                        "provedenoVreme", olderTime(child(cs, "ukupno_vreme")),
                        "procenatKrediti", num(cs, "procenat_osvojenih", 0),
                        "procenatGradivo", num(enrolment, "ProcenatPredjenogGradiva", 0),
                        "prosecne_chat_konsultacije", num(cs, "broj_dolazaka_na_chat", 0),
                        "zakazane_chat_konsultacije", num(cs, "ukupan_broj_zakazanih_sesija", 0),
                        "broj_poruka", num(cs, "broj_poslatih_poruka", 0),
                        "testovi_po_modulu", tests, "rezultati_taskova_po_modulu", tasks,
                        "rezultati_assignmenta_po_modulu", assignments));
                credits += num(enrolment, "OsvojenoKredita", 0);
                curriculum += num(enrolment, "ProcenatPredjenogGradiva", 0);
            }
            JsonObject liveClass = child(total, "LiveClass");
            return ok(obj("kurs_broj_otvaranja", num(total, "BrojOtvaranja", 0),
                    "provedeno_vreme_na_sistemu", olderTime(child(total, "ProvedenoVreme")),
                    "osvojenoKredita", credits, "UkupnoKredita", num(total, "MaxKredita", 0),
                    "osvojeno_kredita_bonus", num(total, "OsvojenoKreditaBonusKurs", 0),
                    "max_kredita_bonus", num(total, "MaxKreditaBonus", 0),
                    "procenatGradivo", courses.size() == 0 ? 0 : curriculum / courses.size(),
                    "broj_posecenih_chat_konsultacija", num(total, "BrojPosecenihKonsultacija", 0),
                    "broj_zakazanih_chat_konsultacija", num(total, "BrojZakazanihKonsultacija", 0),
                    "live_class", obj("Obavezni", num(liveClass, "Obavezni", 0), "Neobavezni", num(liveClass, "Neobavezni", 0)),
                    "broj_poslatih_poruka", num(total, "BrojPoslatihPoruka", 0),
                    "kurs", courses));
        });

        // ---------------------------------------------------------------- success

        // SuccessCoursesLoader: [{idistorija, nazivKursa, osvojenoKredita (%), procenatPredjenogGradiva, bonus}].
        s.handle("UspehServis.getUspehKurseva", true, c -> {
            JsonObject statistics = child(personal(s, c.user), "statistics");
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.user, "courses")) {
                JsonObject enrolment = e.getAsJsonObject();
                out.add(obj("idistorija", num(enrolment, "ID", 0), "nazivKursa", catalogName(s, num(enrolment, "IDKurs", 0)),
                        "osvojenoKredita", num(courseStatistics(statistics, enrolment), "procenat_osvojenih", 0),
                        "procenatPredjenogGradiva", num(enrolment, "ProcenatPredjenogGradiva", 0),
                        "bonus", category(s, statistics, enrolment).equals("bonus")));
            }
            return ok(out);
        });

        // SuccessModulesLoader: data[params][0][IDIstorijaKurs] -> [{Modul, aktivnost, assignmenti, osvojenoKredita (%),
        // procenatPredjenogGradiva, vredi_kredita, osvojeno_poena, ocena_taskovi, testovi (%)}].
        s.handle("UspehServis.getUspehModula", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : modules(s, c)) {
                JsonObject m = e.getAsJsonObject();
                out.add(obj("Modul", str(m, "naziv_modula"), "aktivnost", num(m, "aktivnost", 0),
                        "assignmenti", child(m, "Assignmenti").get("ocena_za_assignment"),
                        "osvojenoKredita", num(m, "procenat_osvojeno_kredita", 0),
                        "procenatPredjenogGradiva", num(m, "procenat_predjenog_gradiva", 0),
                        "vredi_kredita", num(m, "vredi_kredita", 0), "osvojeno_poena", num(m, "osvojeno_kredita", 0),
                        "ocena_taskovi", child(m, "Taskovi").get("ocena_za_task"),
                        "testovi", num(child(m, "Testovi"), "procenat_osvojeno_za_test", 0)));
            }
            return ok(out);
        });

        // ---------------------------------------------------------------- competences

        // CompetentCoursesLoader: the courses whose modules list competences: [{IDKurs, KursNaziv, KursJeZavrsen, ID}].
        s.handle("KompetencijeServis.getKurseviKompetencije", true, c -> {
            JsonObject statistics = child(personal(s, c.user), "statistics");
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.user, "courses")) {
                JsonObject enrolment = e.getAsJsonObject();
                boolean any = false;
                for (JsonElement m : arr(courseStatistics(statistics, enrolment), "moduli")) {
                    any |= arr(m.getAsJsonObject(), "Kompetencije").size() > 0;
                }
                if (any) {
                    out.add(obj("IDKurs", num(enrolment, "IDKurs", 0), "KursNaziv", catalogName(s, num(enrolment, "IDKurs", 0)),
                            "KursJeZavrsen", num(enrolment, "completed", 0), "ID", num(enrolment, "ID", 0)));
                }
            }
            return ok(out);
        });

        // CompetentModulesLoader: data[params][0][IDIstorijaKurs] -> [{ModulNaziv, RedniBroj, Kompletiran,
        // Kompetencije:[text], IDIstorijaKurs}].
        s.handle("KompetencijeServis.getModuliKompetencije", true, c -> {
            JsonArray out = new JsonArray();
            int i = 0;
            for (JsonElement e : modules(s, c)) {
                JsonObject m = e.getAsJsonObject();
                out.add(obj("ModulNaziv", str(m, "naziv_modula"), "RedniBroj", ++i, "Kompletiran", num(m, "Kompletiran", 0),
                        "Kompetencije", arr(m, "Kompetencije"), "IDIstorijaKurs", c.integer(0, 0, "IDIstorijaKurs")));
            }
            return ok(out);
        });

        // ---------------------------------------------------------------- remaining obligations

        // RemainingObligationsLoader: one entry per active course, from the user's obligations:
        // [{kurs:{NazivKursa}, test:[{naziv, zavrsen}], assignment:[{naziv}], task:[{naziv}]}]; tests come
        // with their done flag (the app leaves the done ones out), assignments and tasks only while open.
        s.handle("ObavezeServis.getPreostaleObaveze", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.user, "courses")) {
                JsonObject enrolment = e.getAsJsonObject();
                if (!bool(enrolment, "active", true)) {
                    continue;
                }
                JsonObject item = obj("kurs", obj("NazivKursa", catalogName(s, num(enrolment, "IDKurs", 0))),
                        "test", new JsonArray(), "assignment", new JsonArray(), "task", new JsonArray());
                for (JsonElement oe : arr(c.user, "obligations")) {
                    JsonObject o = oe.getAsJsonObject();
                    String type = String.valueOf(str(o, "type"));
                    boolean done = bool(o, "done", false);
                    if (!String.valueOf(str(enrolment, "ID")).equals(str(o, "courseHistoryId")) || !item.has(type)) {
                        continue;
                    }
                    if (type.equals("test")) {
                        item.getAsJsonArray(type).add(obj("naziv", str(o, "naziv"), "zavrsen", done));
                    } else if (!done) {
                        item.getAsJsonArray(type).add(obj("naziv", str(o, "naziv")));
                    }
                }
                out.add(item);
            }
            return ok(out);
        });
    }

    // ---------------------------------------------------------------- helpers

    /** state.personal[username], created when missing (so writes stay with the user). */
    private static JsonObject personal(StubServer s, JsonObject user) {
        return child(child(s.state(), "personal"), str(user, "username"));
    }

    /** o[key] as an object, added empty when missing. */
    private static JsonObject child(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static String catalogName(StubServer s, int courseId) {
        for (JsonElement e : arr(s.state(), "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == courseId) {
                return str(e.getAsJsonObject(), "Naziv");
            }
        }
        return "";
    }

    /** The user's enrolment whose ID (the course-history id) is given, or null. */
    private static JsonObject enrolment(JsonObject user, String courseHistoryId) {
        for (JsonElement e : arr(user, "courses")) {
            if (String.valueOf(courseHistoryId).trim().equals(str(e.getAsJsonObject(), "ID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject obligation(JsonObject user, String id) {
        for (JsonElement e : arr(user, "obligations")) {
            if (String.valueOf(id).equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject note(StubServer s, JsonObject user, int id) {
        for (JsonElement e : arr(personal(s, user), "notes")) {
            if (num(e.getAsJsonObject(), "NotesID", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        throw badParam("note " + id);
    }

    /** The obligation a PomeriDatum call names: its duty key and id, in the course data[params][0][IDIstorijaKurs]. */
    private static JsonObject duty(StubServer.Call c) {
        String courseHistoryId = String.valueOf(c.integer(0, 0, "IDIstorijaKurs"));
        for (int i = 0; i < DUTY_KEYS.length; i++) {
            String id = form(c, DUTY_KEYS[i]);
            if (id == null) {
                continue;
            }
            JsonObject o = obligation(c.user, id.trim());
            if (o != null && DUTY_TYPES[i].equals(str(o, "type")) && courseHistoryId.equals(str(o, "courseHistoryId"))) {
                return o;
            }
            throw badParam(DUTY_KEYS[i] + " " + id + " in course " + courseHistoryId);
        }
        throw badParam("duty id");
    }

    /** A form field of a POST body (Retrofit @Field / @FieldMap), which lands at the top of the request tree. */
    private static String form(StubServer.Call c, String key) {
        Object v = c.all.get(key);
        return v instanceof String ? (String) v : null;
    }

    private static long formLong(StubServer.Call c, String key) {
        try {
            return Long.parseLong(String.valueOf(form(c, key)).trim());
        } catch (NumberFormatException e) {
            throw badParam(key + "=" + form(c, key));
        }
    }

    /** Epoch seconds of a seed date: a number as it is, yyyy-MM-dd at noon UTC; 0 when missing. */
    static long seconds(JsonElement date) {
        if (date == null || date.isJsonNull()) {
            return 0L;
        }
        String v = date.getAsString().trim();
        if (v.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return LocalDate.parse(v).atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
        }
        return v.isEmpty() ? 0L : Long.parseLong(v);
    }

    /** statistics.courses[course-history id], or an empty object. */
    private static JsonObject courseStatistics(JsonObject statistics, JsonObject enrolment) {
        JsonElement cs = child(statistics, "courses").get(str(enrolment, "ID"));
        return cs instanceof JsonObject ? cs.getAsJsonObject() : new JsonObject();
    }

    /** obavezni, izborni, engleski or bonus: the course's kategorija, else the catalog's kursJeObavezan. */
    private static String category(StubServer s, JsonObject statistics, JsonObject enrolment) {
        String category = str(courseStatistics(statistics, enrolment), "kategorija");
        if (category != null) {
            return category;
        }
        for (JsonElement e : arr(s.state(), "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == num(enrolment, "IDKurs", 0)) {
                return num(e.getAsJsonObject(), "kursJeObavezan", 0) == 1 ? "obavezni" : "izborni";
            }
        }
        return "izborni";
    }

    /** The modules of the course data[params][0][IDIstorijaKurs] (statistics.courses[id].moduli). */
    private static JsonArray modules(StubServer s, StubServer.Call c) {
        JsonObject enrolment = enrolment(c.user, String.valueOf(c.integer(0, 0, "IDIstorijaKurs")));
        if (enrolment == null) {
            throw badParam("IDIstorijaKurs " + c.str(0, "IDIstorijaKurs"));
        }
        return arr(courseStatistics(child(personal(s, c.user), "statistics"), enrolment), "moduli");
    }

    /** The older screens' time: {days, hours, minutes, secondsText}. */
    private static JsonObject olderTime(JsonObject time) {
        return obj("days", num(time, "days", 0), "hours", num(time, "hours", 0), "minutes", num(time, "minutes", 0),
                "secondsText", String.valueOf(num(time, "seconds", 0)));
    }
}
