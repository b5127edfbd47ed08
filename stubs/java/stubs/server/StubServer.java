/*
 * Stand-in for the tracking server and its sign-in page, written for this project's tests and
 * runs (not the real server). HTTP on 127.0.0.1 (JDK HttpServer): the ajax endpoint
 * /wialon/ajax.html (svc in the query or form, params and sid in the form or query), the batch
 * call, event polling at /avl_evts, the sign-in page /login.html, reverse geocoding at
 * .../gis_geocode, placeholder PNG icons and map tiles, and the video API under /v1 (also under
 * /video/v1). Every answer is computed from the in-memory DataSet; API errors are answered as
 * {"error":N,"reason":"..."} with HTTP 200. All calls run under the DataSet monitor.
 */
package stubs.server;

import static stubs.server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Serves every answer from the in-memory DataSet on the loopback address only. It registers
 * handlers from the call classes at start-up and runs each API request under one lock on that data
 * set, so calls never overlap.
 */
public final class StubServer {
    /** Calls answered without a valid sid. */
    private static final Set<String> OPEN_CALLS = Set.of("token/login", "core/use_auth_hash", "gis_geocode");

    /** One API call; answers a JsonElement, or a Binary for raw downloads. */
    interface Call {
        Object run(Ctx c) throws Exception;
    }

    record Binary(String contentType, byte[] bytes) {
    }

    /** What a call sees: the server, its session (null for open calls), params and the time. */
    static final class Ctx {
        final StubServer server;
        final DataSet data;
        final Session session;
        final JsonObject p;
        final JsonElement raw;
        final long now;

        Ctx(StubServer server, Session session, JsonElement raw) {
            this.server = server;
            this.data = server.data;
            this.session = session;
            this.raw = raw;
            this.p = raw != null && raw.isJsonObject() ? raw.getAsJsonObject() : new JsonObject();
            this.now = now();
        }

        DataSet.User user() {
            return session.user;
        }

        long l(String key) {
            if (!p.has(key) || p.get(key).isJsonNull()) throw new ApiError(4, "Missing parameter " + key);
            try {
                return p.get(key).getAsLong();
            } catch (RuntimeException e) {
                throw new ApiError(4, "Invalid parameter " + key);
            }
        }

        String s(String key, String def) {
            return Json.getString(p, key, def);
        }

