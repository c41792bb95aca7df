/*
 * Stub server: stands in for the app's server, which can't be had. It answers the endpoints that
 * the app's presenters call through ApiClient (api/..., each answer JSON {"code","msg","data"} as
 * ApiClient reads it) from data.json, loaded once from the classpath into in-memory state, and
 * serves the placeholder files under images/ and media/ of the same classpath. "{host}" in any
 * answered string becomes "http://" + the request's Host header, so image and video urls point
 * back at this server.
 *
 * Codes: 0 ok, -2 no data (empty list or page past the end), 4000 missing/invalid parameter,
 * 4001 unknown id. Pages hold 10 items and start at 1.
 *
 * Run: java -cp <test-classes>:<gson.jar> stub.server.StubServer [port]   (default 8080)
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The constructor loads all state and binds the socket, start() begins serving and stop() ends it.
 * Request threads share the maps below, and handle reads or changes them only while holding this
 * instance's lock.
 */
public class StubServer {

    public static final int PAGE_SIZE = 10;
    /**
     * Answers can also carry code 404 (unknown path, which is also sent as the HTTP status) and
     * 500 (an uncaught runtime failure).
     */
    public static final int OK = 0, NO_DATA = -2, BAD_PARAM = 4000, UNKNOWN_ID = 4001;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Unlock progress of one movie. */
    private static final class Unlock {
        /**
         * A fraction that is capped at 1; reaching 1 marks the movie unlocked.
         */
        BigDecimal progress;
        /**
         * The amount added by each api/movie/unlock call; it also gives the coin value (×100).
         */
        final BigDecimal step;
        /**
         * Counts unlock calls, including those made after progress reaches 1.
         */
        int lookNum;

        Unlock(BigDecimal progress, BigDecimal step) {
            // Only the upper bound is enforced; a value of 1.3 from data.json is stored as 1.
            this.progress = progress.min(BigDecimal.ONE);
            this.step = step;
        }
    }

    /** Ends a request with an error answer. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * Placed in the answer's "code"; only 404 also changes the HTTP status.
         */
        final int code;

        ApiError(int code, String msg) {
            // There is no cause, no suppression and no stack trace, so throwing it is cheap; it
            // only carries a code and message to handle.
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private final HttpServer server;
    /**
     * Runs handle for each exchange; stop() shuts it down together with the server.
     */
    private final ExecutorService executor;

    // State built from data.json; guarded by "this".
    private final JsonObject config, texts, guest;
    /**
     * Maps a video type, taken from the "type" parameter, to that type's full video list.
     */
    private final Map<String, JsonArray> videos = new LinkedHashMap<>();
    /**
     * Movie entries with "details" and "unlock" removed, answered whole by api/movies.
     */
    private final JsonArray movieList = new JsonArray();
    /**
     * Maps a movie id to its details; "unlocked":"1" is added once progress reaches 1 and then
     * stays.
     */
    private final Map<String, JsonObject> movieDetails = new HashMap<>();
    private final Map<String, Unlock> unlocks = new HashMap<>();
    private final JsonArray photoList = new JsonArray();
    private final Map<String, JsonObject> pans = new HashMap<>();
    /**
     * Ids of photo sets whose pan has already been handed out once.
     */
    private final Set<String> unlockedPhotos = new HashSet<>();
    private final JsonArray anchorList = new JsonArray();
    /**
     * Holds the same objects as anchorList, keyed by userid.
     */
    private final Map<String, JsonObject> anchors = new HashMap<>();
    /**
     * Maps an anchor id to an object with one media array per type.
     */
    private final Map<String, JsonObject> anchorMedia = new HashMap<>();

    public StubServer(int port) {
        JsonObject root;
        // resource gives null when data.json is missing, so the null check comes before parsing.
        try (InputStream in = resource("data.json")) {
            if (in == null) throw new IllegalStateException("data.json is not on the classpath");
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data.json", e);
        }
        config = root.getAsJsonObject("config");
        texts = root.getAsJsonObject("texts");
        guest = root.getAsJsonObject("guest");
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("videos").entrySet()) {
            videos.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        for (JsonElement e : root.getAsJsonArray("movies")) {
            // Work happens on a copy, so removing "details" and "unlock" leaves the movies list
            // answer without them.
            JsonObject m = e.getAsJsonObject().deepCopy();
            String id = m.get("id").getAsString();
            JsonObject details = new JsonObject();
            details.addProperty("id", id);
            // details starts with the id and then takes each member of the movie's "details"; an
            // "id" member there would replace it.
            for (Map.Entry<String, JsonElement> d : m.remove("details").getAsJsonObject().entrySet()) {
                details.add(d.getKey(), d.getValue());
            }
            JsonObject u = m.remove("unlock").getAsJsonObject();
            // Values are read as text into BigDecimal so the sums stay exact; for example, adding
            // 0.1 three times gives exactly 0.3.
            Unlock unlock = new Unlock(new BigDecimal(u.get("progress").getAsString()), new BigDecimal(u.get("step").getAsString()));
            // A movie whose progress starts at or above 1 is already unlocked at load time.
            if (unlock.progress.compareTo(BigDecimal.ONE) >= 0) details.addProperty("unlocked", "1");
            movieList.add(m);
            movieDetails.put(id, details);
            unlocks.put(id, unlock);
        }
        for (JsonElement e : root.getAsJsonArray("photos")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            pans.put(p.get("id").getAsString(), p.remove("pan").getAsJsonObject());
            photoList.add(p);
        }
        for (JsonElement e : root.getAsJsonArray("anchors")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            // Anchors are keyed by "userid", and the id parameter of api/anchor is looked up
            // against it.
            String id = a.get("userid").getAsString();
            anchorMedia.put(id, a.remove("media").getAsJsonObject());
            anchorList.add(a);
            anchors.put(id, a);
        }
        try {
            // The server listens only on loopback. Port 0 lets the system pick one, which getPort
            // then reports; a backlog of 0 uses the system default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        // Handler threads are daemon threads, so on their own they don't keep the JVM running.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // Every path comes to handle, which dispatches by prefix.
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        // stop(0) doesn't wait for open exchanges, and shutdownNow interrupts running handlers.
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer(port);
        s.start();
        System.out.println("StubServer listening on http://localhost:" + s.getPort() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Leading slashes are stripped, so "/api/config" and "//api/config" both match
            // "api/config"; a trailing slash does not match.
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            // Requests without a Host header still get absolute urls, built from loopback's name
            // and the bound port.
            if (host == null || host.isEmpty()) host = "localhost:" + getPort();
            if (path.startsWith("images/") || path.startsWith("media/")) {
                serveFile(ex, path);
            } else if (path.startsWith("web/") || path.startsWith("pan/")) {
                servePage(ex, path, host);
            } else if (path.startsWith("api/")) {
                String json;
                int status = 200;
                try {
                    // Parsing happens outside the lock. A malformed %-escape throws
                    // IllegalArgumentException, which the outer catch turns into a 500.
                    Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                    synchronized (this) {
                        // serialized under the lock, since the state may change right after
                        json = GSON.toJson(answer(OK, "success", route(path, q)));
                    }
                } catch (ApiError e) {
                    json = GSON.toJson(answer(e.code, e.getMessage(), JsonNull.INSTANCE));
                    // Only an unknown api path changes the HTTP status; every other error code is
                    // sent with HTTP 200 and shows up only in the body.
                    if (e.code == 404) status = 404;
                }
                // {host} is replaced in the whole serialized text, so it also applies inside msg
                // and every data string.
                send(ex, status, "application/json; charset=utf-8", withHost(json, host));
            } else {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(answer(404, "接口不存在: " + path, JsonNull.INSTANCE)));
            }
        } catch (RuntimeException e) {
            // An unexpected runtime failure becomes a 500 answer that includes the exception text;
            // an IOException from send passes through to the server.
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(answer(500, "服务器错误: " + e, JsonNull.INSTANCE)));
        } finally {
            // Runs on every path, including early returns and failures.
            ex.close();
        }
    }

