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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Messages and support: the mailbox (JsonPregledPoruka), the chat sessions and live help
 * (AjaxChatServis), the chat service's own RPC (controller_ajaxchat, on the chat host's
 * jsonrpcserver.php) and the support screen (KontaktServis). All are the hand-built task URLs
 * (errors as plain strings).
 *
 * Seed data: a user's received messages are user.messages (the dashboard's unread count reads
 * jeProcitana there), the sent ones user.sentMessages; a message's FromID/ToID are user IDs.
 * Teachers are users with "teaches" (course IDs). Chat rooms are the top-level chatRooms (a user
 * sees the rooms listed in user.chatConsultations, or those naming them in members); live help is
 * the top-level liveHelp (operators on duty, requests); manuals and supportMails are top-level.
 */
final class MessageMethods {

    /** Mailbox tabs of JsonPregledPoruka.getPorukeTip. */
    static final int RECEIVED = 1, SENT = 2;

    private MessageMethods() {
    }

    static void register(StubServer s) {
        // ---------------------------------------------------------------- mailbox

        // GetMessagesByTypeTask: data[params][]=<type>; result [{ID,From,FromPhoto,To,Naslov,DatumSlanja,jeProcitana,Kurs}], newest first.
        s.handle("JsonPregledPoruka.getPorukeTip", true, c -> {
            int type = c.integer(0, 0);
            if (type != RECEIVED && type != SENT) {
                throw badParam("message type " + type);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(c.user, type == RECEIVED ? "messages" : "sentMessages")) {
                JsonObject m = e.getAsJsonObject();
                list.add(obj("ID", m.get("ID"), "From", m.get("From"), "FromPhoto", m.get("FromPhoto"), "To", m.get("To"),
                        "Naslov", m.get("Naslov"), "DatumSlanja", m.get("DatumSlanja"),
                        "jeProcitana", type == SENT ? "1" : str(m, "jeProcitana"), "Kurs", m.get("Kurs")));
            }
            list.sort((a, b) -> String.valueOf(str(b, "DatumSlanja")).compareTo(String.valueOf(str(a, "DatumSlanja"))));
            JsonArray out = new JsonArray();
            list.forEach(out::add);
            return ok(out);
        });

        // GetMessageCollectionTask: data[params][]=<ID>; result = the thread [{ID,Sadrzaj,JeSistemska}]
        // (the message, then the ones it answers). Fetching a received message marks it read.
        s.handle("JsonPregledPoruka.getPorukaCollection", true, c -> {
            JsonObject m = find(c.user, c.integer(0, 0));
            if (m == null) {
                throw badParam("message " + c.str(0));
            }
            if (contains(arr(c.user, "messages"), m)) {
                m.addProperty("jeProcitana", "1");
            }
            JsonArray thread = new JsonArray();
            for (JsonObject t = m; t != null && thread.size() < 50; t = find(c.user, num(t, "ReplyToID", 0))) {
                thread.add(obj("ID", t.get("ID"), "Sadrzaj", t.get("Sadrzaj"), "JeSistemska", bool(t, "JeSistemska", false) ? "1" : "0"));
            }
            return ok(thread);
        });

        // SendMessageTask2: 9 positional params [id, type, "", "", title, content, completed, score, ""].
        // A new message goes to teacher <id> about course <type>; a reply (completed=1) answers
        // message <score>, to its sender. The message lands in the recipient's received list and
        // the sender's sent list. Reply {PorukaID}.
        s.handle("JsonPregledPoruka.sendMessage", true, c -> {
            String title = c.need(4), content = c.need(5);
            JsonObject to;
            String course;
            int replyTo = 0;
            if ("1".equals(c.str(6))) {
                JsonObject original = find(c.user, c.integer(0, 7));
                if (original == null || bool(original, "JeSistemska", false)) {
                    throw badParam("answered message " + c.str(7));
                }
                replyTo = num(original, "ID", 0);
                to = userById(s, num(original, "FromID", 0));
                course = str(original, "Kurs");
            } else {
                to = userById(s, c.integer(0, 0));
                course = courseName(s, c.integer(0, 1));
                if (to == null || !hasId(arr(to, "teaches"), c.integer(0, 1))) {
                    throw badParam("recipient " + c.str(0) + " for course " + c.str(1));
                }
            }
            if (to == null) {
                throw badParam("recipient");
            }
            int id = nextMessageId(s);
            JsonObject m = obj("ID", id, "From", fullName(c.user), "FromID", c.user.get("ID"), "FromPhoto", photo(c.user),
                    "To", fullName(to), "ToID", to.get("ID"), "Naslov", title, "Sadrzaj", content, "DatumSlanja", now("yyyy-MM-dd HH:mm:ss"),
                    "jeProcitana", "0", "Kurs", course, "JeSistemska", "0", "ReplyToID", replyTo);
            list(to, "messages").add(m);
            JsonObject sent = m.deepCopy();
            sent.addProperty("jeProcitana", "1");
            list(c.user, "sentMessages").add(sent);
            return ok(obj("PorukaID", id));
        });

        // DeleteMessageTask: data[params][data][0][message_id]; the reply is not read.
        s.handle("JsonPregledPoruka.deleteMessage", true, c -> {
            String id = c.str("data", 0, "message_id");
            JsonObject m = find(c.user, id == null ? 0 : (int) Double.parseDouble(id));
            if (m == null) {
                throw badParam("message " + id);
            }
            list(c.user, "messages").remove(m);
            list(c.user, "sentMessages").remove(m);
            return ok(true);
        });

        // CourseListsTask (compose without a unit): the user's active courses and their teachers,
        // result {kursevi:[{IDKurs,Naziv}], nastavnici:[{ID,ImePrezime,IDKurs}]} (one row per course taught).
        s.handle("JsonPregledPoruka.getPrimaoci", true, c -> {
            JsonArray courses = new JsonArray(), teachers = new JsonArray();
            for (JsonElement e : arr(c.user, "courses")) {
                JsonObject enrolment = e.getAsJsonObject();
                if (!bool(enrolment, "active", true)) {
                    continue;
                }
                int courseId = num(enrolment, "IDKurs", 0);
                courses.add(obj("IDKurs", courseId, "Naziv", courseName(s, courseId)));
                for (JsonElement u : arr(s.state(), "users")) {
                    if (hasId(arr(u.getAsJsonObject(), "teaches"), courseId)) {
                        teachers.add(obj("ID", u.getAsJsonObject().get("ID"), "ImePrezime", fullName(u.getAsJsonObject()), "IDKurs", courseId));
                    }
                }
            }
            return ok(obj("kursevi", courses, "nastavnici", teachers));
        });

        // ---------------------------------------------------------------- chat sessions, live help

        // GetChatSessionsTask: the user's chat consultations, result {chatSessions:[{id,naziv,datum}]}.
        s.handle("AjaxChatServis.getChatSessions", true, c -> {
            JsonArray sessions = new JsonArray();
            int course = c.integer(0, 0, "IDKurs");
            for (JsonElement e : arr(c.user, "chatConsultations")) {
                JsonObject o = e.getAsJsonObject();
                if (course == 0 || num(o, "IDKurs", course) == course) {
                    sessions.add(obj("id", o.get("id"), "naziv", o.get("naziv"), "datum", o.get("datum")));
                }
            }
            return ok(obj("chatSessions", sessions));
        });

        // CheckLiveHelpTask: result {operater: 1} while an operator is on duty, else 0.
        s.handle("AjaxChatServis.checkLiveHelp", true, c -> ok(obj("operater", operatorOnDuty(s) == null ? 0 : 1)));

        // ChatSessionTask: [status]=0,[id]=0 asks for help -> {insertId}; [status]=1,[id]=<insertId>
        // confirms the accepted session -> {updated:1}.
        s.handle("AjaxChatServis.setStatusUser", true, c -> {
            int status = c.integer(0, 0, "status"), id = c.integer(0, 0, "id");
            JsonArray requests = list(liveHelp(s), "requests");
            if (status == 0 && id == 0) {
                int insertId = requests.size() + 1;
                requests.add(obj("insertId", insertId, "userID", c.user.get("ID"), "status", 0, "IDSesija", 0));
                return ok(obj("insertId", insertId));
            }
            JsonObject request = request(s, c.user, id);
            if (request == null || num(request, "IDSesija", 0) == 0) {
                return ok(obj("updated", 0));
            }
            request.addProperty("status", status);
            return ok(obj("updated", 1));
        });

        // ChatSessionTask (polled): the user's latest request is accepted at once by an operator on
        // duty, who opens a help room with the user; result {IDSesija} (0 = not yet).
        s.handle("AjaxChatServis.zahtevJePrihvacen", true, c -> {
            JsonObject request = request(s, c.user, 0);
            if (request == null) {
                return ok(obj("IDSesija", 0));
            }
            JsonObject operator = operatorOnDuty(s);
            if (num(request, "IDSesija", 0) == 0 && operator != null) {
                int roomId = 1;
                for (JsonElement e : arr(s.state(), "chatRooms")) {
                    roomId = Math.max(roomId, num(e.getAsJsonObject(), "id", 0) + 1);
                }
                JsonObject room = obj("id", roomId, "channel", "pomoc-" + roomId, "moderatorID", operator.get("ID"),
                        "members", array(c.user.get("ID"), operator.get("ID")),
                        "present", array(presence(operator, 3)),
                        "messages", array(obj("id", 1, "userid", operator.get("ID"), "username", fullName(operator),
                                "userrole", 3, "text", str(liveHelp(s), "greeting"), "time", now("HH:mm"))),
                        "kicked", new JsonArray());
                list(s.state(), "chatRooms").add(room);
                request.addProperty("IDSesija", roomId);
            }
            return ok(obj("IDSesija", request.get("IDSesija")));
        });

        // ---------------------------------------------------------------- the chat service

        // GetChatTask: [id]=<room>, [pk]; result {userID,userName,userRole (3 = moderator),channel}.
        // The user joins the room's present users.
        s.handle("controller_ajaxchat.getChat", true, c -> {
            JsonObject room = roomById(s, c.integer(0, 0, "id"));
            if (room == null || !mayEnter(c.user, room)) {
                throw badParam("chat " + c.str(0, "id"));
            }
            int role = role(c.user, room);
            if (!isKicked(room, c.user) && presentIndex(room, num(c.user, "ID", 0)) < 0) {
                list(room, "present").add(presence(c.user, role));
            }
            return ok(obj("userID", c.user.get("ID"), "userName", fullName(c.user), "userRole", role, "channel", room.get("channel")));
        });

        // GetChatMessagesTask: [channel], [userID]; result {messages:[{id,userid,username,userrole,channel,text,time}]}.
        s.handle("controller_ajaxchat.getMessages", true, c -> {
            JsonObject room = channel(s, c);
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(room, "messages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.add("channel", room.get("channel"));
                out.add(m);
            }
            return ok(obj("messages", out));
        });

        // ChatUsersTask: [channel]; result {users:[{userid,username,userrole}]} (those present).
        s.handle("controller_ajaxchat.getUsers", true, c -> ok(obj("users", arr(channel(s, c), "present"))));

        // SendMessageTask: [channel],[userID],[userName],[userRole],[text]; result {sent:1} or
        // {sent:0,errorMessage} (a kicked user, an empty text).
        s.handle("controller_ajaxchat.sendMessage", true, c -> {
            JsonObject room = channel(s, c);
            String text = c.str(0, "text");
            if (isKicked(room, c.user)) {
                return ok(obj("sent", 0, "errorMessage", "Udaljeni ste iz ovog četa."));
            }
            if (text == null || text.trim().isEmpty()) {
                return ok(obj("sent", 0, "errorMessage", "Poruka je prazna."));
            }
            int id = 1;
            for (JsonElement e : arr(room, "messages")) {
                id = Math.max(id, num(e.getAsJsonObject(), "id", 0) + 1);
            }
            list(room, "messages").add(obj("id", id, "userid", c.user.get("ID"), "username", fullName(c.user),
                    "userrole", role(c.user, room), "text", text, "time", now("HH:mm")));
            return ok(obj("sent", 1));
        });

        // DeleteChatMessageTask: [channel],[userID],[userName],[userRole],[id]; one's own message, or
        // any for the room's moderator. Result {deleted:1} or {deleted:0,errorMessage}.
        s.handle("controller_ajaxchat.deleteMessage", true, c -> {
            JsonObject room = channel(s, c);
            int id = c.integer(0, 0, "id");
            JsonArray messages = list(room, "messages");
            for (int i = 0; i < messages.size(); i++) {
                JsonObject m = messages.get(i).getAsJsonObject();
                if (num(m, "id", 0) == id) {
                    if (num(m, "userid", 0) != num(c.user, "ID", 0) && role(c.user, room) != 3) {
                        return ok(obj("deleted", 0, "errorMessage", "Možete obrisati samo svoje poruke."));
                    }
                    messages.remove(i);
                    return ok(obj("deleted", 1));
                }
            }
            return ok(obj("deleted", 0, "errorMessage", "Poruka ne postoji."));
        });

        // KickUserTask: [channel],[userID],[userName],[userRole],[kickUserID]; the moderator only.
        // The user leaves the present users and can no longer write. Result {kicked:1} or {kicked:0,errorMessage}.
        s.handle("controller_ajaxchat.kickUser", true, c -> {
            JsonObject room = channel(s, c);
            int kick = c.integer(0, 0, "kickUserID");
            if (role(c.user, room) != 3) {
                return ok(obj("kicked", 0, "errorMessage", "Samo moderator može da udalji korisnika."));
            }
            if (kick == 0 || kick == num(c.user, "ID", 0)) {
                return ok(obj("kicked", 0, "errorMessage", "Neispravan korisnik."));
            }
            int i = presentIndex(room, kick);
            if (i >= 0) {
                list(room, "present").remove(i);
            }
            list(room, "kicked").add(kick);
            return ok(obj("kicked", 1));
        });

        // ---------------------------------------------------------------- support

        // SendEmailTask: [subject, content, type 1..3, "Android"]; the mail is kept in supportMails. Result true.
        s.handle("KontaktServis.sendEmailToSupport", true, c -> {
            String subject = c.need(0), content = c.need(1);
            int type = c.integer(0, 2);
            if (type < 1 || type > 3) {
                throw badParam("type " + type);
            }
            list(s.state(), "supportMails").add(obj("from", c.user.get("username"), "subject", subject, "content", content,
                    "type", type, "platform", c.str(3), "sent", now("yyyy-MM-dd HH:mm:ss")));
            return ok(true);
        });

        // GetManualsTask: result [{naziv, link}] from the seed's manuals (links on this server).
        s.handle("KontaktServis.getManuals", true, c -> ok(arr(s.state(), "manuals")));
    }

