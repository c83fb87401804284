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

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Study services: attendance (PrisustvoServis), choosing optional courses (OdabirIzbornih), the
 * final thesis (ZavrsniRad), FAQ per course, the allocation schedule (RasporedDodeleServis), the
 * user's documents (DokumentiServis, with the file's bytes), lecture materials (MaterijaliServis
 * and the material file at /{tag}/services/materijaliSaPredavanja/getFile/{name}) and the
 * material-links page (SlanjeMaterijalaServis.GetStranicaBySmer).
 * <p>
 * Seed: the top-level "study" object. attendance[username]: per course (IDKurs of the catalog
 * "courses") the planned number of lectures and each held lecture's presence ("physical",
 * "stream" or "absent"), from which counts and percents are computed. optionalGroups: groups of
 * optional courses with the most a user may choose (max); optionalChoices[username]: the ids
 * chosen (kept by saveIzborneKurseve). theses[username]: the thesis as the app reads it.
 * faq: questions per IDKurs (a user sees those of their courses). allocations[username]: the
 * allocated courses with their tab (vrsta 1 required, 2 optional, 3 English, 4 bonus).
 * documents: each with the users who own it and its text (the file). materials[username]: the
 * lecture courses and the lectures (with their category and file); materialCategories;
 * materialFiles: file name -> text. materialLinkPages: the page per study direction (the
 * profile's NazivPodGrupe).
 */
final class StudyMethods {

    private StudyMethods() {
    }

    static void register(StubServer s) {
        // AttendanceCoursesViewModel: A{Courses:{CourseDetails:[course]}, Totals:{TotalDetails:[total]}, HaveOptionalCourses}.
        s.handle("PrisustvoServis.getPrisustvoKursevima", true, c -> {
            JsonArray courses = new JsonArray();
            int[] sum = new int[4];
            boolean optional = false;
            for (JsonElement e : attendance(s, c.user)) {
                JsonObject a = e.getAsJsonObject();
                int[] n = counts(a);
                for (int i = 0; i < 4; i++) {
                    sum[i] += n[i];
                }
                optional |= !bool(a, "IsRequired", true);
                courses.add(obj("CourseName", str(catalog(s, num(a, "IDKurs", 0)), "Naziv"), "IdCourse", a.get("IDKurs"),
                        "IsRequired", bool(a, "IsRequired", true), "TotalClasses", n[0], "TotalPlaned", n[3],
                        "PhisicalPresence", n[1], "LiveClassPresence", n[2], "TotalPresence", n[1] + n[2],
                        "PhisicalPresencePercent", percent(n[1], n[0]), "StreamPresencePercent", percent(n[2], n[0]),
                        "TotalPresencePercent", percent(n[1] + n[2], n[0]), "PresenceByPlanPercent", percent(n[1] + n[2], n[3])));
            }
            JsonArray total = new JsonArray();
            if (courses.size() > 0) {
                total.add(obj("IsRequired", true, "IsTotal", true,
                        "PhisicalPresencePercent", percent(sum[1], sum[0]), "StreamPresencePercent", percent(sum[2], sum[0]),
                        "TotalPresencePercent", percent(sum[1] + sum[2], sum[0]), "PresenceByPlanPercent", percent(sum[1] + sum[2], sum[3])));
            }
            return ok(obj("Courses", obj("CourseDetails", courses), "Totals", obj("TotalDetails", total), "HaveOptionalCourses", optional));
        });

        // AttendanceBaViewModel (the "ba" flavour's screen, which this app never shows): A{Student{...}}.
        s.handle("PrisustvoServis.getPrisustvoPredavanjima", true, c -> {
            int[] sum = new int[4];
            for (JsonElement e : attendance(s, c.user)) {
                int[] n = counts(e.getAsJsonObject());
                for (int i = 0; i < 4; i++) {
                    sum[i] += n[i];
                }
            }
            return ok(obj("Student", obj("IdStudent", c.user.get("ID"), "UidStudent", c.user.get("UID"),
                    "FirstNameAndLastName", str(c.user, "Ime") + " " + str(c.user, "Prezime"), "IndexNumber", "",
                    "TotalPhysicalPercent", percent(sum[1], sum[0]), "TotalPercent", percent(sum[1] + sum[2], sum[0]),
                    "TotalPhysicalPercentAll", percent(sum[1], sum[3]), "TotalPercentAll", percent(sum[1] + sum[2], sum[3]))));
        });

        // OptionalCoursesViewModel.getCourses: A OptionalSelection{Courses:{CourseDto:[{Id,Name,Uid,IsFinished,IsAssigned}]},
        // IsNotValid, ValidationErrorMessage}.
        s.handle("OdabirIzbornih.getIzborneKurseve", true, c -> ok(selection(s, c.user, null)));

        // saveSelection: data[params][][ids]="14,17," (every ticked course). Each group allows at
        // most "max" courses; a broken rule leaves the choice as it was and answers IsNotValid with
        // the message. A course that can't be changed (IsFinished false) keeps its state.
        s.handle("OdabirIzbornih.saveIzborneKurseve", true, c -> {
            String ids = c.str(0, "ids");
            if (ids == null) {
                throw badParam("ids");
            }
            List<Integer> chosen = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    try {
                        chosen.add(Integer.parseInt(id.trim()));
                    } catch (NumberFormatException e) {
                        throw badParam("ids " + ids);
                    }
                }
            }
            List<Integer> before = choices(s, c.user);
            JsonArray kept = new JsonArray();
            for (JsonElement g : arr(study(s), "optionalGroups")) {
                int count = 0;
                for (JsonElement ce : arr(g.getAsJsonObject(), "courses")) {
                    JsonObject course = ce.getAsJsonObject();
                    int id = num(course, "Id", 0);
                    boolean on = bool(course, "IsFinished", true) ? chosen.contains(id) : before.contains(id);
                    if (on) {
                        count++;
                        kept.add(id);
                    }
                }
                int max = num(g.getAsJsonObject(), "max", Integer.MAX_VALUE);
                if (count > max) {
                    return ok(selection(s, c.user, String.format("Iz grupe \"%s\" možete izabrati najviše %d %s.",
                            str(g.getAsJsonObject(), "name"), max, max == 1 ? "kurs" : "kursa")));
                }
            }
            child(study(s), "optionalChoices").add(str(c.user, "username"), kept);
            return ok(selection(s, c.user, null));
        });

        // ThesisViewModel: A{Error, msg, response: Thesis}; a user without a thesis gets response null.
        s.handle("ZavrsniRad.getZavrsniRad", true, c -> {
            JsonElement thesis = child(study(s), "theses").get(str(c.user, "username"));
            return ok(thesis == null ? obj("Error", true, "msg", "Nemate prijavljen završni rad.", "response", null)
                    : obj("Error", false, "msg", "", "response", thesis));
        });

        // FaqCoursesLoader: A[{IDKurs, KursNaziv}], the user's courses that have questions.
        s.handle("FAQ.showCourses", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement ce : arr(s.state(), "courses")) {
                int id = num(ce.getAsJsonObject(), "IDKurs", 0);
                if (enrolled(c.user, id) && !faq(s, id).isEmpty()) {
                    out.add(obj("IDKurs", id, "KursNaziv", str(ce.getAsJsonObject(), "Naziv")));
                }
            }
            return ok(out);
        });

        // FaqItemsLoader: data[params][0][IDKurs] -> A[{Naziv, Pitanje, Odgovor}].
        s.handle("FAQ.getFaqForCourse", true, c -> {
            int id = c.integer(0, 0, "IDKurs");
            if (!enrolled(c.user, id)) {
                throw badParam("IDKurs " + id);
            }
            JsonArray out = new JsonArray();
            for (JsonObject q : faq(s, id)) {
                out.add(obj("Naziv", str(catalog(s, id), "Naziv"), "Pitanje", q.get("Pitanje"), "Odgovor", q.get("Odgovor")));
            }
            return ok(out);
        });

        // ScheduleCoursesLoader: data[params][0][vrsta]=<tab 1..4> -> A[ScheduleCourse], the tab's allocations.
        s.handle("RasporedDodeleServis.getRaspored", true, c -> {
            int vrsta = c.integer(0, 0, "vrsta");
            if (vrsta < 1 || vrsta > 4) {
                throw badParam("vrsta " + vrsta);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : allocations(s, c.user)) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "vrsta", 0) == vrsta) {
                    JsonObject course = a.deepCopy();
                    course.remove("vrsta");
                    course.addProperty("Kurs", str(catalog(s, num(a, "IDKurs", 0)), "Naziv"));
                    out.add(course);
                }
            }
            return ok(out);
        });

        // ScheduleStatisticLoader: A{obavezni{broj_obavezni,broj_izborni,zavrseni_obavezni,zavrseni_izborni},
        // engleski{broj_engleski,zavrseni_engleski}, bonus{broj_bonus,zavrseni_bonus}}, counted per tab.
        s.handle("RasporedDodeleServis.getStats", true, c -> {
            int[] total = new int[5], done = new int[5];
            for (JsonElement e : allocations(s, c.user)) {
                JsonObject a = e.getAsJsonObject();
                int vrsta = Math.max(0, Math.min(4, num(a, "vrsta", 0)));
                total[vrsta]++;
                done[vrsta] += num(a, "zavrsen", 0) == 1 ? 1 : 0;
            }
            return ok(obj("obavezni", obj("broj_obavezni", total[1], "broj_izborni", total[2], "zavrseni_obavezni", done[1],
                    "zavrseni_izborni", done[2]), "engleski", obj("broj_engleski", total[3], "zavrseni_engleski", done[3]),
                    "bonus", obj("broj_bonus", total[4], "zavrseni_bonus", done[4])));
        });

        // DocumentsViewModel: A[{ID, Naziv, Opis, Fajl, EkstenzijaFajla, VelicinaFajla}], the user's documents.
        s.handle("DokumentiServis.GetKorisnikoveDokumente", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : documents(s, c.user)) {
                out.add(obj("ID", d.get("ID"), "Naziv", d.get("Naziv"), "Opis", d.get("Opis"), "Fajl", d.get("Fajl"),
                        "EkstenzijaFajla", d.get("EkstenzijaFajla"), "VelicinaFajla", size(content(d).length)));
            }
            return ok(out);
        });

        // DocumentDownloadService: data[params][]=<document id> -> the file's bytes; an unknown
        // document (or another user's) gets the JSON error below.
        s.handleFile("DokumentiServis.Download", c -> {
            JsonObject d = document(s, c.user, c.str(0));
            return d == null ? null : content(d);
        });
        s.handle("DokumentiServis.Download", true, c -> {
            throw badParam("document " + c.str(0));
        });

        // MaterialsLoader (hand-built URL): result{Categories:{Category:[category]}, Courses:{CourseMaterialInfo:[course]}}:
        // every category with the user's lectures of all their courses; the courses with the
        // highest semester (NumberOfSemester) first, as the app groups them up to the first one's.
        s.handle("MaterijaliServis.getKursMaterijal", true, c -> {
            JsonObject m = child(child(study(s), "materials"), str(c.user, "username"));
            List<JsonElement> courses = new ArrayList<>();
            arr(m, "courses").forEach(courses::add);
            courses.sort((a, b) -> num(b.getAsJsonObject(), "NumberOfSemester", 0) - num(a.getAsJsonObject(), "NumberOfSemester", 0));
            JsonArray sorted = new JsonArray();
            courses.forEach(sorted::add);
            return ok(obj("Categories", obj("Category", categories(s, m, null)), "Courses", obj("CourseMaterialInfo", sorted)));
        });

        // MaterialsCourseLoader: data[params][0][uidKursa] -> result{Categories:{Category:[category]}}, that course's lectures.
        s.handle("MaterijaliServis.getMaterijalZaKurs", true, c -> {
            String uid = c.need(0, "uidKursa");
            JsonObject m = child(child(study(s), "materials"), str(c.user, "username"));
            boolean known = false;
            for (JsonElement e : arr(m, "courses")) {
                known |= uid.equals(str(e.getAsJsonObject(), "UidCourse"));
            }
            if (!known) {
                throw badParam("uidKursa " + uid);
            }
            return ok(obj("Categories", obj("Category", categories(s, m, uid))));
        });

        // MaterialFileLoader: GET /{tag}/services/materijaliSaPredavanja/getFile/{name} (no session
        // key, only a Referer): the file's bytes from materialFiles, or 404.
        s.handlePath("/ca/services/materijaliSaPredavanja/getFile/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/ca/services/materijaliSaPredavanja/getFile/".length());
            byte[] body;
            synchronized (s) {
                String text = str(child(study(s), "materialFiles"), name);
                body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });

        // MaterialLinksViewModel: A String, the HTML page of the user's study direction (profile.NazivPodGrupe).
        s.handle("SlanjeMaterijalaServis.GetStranicaBySmer", true, c -> {
            String smer = str(c.user.getAsJsonObject("profile"), "NazivPodGrupe");
            String page = smer == null ? null : str(child(study(s), "materialLinkPages"), smer);
            if (page == null) {
                throw new StubServer.RpcError(StubServer.ERR_PARAM, "Za vaš smer nema stranice sa materijalima.");
            }
            return ok(page);
        });
    }

    // ---------------------------------------------------------------- data

    private static JsonObject study(StubServer s) {
        return child(s.state(), "study");
    }

    private static JsonArray attendance(StubServer s, JsonObject user) {
        return arr(child(study(s), "attendance"), str(user, "username"));
    }

    /** {held, physical, stream, planned} lectures of one course's attendance. */
    private static int[] counts(JsonObject a) {
        int[] n = new int[4];
        for (JsonElement l : arr(a, "lectures")) {
            n[0]++;
            n[1] += "physical".equals(l.getAsString()) ? 1 : 0;
            n[2] += "stream".equals(l.getAsString()) ? 1 : 0;
        }
        n[3] = num(a, "planned", n[0]);
        return n;
    }

    private static float percent(int part, int whole) {
        return whole == 0 ? 0f : Math.round(part * 10000f / whole) / 100f;
    }

    private static List<Integer> choices(StubServer s, JsonObject user) {
        JsonElement saved = child(study(s), "optionalChoices").get(str(user, "username"));
        List<Integer> out = new ArrayList<>();
        if (saved != null && saved.isJsonArray()) {
            saved.getAsJsonArray().forEach(e -> out.add(e.getAsInt()));
        }
        return out;
    }

    /** The user's optional courses, in group order, with the saved choice; a message makes it invalid. */
    private static JsonObject selection(StubServer s, JsonObject user, String error) {
        List<Integer> chosen = choices(s, user);
        JsonArray courses = new JsonArray();
        for (JsonElement g : arr(study(s), "optionalGroups")) {
            for (JsonElement ce : arr(g.getAsJsonObject(), "courses")) {
                JsonObject course = ce.getAsJsonObject();
                int id = num(course, "Id", 0);
                courses.add(obj("Id", id, "Name", str(catalog(s, id), "Naziv"), "Uid", course.get("Uid"),
                        "IsFinished", bool(course, "IsFinished", true), "IsAssigned", chosen.contains(id)));
            }
        }
        return obj("Courses", obj("CourseDto", courses), "IsNotValid", error != null, "ValidationErrorMessage", error);
    }

    private static List<JsonObject> faq(StubServer s, int idKurs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(study(s), "faq")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == idKurs) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray allocations(StubServer s, JsonObject user) {
        return arr(child(study(s), "allocations"), str(user, "username"));
    }

    private static List<JsonObject> documents(StubServer s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(study(s), "documents")) {
            for (JsonElement u : arr(e.getAsJsonObject(), "users")) {
                if (u.getAsString().equalsIgnoreCase(str(user, "username"))) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonObject document(StubServer s, JsonObject user, String id) {
        for (JsonObject d : documents(s, user)) {
            if (id != null && id.trim().equals(str(d, "ID"))) {
                return d;
            }
        }
        return null;
    }

    private static byte[] content(JsonObject document) {
        String text = str(document, "content");
        return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
    }

    private static String size(int bytes) {
        return bytes < 1024 ? bytes + " B" : String.format(Locale.ROOT, "%.1f KB", bytes / 1024f);
    }

    /** Every category (in seed order) with the lectures of materials m, only course uid's when uid is given. */
    private static JsonArray categories(StubServer s, JsonObject m, String uid) {
        Map<String, JsonArray> lectures = new LinkedHashMap<>();
        for (JsonElement e : arr(study(s), "materialCategories")) {
            lectures.put(str(e.getAsJsonObject(), "UidCategory"), new JsonArray());
        }
        for (JsonElement e : arr(m, "lectures")) {
            JsonObject l = e.getAsJsonObject();
            JsonArray list = lectures.get(str(l, "UidCategory"));
            if (list != null && (uid == null || uid.equals(str(l, "UidCourse")))) {
                JsonObject lecture = l.deepCopy();
                lecture.remove("UidCourse");
                list.add(lecture);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(study(s), "materialCategories")) {
            JsonObject cat = e.getAsJsonObject();
            out.add(obj("CategoryName", cat.get("CategoryName"), "ShowPresence", bool(cat, "ShowPresence", false),
                    "UidCategory", cat.get("UidCategory"), "Materials", obj("CourseMaterialDetail", lectures.get(str(cat, "UidCategory")))));
        }
        return out;
    }

    private static JsonObject catalog(StubServer s, int idKurs) {
        for (JsonElement e : arr(s.state(), "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == idKurs) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static boolean enrolled(JsonObject user, int idKurs) {
        for (JsonElement e : arr(user, "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == idKurs) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject child(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }
}