    private JsonElement route(String path, Map<String, String> q) {
        switch (path) {
            case "api/config": {
                JsonObject data = new JsonObject();
                data.add("config", config);
                data.add("texts", texts);
                return data;
            }
            case "api/videos": {
                // A missing type gives 4000 and an unknown type gives 4001.
                JsonArray list = videos.get(required(q, "type"));
                if (list == null) throw new ApiError(UNKNOWN_ID, "分类不存在");
                String userid = q.get("userid");
                // An empty userid counts as absent and leaves the list unfiltered.
                if (userid != null && !userid.isEmpty()) {
                    if (!anchors.containsKey(userid)) throw new ApiError(UNKNOWN_ID, "主播不存在");
                    JsonArray own = new JsonArray();
                    for (JsonElement v : list) {
                        JsonElement u = v.getAsJsonObject().get("userid");
                        // Videos that have no userid member never match a filter.
                        if (u != null && userid.equals(u.getAsString())) own.add(v);
                    }
                    list = own;
                }
                // Paging applies after filtering, so page 1 holds the anchor's first 10 videos; if
                // the anchor has none, the answer is -2.
                return page(list, q);
            }
            case "api/movies":
                // The whole list is answered, with no paging.
                return nonEmpty(movieList);
            case "api/movie":
                return details(q);
            case "api/movie/deblocking":
                // Called only to check the id (4000 if missing, 4001 if unknown). After that the
                // unlocks lookup can't miss, since the constructor fills both maps for every
                // movie.
                details(q);
                return deblocking(unlocks.get(q.get("id")));
            case "api/movie/unlock": {
                JsonObject details = details(q);
                Unlock u = unlocks.get(q.get("id"));
                u.lookNum++;
                // With progress 0.9 and step 0.25 this gives 1.15, which is capped to 1 and
                // unlocks the movie; later calls keep 1 and only raise lookNum.
                u.progress = u.progress.add(u.step).min(BigDecimal.ONE);
                // This changes the stored details, so later api/movie answers show the movie as
                // unlocked.
                if (u.progress.compareTo(BigDecimal.ONE) >= 0) details.addProperty("unlocked", "1");
                return deblocking(u);
            }
            case "api/photos":
                return nonEmpty(photoList);
            case "api/photo/pan": {
                String id = required(q, "id");
                JsonObject pan = pans.get(id);
                if (pan == null) throw new ApiError(UNKNOWN_ID, "图集不存在");
                // the first request unlocks the set; later ones answer null (already unlocked)
                return unlockedPhotos.add(id) ? pan : JsonNull.INSTANCE;
            }
            case "api/anchors":
                return nonEmpty(anchorList);
            case "api/anchor":
                return anchor(q);
            case "api/anchor/media": {
                anchor(q);
                // anchor(q) checks the id first. Each anchor has a media entry, so only a missing
                // type member gives the BAD_PARAM below.
                JsonElement list = anchorMedia.get(q.get("id")).get(required(q, "type"));
                if (list == null) throw new ApiError(BAD_PARAM, "参数错误: type");
                return page(list.getAsJsonArray(), q);
            }
            case "api/login/guest":
                // The same guest object from data.json is answered on every call.
                return guest;
            default:
                throw new ApiError(404, "接口不存在: " + path);
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject details(Map<String, String> q) {
        // The stored object itself is returned, so changes made by callers persist.
        JsonObject d = movieDetails.get(required(q, "id"));
        if (d == null) throw new ApiError(UNKNOWN_ID, "影片不存在");
        return d;
    }

    private JsonObject anchor(Map<String, String> q) {
        JsonObject a = anchors.get(required(q, "id"));
        if (a == null) throw new ApiError(UNKNOWN_ID, "主播不存在");
        return a;
    }

    private static JsonObject deblocking(Unlock u) {
        JsonObject d = new JsonObject();
        d.addProperty("progress", plain(u.progress));
        // Step ×100; for example, step 0.25 gives coin "25".
        d.addProperty("coin", plain(u.step.movePointRight(2)));
        d.addProperty("look_num", String.valueOf(u.lookNum));
        return d;
    }

    private static String plain(BigDecimal d) {
        // Zero gives "0" whatever its scale. Other values lose trailing zeros and avoid exponent
        // form: 0.50 gives "0.5", and 1E+1 gives "10".
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static JsonArray nonEmpty(JsonArray list) {
        if (list.size() == 0) throw new ApiError(NO_DATA, "暂无数据");
        return list;
    }

    private static JsonArray page(JsonArray list, Map<String, String> q) {
        int page;
        try {
            // A non-numeric page becomes 0, so it gets the same 4000 as a page below 1.
            page = Integer.parseInt(required(q, "page"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) throw new ApiError(BAD_PARAM, "参数错误: page");
        // With 23 items, page 3 gives from 20 and items 20 to 22; page 4 gives from 30, which is
        // past the end, so the answer is -2.
        int from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) throw new ApiError(NO_DATA, "暂无数据");
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, list.size()); i++) out.add(list.get(i));
        return out;
    }

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name);
        // A value that is blank or only whitespace counts as missing, and a present value is
        // returned trimmed.
        if (v == null || v.trim().isEmpty()) throw new ApiError(BAD_PARAM, "缺少参数: " + name);
        return v.trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        // Empty pairs from "&&" are skipped. A key without "=" maps to "", and a repeated key
        // keeps its last value.
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder also turns "+" into a space.
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static String withHost(String s, String host) {
        // Every occurrence is replaced, not only the first.
        return s.replace("{host}", "http://" + host);
    }

    private static InputStream resource(String name) {
        // The name is relative to the classpath root; the result is null when nothing is there.
        return StubServer.class.getClassLoader().getResourceAsStream(name);
    }

    /** Bytes of images/<file> or media/<file>. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        // The text after the first slash: "images/a.png" gives "a.png".
        String name = path.substring(path.indexOf('/') + 1);
        byte[] bytes = null;
        // Only a single plain file name is served. Subfolders, backslashes and names starting with
        // a dot (including "..") get a 404 without any lookup.
        if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".")) {
            try (InputStream in = resource(path)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            return;
        }
        String lower = name.toLowerCase();
        // The content type comes from the extension alone; anything unknown is sent as
        // octet-stream.
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    /** Tiny pages behind the urls of data.json: web/<page> (unlock_jump) and pan/<photo id> (download_url). */
    private void servePage(HttpExchange ex, String path, String host) throws IOException {
        String body;
        if (path.startsWith("pan/")) {
            JsonObject pan;
            synchronized (this) {
                // Drops the "pan/" prefix. The lookup holds the same lock that route uses for the
                // shared maps.
                pan = pans.get(path.substring(4));
            }
            if (pan == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
                return;
            }
            // download_info goes into the page with {host} replaced and without HTML escaping.
            body = withHost(pan.get("download_info").getAsString(), host);
        } else {
            // Every web/ path gets this same page.
            body = "解锁成功";
        }
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + body
                + "</title></head><body><p>" + body + "</p></body></html>");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        // A length of -1 tells HttpExchange there is no body. HEAD requests and empty bodies both
        // send headers only, and 0 is never passed (0 would mean chunked).
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
