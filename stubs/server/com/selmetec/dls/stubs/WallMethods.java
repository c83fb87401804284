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
import java.util.Map;

/**
 * Course walls (WallServis: the wall tab of a course, the walls across courses, composing, deleting)
 * and the forum (JsonForum). Seed keys: walls, wallPosts, forums, forumThemes, forumPosts and
 * communityMembers (authors who are not app users); posts, uploads and forum posts written by calls
 * are kept in those lists (uploads in wallUploads).
 * <p>
 * A wall is keyed by its id_wall everywhere the app sends one (the course tab sends the course's
 * wall_data.wallID as kursId). A user sees the course walls of their active courses and the
 * subgroup walls of their group (profile.IDGrupa).
 */
final class WallMethods {

    private WallMethods() {
    }

    static void register(StubServer s) {
        // LoadWallsTask, first call (no params): [{id_wall, nazivWall, numberOfUnreadPosts}];
        // second call (data[params][]=true): [{id_wall, id (course id), lastNotificationTime}].
        s.handle("WallServis.getKursWithWall", true, c -> {
            boolean extra = "true".equals(c.str(0));
            JsonArray result = new JsonArray();
            for (JsonObject w : walls(s, c.user, false)) {
                result.add(extra
                        ? obj("id_wall", w.get("id_wall"), "id", w.get("IDKurs"), "lastNotificationTime", lastPostTime(s, w))
                        : obj("id_wall", w.get("id_wall"), "nazivWall", w.get("nazivWall"),
                        "numberOfUnreadPosts", num(w, "numberOfUnreadPosts", 0)));
            }
            return ok(result);
        });

        // LoadWallsTask: the subgroup walls, result{podgrupe:[{KursID, IDWall, Naziv, lastNotificationTime, numberOfUnreadPosts}]}.
        s.handle("WallServis.getWallsForProgram", true, c -> {
            JsonArray podgrupe = new JsonArray();
            for (JsonObject w : walls(s, c.user, true)) {
                podgrupe.add(obj("KursID", w.get("IDKurs"), "IDWall", w.get("id_wall"), "Naziv", w.get("nazivWall"),
                        "lastNotificationTime", lastPostTime(s, w), "numberOfUnreadPosts", num(w, "numberOfUnreadPosts", 0)));
            }
            return ok(obj("podgrupe", podgrupe));
        });

        // LoadPostsTask: params[kursId] (the wall id), [limit], [offset]. result is an object keyed
        // "0","1",...: the thread posts newest first, then the replies oldest first.
        s.handle("WallServis.getPostsByKursId", true, c -> {
            JsonObject wall = wall(s, c.user, c.integer(0, "kursId"));
            List<JsonObject> threads = new ArrayList<>(), replies = new ArrayList<>();
            for (JsonElement e : arr(s.state(), "wallPosts")) {
                JsonObject p = e.getAsJsonObject();
                if (num(p, "wall", 0) == num(wall, "id_wall", -1)) {
                    (num(p, "idParent", 0) == 0 ? threads : replies).add(p);
                }
            }
            threads.sort((a, b) -> num(b, "id", 0) - num(a, "id", 0));
            replies.sort((a, b) -> num(a, "id", 0) - num(b, "id", 0));
            threads.addAll(replies);
            int offset = Math.max(0, c.integer(0, "offset")), limit = c.integer(50, "limit");
            JsonObject result = new JsonObject();
            for (int i = offset, n = 0; i < threads.size() && n < limit; i++, n++) {
                result.add(String.valueOf(n), postReply(s, wall, threads.get(i)));
            }
            return ok(result);
        });

        // UploadPostTask: multipart file _upload_file. The reply's tmp_name comes back in savePost.
        s.handle("WallServis.uploadAttachment", true, c -> {
            StubServer.FilePart f = c.files.get("_upload_file");
            if (f == null || f.filename == null || f.filename.isEmpty()) {
                throw badParam("_upload_file");
            }
            JsonArray uploads = list(s, "wallUploads");
            String tmp = "wallupload" + (uploads.size() + 1);
            String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            JsonObject u = obj("tmp_name", tmp, "name", f.filename, "type", f.contentType, "size", f.bytes.length,
                    "file_type", ext, "slika", "", "IDResourceType", 1, "IDKorisnik", c.user.get("ID"));
            uploads.add(u);
            return ok(obj("tmp_name", tmp, "name", f.filename, "type", f.contentType, "size", f.bytes.length,
                    "file_type", ext, "slika", "", "IDResourceType", 1));
        });

        // UploadPostTask: params[post][...]. Without post[ID] a new post (IDKurs is the wall id,
        // IDParent the thread post or 0), else an edit of the user's own post. Attachments name
        // an upload by its tmp_name. The app counts only "error": null as saved.
        s.handle("WallServis.savePost", true, c -> {
            String content = c.str("post", "Sadrzaj");
            if (content == null || content.trim().isEmpty()) {
                throw badParam("post[Sadrzaj]");
            }
            int id = c.integer(0, "post", "ID");
            JsonObject p;
            if (id != 0) {
                p = ownPost(s, c.user, id);
                p.addProperty("sadrzaj", content);
            } else {
                JsonObject wall = wall(s, c.user, c.integer(0, "post", "IDKurs"));
                int parent = c.integer(0, "post", "IDParent");
                if (parent != 0 && post(s, parent) == null) {
                    throw badParam("post[IDParent]=" + parent);
                }
                int next = 1;
                for (JsonElement e : arr(s.state(), "wallPosts")) {
                    next = Math.max(next, num(e.getAsJsonObject(), "id", 0) + 1);
                }
                p = obj("id", next, "idParent", parent, "wall", wall.get("id_wall"), "author", c.user.get("ID"),
                        "sadrzaj", content, "datumUnosa", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                        "attachments", new JsonArray());
                list(s, "wallPosts").add(p);
            }
            Object att = c.param("post", "attachment");
            if (att instanceof Map) {
                for (Object key : ((Map<?, ?>) att).keySet()) {
                    JsonObject upload = null;
                    for (JsonElement e : arr(s.state(), "wallUploads")) {
                        if (String.valueOf(key).equals(str(e.getAsJsonObject(), "tmp_name"))) {
                            upload = e.getAsJsonObject();
                        }
                    }
                    if (upload == null) {
                        throw badParam("post[attachment][" + key + "]");
                    }
                    p.getAsJsonArray("attachments").add(upload);
                }
            }
            return ok(obj("ID", p.get("id")));
        });

        // DeletePostTask: params[post][ID]; the user's own post, with its replies. Reply ignored.
        s.handle("WallServis.deletePost", true, c -> {
            int id = c.integer(0, "post", "ID");
            ownPost(s, c.user, id);
            JsonArray posts = list(s, "wallPosts");
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject p = posts.get(i).getAsJsonObject();
                if (num(p, "id", 0) == id || num(p, "idParent", 0) == id) {
                    posts.remove(i);
                }
            }
            return ok(true);
        });

