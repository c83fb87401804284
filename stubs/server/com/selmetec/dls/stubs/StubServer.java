/*
 * Stand-in for the app's remote service: RPCHandler.php and its helpers, which can't be had here.
 * It is a small in-process HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers the
 * RPC calls the app makes, from the data in stubs/seed.json; what a call changes is kept in memory
 * while the server runs (start() loads the seed afresh, reset() reloads it).
 *
 * Requests: any path ending in RPCHandler.php (or the chat's jsonrpcserver.php), GET or POST. The
 * parameters of the query string, a urlencoded body, a multipart body and a JSON body are merged
 * into one PHP-style tree ($_REQUEST): "data[params][0][x]=1" becomes {data:{params:[{x:"1"}]}}.
 * The RPC method is data[method] (or a top-level "method"), the session key (pk) is
 * data[licence][1] (or licence=",pk" / JSON licence {"1": pk}). Methods are looked up in a map of
 * name -> Handler; feature classes add theirs with handle(...) (see AccountMethods). A WebSocket
 * handshake (any path) is redirected to the echo socket of WebSocketEcho.
 *
 * Replies are JSON, HTTP 200. Errors: {"result":null,"error":{"no":N,"message":"..."}} for the
 * Retrofit calls (which send data[id]=1), or {"result":null,"error":"..."} for the hand-built task
 * URLs (which send data[id][]=...), as each side reads them. Any "{base}" in a reply is replaced by
 * baseUrl(), so seed URLs (logos, pictures) point at this server, which answers image paths with a
 * 1x1 PNG. "{today}", "{today+N}" and "{today-N}" in a reply become that day (yyyy-MM-dd), for
 * dates the app compares with its clock. Paths under /files/ are answered from the seed's "files"
 * (path -> text); feature classes answer other plain paths through handlePath (VideoMethods:
 * /video/, /redirect/); the portal's index.php?c=X&f=Y is dispatched as method "portal/index.php?c=X&f=Y"
 * with the session key from its pk parameter.
 */
