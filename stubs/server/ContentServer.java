// Stand-in content server for the app, written from the app's requests: HTTP front (JDK HttpServer), config, routing, uploads, files and images.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the app's config, feed, summary and action calls, uploads, files, images and pages on
 * 127.0.0.1. Settings (system property, else environment variable):
 * server.port / SERVER_PORT (default 18090), server.host / SERVER_HOST (host written into the
 * config urls, default 127.0.0.1), server.data / SERVER_DATA (data file), server.upgrade /
 * SERVER_UPGRADE ("true" adds a forced-upgrade greeting to the config), server.upgrade.apk /
 * SERVER_UPGRADE_APK (the file served as files/app.apk).
 */
public class ContentServer implements HttpHandler {

    /**
     * Turns each HTTP request into one Request whose query, form, multipart text parts and JSON
     * body are merged into a single JSON object. It strips a leading build segment that the data
     * file names, then routes by path to config, the ContentStore API routes, images, files and
     * media, downloads, weather, hotline and pages. JSON answers go out with status 200, an
     * unknown path gets a 404 failure object, and a RuntimeException becomes a 500 carrying its
     * text. Config urls point back at this server's base, so the app's later requests come here
     * too.
     */
    public static final int DEFAULT_PORT = 18090;
    static final String DATA_FILE = "content-data.json";
    static final String[] ROUTES = {"launcher", "menu", "category", "content", "summary", "epg", "app", "signup", "upload"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final ContentStore store;
    private final int port;
    private final String base;

    private ContentServer(int port) throws IOException {
        // Binds to the loopback address only, whatever server.host says; that setting changes just
        // the host written into the config urls through base.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        base = "http://" + setting("server.host", "127.0.0.1") + ":" + this.port + "/";
        // Seeded urls written with the loopback host and a {port} marker are rewritten to base
        // before parsing, so with port 0 they carry the port that was actually bound.
        store = new ContentStore(loadData().replace("http://127.0.0.1:{port}/", base));
        executor = Executors.newFixedThreadPool(8);
        http.createContext("/", this);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port; see getPort). */
    public static ContentServer start(int port) throws IOException {
        ContentServer server = new ContentServer(port);
        server.http.start();
        System.out.println("[content-server] listening on " + server.base + " (config: " + server.base + "config?json=digitalcity)");
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return port;
    }

    public ContentStore getStore() {
        return store;
    }

    /** The SMS code last sent to a phone (also written to the log), for tests in the same JVM. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(setting("server.port", String.valueOf(DEFAULT_PORT)));
        start(port);
    }

    static String setting(String name, String fallback) {
        String value = System.getProperty(name);
        if (value == null || value.isEmpty()) {
            value = System.getenv(name.toUpperCase().replace('.', '_'));
        }
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The data file: the server.data setting, else the classpath resource, else stubs/server/. */
    static String loadData() throws IOException {
        String path = setting("server.data", null);
        if (path != null) {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        }
        InputStream in = ContentServer.class.getResourceAsStream(DATA_FILE);
        if (in != null) {
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        }
        return new String(Files.readAllBytes(new File("stubs/server/" + DATA_FILE).toPath()), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ config

    /**
     * Every config id the app asks for, pointing back at this server; for a build that the
     * payload names (data file "builds"), under /<build>/, so that its requests say which build asks.
     */
    JsonObject config(String payload) {
        String[][] dataSources = {
                {"th.jx.feed.launcher", "api/launcher"},
                {"th.jx.feed.menu", "api/menu"},
                {"th.jx.feed.category", "api/category"},
                {"th.jx.feed.content", "api/content"},
                {"th.jx.feed.summary", "api/summary"},
                {"th.jx.feed.epg", "api/epg"},
                {"th.jx.feed.content.images", "images/"},
                {"th.jx.feed.content.images.sub", "images/"},
                {"th.jx.feed.menu.images", "images/"},
                {"th.jx.feed.launcher.images", "images/"},
                {"th.jx.feed.vms.images", "images/"},
                {"th.jx.feed.video", "video/"},
                {"th.jx.feed.download.video", "download/video"},
                {"th.jx.feed.upload.video", "api/upload/video"},
                {"th.jx.feed.local.html", "pages/local/"},
                {"th.jx.feed.share.html", "pages/share/"},
                {"th.jx.feed.share.vod.page", "pages/vod.html"},
                {"th.jx.feed.download.html", "pages/download.html"},
                {"th.jx.feed.credit.business", "pages/credit.html"},
                {"th.jx.feed.coin.rule", "pages/coinrule.html"},
                {"th.jx.feed.trip.bus", "pages/trip-bus.html"},
                {"th.jx.feed.trip.train", "pages/trip-train.html"},
                {"th.jx.feed.trip.flight", "pages/trip-flight.html"},
                {"th.jx.feed.youzan.shopping", "pages/shop.html"},
                {"th.jx.hotline", "hotline"}};
        String[][] services = {
                {"th.jx.app", "api/app"},
                {"th.jx.app.singup", "api/signup"},
                {"th.jx.app.upload", "api/upload"}};
        JsonObject baseObject = new JsonObject();
        String prefix = store.build(payload) == null ? "" : payload + "/";
        baseObject.add("dataSource", configItems(dataSources, prefix));
        JsonArray serviceItems = configItems(services, prefix);
        // The upgrade greeting is added only when server.upgrade is "true"; its upgradeUrl leads
        // to files/app.apk, which sendFile answers.
        if ("true".equals(setting("server.upgrade", "false"))) {
            JsonObject greeting = new JsonObject();
            greeting.addProperty("id", "th.jx.greeting");
            greeting.addProperty("url", "");
            JsonObject params = new JsonObject();
            params.addProperty("title", "发现新版本");
            params.addProperty("message", "请升级到最新版本");
            params.addProperty("forceUpgrade", "true");
            params.addProperty("upgradeUrl", base + "files/app.apk");
            greeting.add("params", params);
            serviceItems.add(greeting);
        }
        baseObject.add("services", serviceItems);
        JsonObject answer = ContentStore.result(true, "");
        answer.add("base", baseObject);
        return answer;
    }

    JsonArray configItems(String[][] entries, String prefix) {
        JsonArray a = new JsonArray();
        for (String[] e : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("id", e[0]);
            item.addProperty("url", base + prefix + e[1]);
            item.add("params", new JsonObject());
            a.add(item);
        }
        return a;
    }

    // ------------------------------------------------------------------ requests

    /** One request: its path, query and form fields, the JSON body, and multipart parts. */
    static class Request {
        String path;
        String contentType;
        Map<String, String> fields = new LinkedHashMap<String, String>();
        JsonObject json = new JsonObject();
        List<Part> parts = new ArrayList<Part>();
        byte[] body;
    }

    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(key, value);
            }
        }
    }