        // CheckPostOptionsTask: params[postId] -> result{idPost, error}. The app takes "error" as
        // "the user may edit or delete the post", so it is true for the user's own posts.
        s.handle("WallServis.checkPostOptions", true, c -> {
            int id = c.integer(0, "postId");
            JsonObject p = post(s, id);
            if (p == null) {
                throw badParam("postId=" + id);
            }
            return ok(obj("idPost", id, "error", num(p, "author", 0) == num(c.user, "ID", -1)));
        });

        // ForumsLoadTask: result{forumi:[...]}, subforums nested under Podforumi{forumi:[...]}.
        s.handle("JsonForum.getForums", true, c -> ok(forums(s, 0)));

        // LoadThemesTask: params[0][IdForum] -> result{Teme:[...]}, sticky themes first, then by last post.
        s.handle("JsonForum.getThemes", true, c -> {
            int forumId = c.integer(0, 0, "IdForum");
            if (forum(s, forumId) == null) {
                throw badParam("IdForum=" + forumId);
            }
            List<JsonObject> themes = new ArrayList<>();
            for (JsonElement e : arr(s.state(), "forumThemes")) {
                if (num(e.getAsJsonObject(), "IDForum", 0) == forumId) {
                    themes.add(e.getAsJsonObject());
                }
            }
            themes.sort((a, b) -> {
                int sticky = Boolean.compare(bool(b, "JeLepljiva", false), bool(a, "JeLepljiva", false));
                return sticky != 0 ? sticky : String.valueOf(str(lastPost(s, b), "DatumUnosa"))
                        .compareTo(String.valueOf(str(lastPost(s, a), "DatumUnosa")));
            });
            JsonArray teme = new JsonArray();
            for (JsonObject t : themes) {
                JsonObject last = lastPost(s, t);
                JsonObject lastAuthor = last == null ? null : member(s, num(last, "IDKorisnik", 0));
                JsonObject r = t.deepCopy();
                r.addProperty("BrojPostova", postsOf(s, num(t, "Id", 0)).size());
                r.add("KorisnikImePoslednjiPost", StubServer.json(lastAuthor == null ? null : str(lastAuthor, "Ime") + " " + str(lastAuthor, "Prezime")));
                r.add("IdKorisnikPoslednjiPost", StubServer.json(last == null ? null : last.get("IDKorisnik")));
                r.add("DatumPoslednjegPosta", StubServer.json(last == null ? t.get("DatumUnosa") : last.get("DatumUnosa")));
                r.add("korisnikUsernamePoslednjiPost", StubServer.json(lastAuthor == null ? null : lastAuthor.get("username")));
                r.add("Autor", author(s, num(t, "IDKorisnik", 0)));
                teme.add(r);
            }
            return ok(obj("Teme", teme));
        });