package com.selmetec.dls.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** Error numbers sent in error.no. */
    public static final int ERR_LOGIN = 1, ERR_SESSION = 2, ERR_METHOD = 3, ERR_PARAM = 4, ERR_SERVER = 5;

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** One RPC method: returns the whole reply (use ok(...) etc.) or throws RpcError. */
    public interface Handler {
        JsonElement handle(Call call);
    }

    private static final class Entry {
        final boolean session;
        final Handler handler;

        Entry(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    private final Map<String, Entry> methods = new HashMap<>();
    private final Map<String, PathHandler> paths = new LinkedHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Path seedFile;
    private HttpServer server;
    private ExecutorService executor;
    private JsonObject state;
    /** pk -> user record (a live object inside state.users). */
    private final Map<String, JsonObject> sessions = new HashMap<>();

    private StubServer(Path seedFile) {
        this.seedFile = seedFile;
        AccountMethods.register(this);
        MessageMethods.register(this);
        CourseMethods.register(this);
        ProfileMethods.register(this);
        WallMethods.register(this);
        PersonalMethods.register(this);
        VideoMethods.register(this);
        TestMethods.register(this);
        StudyMethods.register(this);
        OfficeMethods.register(this);
        CalendarMethods.register(this);
        // Further feature classes register here, e.g. CourseMethods.register(this);
    }

    // ---------------------------------------------------------------- lifecycle

    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        StubServer s = new StubServer(findSeed());
        s.reset();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String rpcUrl() {
        return baseUrl() + "dl/service/RPCHandler.php";
    }

    /** Reloads the seed file, dropping every change made by calls so far. */
    public synchronized void reset() {
        try {
            state = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedFile, e);
        }
        sessions.clear();
        for (JsonElement u : arr(state, "users")) {
            String pk = str(u.getAsJsonObject(), "pk");
            if (pk != null && !pk.isEmpty()) {
                sessions.put(pk, u.getAsJsonObject());
            }
        }
        calls.clear();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.rpcUrl());
    }

    /** stub.seed system property, else stubs/seed.json above the class location or the working dir. */
    static Path findSeed() {
        String prop = System.getProperty("stub.seed");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        List<Path> starts = new ArrayList<>();
        try {
            starts.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception | Error ignored) {
            // no usable class location (e.g. a special class loader)
        }
        starts.add(Paths.get("").toAbsolutePath());
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                Path f = dir.resolve("stubs").resolve("seed.json");
                if (Files.isRegularFile(f)) {
                    return f;
                }
            }
        }
        throw new IllegalStateException("stubs/seed.json not found; set -Dstub.seed=<path>");
    }

    // ---------------------------------------------------------------- registry and state

    /** Adds (or replaces) an RPC method. With session=true the call needs a valid pk. */
    public void handle(String method, boolean session, Handler handler) {
        methods.put(method, new Entry(session, handler));
    }

    /** A plain HTTP resource that is no RPC call (a media file, the EduTV balancer): writes the whole reply. */
    public interface PathHandler {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** Answers every request whose path starts with prefix (e.g. "/video/") through handler. */
    public void handlePath(String prefix, PathHandler handler) {
        paths.put(prefix, handler);
    }

    /** An RPC method whose reply is a file's bytes (DokumentiServis.Download): the bytes, or null when there is none. */
    public interface FileHandler {
        byte[] handle(Call call);
    }

    private final Map<String, FileHandler> fileMethods = new HashMap<>();

    /**
     * Answers the session method with the bytes the handler gives; when it gives none (or the
     * session is unknown) the call goes on to the JSON handler of the same name, for its error reply.
     */
    public void handleFile(String method, FileHandler handler) {
        fileMethods.put(method, handler);
    }

    private synchronized byte[] fileReply(Call call) {
        FileHandler handler = call.method == null ? null : fileMethods.get(call.method);
        if (handler == null || (call.user = sessions.get(call.pk)) == null) {
            return null;
        }
        byte[] bytes = handler.handle(call);
        if (bytes != null) {
            calls.add(call.method);
        }
        return bytes;
    }

    private PathHandler pathHandler(String path) {
        for (Map.Entry<String, PathHandler> e : paths.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The live in-memory data (the seed plus what calls changed). Lock on this server to change it. */
    public JsonObject state() {
        return state;
    }

    /** Method names received so far, in order (for tests). */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public synchronized JsonObject user(String username) {
        for (JsonElement u : arr(state, "users")) {
            if (username != null && username.equalsIgnoreCase(str(u.getAsJsonObject(), "username"))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized JsonObject userByUid(String uid) {
        for (JsonElement u : arr(state, "users")) {
            if (uid != null && uid.equalsIgnoreCase(str(u.getAsJsonObject(), "UID"))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** Makes pk a valid session key of user. */
    public synchronized void addSession(String pk, JsonObject user) {
        sessions.put(pk, user);
    }

    public synchronized JsonObject sessionUser(String pk) {
        return pk == null ? null : sessions.get(pk);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("websocket".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Upgrade"))) {
                // The echo socket (NewChatActivity) lives on its own port: see WebSocketEcho.
                ex.getResponseHeaders().set("Location", WebSocketEcho.url());
                send(ex, 307, "text/plain", new byte[0]);
            } else if (path.endsWith("RPCHandler.php") || path.endsWith("jsonrpcserver.php") || path.endsWith("portal/index.php")) {
                Call call = parse(ex);
                byte[] file = fileReply(call);
                if (file != null) {
                    send(ex, 200, "application/octet-stream", file);
                    return;
                }
                String body = dispatch(call);
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (pathHandler(path) != null) {
                pathHandler(path).handle(ex);
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.contains("/files/") && file(path.substring(path.indexOf("/files/") + 7)) != null) {
                send(ex, 200, "application/octet-stream", file(path.substring(path.indexOf("/files/") + 7)));
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        "{\"result\":null,\"error\":{\"no\":404,\"message\":\"Not found\"}}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private String dispatch(Call call) {
        calls.add(call.method == null ? "" : call.method);
        if (Boolean.getBoolean("stub.log")) {
            System.err.println("[stub] " + call.method + " pk=" + call.pk + " data=" + call.data);
        }
        JsonElement reply;
        synchronized (this) {
            try {
                Entry entry = call.method == null ? null : methods.get(call.method);
                if (entry == null) {
                    throw new RpcError(ERR_METHOD, call.method == null ? "Missing data[method]" : "Unknown method: " + call.method);
                }
                if (entry.session) {
                    call.user = sessions.get(call.pk);
                    if (call.user == null) {
                        throw new RpcError(ERR_SESSION, "Your session has expired. Please log in again.");
                    }
                }
                reply = entry.handler.handle(call);
            } catch (RpcError e) {
                reply = errorReply(e, call.rawStyle);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = errorReply(new RpcError(ERR_SERVER, "Server error: " + e), call.rawStyle);
            }
            return relativeDates(GSON.toJson(reply).replace("{base}", baseUrl()));
        }
    }

    // ---------------------------------------------------------------- replies

    /** Thrown by handlers; becomes the error reply. result is what "result" holds (normally null). */
    public static final class RpcError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int no;
        public final JsonElement result;

        public RpcError(int no, String message) {
            this(no, message, JsonNull.INSTANCE);
        }

        public RpcError(int no, String message, JsonElement result) {
            super(message);
            this.no = no;
            this.result = result;
        }
    }

    public static RpcError badParam(String what) {
        return new RpcError(ERR_PARAM, "Invalid parameter: " + what);
    }

    static JsonObject errorReply(RpcError e, boolean rawStyle) {
        JsonObject o = new JsonObject();
        o.add("result", e.result);
        if (rawStyle) {
            o.addProperty("error", e.getMessage());
        } else {
            o.add("error", obj("no", e.no, "message", e.getMessage()));
        }
        return o;
    }

    /** Envelopes A/F (ApiResponse, raw tasks): {"result": X, "error": null}. */
    public static JsonObject ok(Object result) {
        return obj("result", result, "error", null);
    }

    /** Envelopes B/C (exams, library, finance, homework): {"result":{"greska":false,"poruka":"","response":X},"error":null}. */
    public static JsonObject okB(Object response) {
        return ok(obj("greska", false, "poruka", "", "response", response));
    }

    /** Envelope D (video archive, password reset): {"error":null,"result":{"error":null,"response":X}}. */
    public static JsonObject okD(Object response) {
        return obj("error", null, "result", obj("error", null, "response", response));
    }

    /** Envelope D with an error text in result.error (what the D callers show). */
    public static JsonObject errD(String message) {
        return obj("error", null, "result", obj("error", message, "response", null));
    }

    private static final Pattern TODAY = Pattern.compile("\\{today(?:([+-])(\\d+))?\\}");

    /** Replaces each "{today}", "{today+N}", "{today-N}" by that date (yyyy-MM-dd, server clock). */
    static String relativeDates(String json) {
        Matcher m = TODAY.matcher(json);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long days = m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
            m.appendReplacement(out, java.time.LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The seed's file at path under /files/ (from "files": {path: text}), or null. */
    synchronized byte[] file(String path) {
        JsonElement f = state.has("files") ? state.getAsJsonObject("files").get(path) : null;
        return f == null || !f.isJsonPrimitive() ? null : f.getAsString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- JSON helpers

    /** JsonObject from key, value pairs; values go through Gson (JsonElements are kept, null is JSON null). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement json(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    /** The array o[key], or an empty one (not attached) when missing. */
    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean bool(JsonObject o, String key, boolean def) {
        String s = str(o, key);
        return s == null ? def : s.equals("true") || s.equals("1");
    }

    // ---------------------------------------------------------------- requests

    /** An uploaded file of a multipart body, under its part name. */
    public static final class FilePart {
        public final String name, filename, contentType;
        public final byte[] bytes;

        FilePart(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * One parsed RPC request. all is the whole PHP-style tree; data is all.data with the top-level
     * method/licence/id/params (multipart and JSON calls) filled in. Nested values are
     * Map<String,Object>, List<Object> (for keys 0..n-1) or String.
     */
    public static final class Call {
        public final String httpMethod;
        public final Map<String, Object> all;
        public final Map<String, Object> data;
        public final Map<String, FilePart> files;
        public final String method;
        public final String pk;
        /** True for the hand-built task URLs (data[id][]=...): errors go out as plain strings. */
        public final boolean rawStyle;
        /** The session's user for session methods (set by the dispatcher). */
        public JsonObject user;

        Call(String httpMethod, Map<String, Object> all, Map<String, FilePart> files) {
            this.httpMethod = httpMethod;
            this.all = all;
            this.files = files;
            Object d = all.get("data");
            @SuppressWarnings("unchecked")
            Map<String, Object> data = d instanceof Map ? (Map<String, Object>) d : new LinkedHashMap<>();
            for (String k : new String[]{"method", "licence", "id", "params"}) {
                if (!data.containsKey(k) && all.containsKey(k)) {
                    data.put(k, all.get(k));
                }
            }
            Object lic = data.get("licence");
            if (lic instanceof String && ((String) lic).contains(",")) {
                lic = new ArrayList<Object>(Arrays.asList(((String) lic).split(",", -1)));
                data.put("licence", lic);
            }
            this.data = data;
            this.method = data.get("method") instanceof String ? ((String) data.get("method")).trim()
                    : all.get("c") instanceof String ? "portal/index.php?c=" + all.get("c") + "&f=" + all.get("f") : null;
            Object p = lic == null ? all.get("pk") : node(lic, 1);
            this.pk = p instanceof String ? (String) p : null;
            Object id = data.get("id");
            this.rawStyle = id instanceof List || id instanceof Map;
        }

        /** data[params] followed by path (Integer indexes or String keys); null when missing. */
        public Object param(Object... path) {
            return node(data.get("params"), path);
        }

        /** The string at data[params][path...], or null. */
        public String str(Object... path) {
            Object v = param(path);
            return v instanceof String ? (String) v : null;
        }

        /** The non-blank string at data[params][path...]; a bad-parameter error otherwise. */
        public String need(Object... path) {
            String v = str(path);
            if (v == null || v.trim().isEmpty()) {
                throw badParam("params" + Arrays.toString(path));
            }
            return v;
        }

        /** The int at data[params][path...]; def when missing or empty, bad parameter when not a number. */
        public int integer(int def, Object... path) {
            String v = str(path);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw badParam("params" + Arrays.toString(path) + "=" + v);
            }
        }
    }

    /** Walks a tree of Map/List by keys or indexes (either works on either). */
    public static Object node(Object root, Object... path) {
        Object cur = root;
        for (Object key : path) {
            if (cur instanceof Map) {
                cur = ((Map<?, ?>) cur).get(String.valueOf(key));
            } else if (cur instanceof List) {
                List<?> l = (List<?>) cur;
                try {
                    int i = key instanceof Number ? ((Number) key).intValue() : Integer.parseInt(String.valueOf(key));
                    cur = i >= 0 && i < l.size() ? l.get(i) : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return cur;
    }

    /** The values of a Map or List node as a list (a lone string becomes a one-element list). */
    public static List<Object> list(Object node) {
        if (node instanceof List) {
            return new ArrayList<>((List<?>) node);
        }
        if (node instanceof Map) {
            return new ArrayList<>(((Map<?, ?>) node).values());
        }
        return node == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(node));
    }

    private static Call parse(HttpExchange ex) throws IOException {
        Map<String, Object> all = new LinkedHashMap<>();
        Map<String, FilePart> files = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlencoded(query, all);
        }
        byte[] body = readAll(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
                if (m.find()) {
                    parseMultipart(body, m.group(1), all, files);
                }
            } else if (type.contains("json") || text.trim().startsWith("{")) {
                try {
                    Object j = fromJson(JsonParser.parseString(text));
                    if (j instanceof Map) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> jm = (Map<String, Object>) j;
                        merge(all, jm);
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all: no parameters from the body
                }
            } else {
                parseUrlencoded(text, all);
            }
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            // Cookies as all.cookie.<name> (the time tracker sends its report in one).
            Map<String, Object> cookies = new LinkedHashMap<>();
            for (String kv : cookie.split(";")) {
                if (kv.indexOf('=') > 0) {
                    cookies.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
                }
            }
            all.put("cookie", cookies);
        }
        return new Call(ex.getRequestMethod(), listify(all), files);
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = ex.getRequestBody().read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseUrlencoded(String s, Map<String, Object> root) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            putPhp(root, name, value);
        }
    }

    /** Like PHP's urldecode: '+' is a space, %XX a byte, and a stray '%' stays as it is. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Stores value under a PHP-style name such as data[params][0][x] or data[licence][]. */
    @SuppressWarnings("unchecked")
    static void putPhp(Map<String, Object> root, String name, Object value) {
        List<String> keys = new ArrayList<>();
        int b = name.indexOf('[');
        if (b <= 0 || name.indexOf(']', b) < 0) {
            root.put(name, value);
            return;
        }
        keys.add(name.substring(0, b));
        int i = b;
        while (i < name.length() && name.charAt(i) == '[') {
            int e = name.indexOf(']', i);
            if (e < 0) {
                break;
            }
            keys.add(name.substring(i + 1, e));
            i = e + 1;
        }
        Map<String, Object> cur = root;
        for (int k = 0; k < keys.size(); k++) {
            String key = keys.get(k).isEmpty() ? nextIndex(cur) : keys.get(k);
            if (k == keys.size() - 1) {
                cur.put(key, value);
            } else {
                Object next = cur.get(key);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    cur.put(key, next);
                }
                cur = (Map<String, Object>) next;
            }
        }
    }

    private static String nextIndex(Map<String, Object> m) {
        int max = -1;
        for (String k : m.keySet()) {
            try {
                max = Math.max(max, Integer.parseInt(k));
            } catch (NumberFormatException ignored) {
                // named key
            }
        }
        return String.valueOf(max + 1);
    }

    /** Maps whose keys are exactly "0".."n-1" in order become lists, all the way down. */
    @SuppressWarnings("unchecked")
    static <T> T listify(Object node) {
        if (node instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) node;
            boolean seq = !m.isEmpty();
            int i = 0;
            for (String k : m.keySet()) {
                seq &= k.equals(String.valueOf(i++));
            }
            if (seq) {
                List<Object> l = new ArrayList<>();
                for (Object v : m.values()) {
                    l.add(listify(v));
                }
                return (T) l;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put(k, listify(v)));
            return (T) out;
        }
        if (node instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object v : (List<?>) node) {
                l.add(listify(v));
            }
            return (T) l;
        }
        return (T) node;
    }

    /** JSON body -> Map/List/String tree (numbers as PHP would print them: 1, 2.5; booleans "1"/""). */
    static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> m.put(en.getKey(), fromJson(en.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            Map<String, Object> m = new LinkedHashMap<>();
            int i = 0;
            for (JsonElement v : e.getAsJsonArray()) {
                m.put(String.valueOf(i++), fromJson(v));
            }
            return m;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? "1" : "";
        }
        return p.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((k, v) -> {
            Object old = into.get(k);
            if (old instanceof Map && v instanceof Map) {
                merge((Map<String, Object>) old, (Map<String, Object>) v);
            } else {
                into.put(k, v);
            }
        });
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> root, Map<String, FilePart> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headerEnd = indexOf(body, crlf2, start);
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                String name = group("(?i)(?:^|[;\\s])name=\"([^\"]*)\"", headers);
                String filename = group("(?i)filename=\"([^\"]*)\"", headers);
                String type = group("(?im)^content-type:\\s*(.+?)\\s*$", headers);
                if (name != null && filename != null) {
                    files.put(name, new FilePart(name, filename, type, content));
                } else if (name != null) {
                    putPhp(root, name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String group(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
