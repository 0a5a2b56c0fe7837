/*
 * Stand-in for the app's web API (the PHP endpoints that FundiApi names), which cannot be had
 * here: a small HTTP server on this machine, with in-memory tables seeded from the JSON files of
 * stubs/data/ (a file's top-level keys are tables; files naming the same table add to it). Each
 * endpoint does its real work on those tables; the endpoints of each part of the app are in the
 * *Api classes beside this one. Every request it receives is kept in received() so that tests can
 * check what the app sent. Uploaded files are kept in memory and served back (putFile) at the
 * addresses the app loads them from; seed pictures that have no file are served as the placeholder
 * image of stubs/data/, the seed wiring diagrams as its PDF, and its update.apk as the app's update
 * download. A value that does not parse as a number is answered with an error status.
 */
package com.elravan.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class ApiServer {
    /** One request as the server got it: the endpoint ("get_profile.php", "bus_api.php?action=get_seats") and its parameters. */
    public static final class Request {
        public final String endpoint;
        public final Map<String, String> params;

        Request(String endpoint, Map<String, String> params) {
            this.endpoint = endpoint;
            this.params = params;
        }
    }

    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final Map<String, Function<Map<String, String>, JsonElement>> endpoints = new LinkedHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    /** A file's bytes and content type. */
    private record Stored(byte[] bytes, String type) {
    }

    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    // The file parts of the request being answered, by part name
    private Map<String, Stored> uploads = Map.of();
    private HttpServer server;

    public ApiServer(Path dataDir) throws IOException {
        try (var files = Files.list(dataDir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                JsonObject data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : data.entrySet()) table(e.getKey()).addAll(e.getValue().getAsJsonArray());
            }
        }
        // Seed ad, profile and product pictures have no file: each is the placeholder, where the app loads it from
        byte[] png = Files.readAllBytes(dataDir.resolve("placeholder.png"));
        for (String[] f : new String[][] {{"ads", "imageName", "ads_uploads/"}, {"mechanics", "profileImage", "uploads/"}, {"spares", "imageUrl", "uploads/"}}) {
            for (JsonElement row : table(f[0])) {
                JsonElement name = row.getAsJsonObject().get(f[1]);
                if (name != null && !name.getAsString().isEmpty()) putFile(f[2] + name.getAsString(), png, "image/png");
            }
        }
        // Each seed wiring diagram is the one PDF
        byte[] pdf = Files.readAllBytes(dataDir.resolve("wiring.pdf"));
        for (JsonElement row : table("wiring_uploads")) putFile(row.getAsJsonObject().get("path").getAsString(), pdf, "application/pdf");
        // The app's update package, at the download address of the app's update_apk_url setting
        putFile("downloads/fundi.apk", Files.readAllBytes(dataDir.resolve("update.apk")), "application/vnd.android.package-archive");
        endpoints.put("get_mechanics.php", p -> table("mechanics"));
        endpoints.put("get_profile.php", p -> {
            JsonObject user = rowWhere("mechanics", "id", p.get("id"));
            return user != null ? user : status("new_user", "No profile yet");
        });
        endpoints.put("get_ads.php", p -> p.containsKey("category") ? rowsWhere("ads", "category", p.get("category")) : table("ads"));
        endpoints.put("get_latest_broadcast.php", p -> newest("broadcasts"));
        endpoints.put("admin_site_api.php?action=get_version", p -> newest("app_versions"));
        endpoints.put("loan_providers.php", p -> rowsWhere("loan_providers", "region", p.get("region")));
        endpoints.put("update_location.php", p -> {
            JsonObject m = rowWhere("mechanics", "id", p.get("id"));
            if (m == null) return status("error", "Not found");
            m.addProperty("latitude", Double.parseDouble(p.get("latitude")));
            m.addProperty("longitude", Double.parseDouble(p.get("longitude")));
            return status("success", "Location updated");
        });
        AccountApi.register(this);
        MechanicsApi.register(this);
        DashboardApi.register(this);
        BusinessApi.register(this);
        CarToolsApi.register(this);
        MarketApi.register(this);
    }

    /** The data folder, stubs/data/, from the project's folder. */
    public static Path defaultData() {
        return Path.of(System.getProperty("user.dir"), "stubs", "data");
    }

    /** Adds (or replaces) the handler of one endpoint: "x.php" or "x.php?action=y". */
    public void on(String endpoint, Function<Map<String, String>, JsonElement> handler) {
        endpoints.put(endpoint, handler);
    }

    /** Serves bytes at path, relative to the server root ("uploads/abc.jpg"), with that content type. */
    public void putFile(String path, byte[] bytes, String contentType) {
        files.put(path, new Stored(bytes, contentType));
    }

    /** Serves the request's file part of that name, if it came, at path. */
    void keep(String part, String path) {
        Stored file = uploads.get(part);
        if (file != null) files.put(path, file);
    }

    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public List<Request> received() {
        return received;
    }

    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, n -> new JsonArray());
    }

    public JsonArray rowsWhere(String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) out.add(row);
        }
        return out;
    }

    /** A table's last row, or an empty object when it has none. */
    private JsonElement newest(String table) {
        JsonArray all = table(table);
        return all.isEmpty() ? new JsonObject() : all.get(all.size() - 1);
    }

    public JsonObject rowWhere(String table, String field, String value) {
        JsonArray rows = rowsWhere(table, field, value);
        return rows.isEmpty() ? null : rows.get(0).getAsJsonObject();
    }

    public static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Stored file = ex.getRequestMethod().equals("GET") ? files.get(path) : null;
        if (file != null) {
            send(ex, 200, file.type(), file.bytes());
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Stored> parts = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            if (type == null) {
                // no body
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, parts);
            } else if (type.startsWith("application/json") && !body.isBlank()) {
                String json = new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        String endpoint = params.containsKey("action") ? path + "?action=" + params.get("action") : path;
        received.add(new Request(endpoint, params));
        Function<Map<String, String>, JsonElement> handler = endpoints.get(endpoint);
        JsonElement reply;
        int code = 200;
        synchronized (this) {
            uploads = parts;
            try {
                reply = handler == null ? null : handler.apply(params);
            } catch (NumberFormatException e) {
                reply = status("error", "Bad value: " + e.getMessage());
            }
        }
        if (handler == null) {
            code = 404;
            reply = status("error", "Unknown endpoint " + endpoint);
        }
        send(ex, code, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Text parts become parameters; a file part is kept as its file name under its part name, and its bytes and type in files. */
    private static void parseMultipart(String body, String boundary, Map<String, String> into, Map<String, Stored> files) {
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)content-type: *(.+)").matcher(head);
            if (!name.find()) continue;
            boolean isFile = file.find();
            into.put(name.group(1), isFile ? file.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (isFile) files.put(name.group(1), new Stored(value.getBytes(StandardCharsets.ISO_8859_1), type.find() ? type.group(1).trim() : "application/octet-stream"));
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Runs the server by itself: java ... com.elravan.stubs.ApiServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ApiServer(defaultData()).start(port);
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/");
    }
}
