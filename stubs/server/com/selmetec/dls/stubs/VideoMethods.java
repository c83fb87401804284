package com.selmetec.dls.stubs;

import static com.selmetec.dls.stubs.StubServer.arr;
import static com.selmetec.dls.stubs.StubServer.bool;
import static com.selmetec.dls.stubs.StubServer.errD;
import static com.selmetec.dls.stubs.StubServer.num;
import static com.selmetec.dls.stubs.StubServer.obj;
import static com.selmetec.dls.stubs.StubServer.ok;
import static com.selmetec.dls.stubs.StubServer.okD;
import static com.selmetec.dls.stubs.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Video: the archive of recorded lectures with the user's playlists (VideoArchiveFragment and its
 * dialogs), archived live classes of a course, the recording of one lecture, the user's live class
 * sessions, the watched-session and watched-video logs, the files that go with a stream; and the
 * plain HTTP answers around them: the recordings (/video/...) that the player and the offline
 * download fetch, and the EduTV load balancer (/redirect/).
 *
 * Seed: videoLectures (the archive: vrsta -2 a course's live class, -1 a seminar; IDKurs; a
 * recording under /video/ or none; materials), users[].liveClasses (the sessions: Status 0 not
 * started, 1 running, 2 paused, 3 ended; stream links), users[].watchedSessions (ids of lectures
 * and live classes watched), users[].videoPlaylists (the user's playlists with their lectures;
 * Favourites 3 and Planned 4 are every user's), videoDelivery (size of a recording; "held" keeps
 * recordings at their first 8 KiB, as a slow network would), eduTv (what the balancer answers).
 * A user sees the lectures of the courses they are enrolled in and the seminars.
 */
final class VideoMethods {

    /** Playlist ids with a fixed meaning: the app names the first four of getPlayLista itself. */
    private static final int WATCHED = 1, NOT_WATCHED = 2, FAVOURITES = 3, PLANNED = 4;

    private VideoMethods() {
    }

