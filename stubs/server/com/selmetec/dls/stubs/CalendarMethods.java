package com.selmetec.dls.stubs;

import static com.selmetec.dls.stubs.StubServer.ERR_PARAM;
import static com.selmetec.dls.stubs.StubServer.arr;
import static com.selmetec.dls.stubs.StubServer.bool;
import static com.selmetec.dls.stubs.StubServer.num;
import static com.selmetec.dls.stubs.StubServer.obj;
import static com.selmetec.dls.stubs.StubServer.ok;
import static com.selmetec.dls.stubs.StubServer.okB;
import static com.selmetec.dls.stubs.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.nio.charset.StandardCharsets;

/**
 * The calendar of upcoming live classes (CalendarDataActivity; its obligations come from
 * ObavezeServis.getKorisnikObaveze in TestMethods), the class timetable (TimetableActivity) and
 * homework (HomeworkListActivity and the screens it opens).
 * Seed: users[].liveClasses (the calendar shows those not ended, Status != 3), users[].timetable
 * (appointments: IDKurs = catalog course, dates yyyy-MM-dd'T'HH:mm:ss, "{today}" allowed),
 * timetableImages (lecturers / locations: name -> base64 picture), users[].homeworks (IDKurs =
 * catalog course; answer, answerFileAttachments and comments grow with the calls).
 */
final class CalendarMethods {

    private static int uploads = 1;

    private CalendarMethods() {
    }