    // ---------------------------------------------------------------- helpers

    /** o[key] as a live array, created when missing. */
    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonArray array(JsonElement... elements) {
        JsonArray a = new JsonArray();
        for (JsonElement e : elements) {
            a.add(e);
        }
        return a;
    }

    /** Whether the array of numbers holds id. */
    private static boolean hasId(JsonArray a, int id) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonArray a, JsonObject o) {
        for (JsonElement e : a) {
            if (e == o) {
                return true;
            }
        }
        return false;
    }

    /** The user's received or sent message with this ID. */
    private static JsonObject find(JsonObject user, int id) {
        for (String key : new String[]{"messages", "sentMessages"}) {
            for (JsonElement e : arr(user, key)) {
                if (id != 0 && num(e.getAsJsonObject(), "ID", 0) == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int nextMessageId(StubServer s) {
        int id = 1;
        for (JsonElement u : arr(s.state(), "users")) {
            for (String key : new String[]{"messages", "sentMessages"}) {
                for (JsonElement e : arr(u.getAsJsonObject(), key)) {
                    id = Math.max(id, num(e.getAsJsonObject(), "ID", 0) + 1);
                }
            }
        }
        return id;
    }

    static JsonObject userById(StubServer s, int id) {
        for (JsonElement u : arr(s.state(), "users")) {
            if (id != 0 && num(u.getAsJsonObject(), "ID", 0) == id) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static String courseName(StubServer s, int courseId) {
        for (JsonElement e : arr(s.state(), "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", 0) == courseId) {
                return str(e.getAsJsonObject(), "Naziv");
            }
        }
        return "";
    }

    static String fullName(JsonObject u) {
        return str(u, "Ime") + " " + str(u, "Prezime");
    }

    private static String photo(JsonObject u) {
        return u.has("profile") ? String.valueOf(str(u.getAsJsonObject("profile"), "Slika")) : "";
    }

    /** Server time, as the app reads it (GMT+1). */
    private static String now(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        return f.format(new Date());
    }

    private static JsonObject liveHelp(StubServer s) {
        if (!s.state().has("liveHelp")) {
            s.state().add("liveHelp", new JsonObject());
        }
        return s.state().getAsJsonObject("liveHelp");
    }

    /** The first operator (a user ID in liveHelp.operators) with onDuty true, as their user record. */
    private static JsonObject operatorOnDuty(StubServer s) {
        for (JsonElement e : arr(liveHelp(s), "operators")) {
            if (bool(e.getAsJsonObject(), "onDuty", false)) {
                return userById(s, num(e.getAsJsonObject(), "ID", 0));
            }
        }
        return null;
    }

    /** The user's help request with this insertId, or their latest one for 0. */
    private static JsonObject request(StubServer s, JsonObject user, int insertId) {
        JsonObject found = null;
        for (JsonElement e : arr(liveHelp(s), "requests")) {
            JsonObject r = e.getAsJsonObject();
            if (num(r, "userID", 0) == num(user, "ID", 0) && (insertId == 0 || num(r, "insertId", 0) == insertId)) {
                found = r;
            }
        }
        return found;
    }

    private static JsonObject roomById(StubServer s, int id) {
        for (JsonElement e : arr(s.state(), "chatRooms")) {
            if (num(e.getAsJsonObject(), "id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The room of data[params][0][channel] that the caller may enter; a bad parameter otherwise. */
    private static JsonObject channel(StubServer s, StubServer.Call c) {
        String channel = c.need(0, "channel");
        for (JsonElement e : arr(s.state(), "chatRooms")) {
            JsonObject room = e.getAsJsonObject();
            if (channel.equals(str(room, "channel")) && mayEnter(c.user, room)) {
                return room;
            }
        }
        throw badParam("channel " + channel);
    }

    private static boolean mayEnter(JsonObject user, JsonObject room) {
        int id = num(room, "id", 0);
        for (JsonElement e : arr(user, "chatConsultations")) {
            if (num(e.getAsJsonObject(), "id", 0) == id) {
                return true;
            }
        }
        return hasId(arr(room, "members"), num(user, "ID", 0));
    }

    private static int role(JsonObject user, JsonObject room) {
        return num(room, "moderatorID", 0) == num(user, "ID", 0) ? 3 : 1;
    }

    private static boolean isKicked(JsonObject room, JsonObject user) {
        return hasId(arr(room, "kicked"), num(user, "ID", 0));
    }

    private static JsonObject presence(JsonObject user, int role) {
        return obj("userid", user.get("ID"), "username", fullName(user), "userrole", role);
    }

    private static int presentIndex(JsonObject room, int userId) {
        JsonArray present = arr(room, "present");
        for (int i = 0; i < present.size(); i++) {
            if (num(present.get(i).getAsJsonObject(), "userid", 0) == userId) {
                return i;
            }
        }
        return -1;
    }
}