    static void register(StubServer s) {
        // PlaylistsLoader: envelope D, [{ID,Naziv,Opis,IdKorisnik}], the four fixed lists first.
        s.handle("VideoArhivaServis.getPlayLista", true, c -> {
            JsonArray out = new JsonArray();
            out.add(obj("ID", WATCHED, "Naziv", "Odgledana", "Opis", "", "IdKorisnik", null));
            out.add(obj("ID", NOT_WATCHED, "Naziv", "Neodgledana", "Opis", "", "IdKorisnik", null));
            for (JsonElement e : playlists(c.user)) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("ID", p.get("ID"), "Naziv", p.get("Naziv"), "Opis", str(p, "Opis") == null ? "" : str(p, "Opis"),
                        "IdKorisnik", num(p, "ID", 0) > PLANNED ? c.user.get("ID") : null));
            }
            return okD(out);
        });

        // VideoSessionsLoader: params[0]{idPlayList (0 = all), cmbIzbor (0 newest first, -1 oldest
        // first, -2 by title, -3 by course), search (in title, description and course)}.
        s.handle("VideoArhivaServis.getPredavanjaZaPrikaz", true, c -> {
            int playlist = c.integer(0, 0, "idPlayList");
            List<JsonObject> shown = new ArrayList<>();
            JsonArray watched = arr(c.user, "watchedSessions");
            JsonObject own = playlist > NOT_WATCHED ? playlist(c.user, playlist) : null;
            if (playlist > NOT_WATCHED && own == null) {
                return errD("Unknown playlist");
            }
            String search = c.str(0, "search") == null ? "" : c.str(0, "search").trim().toLowerCase(Locale.ROOT);
            for (JsonObject lecture : lectures(s, c.user)) {
                boolean in = playlist == 0
                        || playlist == WATCHED && watched.contains(lecture.get("ID"))
                        || playlist == NOT_WATCHED && !watched.contains(lecture.get("ID"))
                        || own != null && arr(own, "lectures").contains(lecture.get("ID"));
                String text = (str(lecture, "Naziv") + " " + str(lecture, "Opis") + " " + courseName(s, lecture)).toLowerCase(Locale.ROOT);
                if (in && text.contains(search)) {
                    shown.add(lecture);
                }
            }
            int order = c.integer(0, 0, "cmbIzbor");
            Comparator<JsonObject> by = order == -2 ? Comparator.comparing(l -> str(l, "Naziv"))
                    : order == -3 ? Comparator.comparing(l -> courseName(s, l))
                    : Comparator.comparing(l -> str(l, "Datum kreiranja"));
            shown.sort(order == 0 ? by.reversed() : by);
            JsonArray out = new JsonArray();
            for (JsonObject lecture : shown) {
                out.add(archiveItem(s, lecture));
            }
            return okD(out);
        });

        // CreatePlaylistDialog: params[0]{naziv}; D: the new playlist's id. A title the user
        // already has fails (the dialog then says the playlist exists).
        s.handle("VideoArhivaServis.addPlayLista", true, c -> {
            String title = c.need(0, "naziv").trim();
            int id = 100;
            for (JsonElement e : playlists(c.user)) {
                if (title.equalsIgnoreCase(str(e.getAsJsonObject(), "Naziv"))) {
                    return errD("Playlist already exists");
                }
                id = Math.max(id, num(e.getAsJsonObject(), "ID", 0));
            }
            playlists(c.user).add(obj("ID", id + 1, "Naziv", title, "Opis", "", "lectures", new JsonArray()));
            return okD(id + 1);
        });

        // DeletePlaylistDialog: params[0]{idPlayList}; only the user's own, empty playlist goes.
        s.handle("VideoArhivaServis.delPlayLista", true, c -> {
            int id = c.integer(0, 0, "idPlayList");
            JsonObject p = playlist(c.user, id);
            if (p == null || id <= PLANNED) {
                return errD("This playlist cannot be deleted");
            }
            if (arr(p, "lectures").size() > 0) {
                return errD("Only an empty playlist can be deleted");
            }
            playlists(c.user).remove(p);
            return okD(1);
        });

        // AddToPlaylistDialog: params[0]{idPlayList ("3,101"), IdLiveClassSesija}. Nothing is
        // added when the lecture is already in one of them.
        s.handle("VideoArhivaServis.addPlayListaKorisnik", true, c -> {
            JsonElement lecture = lectureId(s, c.user, c.integer(0, 0, "IdLiveClassSesija"));
            List<JsonObject> targets = new ArrayList<>();
            for (String id : c.need(0, "idPlayList").split(",")) {
                JsonObject p = playlist(c.user, Integer.parseInt(id.trim()));
                if (p == null) {
                    return errD("This playlist cannot hold lectures");
                }
                if (arr(p, "lectures").contains(lecture)) {
                    return errD("Video is already in the playlist");
                }
                targets.add(p);
            }
            for (JsonObject p : targets) {
                p.getAsJsonArray("lectures").add(lecture);
            }
            return okD(1);
        });

        // VideoArchiveFragment (a row's remove button): params[0]{idPlayList, IdLiveClassSesija}.
        s.handle("VideoArhivaServis.delPlayListaKorisnik", true, c -> {
            JsonObject p = playlist(c.user, c.integer(0, 0, "idPlayList"));
            if (p == null) {
                return errD("Unknown playlist");
            }
            p.getAsJsonArray("lectures").remove(lectureId(s, c.user, c.integer(0, 0, "IdLiveClassSesija")));
            return okD(1);
        });

        // ArchivedLiveClassesTask: params[0]{kursIliSeminar (-1 seminars, -2 live classes of a
        // course), idKursa (the course, or "" for all the user's courses)}; F: [{ID,Naziv,...}].
        s.handle("LiveClassServis.getArchivedLiveClasses", true, c -> {
            int kind = c.integer(-2, 0, "kursIliSeminar");
            int course = c.integer(0, 0, "idKursa");
            boolean all = c.str(0, "idKursa") == null || c.str(0, "idKursa").trim().isEmpty();
            JsonArray out = new JsonArray();
            for (JsonObject lecture : lectures(s, c.user)) {
                if (num(lecture, "vrsta", -2) == kind && (kind == -1 || all || num(lecture, "IDKurs", 0) == course)) {
                    out.add(archiveItem(s, lecture));
                }
            }
            return ok(out);
        });

        // LiveClassByIdTask: params[0]{live_id, stream_name}; F: the lecture's recording. A lecture
        // without one has empty link lists (the app says the video is not available).
        s.handle("LiveClassServis.getDataForLiveClassView", true, c -> {
            JsonObject lecture = lecture(s, c.user, c.integer(0, 0, "live_id"));
            String video = str(lecture, "video");
            JsonArray files = new JsonArray(), http = new JsonArray(), rtsp = new JsonArray();
            if (video != null) {
                files.add(video.substring(video.lastIndexOf('/') + 1));
                http.add("{base}" + video);
            }
            return ok(obj("hash", Integer.toHexString(str(lecture, "StreamName").hashCode()), "suffix", "",
                    "stream_name", lecture.get("StreamName"), "rtmp_link", "",
                    "is_mp4", video != null && video.endsWith(".mp4"),
                    "file_names", files, "http_links", http, "rtsp_links", rtsp));
        });

        // VideoFilesLoader (VideoActivity's files): params[0]{stream_name}; A: [{file, path}].
        s.handle("LiveClassServis.getCallUisForOtherMaterials", true, c -> {
            String stream = c.need(0, "stream_name");
            for (JsonObject lecture : lectures(s, c.user)) {
                if (stream.equals(str(lecture, "StreamName"))) {
                    return ok(arr(lecture, "materials"));
                }
            }
            return ok(new JsonArray());
        });

        // ContextTask (LiveClassSessionsActivity): the user's live class sessions; F:
        // [{ID,Naziv,Opis,Status,DatumOdrzavanja,http_link,rtsp_link,rtmp_link,StreamName}].
        s.handle("LiveClassServis.getLiveClassesForUser", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.user, "liveClasses")) {
                JsonObject l = e.getAsJsonObject();
                out.add(obj("ID", l.get("ID"), "Naziv", l.get("Naziv"), "Opis", l.get("Opis"), "Status", num(l, "Status", 0),
                        "DatumOdrzavanja", l.get("Datum"), "http_link", l.get("http_link"), "rtsp_link", l.get("rtsp_link"),
                        "rtmp_link", l.get("rtmp_link"), "StreamName", l.get("StreamName")));
            }
            return ok(out);
        });

        // WatchedSessionLogger (the players, once enough was watched): params[0]{live_id}, an
        // archived lecture or a live class; kept in users[].watchedSessions (the Watched list).
        s.handle("LiveClassServis.logWatchedSession", true, c -> watched(c.user, "watchedSessions", c.integer(0, 0, "live_id")));

        // LogWatchedVideoTask (a video course's unit video): params{IDIE}, kept in users[].watchedVideos.
        s.handle("VideoKurseviServis.logWatchedVideo", true, c -> watched(c.user, "watchedVideos", c.integer(0, "IDIE")));

        // Recordings: /video/<path> of a lecture's "video"; the body is videoDelivery.sizeBytes of
        // stand-in bytes (no real video). While videoDelivery.held is true, only the first 8 KiB go
        // out and the rest waits.
        s.handlePath("/video/", ex -> {
            String path = ex.getRequestURI().getPath().substring(1);
            int size;
            boolean found = false;
            synchronized (s) {
                for (JsonElement e : arr(s.state(), "videoLectures")) {
                    found |= path.equals(str(e.getAsJsonObject(), "video"));
                }
                size = num(delivery(s), "sizeBytes", 65536);
            }
            if (!found) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = new byte[size];
            byte[] text = ("stand-in recording " + path + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < size; i++) {
                body[i] = text[i % text.length];
            }
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".m3u8") ? "application/x-mpegURL" : "video/mp4");
            ex.sendResponseHeaders(200, size);
            try (OutputStream out = ex.getResponseBody()) {
                int first = Math.min(size, 8192);
                out.write(body, 0, first);
                out.flush();
                while (held(s)) {
                    Thread.sleep(20);
                }
                out.write(body, first, size - first);
            } catch (IOException | InterruptedException e) {
                // The app stopped the download (closed the connection), or the server stops.
            }
        });

        // EduTV's load balancer (GET /redirect/?request=server): the stream server, as plain text.
        s.handlePath("/redirect/", ex -> {
            String server;
            synchronized (s) {
                JsonObject eduTv = s.state().has("eduTv") ? s.state().getAsJsonObject("eduTv") : new JsonObject();
                server = str(eduTv, "server");
            }
            byte[] body = String.valueOf(server).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain");
            ex.sendResponseHeaders(server == null ? 503 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The lectures the user sees: those of their courses, and the seminars. */
    private static List<JsonObject> lectures(StubServer s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(s.state(), "videoLectures")) {
            JsonObject lecture = e.getAsJsonObject();
            boolean mine = num(lecture, "vrsta", -2) == -1;
            for (JsonElement c : arr(user, "courses")) {
                mine |= num(c.getAsJsonObject(), "IDKurs", -1) == num(lecture, "IDKurs", 0);
            }
            if (mine) {
                out.add(lecture);
            }
        }
        return out;
    }

    private static JsonObject lecture(StubServer s, JsonObject user, int id) {
        for (JsonObject lecture : lectures(s, user)) {
            if (num(lecture, "ID", 0) == id) {
                return lecture;
            }
        }
        throw StubServer.badParam("lecture " + id);
    }

    private static JsonElement lectureId(StubServer s, JsonObject user, int id) {
        return lecture(s, user, id).get("ID");
    }

    private static String courseName(StubServer s, JsonObject lecture) {
        for (JsonElement e : arr(s.state(), "courses")) {
            if (num(e.getAsJsonObject(), "IDKurs", -1) == num(lecture, "IDKurs", 0)) {
                return str(e.getAsJsonObject(), "Naziv");
            }
        }
        return str(lecture, "Naziv kursa") == null ? "" : str(lecture, "Naziv kursa");
    }

    /** A lecture as the archive lists read it: {ID,Naziv,Opis,"Datum kreiranja","Naziv kursa",StreamName}. */
    private static JsonObject archiveItem(StubServer s, JsonObject lecture) {
        return obj("ID", lecture.get("ID"), "Naziv", lecture.get("Naziv"), "Opis", lecture.get("Opis"),
                "Datum kreiranja", lecture.get("Datum kreiranja"), "Naziv kursa", courseName(s, lecture),
                "StreamName", lecture.get("StreamName"));
    }

    /** The user's playlists, Favourites and Planned first (added when the user has none yet). */
    private static JsonArray playlists(JsonObject user) {
        if (!user.has("videoPlaylists")) {
            user.add("videoPlaylists", new JsonArray());
        }
        JsonArray lists = user.getAsJsonArray("videoPlaylists");
        if (playlist(lists, PLANNED) == null) {
            lists.add(obj("ID", PLANNED, "Naziv", "Planirana", "Opis", "", "lectures", new JsonArray()));
        }
        if (playlist(lists, FAVOURITES) == null) {
            lists.add(obj("ID", FAVOURITES, "Naziv", "Omiljena", "Opis", "", "lectures", new JsonArray()));
        }
        JsonArray ordered = new JsonArray();
        ordered.add(playlist(lists, FAVOURITES));
        ordered.add(playlist(lists, PLANNED));
        for (JsonElement e : lists) {
            if (num(e.getAsJsonObject(), "ID", 0) > PLANNED) {
                ordered.add(e);
            }
        }
        user.add("videoPlaylists", ordered);
        return ordered;
    }

    /** The user's playlist that holds lectures (Favourites, Planned or their own), or null. */
    private static JsonObject playlist(JsonObject user, int id) {
        return playlist(playlists(user), id);
    }

    private static JsonObject playlist(JsonArray lists, int id) {
        for (JsonElement e : lists) {
            if (num(e.getAsJsonObject(), "ID", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement watched(JsonObject user, String key, int id) {
        if (id <= 0) {
            throw StubServer.badParam("id " + id);
        }
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        JsonArray ids = user.getAsJsonArray(key);
        if (!ids.contains(new JsonPrimitive(id))) {
            ids.add(id);
        }
        return ok(true);
    }

    private static JsonObject delivery(StubServer s) {
        return s.state().has("videoDelivery") ? s.state().getAsJsonObject("videoDelivery") : new JsonObject();
    }

    private static boolean held(StubServer s) {
        synchronized (s) {
            return bool(delivery(s), "held", false);
        }
    }
}