    static void register(StubServer s) {
        // CalendarDataLoader: the user's live classes that have not ended; A: [{ID,Naziv,Opis,DatumOdrzavanja,IDKurs}].
        s.handle("LiveClassServis.getFuturedClassesForUser", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.user, "liveClasses")) {
                JsonObject l = e.getAsJsonObject();
                if (num(l, "Status", 0) != 3) {
                    out.add(obj("ID", l.get("ID"), "Naziv", l.get("Naziv"), "Opis", str(l, "Opis") == null ? "" : str(l, "Opis"),
                            "DatumOdrzavanja", l.get("Datum"), "IDKurs", l.get("IDKurs")));
                }
            }
            return ok(out);
        });

        // TimetableRequest: params[0]{godina, mesec (1-12), dan (0 = whole month)};
        // result{Appointments{AppointmentData:[Appointment]}}.
        s.handle("RasporedServis.getRasporedNew", true, c -> {
            int year = c.integer(0, 0, "godina"), month = c.integer(0, 0, "mesec"), day = c.integer(0, 0, "dan");
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.user, "timetable")) {
                JsonObject a = e.getAsJsonObject();
                LocalDate date = LocalDate.parse(StubServer.relativeDates(str(a, "DateTime")).substring(0, 10));
                if (date.getYear() == year && date.getMonthValue() == month && (day == 0 || date.getDayOfMonth() == day)) {
                    JsonObject item = a.deepCopy();
                    item.remove("IDKurs");
                    item.addProperty("Course", courseName(s, num(a, "IDKurs", 0)));
                    out.add(item);
                }
            }
            return ok(obj("Appointments", obj("AppointmentData", out)));
        });

        // TimetableImagesRequest: params[0]{uidPredavaca, uidLokacije}, which the app fills with the
        // appointment's StartDate and EndDate; result{lecturerImage, locationImage} (base64, "" when none).
        s.handle("RasporedServis.getSlika", true, c -> {
            String start = c.str(0, "uidPredavaca"), end = c.str(0, "uidLokacije");
            for (JsonElement e : arr(c.user, "timetable")) {
                JsonObject a = e.getAsJsonObject();
                if (start != null && start.equals(StubServer.relativeDates(str(a, "StartDate")))
                        && end != null && end.equals(StubServer.relativeDates(str(a, "EndDate")))) {
                    JsonObject images = s.state().getAsJsonObject("timetableImages");
                    return ok(obj("lecturerImage", image(images, "lecturers", str(a, "Lecturer")),
                            "locationImage", image(images, "locations", str(a, "Location"))));
                }
            }
            throw new StubServer.RpcError(ERR_PARAM, "No class from " + start + " to " + end);
        });

        // HomeworkListLoader: params[0]{period: current|past|all} (by the deadline); B: [Homework].
        s.handle("HomeworkService.getHomeworks", true, c -> {
            String period = c.str(0, "period");
            String now = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.user, "homeworks")) {
                JsonObject h = homework(s, e.getAsJsonObject());
                boolean past = str(h, "untilDateTime").compareTo(now) < 0;
                if ("all".equals(period) || "past".equals(period) == past) {
                    out.add(h);
                }
            }
            return okB(out);
        });

        // HomeworkLoader: params[0]{UID}; B: Homework with its attachments and comments.
        s.handle("HomeworkService.getHomework", true, c -> okB(homework(s, find(c, c.str(0, "UID")))));

        // HomeworkAnswerLoader: params[0]{UID, option "send"}, form field answer: the answer is sent.
        s.handle("HomeworkService.save", true, c -> {
            JsonObject h = find(c, c.str(0, "UID"));
            if (!"send".equals(c.str(0, "option"))) {
                throw StubServer.badParam("option");
            }
            Object answer = c.all.get("answer");
            h.addProperty("answer", answer instanceof String ? (String) answer : "");
            h.addProperty("isCompleted", true);
            h.addProperty("isSendAllowed", false);
            h.addProperty("lastSavedDateTime", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            return okB(true);
        });

        // HomeworkFragment: params[0]{UIDZ}, multipart file "files"; B: the stored Attachment.
        s.handle("HomeworkService.uploadFileHomework", true, c -> {
            JsonObject h = find(c, c.str(0, "UIDZ"));
            JsonObject file = attachment(s, c.files.get("files"));
            if (file == null) {
                throw StubServer.badParam("files");
            }
            list(h, "answerFileAttachments").add(file);
            return okB(file);
        });

        // HomeworkFragment: params[0]{UIDZ, UIDF}: the answer's file is removed (only the HTTP status is read).
        s.handle("HomeworkService.removeUpload", true, c -> {
            JsonArray files = list(find(c, c.str(0, "UIDZ")), "answerFileAttachments");
            String uid = c.str(0, "UIDF");
            for (int i = files.size() - 1; i >= 0; i--) {
                if (uid != null && uid.equals(str(files.get(i).getAsJsonObject(), "uid"))) {
                    files.remove(i);
                    return okB(true);
                }
            }
            throw StubServer.badParam("UIDF " + uid);
        });

        // HomeworkCommentLoader: params[0]{UIDZ}, multipart comment (+ file "filesComment"); B: the new HomeworkComment.
        s.handle("HomeworkService.addComment", true, c -> {
            JsonObject h = find(c, c.str(0, "UIDZ"));
            Object text = c.all.get("comment");
            if (!(text instanceof String) || ((String) text).trim().length() < 2) {
                throw StubServer.badParam("comment");
            }
            JsonObject comment = obj("uid", "c-" + (uploads++), "enteredPerson", str(c.user, "Ime") + " " + str(c.user, "Prezime"),
                    "comment", text, "createdDateTime", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
                    "isProfessor", false, "file", attachment(s, c.files.get("filesComment")));
            list(h, "comments").add(comment);
            return okB(comment);
        });
    }

    private static String courseName(StubServer s, int idKurs) {
        for (JsonElement e : arr(s.state(), "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == idKurs) {
                return str(e.getAsJsonObject(), "Naziv");
            }
        }
        return "";
    }

    private static String image(JsonObject images, String kind, String name) {
        JsonObject byName = images == null ? null : images.getAsJsonObject(kind);
        return byName == null || name == null || !byName.has(name) ? "" : str(byName, name);
    }

    private static JsonObject find(StubServer.Call c, String uid) {
        for (JsonElement e : arr(c.user, "homeworks")) {
            if (uid != null && uid.equals(str(e.getAsJsonObject(), "uid"))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.RpcError(ERR_PARAM, "No homework " + uid);
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** A homework as the app reads it: the seed record with its subject and comment count. */
    private static JsonObject homework(StubServer s, JsonObject h) {
        JsonObject out = h.deepCopy();
        out.remove("IDKurs");
        out.addProperty("subjectName", courseName(s, num(h, "IDKurs", 0)));
        out.addProperty("untilDateTime", StubServer.relativeDates(str(h, "untilDateTime")));
        out.addProperty("numberOfComments", arr(h, "comments").size());
        out.addProperty("isCompleted", bool(h, "isCompleted", false));
        return out;
    }

    /** An uploaded file, kept under the seed's "files" (served at its link) and described as an Attachment. */
    private static JsonObject attachment(StubServer s, StubServer.FilePart part) {
        if (part == null) {
            return null;
        }
        String uid = "f-" + (uploads++);
        if (!s.state().has("files")) {
            s.state().add("files", new JsonObject());
        }
        s.state().getAsJsonObject("files").addProperty("homework/" + uid + "/" + part.filename, new String(part.bytes, StandardCharsets.UTF_8));
        return obj("uid", uid, "name", part.filename, "link", "{base}files/homework/" + uid + "/" + part.filename);
    }
}
