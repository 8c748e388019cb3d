// Replacement of the app's server: one parsed request (query, form, JSON body, multipart parts).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

    /** A part of a multipart/form-data body. */
    record Part(String name, String filename, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Thrown by a handler to answer with a status code other than 200. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String method;
    final String route;
    final Map<String, String> query = new HashMap<>();
    final byte[] body;
    private final String contentType;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        route = routeOf(ex.getRequestURI().getPath());
        parseQuery(ex.getRequestURI().getRawQuery());
        body = ex.getRequestBody().readAllBytes();
        contentType = ex.getRequestHeaders().getFirst("Content-Type");
    }

    /** "/webservice/api/V1_Plan/getAllPlans" gives "v1_plan/getallplans"; the host is ignored. */
    static String routeOf(String path) {
        String p = path == null ? "" : path;
        int i = p.indexOf("/webservice/api/");
        p = i >= 0 ? p.substring(i + "/webservice/api/".length()) : p.replaceFirst("^/+", "");
        return p.replaceAll("/+$", "").toLowerCase();
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Reads the fields of an application/x-www-form-urlencoded body as query parameters. */
    Req form() {
        parseQuery(new String(body, StandardCharsets.UTF_8));
        return this;
    }

    /** A query parameter, null when absent. */
    String q(String name) {
        return query.get(name);
    }

    String need(String name) {
        String v = q(name);
        if (v == null || v.isEmpty()) {
            throw new Fail(400, "missing " + name);
        }
        return v;
    }

    long longQ(String name) {
        try {
            return Long.parseLong(need(name));
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad " + name);
        }
    }

    double doubleQ(String name) {
        try {
            return q(name) == null ? 0 : Double.parseDouble(q(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonObject json() {
        return json(new String(body, StandardCharsets.UTF_8));
    }

    static JsonObject json(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(400, "JSON object expected");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                if (!item.isJsonNull()) {
                    out.add(item.getAsString());
                }
            }
        }
        return out;
    }

    /** The parts of a multipart/form-data body, by field name. */
    Map<String, Part> parts() {
        Map<String, Part> parts = new HashMap<>();
        String marker = "boundary=";
        int b = contentType == null ? -1 : contentType.indexOf(marker);
        if (b < 0) {
            throw new Fail(400, "multipart body expected");
        }
        String boundary = contentType.substring(b + marker.length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // skip the delimiter and its CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start > body.length) {
                break;
            }
            Part part = part(Arrays.copyOfRange(body, start, next - 2)); // drop the CRLF before it
            if (part != null) {
                parts.put(part.name(), part);
            }
            pos = next;
        }
        return parts;
    }

    private static Part part(byte[] raw) {
        int split = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (split < 0) {
            return null;
        }
        String headers = new String(raw, 0, split, StandardCharsets.UTF_8);
        String name = attribute(headers, "name");
        return name == null ? null
                : new Part(name, attribute(headers, "filename"), Arrays.copyOfRange(raw, split + 4, raw.length));
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
