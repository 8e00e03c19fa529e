/*
 * Stand-in for the app's backend, which can't be had: a small working replacement, not the real
 * service. A plain com.sun.net.httpserver server on 127.0.0.1 ports 81 (BASE_URL: /api_teacher,
 * /api_student, /uploads), 90 (messages) and 100 (ads, /api/...). State lives in memory, seeded
 * at start from stubs/server/seed.json; each area's endpoints sit in their own XxxApi file that
 * registers its routes (see stubs/server/README.md). Every answer comes from the state and the
 * request's parameters, in the {"code","msg","data"} wrapper the app's parsers read.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int BASE = 81;
    public static final int MSG = 90;
    public static final int ADS = 100;
    public static final String BASE_URL = "http://" + HOST + ":" + BASE;

    /** Every area registers its routes here: one line per area. */
    private static void registerAreas() {
        AccountApi.register();
        AdsApi.register();
        WalletApi.register();
        SettingApi.register();
        MeApi.register();
        LibraryApi.register();
        ClassManagementApi.register();
        StudentApi.register();
        RedPacketApi.register();
        MessageApi.register();
        PublishApi.register();
        TaskApi.register();
    }

    // ---------------------------------------------------------------- start / state

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static volatile State state;
    /**
     * A JDK-global holder: a second copy of this class (a second Robolectric sandbox loads its
     * own) finds the running servers through it and closes them before binding again.
     */
    private static final java.util.logging.Logger HOLDER = java.util.logging.Logger.getLogger("stubserver.StubServer");

    private StubServer() {
    }

    /** Starts the three ports once per JVM; later calls do nothing. */
    public static synchronized void ensureStarted() {
        if (state != null) {
            return;
        }
        for (java.util.logging.Handler h : HOLDER.getHandlers()) {
            HOLDER.removeHandler(h);
            h.close(); // servers started by another class loader's copy
        }
        State fresh = new State(loadSeed());
        state = fresh;
        registerAreas();
        try {
            bind();
        } catch (IOException e) {
            stopAll();
            state = null;
            throw new IllegalStateException("stub server: cannot bind 127.0.0.1:81/90/100", e);
        }
        HOLDER.setUseParentHandlers(false);
        HOLDER.addHandler(new java.util.logging.Handler() {
            @Override
            public void publish(java.util.logging.LogRecord record) {
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
                stopAll();
            }
        });
    }

    private static void bind() throws IOException {
        for (int port : new int[]{BASE, MSG, ADS}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            server.createContext("/", ex -> dispatch(port, ex));
            server.start();
            SERVERS.add(server);
        }
    }

    private static void stopAll() {
        for (HttpServer s : SERVERS) {
            s.stop(0);
        }
        SERVERS.clear();
    }

    /**
     * Takes the three ports down, so the app's calls fail as they do with no network; the state
     * and routes stay. online() binds them again.
     */
    public static synchronized void offline() {
        stopAll();
    }

    public static synchronized void online() throws IOException {
        if (SERVERS.isEmpty()) {
            bind();
        }
    }

    /** The live state; tests read and change it (hold its lock while the app may be calling). */
    public static State state() {
        if (state == null) {
            ensureStarted();
        }
        return state;
    }

    /** Puts the state back to the seed (routes stay). */
    public static void reset() {
        synchronized (state()) {
            state.root = loadSeed();
            state.tokens.clear();
            state.loadFiles();
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("stub server on " + HOST + " ports 81, 90, 100 (seed " + seedFile() + ")");
        Thread.currentThread().join();
    }

    static File seedFile() {
        String p = System.getProperty("stubserver.seed");
        if (p != null) {
            return new File(p);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stub server: stubs/server/seed.json not found");
    }

    private static JsonObject loadSeed() {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a handler for a path on a port; a trailing slash does not matter. */
    public static void route(int port, String path, Handler handler) {
        ROUTES.put(port + trim(path), handler);
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    // ---------------------------------------------------------------- HTTP

    public interface Handler {
        /** Answers a JsonElement (sent as JSON), a String (text) or a byte[] (raw). */
        Object handle(Request req) throws Exception;
    }

    /** An error answer thrown from anywhere in a handler: becomes fail(code, msg). */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class Upload {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class Request {
        public final int port;
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers = new HashMap<>();
        /** GET query, urlencoded form and multipart text parts, merged. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts by field name. */
        public final Map<String, Upload> files = new LinkedHashMap<>();

        Request(int port, String method, String path, String query) {
            this.port = port;
            this.method = method;
            this.path = path;
            this.query = query;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        /** A parameter that must be there; else fail(1, "参数错误"). */
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Failure(1, "参数错误");
            }
            return v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** A parameter undone from EncryptUtils.encrpty (a plain value passes through). */
        public String plain(String name) {
            String v = params.get(name);
            return v == null ? null : decodeOrPlain(v);
        }

        /** The coach the request's token names; else fail(TOKEN_CODE, ...). */
        public JsonObject teacher() {
            JsonObject t = teacherByToken(params.get("token"));
            if (t == null) {
                throw new Failure(TOKEN_CODE, "登录已失效，请重新登录");
            }
            return t;
        }

        /** The coach named by an id parameter (plain or encrpty'd); else fail(1, ...). */
        public JsonObject teacherById(String name) {
            JsonObject t = state.teacher(plain(name));
            if (t == null) {
                throw new Failure(1, "用户不存在");
            }
            return t;
        }
    }

    public static final int TOKEN_CODE = 401;

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "成功");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** ok({}) with its own message, for a change the app reports with the answer's msg. */
    public static JsonObject done(String msg) {
        JsonObject o = ok(new JsonObject());
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", new JsonObject());
        return o;
    }

    public static final Gson GSON = new Gson();

    private static void dispatch(int port, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Request req = new Request(port, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(req.query, req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = req.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            Object answer;
            int status = 200;
            Handler h = ROUTES.get(port + trim(path));
            if (h == null && port == BASE && path.startsWith("/uploads/")) {
                answer = state.uploads.get(path);
                if (answer == null) {
                    status = 404;
                    answer = "not found";
                }
            } else if (h == null) {
                status = 404;
                answer = "no such endpoint: " + port + path;
            } else {
                synchronized (state) {
                    try {
                        answer = h.handle(req);
                    } catch (Failure f) {
                        answer = fail(f.code, f.getMessage());
                    }
                }
            }
            byte[] out;
            String ctype;
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                ctype = java.net.URLConnection.guessContentTypeFromName(path);
                if (ctype == null) {
                    ctype = "application/octet-stream";
                }
            } else if (answer instanceof JsonElement) {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                ctype = "application/json;charset=utf-8";
            } else {
                String text = String.valueOf(answer);
                out = text.getBytes(StandardCharsets.UTF_8);
                ctype = text.trim().startsWith("<") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", ctype);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Request req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            String ctype = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, new Upload(name, filename, ctype, data));
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        for (String part : head.split(";|\r\n")) {
            part = part.trim();
            if (part.startsWith(attr + "=")) {
                return part.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- shared state

    /**
     * The seed (one JsonObject section per area, as in seed.json) plus the server's own tables.
     * Handlers run under this object's lock; a test changing state while the app runs locks it too.
     */
    public static final class State {
        public JsonObject root;
        /** token -> teacher id */
        public final Map<String, String> tokens = new HashMap<>();
        /** "/uploads/..." path -> stored bytes */
        public final Map<String, byte[]> uploads = new HashMap<>();

        State(JsonObject root) {
            this.root = root;
            loadFiles();
        }

        /** Files served from the start: the seed's "files" section, {"/uploads/x.png": "<base64>"}. */
        void loadFiles() {
            uploads.clear();
            for (Map.Entry<String, JsonElement> f : section("files").entrySet()) {
                uploads.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
            }
        }

        /** An area's top-level section of seed.json (made empty if the seed has none). */
        public JsonObject section(String name) {
            JsonObject o = root.getAsJsonObject(name);
            if (o == null) {
                o = new JsonObject();
                root.add(name, o);
            }
            return o;
        }

        /** An array inside a section (made empty if missing). */
        public JsonArray list(String section, String name) {
            JsonObject s = section(section);
            JsonArray a = s.getAsJsonArray(name);
            if (a == null) {
                a = new JsonArray();
                s.add(name, a);
            }
            return a;
        }

        /** The coaches of the "account" section. */
        public JsonArray teachers() {
            return list("account", "teachers");
        }

        public JsonObject teacher(String id) {
            return find(teachers(), id);
        }

        /** The first (seeded) coach. */
        public JsonObject coach() {
            return teachers().get(0).getAsJsonObject();
        }

        /** The next free integer id over the "id" fields of an array. */
        public int nextId(JsonArray a) {
            int max = 0;
            for (JsonElement e : a) {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            }
            return max + 1;
        }
    }

    /** The object of an array whose "id" is the given one, or null. */
    public static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many objects of an array have this "state". */
    public static int count(JsonArray a, int state) {
        int n = 0;
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get("state").getAsInt() == state) {
                n++;
            }
        }
        return n;
    }

    /** The server clock (shifted by app.timeoffsetms, as GET_SERVICE_TIME answers it). */
    public static LocalDateTime now() {
        JsonElement offset = state().section("app").get("timeoffsetms");
        long ms = System.currentTimeMillis() + (offset == null ? 0 : offset.getAsLong());
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault());
    }

    /** now() as text, e.g. now("yyyy-MM-dd HH:mm"). */
    public static String now(String pattern) {
        return now().format(DateTimeFormatter.ofPattern(pattern));
    }

    // ---------------------------------------------------------------- tokens

    /** A new token for a coach, as the login answers it. */
    public static String issueToken(JsonObject teacher) {
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (state()) {
            state.tokens.put(token, teacher.get("id").getAsString());
        }
        return token;
    }

    /** A valid token for the seeded coach (for tests that skip the login screen). */
    public static String issueToken() {
        return issueToken(state().coach());
    }

    public static JsonObject teacherByToken(String token) {
        String id = token == null ? null : state.tokens.get(token);
        return id == null ? null : state.teacher(id);
    }

    // ---------------------------------------------------------------- uploads

    /** Stores uploaded bytes; answers the full URL that serves them back from port 81. */
    public static String storeUpload(String filename, byte[] bytes) {
        String name = filename == null || filename.isEmpty() ? "file" : filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path;
        synchronized (state()) {
            path = "/uploads/" + (state.uploads.size() + 1) + "_" + name;
            state.uploads.put(path, bytes);
        }
        return BASE_URL + path;
    }

    /** The bytes a served upload URL (or path) holds, or null. */
    public static byte[] upload(String urlOrPath) {
        String p = urlOrPath.startsWith(BASE_URL) ? urlOrPath.substring(BASE_URL.length()) : urlOrPath;
        return state().uploads.get(p);
    }

    // ---------------------------------------------------------------- protocol: EncryptUtils.encrpty

    private static final int KEY = 873;

    /** Same as the app's EncryptUtils.encrpty. */
    public static String encode(String plain) {
        byte[] old = plain.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[old.length * 2];
        int index = 0;
        for (byte b : old) {
            int n = b ^ KEY;
            out[index++] = (byte) (n % 16 + 'A');
            out[index++] = (byte) (n / 16 + 'A');
        }
        return Base64.getEncoder().encodeToString(out).trim();
    }

    /** Undoes EncryptUtils.encrpty; null if the text is not such a value. */
    public static String decode(String enc) {
        enc = enc.trim().replace(' ', '+'); // a '+' sent unescaped in a query reads back as ' '
        byte[] pairs;
        try {
            pairs = Base64.getDecoder().decode(enc);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (pairs.length % 2 != 0) {
            return null;
        }
        byte[] old = new byte[pairs.length / 2];
        for (int i = 0; i < old.length; i++) {
            int md = pairs[2 * i] - 'A';
            int mz = pairs[2 * i + 1] - 'A';
            old[i] = (byte) ((mz * 16 + md) ^ KEY);
        }
        String plain = new String(old, StandardCharsets.UTF_8);
        return encode(plain).equals(enc) ? plain : null;
    }

    /** decode(), or the value itself where it is not an encrpty'd one (calls send both forms). */
    public static String decodeOrPlain(String v) {
        String d = decode(v);
        return d == null || v.isEmpty() ? v : d;
    }

    // ---------------------------------------------------------------- protocol: RSA fields

    /** The PEM bodies in stubs/server/keys/ whose header names the given kind ("PRIVATE KEY", "PUBLIC KEY"). */
    private static List<byte[]> keys(String kind) throws IOException {
        List<byte[]> out = new ArrayList<>();
        File[] files = new File(seedFile().getParentFile(), "keys").listFiles();
        if (files == null) {
            return out;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII);
            if (s.contains("-----BEGIN " + kind + "-----")) {
                out.add(Base64.getMimeDecoder().decode(s.replaceAll("-----[A-Z ]+-----", "")));
            }
        }
        return out;
    }

    /** The server's PKCS#8 private keys (one pairs with the app's assets/rsa_public_key.pem). */
    public static List<PrivateKey> privateKeys() throws Exception {
        List<PrivateKey> out = new ArrayList<>();
        for (byte[] k : keys("PRIVATE KEY")) {
            out.add(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(k)));
        }
        return out;
    }

    /** The server's X.509 public keys (one pairs with the app's assets/pkcs8_privatekey.pem). */
    public static List<PublicKey> publicKeys() throws Exception {
        List<PublicKey> out = new ArrayList<>();
        for (byte[] k : keys("PUBLIC KEY")) {
            out.add(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(k)));
        }
        return out;
    }

    /** Undoes EncryptUtils.encryptRSA: Base64 of RSA/ECB/PKCS1Padding under rsa_public_key.pem. */
    public static String decryptRSA(String base64) {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        try {
            for (PrivateKey k : privateKeys()) {
                try {
                    Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    c.init(Cipher.DECRYPT_MODE, k);
                    return new String(c.doFinal(data), StandardCharsets.UTF_8);
                } catch (java.security.GeneralSecurityException e) {
                    // not this key's
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new Failure(1, "数据解密失败");
    }

    /** Checks EncryptUtils.createSign: SHA1withRSA over the sorted "k=v&k=v" text of the params. */
    public static boolean verifySign(Map<String, String> params, String sign) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] sig = Base64.getMimeDecoder().decode(sign);
            for (PublicKey k : publicKeys()) {
                Signature s = Signature.getInstance("SHA1withRSA");
                s.initVerify(k);
                s.update(sb.toString().getBytes(StandardCharsets.UTF_8));
                if (s.verify(sig)) {
                    return true;
                }
            }
            return false;
        } catch (IllegalArgumentException | java.security.SignatureException e) {
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