        // PostsLoadTask: params[0][IdTema], [offset], [limit] -> result{Postovi:[...]}, oldest first.
        s.handle("JsonForum.getPosts", true, c -> {
            int themeId = c.integer(0, 0, "IdTema");
            if (theme(s, themeId) == null) {
                throw badParam("IdTema=" + themeId);
            }
            List<JsonObject> posts = postsOf(s, themeId);
            int offset = Math.max(0, c.integer(0, 0, "offset")), limit = c.integer(100, 0, "limit");
            JsonArray postovi = new JsonArray();
            for (int i = offset; i < posts.size() && i < offset + limit; i++) {
                JsonObject r = posts.get(i).deepCopy();
                r.add("Autor", author(s, num(r, "IDKorisnik", 0)));
                postovi.add(r);
            }
            return ok(obj("Postovi", postovi));
        });

        // SavePostTask: params[0][IdTema], [Id] (0 = new), [Naziv], [Opis] -> result{saved:1}.
        s.handle("JsonForum.savePost", true, c -> {
            int themeId = c.integer(0, 0, "IdTema");
            JsonObject theme = theme(s, themeId);
            String text = c.str(0, "Opis");
            if (theme == null || text == null || text.trim().isEmpty()) {
                return ok(obj("saved", 0));
            }
            int next = 1;
            for (JsonElement e : arr(s.state(), "forumPosts")) {
                next = Math.max(next, num(e.getAsJsonObject(), "Id", 0) + 1);
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            String title = c.str(0, "Naziv");
            list(s, "forumPosts").add(obj("Id", next, "IdTema", themeId,
                    "Naziv", title == null || title.isEmpty() ? str(theme, "Naziv") : title, "Opis", text,
                    "IDKorisnik", c.user.get("ID"), "BrojPregleda", 0, "DatumUnosa", now, "DatumIzmene", now,
                    "JeZakljucan", 0, "JeObjavljen", 1));
            return ok(obj("saved", 1));
        });
    }

    // ---------------------------------------------------------------- walls

