/*
 * Each request call builds one HttpURLConnection on the shared worker pool. It cleans the address
 * with encodeUrl, writes the body for POST and PUT, reads the response through read and posts one
 * callback when a listener is given. form builds a urlencoded body to send with FORM as
 * contentType, while JSON suits a body that is already serialised.
 */
package m.query.manager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import m.query.utils.ThreadUtils;

/**
 * HttpURLConnection on a worker thread; the listener is called on the main thread, onSuccess for a
 * 2xx response and onFailure otherwise.
 */
public class MQHttpRequestManager {

    public static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String JSON = "application/json; charset=UTF-8";
    /**
     * encodeUrl copies these characters unchanged: ASCII letters, digits and URL delimiter
     * punctuation. '%' is not in the set, so it survives only as the start of a valid escape.
     */
    static final String URL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=";

    public enum MQHttpRequestMethod {
        GET, POST, PUT
    }

    public interface MQHttpRequestListener {
        void onSuccess(MQHttpResult result);

        void onFailure(MQHttpResult result);
    }

    public static class MQHttpResult {
        String result;

        public String getResult() {
            return result;
        }
    }

    public static void request(final MQHttpRequestMethod method, final String url, final Map<String, String> headers,
                               final String body, final String contentType, final MQHttpRequestListener listener) {
        ThreadUtils.WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                // If the request throws before a response is read, result.result stays null, so
                // onFailure may see a null getResult().
                final MQHttpResult result = new MQHttpResult();
                boolean success = false;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
                    connection.setRequestMethod(method.name());
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (method != MQHttpRequestMethod.GET) {
                        byte[] data = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);
                        connection.setDoOutput(true);
                        // Caller headers take precedence: contentType fills Content-Type only when
                        // the headers map did not already set it.
                        if (connection.getRequestProperty("Content-Type") == null) {
                            connection.setRequestProperty("Content-Type", contentType);
                        }
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(data);
                        }
                    }
                    int code = connection.getResponseCode();
                    // For codes of 400 and above the body is in the error stream. getErrorStream
                    // can return null, which yields an empty string. Example: a 404 with an error
                    // body still hands that body to onFailure.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    result.result = in != null ? read(in) : "";
                    // Only 200 to 299 counts as success, so a 3xx that was not followed goes to
                    // onFailure along with its body.
                    success = code >= 200 && code < 300;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final boolean ok = success;
                ThreadUtils.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (ok) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the stream to its end in 8 KB chunks and decodes the bytes as UTF-8, whatever charset
     * the server declares. The stream is closed even if reading fails.
     */
    static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Percent-encodes (UTF-8) every character that may not appear in a URL, such as Chinese text,
     * spaces and braces; an existing %XX escape is kept.
     */
    public static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // An existing escape is kept only when both following characters are hex digits.
            // Otherwise the '%' itself is encoded, so "100%" becomes "100%25".
            if (URL_CHARS.indexOf(c) >= 0 || (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2)))) {
                sb.append(c);
                continue;
            }
            // A high surrogate is taken together with the next char, so a supplementary character
            // is encoded as its whole four-byte UTF-8 sequence rather than as two broken halves.
            int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                // Each byte becomes %XX in upper case. The & 0xF masks undo sign extension: byte
                // 0xC3 is -61 in Java and still gives "C" and "3". Example: "é" becomes "%C3%A9"
                // and a space becomes "%20".
                sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
            }
            i = end - 1;
        }
        return sb.toString();
    }

    static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * A form-urlencoded (UTF-8) body; null values are sent empty.
     */
    public static String form(Map<String, ?> body) {
        StringBuilder sb = new StringBuilder();
        if (body != null) {
            try {
                // Pairs are joined with '&' in the map's iteration order, and URLEncoder turns a
                // space into '+'. So {a="x y", b=null} gives "a=x+y&b=", and a null or empty map
                // yields "".
                for (Map.Entry<String, ?> entry : body.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    Object value = entry.getValue();
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value != null ? String.valueOf(value) : "", "UTF-8"));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sb.toString();
    }
}
