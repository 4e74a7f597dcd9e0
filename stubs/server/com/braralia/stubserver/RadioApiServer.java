// A small working replacement of the radio service behind https://fmradio.example/api/api.php,
// for tests and the start command. Every reply is computed from api-data.json (loaded fresh per start()).
package com.braralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class RadioApiServer {
    private static final List<String> RADIO_KEYS =
            List.of("id", "radio_name", "radio_url", "radio_frequency", "video_thumbnail_b", "views", "cid");

    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> suggestions = new CopyOnWriteArrayList<>();
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private volatile JsonObject lastRequest;

    private RadioApiServer(JsonObject data) throws IOException {
        this.data = data;
        // Binds loopback on a port the system picks rather than the service's fixed address, so
        // clients must take the address from baseUrl().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/api.php", this::handle);
    }

    public static RadioApiServer start() throws IOException {
        try (InputStream in = RadioApiServer.class.getResourceAsStream("/api-data.json")) {
            if (in == null) {
                throw new IOException("api-data.json not on the class path");
            }
            RadioApiServer s = new RadioApiServer(
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            s.server.start();
            return s;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JsonObject data() {
        return data;
    }

    /**
     * suggestions(), reports() and lastRequest() exist only here: tests read through them what
     * clients sent.
     */
    public List<JsonObject> suggestions() {
        return suggestions;
    }

    public List<JsonObject> reports() {
        return reports;
    }

    public JsonObject lastRequest() {
        return lastRequest;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String field = dataField(ex.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject req = JsonParser.parseString(
                    new String(Base64.getMimeDecoder().decode(field), StandardCharsets.UTF_8)).getAsJsonObject();
            lastRequest = req;
            synchronized (data) {
                boolean known = str(data, "package_name").equals(str(req, "package_name"));
                out.add("ONLINE_RADIO", known ? dispatch(req) : msg("-1", "Unauthorized access"));
            }
        } catch (RuntimeException e) {
            out.add("ONLINE_RADIO", msg("0", "Invalid request"));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The trimmed value of the multipart part named "data". */
    private static String dataField(String contentType, String body) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
        boundary = boundary.trim().replace("\"", "");
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end >= 0 && part.substring(0, end).matches("(?is).*content-disposition:[^\r\n]*name=\"data\".*")) {
                return part.substring(end + 4).trim();
            }
        }
        throw new IllegalArgumentException("no data part");
    }

    private JsonElement dispatch(JsonObject q) {
        switch (str(q, "method_name")) {
            case "get_app_details":
                return arr(data.get("about"));
            case "user_login":
                return login(q);
            case "user_register":
                return register(q);
            case "get_latest_radio":
                return radios(all().sorted(Comparator.comparingLong(r -> -num(r, "id"))));
            case "get_home_radio": {
                JsonObject home = new JsonObject();
                home.add("most_view_radio", radios(all().sorted(byViews()).limit(10)));
                home.add("hit_radio", radios(all().sorted(byViews()).limit(5)));
                home.add("on_demand_category", categories());
                return home;
            }
            case "on_demand_cat":
                return categories();
            case "get_on_demand_cat_id":
                return radios(all().filter(eq("on_demand_cat_id", str(q, "on_demand_cat_id"))));
            case "get_city":
                return data.get("cities");
            case "get_radio_by_city_id":
                return radios(all().filter(eq("cid", str(q, "city_id"))));
            case "get_language":
                return data.get("languages");
            case "get_radio_by_lang_id":
                return radios(all().filter(eq("lang_id", str(q, "lang_id"))));
            case "get_search_radio": {
                String text = urlDecode(str(q, "search_text")).trim().toLowerCase(Locale.ROOT);
                return radios(all().filter(r -> !text.isEmpty()
                        && str(r, "radio_name").toLowerCase(Locale.ROOT).contains(text)));
            }
            case "get_single_radio":
                return radios(all().filter(eq("id", str(q, "radio_id"))).limit(1));
            case "get_themes":
                return data.get("themes");
            case "add_user_suggest":
                if (str(q, "title").isBlank() || str(q, "description").isBlank()) {
                    return msg("0", "Please fill in all fields");
                }
                suggestions.add(q);
                return msg("1", "Suggestion sent successfully");
            case "add_report":
                if (str(q, "report_text").isBlank() || find("radios", "id", str(q, "post_id")) == null) {
                    return msg("0", "Report not sent");
                }
                reports.add(q);
                return msg("1", "Report sent successfully");
            default:
                return msg("0", "Unknown method");
        }
    }

    private JsonElement login(JsonObject q) {
        JsonObject u = find("users", "email", str(q, "email"));
        if (str(q, "email").isEmpty() || u == null || !str(u, "password").equals(str(q, "password"))) {
            return msg("0", "Email or password is incorrect");
        }
        JsonObject m = userMsg("Login successfully", u);
        m.addProperty("phone", str(u, "phone"));
        return arr(m);
    }

    private JsonElement register(JsonObject q) {
        JsonObject u = find("users", "email", str(q, "email"));
        boolean google = "google".equals(str(q, "type"));
        if (u != null && !google) {
            return msg("0", "Email already exists");
        }
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", String.valueOf(rows("users").mapToLong(x -> num(x, "id")).max().orElse(0) + 1));
            for (String k : List.of("name", "email", "password", "phone")) {
                u.addProperty(k, google && k.equals("password") ? "" : str(q, k));
            }
            data.getAsJsonArray("users").add(u);
        }
        JsonObject m = userMsg(google ? "Login successfully" : "Register successfully", u);
        m.addProperty("auth_id", "");
        return arr(m);
    }

    private static JsonObject userMsg(String text, JsonObject u) {
        JsonObject m = msg("1", text).get(0).getAsJsonObject();
        m.addProperty("user_id", str(u, "id"));
        m.addProperty("name", str(u, "name"));
        m.addProperty("email", str(u, "email"));
        return m;
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("total_items", String.valueOf(all().filter(eq("on_demand_cat_id", str(c, "id"))).count()));
            out.add(c);
        }
        return out;
    }

    private JsonArray radios(Stream<JsonObject> rs) {
        JsonArray out = new JsonArray();
        rs.forEach(r -> out.add(radio(r)));
        return out;
    }

    private JsonObject radio(JsonObject r) {
        JsonObject o = new JsonObject();
        for (String k : RADIO_KEYS) {
            o.addProperty(k, str(r, k));
        }
        o.addProperty("city_name", str(find("cities", "cid", str(r, "cid")), "city_name"));
        o.addProperty("language_name", str(find("languages", "lang_id", str(r, "lang_id")), "language_name"));
        o.addProperty("radio_description", str(r, "radio_description"));
        o.addProperty("share_link", "radio://tunerapp.example/view_radio.php?radio_id=" + str(r, "id"));
        o.addProperty("is_favorite", false);
        return o;
    }

    private Stream<JsonObject> rows(String table) {
        return data.getAsJsonArray(table).asList().stream().map(JsonElement::getAsJsonObject);
    }

    private Stream<JsonObject> all() {
        return rows("radios");
    }

    private JsonObject find(String table, String key, String value) {
        return rows(table).filter(eq(key, value)).findFirst().orElse(null);
    }

    private static Predicate<JsonObject> eq(String key, String value) {
        return o -> str(o, key).equals(value);
    }

    private static Comparator<JsonObject> byViews() {
        return Comparator.comparingLong(r -> -num(r, "views"));
    }

    private static long num(JsonObject o, String key) {
        return str(o, key).matches("\\d{1,18}") ? Long.parseLong(str(o, key)) : 0;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonArray msg(String success, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("success", success);
        m.addProperty("msg", text);
        return arr(m);
    }

    private static JsonArray arr(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
