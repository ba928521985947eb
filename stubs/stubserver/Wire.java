/*
 * Part of the stand-in for the app's backend (see StubServer): request parsing (query, form, multipart, JSON bodies) and
 * the relay that lets raw Chinese, unfilled {n} placeholders and the doubled ?token= reach the JDK server.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Request parsing for the stub server, and the front door that makes the app's raw URLs acceptable to the JDK server. */
final class Wire {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\w*\\}");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** One request: path, query and body fields merged (body wins), and the raw body. */
    static final class Req {
        String path;
        byte[] body;
        final Map<String, String> p = new HashMap<>();

        /** The first given key holding a real value; unfilled {n}/{TOKEN} placeholders count as absent. */
        String s(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !PLACEHOLDER.matcher(v.trim()).matches()) return v;
            }
            return null;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The token, cut at '?' for the doubled "?token=T?token=T" form. */
        String token() {
            String t = s("token");
            return t == null ? null : t.split("\\?")[0];
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
        fields(r, ex.getRequestURI().getRawQuery(), false);
        r.body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(r.body, UTF_8).trim();
        if (type.contains("multipart/form-data")) {
            String all = new String(r.body, ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (m.find()) put(r, m.group(1), new String(part.substring(h + 4).replaceAll("\r\n$", "").getBytes(ISO_8859_1), UTF_8));
            }
        } else if (text.startsWith("{")) {
            try {
                for (Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    put(r, e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } catch (RuntimeException ignored) {
                // not a JSON object: the handler reads the raw body
            }
        } else {
            fields(r, text, true);
        }
        return r;
    }

    /** Query strings keep '+' literally (the app does not encode); form bodies decode it as a space. */
    private static void fields(Req r, String raw, boolean form) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            put(r, decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean form) {
        try {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Repeated keys (cates[]=1&cates[]=2) are joined with commas. */
    private static void put(Req r, String k, String v) {
        r.p.merge(k, v, (a, b) -> a + "," + b);
    }

    static JsonObject json(Req r) {
        try {
            return JsonParser.parseString(new String(r.body, UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /**
     * The JDK server answers 400 to request lines that java.net.URI rejects: raw UTF-8 (the app sends Chinese unencoded),
     * unfilled {n} placeholders, '|', stray '%'. Each connection's request line is percent-encoded here, a leading "//"
     * (host + "/api/ocr/shibie") becomes "/", and the request is relayed to the JDK server with Connection: close.
     */
    static void relay(Socket c, int port) {
        try (Socket client = c; Socket back = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = client.getInputStream();
            OutputStream out = back.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0 && b != '\n'; ) if (b != '\r') line.write(b);
            out.write((fixLine(new String(line.toByteArray(), ISO_8859_1)) + "\r\nConnection: close\r\n").getBytes(ISO_8859_1));
            out.flush();
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(out);
                } catch (IOException ignored) {
                    // the client closed first
                }
            });
            up.setDaemon(true);
            up.start();
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // a dropped connection concerns nobody else
        }
    }

    private static String fixLine(String s) {
        int a = s.indexOf(' '), z = s.lastIndexOf(' ');
        if (a < 0 || z <= a) return s;
        String t = s.substring(a + 1, z);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length(); i++) {
            char ch = t.charAt(i);
            boolean escape = ch == '%' && i + 2 < t.length() && Character.digit(t.charAt(i + 1), 16) >= 0 && Character.digit(t.charAt(i + 2), 16) >= 0;
            if (ch > 0x20 && ch < 0x7f && (escape || "{}|^`\\\"<>[]%".indexOf(ch) < 0)) sb.append(ch);
            else sb.append(String.format("%%%02X", (int) ch));
        }
        return s.substring(0, a + 1) + sb.toString().replaceFirst("^/{2,}", "/") + s.substring(z);
    }
}