    /** The walls the user sees: course walls of their active courses, or subgroup walls of their group. */
    private static List<JsonObject> walls(StubServer s, JsonObject user, boolean subgroup) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(s.state(), "walls")) {
            JsonObject w = e.getAsJsonObject();
            if (bool(w, "podgrupa", false) != subgroup) {
                continue;
            }
            boolean mine = false;
            if (subgroup) {
                JsonObject profile = user.has("profile") ? user.getAsJsonObject("profile") : null;
                mine = num(w, "IDGrupa", -1) == num(profile, "IDGrupa", -2);
            } else {
                for (JsonElement ce : arr(user, "courses")) {
                    JsonObject course = ce.getAsJsonObject();
                    mine |= bool(course, "active", true) && num(course, "IDKurs", -1) == num(w, "IDKurs", -2);
                }
            }
            if (mine) {
                out.add(w);
            }
        }
        return out;
    }

    /** The wall with this id that the user sees; an error reply otherwise. */
    private static JsonObject wall(StubServer s, JsonObject user, int id) {
        for (boolean subgroup : new boolean[]{false, true}) {
            for (JsonObject w : walls(s, user, subgroup)) {
                if (num(w, "id_wall", 0) == id) {
                    return w;
                }
            }
        }
        throw new StubServer.RpcError(StubServer.ERR_PARAM, "No wall " + id + " for this user.");
    }

    private static JsonObject post(StubServer s, int id) {
        for (JsonElement e : arr(s.state(), "wallPosts")) {
            if (num(e.getAsJsonObject(), "id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ownPost(StubServer s, JsonObject user, int id) {
        JsonObject p = post(s, id);
        if (p == null || num(p, "author", 0) != num(user, "ID", -1)) {
            throw new StubServer.RpcError(StubServer.ERR_PARAM, "Post " + id + " can't be changed by this user.");
        }
        return p;
    }

    private static long lastPostTime(StubServer s, JsonObject wall) {
        long last = 0;
        for (JsonElement e : arr(s.state(), "wallPosts")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "wall", 0) == num(wall, "id_wall", -1)) {
                try {
                    last = Math.max(last, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(str(p, "datumUnosa")).getTime() / 1000);
                } catch (java.text.ParseException | NullPointerException ignored) {
                    // a post without a readable date does not count
                }
            }
        }
        return last;
    }

    /** One post as LoadPostsTask reads it. */
    private static JsonObject postReply(StubServer s, JsonObject wall, JsonObject p) {
        JsonObject a = member(s, num(p, "author", 0));
        JsonObject profile = a != null && a.has("profile") ? a.getAsJsonObject("profile") : a;
        JsonArray attachments = new JsonArray();
        for (JsonElement e : arr(p, "attachments")) {
            JsonObject u = e.getAsJsonObject();
            attachments.add(obj("id", num(u, "id", attachments.size() + 1), "fileType", u.get("file_type"),
                    "idKorisnikUneo", u.get("IDKorisnik"), "imageUrl", u.get("slika"), "naziv", u.get("name"),
                    "opis", u.get("name"), "typeNaziv", u.get("tmp_name"), "UID", u.get("tmp_name")));
        }
        return obj("id", p.get("id"), "idParent", p.get("idParent"), "id_wall", wall.get("id_wall"),
                "idKurs", wall.get("IDKurs"), "sadrzaj", p.get("sadrzaj"), "datumUnosa", p.get("datumUnosa"),
                "korisnikPodaci", obj("id", p.get("author"), "ime", a == null ? "" : str(a, "Ime"),
                        "prezime", a == null ? "" : str(a, "Prezime"), "slika", profile == null ? "" : profile.get("Slika")),
                "attachCollection", attachments);
    }

    // ---------------------------------------------------------------- forum

    private static JsonObject forum(StubServer s, int id) {
        for (JsonElement e : arr(s.state(), "forums")) {
            if (num(e.getAsJsonObject(), "Id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject theme(StubServer s, int id) {
        for (JsonElement e : arr(s.state(), "forumThemes")) {
            if (num(e.getAsJsonObject(), "Id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> postsOf(StubServer s, int themeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(s.state(), "forumPosts")) {
            if (num(e.getAsJsonObject(), "IdTema", 0) == themeId) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> num(a, "Id", 0) - num(b, "Id", 0));
        return out;
    }

    private static JsonObject lastPost(StubServer s, JsonObject theme) {
        List<JsonObject> posts = postsOf(s, num(theme, "Id", 0));
        return posts.isEmpty() ? null : posts.get(posts.size() - 1);
    }

    /** {forumi:[...]} of the forums under parent (0 = top level), with counts and last post. */
    private static JsonObject forums(StubServer s, int parent) {
        JsonArray forumi = new JsonArray();
        for (JsonElement e : arr(s.state(), "forums")) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "IDParent", 0) != parent) {
                continue;
            }
            int id = num(f, "Id", 0), themes = 0, posts = 0;
            JsonObject last = null;
            for (JsonElement te : arr(s.state(), "forumThemes")) {
                JsonObject t = te.getAsJsonObject();
                if (num(t, "IDForum", 0) == id) {
                    themes++;
                    posts += postsOf(s, num(t, "Id", 0)).size();
                    JsonObject l = lastPost(s, t);
                    if (l != null && (last == null || num(l, "Id", 0) > num(last, "Id", 0))) {
                        last = l;
                    }
                }
            }
            JsonObject lastAuthor = last == null ? null : member(s, num(last, "IDKorisnik", 0));
            JsonObject r = f.deepCopy();
            r.remove("IDParent");
            r.addProperty("BrojTema", themes);
            r.addProperty("BrojPostova", posts);
            r.add("IdPoslednjegPosta", StubServer.json(last == null ? 0 : last.get("Id")));
            r.add("KorisnikImePoslednjiPost", StubServer.json(lastAuthor == null ? null : str(lastAuthor, "Ime") + " " + str(lastAuthor, "Prezime")));
            r.add("PoslednjiPost", last == null ? null : last);
            r.add("PoslednjiAutor", last == null ? null : author(s, num(last, "IDKorisnik", 0)));
            JsonObject sub = forums(s, id);
            r.add("Podforumi", sub.getAsJsonArray("forumi").size() == 0 ? null : sub);
            forumi.add(r);
        }
        return obj("forumi", forumi);
    }

    /** A forum author: {ID, Ime, Prezime, DatumRegistracije, BrojPorukaNaForumu, SlikaUrl}. */
    private static JsonObject author(StubServer s, int id) {
        JsonObject m = member(s, id);
        JsonObject profile = m != null && m.has("profile") ? m.getAsJsonObject("profile") : m;
        int count = 0;
        for (JsonElement e : arr(s.state(), "forumPosts")) {
            count += num(e.getAsJsonObject(), "IDKorisnik", 0) == id ? 1 : 0;
        }
        return obj("ID", id, "Ime", m == null ? "" : str(m, "Ime"), "Prezime", m == null ? "" : str(m, "Prezime"),
                "DatumRegistracije", m == null ? null : m.has("DatumRegistracije") ? m.get("DatumRegistracije") : profile.get("DatumUpisa"),
                // No picture goes out as null: the post screen loads any non-null URL.
                "BrojPorukaNaForumu", count, "SlikaUrl", profile == null || str(profile, "Slika") == null
                        || str(profile, "Slika").isEmpty() ? null : profile.get("Slika"));
    }

    /** An app user by ID, else an entry of communityMembers (lecturers and others who don't log in). */
    private static JsonObject member(StubServer s, int id) {
        for (String key : new String[]{"users", "communityMembers"}) {
            for (JsonElement e : arr(s.state(), key)) {
                if (num(e.getAsJsonObject(), "ID", 0) == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The state's array under key, created when missing. */
    private static JsonArray list(StubServer s, String key) {
        if (!s.state().has(key) || !s.state().get(key).isJsonArray()) {
            s.state().add(key, new JsonArray());
        }
        return s.state().getAsJsonArray(key);
    }
}