        /** The item with this id if the user may access it with all the given ACL bits. */
        <T> T item(long id, Class<T> type, long acl) {
            Object item = data.item(id);
            long rights = user().acl(id);
            if (!type.isInstance(item) || rights == 0) throw new ApiError(6, "No such item " + id);
            if ((rights & (acl | DataSet.ACL_VIEW)) != (acl | DataSet.ACL_VIEW)) {
                throw new ApiError(7, "Access denied to item " + id);
            }
            return type.cast(item);
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final DataSet data;
    private final String baseUrl;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final VideoApi video;
    private final LoginPage loginPage;
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        data = new DataSet(now());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        new AccountCalls(this).register(calls);
        new ItemCalls(this).register(calls);
        new HistoryCalls().register(calls);
        new ReportCalls().register(calls);
        new ResourceCalls(this).register(calls);
        video = new VideoApi(this);
        loginPage = new LoginPage(this);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" (no trailing slash): API, auth, sign-in page, GIS and video base. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The data set (users with name, password, token and auth hash; units; resources; groups). */
    public DataSet data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Tracking server stand-in listening on " + server.baseUrl());
        for (DataSet.User u : server.data().users()) {
            System.out.printf("user %s (id %d) password=%s token=%s authHash=%s%n",
                    u.name(), u.id(), u.password(), u.token(), u.authHash());
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- sessions and events

    Session newSession(DataSet.User user) {
        Session s = new Session(data.newHash(16), user, now(), data.newHash(8));
        sessions.put(s.sid, s);
        return s;
    }

    void closeSession(Session s) {
        sessions.remove(s.sid);
    }

    /** Queues an item event ({"i":id,"t":type,"d":data}) for every session holding the item. */
    void emit(long itemId, String type, JsonObject d) {
        for (Session s : sessions.values()) {
            if (s.flags.containsKey(itemId)) s.queue(obj("i", itemId, "t", type, "d", d.deepCopy()));
        }
    }

    /**
     * Posts info messages to a user: stored with the next ids and announced to the user's sessions,
     * each in its own event ("usnfu": [id, message]), all in the same poll.
     */
    public void postMessages(DataSet.User user, String... headers) {
        synchronized (data) {
            for (String header : headers) {
                int id = user.messages.size() + 1;
                JsonObject message = obj("id", id, "d", obj("body", header).toString(), "h", header, "t", now());
                user.messages.add(String.valueOf(id), message);
                emit(user.id(), "u", obj("usnfu", Json.arr(id, message)));
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw target, not getRawPath(): "//wialon/…" would parse as an authority.
            String target = ex.getRequestURI().toString();
            int query = target.indexOf('?');
            String path = (query < 0 ? target : target.substring(0, query)).replaceAll("/{2,}", "/");
            Map<String, String> form = form(ex);
            if (path.contains("/gis_render/")) {
                // Map tiles here are solid single-colour 256-pixel PNGs, not rendered map imagery;
                // the tile coordinates and layers in the request are ignored.
                sendPng(ex, new Color(0xE8, 0xEF, 0xE0), 256);
            } else if (path.contains("/avl_render/")) {
                // Unit layer tiles are likewise one translucent fill, with no units drawn on them.
                sendPng(ex, new Color(0x1E, 0x88, 0xE5, 0x40), 256);
            } else if (path.startsWith("/avl_library_image/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                // Library images are plain 32-pixel squares whose hue comes from the file name,
                // not the stored icon.
                sendPng(ex, new Color(Color.HSBtoRGB((name.hashCode() & 0xFF) / 255f, 0.6f, 0.85f)), 32);
            } else {
                synchronized (data) {
                    route(ex, path, form);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        if (path.equals("/wialon/ajax.html")) {
            sendJson(ex, ajax(form.getOrDefault("svc", ""), form.get("params"), form.get("sid")));
        } else if (path.equals("/avl_evts")) {
            sendJson(ex, ajax("avl_evts", null, form.get("sid")));
        } else if (path.endsWith("/gis_geocode")) {
            JsonObject params = new JsonObject();
            form.forEach(params::addProperty);
            sendJson(ex, ajax("gis_geocode", params.toString(), form.get("sid")));
        } else if (path.equals("/login.html")) {
            loginPage.handle(ex, form);
        } else if (!video.handle(ex, path.startsWith("/video/") ? path.substring(6) : path, form)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query pairs, then form-body pairs (urlencoded bodies only); later pairs win. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        parsePairs(ex.getRequestURI().getRawQuery(), out);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), out);
        }
        return out;
    }

    private static void parsePairs(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static void sendJson(HttpExchange ex, Object answer) throws IOException {
        if (answer instanceof Binary b) {
            send(ex, 200, b.contentType(), b.bytes());
        } else {
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendPng(HttpExchange ex, Color color, int size) throws IOException {
        byte[] png = pngCache.computeIfAbsent(color.getRGB() + "/" + color.getAlpha() + "/" + size, k -> {
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            var g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, size, size);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
        send(ex, 200, "image/png", png);
    }

    // ---------------------------------------------------------------- ajax dispatch

    /** One ajax request: svc (leading "/" optional), params JSON text and sid. */
    Object ajax(String svc, String paramsText, String sid) {
        String name = svc.startsWith("/") ? svc.substring(1) : svc;
        JsonElement params = paramsText == null || paramsText.isBlank() ? new JsonObject() : Json.parse(paramsText);
        Session session = sid == null ? null : sessions.get(sid);
        if (session == null && !OPEN_CALLS.contains(name)) return error(1, "Invalid session");
        if (name.equals("core/batch")) return batch(params, session);
        return invoke(name, params, session);
    }

    /** core/batch: params {"params":[{svc,params}…],"flags":0} or a bare array; one answer each, in order. */
    private JsonElement batch(JsonElement params, Session session) {
        JsonElement list = params.isJsonObject() ? params.getAsJsonObject().get("params") : params;
        if (list == null || !list.isJsonArray()) return error(4, "Batch needs an array of requests");
        JsonArray answers = new JsonArray();
        for (JsonElement request : list.getAsJsonArray()) {
            JsonObject r = request.isJsonObject() ? request.getAsJsonObject() : new JsonObject();
            String svc = Json.getString(r, "svc", "");
            String name = svc.startsWith("/") ? svc.substring(1) : svc;
            JsonElement subParams = r.has("params") ? r.get("params") : new JsonObject();
            // The batch "flags" value is never read, so a failing request never stops the rest of
            // the batch from running.
            Object answer = name.equals("core/batch") || session == null
                    ? error(4, "Not allowed in a batch") : invoke(name, subParams, session);
            answers.add(answer instanceof JsonElement e ? e : error(4, "Binary answer in a batch"));
        }
        return answers;
    }

    private Object invoke(String name, JsonElement params, Session session) {
        Call call = calls.get(name);
        if (call == null) return error(2, "Unknown request " + name);
        try {
            return call.run(new Ctx(this, session, params));
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (Exception e) {
            return error(4, "Invalid input: " + e);
        }
    }

    static JsonObject error(int code, String reason) {
        return obj("error", code, "reason", reason);
    }
}
