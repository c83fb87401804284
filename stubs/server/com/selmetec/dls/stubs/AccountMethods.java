package com.selmetec.dls.stubs;

import static com.selmetec.dls.stubs.StubServer.ERR_LOGIN;
import static com.selmetec.dls.stubs.StubServer.arr;
import static com.selmetec.dls.stubs.StubServer.badParam;
import static com.selmetec.dls.stubs.StubServer.bool;
import static com.selmetec.dls.stubs.StubServer.num;
import static com.selmetec.dls.stubs.StubServer.obj;
import static com.selmetec.dls.stubs.StubServer.ok;
import static com.selmetec.dls.stubs.StubServer.okD;
import static com.selmetec.dls.stubs.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

/**
 * Log in, registration, password reset, the dashboard (profile, counters, material-links item),
 * push tokens and the code of honour: what LoginActivity, MainActivity/MainViewModel and
 * MedalOfHonorActivity call on start.
 */
final class AccountMethods {

    private AccountMethods() {
    }

    static void register(StubServer s) {
        // LoginRepository (Retrofit POST form) and LoginTask/SignInTask (GET): params [username, password].
        // Reply: UserProfile. A wrong password gets result:false, which the Retrofit path cannot
        // parse and so shows its own "wrong credentials" text; the raw path shows the error text.
        s.handle("JsonLogin.loginUser", false, c -> {
            String username = c.str(0), password = c.str(1);
            if (username == null || password == null) {
                throw badParam("username/password");
            }
            JsonObject u = s.user(username.trim());
            if (u == null || !password.equals(str(u, "password"))) {
                throw new StubServer.RpcError(ERR_LOGIN, "Wrong username or password.", new JsonPrimitive(false));
            }
            if (str(u, "pk") == null || str(u, "pk").isEmpty()) {
                u.addProperty("pk", newPk(num(u, "ID", 0)));
            }
            s.addSession(str(u, "pk"), u);
            return ok(loginProfile(u));
        });

        // SignInTask: data[params][0][username]; reads result.free (1 = free).
        s.handle("JsonLogin.checkUsername", false, c ->
                ok(obj("free", s.user(c.need(0, "username").trim()) == null ? 1 : 0)));

        // SignInTask via Retrofit: data[params][0][Ime|Prezime|username|Email|Lozinka|ZelimDaPrimamObavestenja|ustanova];
        // reads result.registered (1 = ok). The new user starts from seed.newUserTemplate.
        s.handle("JsonLogin.registerUser", false, c -> {
            String username = c.need(0, "username").trim();
            if (s.user(username) != null) {
                return ok(obj("registered", 0));
            }
            JsonObject t = s.state().has("newUserTemplate") ? s.state().getAsJsonObject("newUserTemplate").deepCopy() : new JsonObject();
            int id = 1;
            for (JsonElement e : arr(s.state(), "users")) {
                id = Math.max(id, num(e.getAsJsonObject(), "ID", 0) + 1);
            }
            t.addProperty("username", username);
            t.addProperty("password", c.need(0, "Lozinka"));
            t.addProperty("ID", id);
            t.addProperty("UID", UUID.randomUUID().toString());
            t.addProperty("Ime", c.need(0, "Ime"));
            t.addProperty("Prezime", c.need(0, "Prezime"));
            t.addProperty("Email", c.need(0, "Email"));
            t.addProperty("notifications", c.integer(0, 0, "ZelimDaPrimamObavestenja"));
            t.addProperty("pk", newPk(id));
            if (!s.state().has("users")) {
                s.state().add("users", new JsonArray());
            }
            s.state().getAsJsonArray("users").add(t);
            s.addSession(str(t, "pk"), t);
            return ok(obj("registered", 1));
        });

        // PasswordResetService: data[params][0]=<username as typed>, no licence. Envelope D; the
        // dialog succeeds only on result.response == 1 (and unboxes it, so never send null there).
        s.handle("ResetPasswordServis.sendConfirmationMail", false, c -> {
            String name = c.need(0).trim();
            JsonObject u = s.user(name);
            if (u == null) {
                for (JsonElement e : arr(s.state(), "users")) {
                    if (name.equalsIgnoreCase(str(e.getAsJsonObject(), "Email"))) {
                        u = e.getAsJsonObject();
                    }
                }
            }
            if (u == null) {
                return obj("error", null, "result", obj("error", "Unknown user: " + name, "response", 0));
            }
            u.addProperty("passwordResetMails", num(u, "passwordResetMails", 0) + 1);
            return okD(1);
        });

        // UserProfileTask (MainViewModel.getUser): params [UID, "true"] -> result{korisnik{...}, klijent{Logo, LogoDark}}.
        s.handle("KorisnikServis.getKorisnikByUID", true, c -> {
            String uid = c.str(0);
            JsonObject u = uid == null || uid.trim().isEmpty() ? c.user : s.userByUid(uid.trim());
            if (u == null) {
                throw badParam("UID " + uid);
            }
            JsonObject korisnik = obj("ID", u.get("ID"), "UID", u.get("UID"), "Ime", u.get("Ime"),
                    "Prezime", u.get("Prezime"), "Email", u.get("Email"));
            if (u.has("profile")) {
                u.getAsJsonObject("profile").entrySet().forEach(e -> korisnik.add(e.getKey(), e.getValue()));
            }
            JsonObject client = s.state().has("client") ? s.state().getAsJsonObject("client") : new JsonObject();
            return ok(obj("korisnik", korisnik, "klijent", obj("Logo", client.get("Logo"), "LogoDark", client.get("LogoDark"))));
        });

        // UserInfoTask (MainViewModel.getCounts): dashboard badges, counted from the user's seed data.
        s.handle("UserInfoServis.getUserInfo", true, c -> {
            JsonObject u = c.user;
            int activeCourses = 0, unread = 0, test = 0, assignment = 0, task = 0;
            for (JsonElement e : arr(u, "courses")) {
                activeCourses += bool(e.getAsJsonObject(), "active", true) ? 1 : 0;
            }
            for (JsonElement e : arr(u, "messages")) {
                unread += "0".equals(str(e.getAsJsonObject(), "jeProcitana")) ? 1 : 0;
            }
            for (JsonElement e : arr(u, "obligations")) {
                JsonObject o = e.getAsJsonObject();
                if (!bool(o, "done", false)) {
                    String type = String.valueOf(str(o, "type"));
                    test += type.equals("test") ? 1 : 0;
                    assignment += type.equals("assignment") ? 1 : 0;
                    task += type.equals("task") ? 1 : 0;
                }
            }
            return ok(obj("brojAktivnihKurseva", activeCourses,
                    "brojNovihPoruka", unread,
                    "BrojZakazanihChatKonsultacija", arr(u, "chatConsultations").size(),
                    "BrojZakazanihLiveClassPredavanja", arr(u, "liveClasses").size(),
                    "brojObaveza", obj("test", test, "assignment", assignment, "task", task)));
        });

        // MainViewModel.getMaterialLinksEnabled: ApiResponse<Boolean>.
        s.handle("SlanjeMaterijalaServis.StavkaAktivna", true, c -> ok(bool(c.user, "materialLinks", false)));

        // TokenSendTask (after login), DeleteTokenTask (log out), FcmService: JSON body
        // {"id":1,"licence":{"0":"","1":pk},"method":...,"params":[{"delete":0|1,"token":..,"type":"android"}]}.
        // Only the HTTP status is checked. The user's tokens are kept in user.deviceTokens.
        s.handle("KorisnikServis.setDeviceToken", true, c -> {
            String token = c.need(0, "token");
            boolean delete = "1".equals(c.str(0, "delete"));
            if (!c.user.has("deviceTokens")) {
                c.user.add("deviceTokens", new JsonArray());
            }
            JsonArray tokens = c.user.getAsJsonArray("deviceTokens");
            for (int i = tokens.size() - 1; i >= 0; i--) {
                if (token.equals(str(tokens.get(i).getAsJsonObject(), "token"))) {
                    tokens.remove(i);
                }
            }
            if (!delete) {
                String type = c.str(0, "type");
                tokens.add(obj("token", token, "type", type == null ? "android" : type));
            }
            return ok(true);
        });

        // MedalTemplateLoader: ApiResponse<String>, HTML cut after its last </ul>.
        s.handle("KodeksCastiServis.GetTemplate", true, c -> ok(str(s.state(), "codeOfHonour")));

        // AcceptMedalTask: the user accepts the code of honour (reply ignored).
        s.handle("KodeksCastiServis.UpdateKodeks", true, c -> {
            c.user.addProperty("PrihvatioKodeks", 1);
            return ok(true);
        });
    }

    /** The UserProfile the app reads from JsonLogin.loginUser. */
    static JsonObject loginProfile(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"ID", "Ime", "Prezime", "Email", "UID", "DatumPocetkaNastave", "DatumIsteka",
                "PrihvatioKodeks", "IDNivoPristupa", "lang", "pk"}) {
            p.add(k, u.has(k) ? u.get(k) : StubServer.json(null));
        }
        return p;
    }

    /** A URL-safe session key ending in two digits (the app uses them as a platform suffix). */
    static String newPk(int id) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 18) + String.format("%02d", Math.abs(id) % 100);
    }
}