    static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.path = ex.getRequestURI().getPath();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        parseForm(ex.getRequestURI().getRawQuery(), r.fields);
        r.body = readAll(ex.getRequestBody());
        String type = r.contentType == null ? "" : r.contentType.toLowerCase();
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            r.parts = parseMultipart(r.body, r.contentType);
            for (Part p : r.parts) {
                if (p.fileName == null && p.name != null) {
                    r.fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
            }
        } else if (text.trim().startsWith("{")) {
            r.fields.put("json", text.trim());
        } else if (type.contains("form-urlencoded") || text.startsWith("json=")) {
            parseForm(text, r.fields);
        }
        String json = r.fields.get("json");
        if (json != null) {
            try {
                JsonElement e = JsonParser.parseString(json);
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                } else {
                    r.json.addProperty("payload", json);
                }
            } catch (RuntimeException e) {
                r.json.addProperty("payload", json);
            }
        }
        for (Map.Entry<String, String> f : r.fields.entrySet()) {
            if (!f.getKey().equals("json") && !r.json.has(f.getKey())) {
                r.json.addProperty(f.getKey(), f.getValue());
            }
        }
        return r;
    }

    static List<Part> parseMultipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<Part>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    part.name = headerParam(line, "name");
                    part.fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            int dataStart = headerEnd + 4;
            part.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            if (part.fileName == null && part.contentType != null && !part.contentType.startsWith("text/")) {
                part.fileName = part.name; // a file part sent without a file name
            }
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    static String headerParam(String line, String name) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ routing

    public void handle(HttpExchange ex) throws IOException {
        try {
            Request r = read(ex);
            String path = r.path;
            String build = path.indexOf('/', 1) > 0 ? path.substring(1, path.indexOf('/', 1)) : null;
            if (store.build(build) != null) {
                path = path.substring(build.length() + 1);
            } else {
                build = null;
            }
            JsonElement answer = null;
            if (path.equals("/config") || path.startsWith("/config/")) {
                answer = config(ContentStore.str(r.json, "payload"));
            } else if (path.startsWith("/api/")) {
                String[] segments = path.substring(5).split("/");
                String route = segments[0];
                String urlId = segments.length > 1 ? segments[1] : "";
                for (String known : ROUTES) { // an id joined to the url without a slash
                    if (route.startsWith(known) && route.length() > known.length() && urlId.isEmpty()) {
                        urlId = route.substring(known.length());
                        route = known;
                    }
                }
                urlId = decode(urlId).replaceFirst("\\.(json|html|do)$", "");
                if (!urlId.isEmpty() && !route.equals("upload") && !r.json.has("id")) {
                    r.json.addProperty("id", urlId); // an id put into the url
                }
                if (route.equals("epg") && segments.length > 2 && !r.json.has("day")) {
                    r.json.addProperty("day", segments[2]);
                }
                answer = api(route, path, r, build);
            } else if (path.startsWith("/images/")) {
                sendImage(ex, path.substring(8));
                return;
            } else if (path.startsWith("/video/") || path.startsWith("/files/")) {
                sendFile(ex, decode(path.substring(7)), path.substring(7));
                return;
            } else if (path.startsWith("/download/")) {
                String file = store.findDownload(r.fields.get("id"), r.fields.get("file_name"));
                sendFile(ex, file, r.fields.get("file_name"));
                return;
            } else if (path.startsWith("/Weather/")) {
                answer = store.districtWeather(r.fields.get("district"), path.contains("Index"));
            } else if (path.startsWith("/hotline/")) {
                answer = hotline(path, r);
            } else if (path.startsWith("/pages/")) {
                String page = Pages.render(store, base, path.substring(7), r.fields);
                if (page != null) {
                    boolean json = path.endsWith(".json");
                    send(ex, 200, json ? "application/json; charset=utf-8" : "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(ContentStore.result(false, "not found: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (answer.isJsonPrimitive()) { // plain text answers (hotline form)
                send(ex, 200, "text/plain; charset=utf-8", answer.getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println("[content-server] " + ex.getRequestMethod() + " " + r.path + " " + abbreviate(r.json.toString()));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(ContentStore.result(false, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static String abbreviate(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    static String decode(String path) {
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return path;
        }
    }

    JsonElement api(String route, String path, Request r, String build) {
        switch (route) {
            case "launcher": return store.launcher(r.json);
            case "menu": return store.menu(r.json, build);
            case "category": return store.category(r.json);
            case "content": return store.forBuild(store.content(r.json), build);
            case "summary": return store.summary(r.json);
            case "epg": return store.epg(r.json);
            case "app": case "signup": return store.app(withMode(r.json, route.equals("signup") ? "signup" : null));
            case "upload": return upload(r, path.contains("video"));
            default: return null;
        }
    }

    static JsonObject withMode(JsonObject json, String mode) {
        if (mode != null && ContentStore.str(json, "mode") == null) {
            json.addProperty("mode", mode);
        }
        return json;
    }

    /** Any file parts; id, name and type from the text parts or the query. */
    JsonObject upload(Request r, boolean video) {
        String id = ContentStore.str(r.json, "id", "postId", "contentId", "summaryId");
        String name = ContentStore.str(r.json, "name", "fileName", "file_name");
        String type = ContentStore.str(r.json, "type", "category", "menuId");
        List<String> stored = new ArrayList<String>();
        List<Part> files = new ArrayList<Part>();
        for (Part p : r.parts) {
            if (p.fileName != null) {
                files.add(p);
            }
        }
        if (files.isEmpty() && r.parts.isEmpty() && r.body.length > 0) { // a raw body is the file
            Part p = new Part();
            p.fileName = name == null ? "file.bin" : name;
            p.data = r.body;
            files.add(p);
        }
        for (int i = 0; i < files.size(); i++) {
            Part p = files.get(i);
            String fileName = name != null && files.size() == 1 ? name : p.fileName;
            fileName = new File(fileName == null || fileName.isEmpty() ? i + ".bin" : fileName).getName();
            boolean isVideo = video || (p.contentType != null && p.contentType.startsWith("video/"));
            stored.add(store.upload(id, fileName, type, p.data, isVideo));
        }
        if (stored.isEmpty()) {
            return ContentStore.result(false, "no file");
        }
        JsonObject answer = ContentStore.result(true, stored.get(0));
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.add("files", ContentStore.strings(stored));
        answer.add("content", content);
        return answer;
    }

    /** The hotline's own question list, detail and question form. */
    JsonElement hotline(String path, Request r) {
        if (path.contains("detail")) {
            return store.hotlineDetail(r.fields.get("id"));
        } else if (path.contains("_in") || path.contains("ask")) {
            JsonObject answer = store.hotlineAsk(r.fields);
            return new com.google.gson.JsonPrimitive("success".equals(ContentStore.str(answer, "status")) ? "ok" : "failure: " + ContentStore.str(answer, "message"));
        }
        String keyword = r.fields.get("kw");
        return store.hotlineList(r.fields.get("dept"), keyword == null || keyword.isEmpty() ? null : keyword);
    }

    // ------------------------------------------------------------------ files and images

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static String mimeOf(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4") || n.endsWith(".m4v")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (n.endsWith(".ts")) return "video/mp2t";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** An uploaded image, else a generated solid-colour PNG (the colour follows the path). */
    void sendImage(HttpExchange ex, String path) throws IOException {
        byte[] bytes = store.file(decode(path));
        if (bytes != null) {
            send(ex, 200, mimeOf(path), bytes);
            return;
        }
        boolean tall = path.startsWith("launcher/");
        send(ex, 200, "image/png", solidPng(tall ? 180 : 160, tall ? 320 : 120, path.hashCode()));
    }

    /** A stored file, or a channel's playlist or segment (ContentStore.media), with Range support. */
    void sendFile(HttpExchange ex, String path, String name) throws IOException {
        byte[] bytes = path == null ? null : store.media(path);
        // With no server.upgrade.apk set, app.apk is answered with a short text rather than an
        // installable package.
        if (bytes == null && path != null && path.equals("app.apk")) {
            String apk = setting("server.upgrade.apk", null);
            bytes = apk != null ? Files.readAllBytes(new File(apk).toPath())
                    : "placeholder upgrade package of the stand-in content server".getBytes(StandardCharsets.UTF_8);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] span = range.substring(6).split("-", 2);
            int start = span[0].isEmpty() ? 0 : Integer.parseInt(span[0].trim());
            int end = span.length < 2 || span[1].trim().isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(span[1].trim()));
            if (start >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            byte[] slice = new byte[end - start + 1];
            System.arraycopy(bytes, start, slice, 0, slice.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            send(ex, 206, mimeOf(name), slice);
            return;
        }
        send(ex, 200, mimeOf(name), bytes);
    }

    /** A PNG of one colour, written by hand (no image library needed). */
    static byte[] solidPng(int width, int height, int seed) throws IOException {
        int[] palette = {0x6fa8dc, 0x93c47d, 0xf6b26b, 0xe06666, 0x8e7cc3, 0x76a5af, 0xffd966, 0xc27ba0};
        int rgb = palette[(seed & 0x7fffffff) % palette.length];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
        byte[] line = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            line[1 + x * 3] = (byte) (rgb >> 16);
            line[2 + x * 3] = (byte) (rgb >> 8);
            line[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < height; y++) {
            deflate.write(line);
        }
        deflate.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, no interlace
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
