/*
 * Bundles small, independent helper groups behind one shared instance: text formatting, logging,
 * colour parsing, JSON, URLs, bitmaps, bytes, Base64, cache size and cleanup, HTML stripping and
 * file paths. Each group is a static nested class, held in a final field and returned by the
 * accessor of the same name, so callers chain calls such as instance().str().format(...). The
 * groups keep no state of their own, except LogUtils, whose on/off switch is static and so shared
 * by every LogUtils object.
 */
package m.query.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.query.utils.DateUtils;
import m.query.utils.ThreadUtils;

public class MQUtility {

    static MQUtility instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MQUtility instance() {
        if (instance == null) {
            instance = new MQUtility();
        }
        return instance;
    }

    /**
     * Each helper is created once with the MQUtility, so every call to its accessor returns the
     * same object.
     */
    final Str str = new Str();
    final LogUtils log = new LogUtils();
    final ColorUtils color = new ColorUtils();
    final ThreadUtils thread = new ThreadUtils();
    final DateUtils date = new DateUtils();
    final Json json = new Json();
    final Url url = new Url();
    final Image image = new Image();
    final Bytes bytes = new Bytes();
    final Base64Utils base64 = new Base64Utils();
    final Cache cache = new Cache();
    final Html html = new Html();
    final FileUtils file = new FileUtils();

    public Str str() {
        return str;
    }

    public LogUtils log() {
        return log;
    }

    public ColorUtils color() {
        return color;
    }

    public ThreadUtils thread() {
        return thread;
    }

    public DateUtils date() {
        return date;
    }

    public Json json() {
        return json;
    }

    public Url url() {
        return url;
    }

    public Image image() {
        return image;
    }

    public Bytes bytes() {
        return bytes;
    }

    public Base64Utils base64() {
        return base64;
    }

    public Cache cache() {
        return cache;
    }

    public Html html() {
        return html;
    }

    public FileUtils file() {
        return file;
    }

    public static class Str {
        /**
         * Matches only decimal digits inside braces, so names such as {TOKEN} never match and are
         * left untouched.
         */
        static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

        /**
         * Replaces {0}..{n} by the arguments; other braces such as {TOKEN} stay as they are.
         */
        public String format(String tpl, Object... args) {
            if (tpl == null) {
                return null;
            }
            Matcher matcher = PLACEHOLDER.matcher(tpl);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                int index = Integer.parseInt(matcher.group(1));
                // An index past the arguments, or a null args array, keeps the placeholder text.
                // For example, format("{0}-{2}", "a", "b") gives "a-{2}". A null argument becomes
                // "null".
                String value = args != null && index < args.length ? String.valueOf(args[index]) : matcher.group();
                // quoteReplacement makes '$' and '\' in a value literal; without it
                // appendReplacement would read them as group references.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
            }
            // Copies the text after the last match, which would otherwise be lost.
            matcher.appendTail(sb);
            return sb.toString();
        }

        public boolean isBlank(String s) {
            // Trimming first means a string of only spaces also counts as blank.
            return s == null || s.trim().length() == 0;
        }

        public boolean isNotBlank(String s) {
            return !isBlank(s);
        }

        public String join(List<String> list, String separator) {
            return list == null ? "" : TextUtils.join(separator, list);
        }

        public String cut(String s, int maxLength) {
            if (s == null || s.length() <= maxLength) {
                return s;
            }
            // The suffix is added after the cut, so the result can be maxLength + 3 characters
            // long. For example, cut("abcdef", 3) gives "abc...".
            return s.substring(0, maxLength) + "...";
        }
    }

    public static class LogUtils {
        /**
         * Static and false by default, so nothing is logged until enable(true) is called on any
         * LogUtils.
         */
        static boolean enabled;

        public void enable(boolean enable) {
            enabled = enable;
        }

        public void debug(Class<?> cls, String msg) {
            if (enabled) {
                // The tag is the simple class name. String.valueOf turns a null message into
                // "null".
                Log.d(cls.getSimpleName(), String.valueOf(msg));
            }
        }

        public void info(Class<?> cls, String msg) {
            if (enabled) {
                Log.i(cls.getSimpleName(), String.valueOf(msg));
            }
        }
    }

    public static class ColorUtils {
        /**
         * Accepts #RGB as well as #RRGGBB and #AARRGGBB.
         */
        public int parse(String color) {
            // Short form: each of the three digits is doubled, so "#abc" becomes "#aabbcc". A null
            // colour throws NullPointerException here.
            if (color.length() == 4 && color.charAt(0) == '#') {
                StringBuilder sb = new StringBuilder("#");
                for (int i = 1; i < 4; i++) {
                    sb.append(color.charAt(i)).append(color.charAt(i));
                }
                color = sb.toString();
            }
            // All other forms go to Color.parseColor as given, which throws
            // IllegalArgumentException for text it cannot read.
            return android.graphics.Color.parseColor(color);
        }
    }

    public static class Json {
        final Gson gson = new Gson();

        /**
         * Returns null when the text is not a JSON object.
         */
        public JSONObject parse(String json) {
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                return null;
            }
        }

        public JSONArray parseArray(String json) {
            try {
                return new JSONArray(json);
            } catch (Exception e) {
                return null;
            }
        }

        public <T> T parse(Class<T> cls, String json) {
            return gson.fromJson(json, cls);
        }

        public <T> List<T> parseList(Class<T> cls, String json) {
            // Building the type List<cls> tells Gson the element class. Without it, Gson would
            // fill the list with generic maps.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        }

        public String stringify(Object object) {
            return gson.toJson(object);
        }
    }

    public static class Url {
        static final Pattern HTTP = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

        public boolean valid(String url) {
            return url != null && HTTP.matcher(url.trim()).matches();
        }

        /**
         * Query parameters of the url (decoded); empty when there is none.
         */
        public Map<String, String> params(String url) {
            Map<String, String> params = new LinkedHashMap<>();
            if (url == null || url.indexOf('?') < 0) {
                return params;
            }
            // Only the text after the first '?' is read, and any fragment after '#' is removed
            // next.
            String query = url.substring(url.indexOf('?') + 1);
            if (query.indexOf('#') >= 0) {
                query = query.substring(0, query.indexOf('#'));
            }
            for (String pair : query.split("&")) {
                // Skips the empty pieces left by "&&" or by a leading '&'.
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                // A key without '=' maps to "". For example, "x?a=1&b&a=3#f" gives {a=3, b=},
                // because a later duplicate replaces the value but keeps the key's first position.
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    key = URLDecoder.decode(key, "UTF-8");
                    // URLDecoder turns '+' into a space. A bad '%' escape throws, and the pair is
                    // then stored raw.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (Exception ignored) {
                }
                params.put(key, value);
            }
            return params;
        }
    }

    public static class Image {
        /**
         * Scales the bitmap down to fit maxWidth x maxHeight and re-encodes it as JPEG at the given quality.
         */
        public Bitmap zoom(Bitmap bitmap, int maxWidth, int maxHeight, double quality) {
            // The scale is the smaller of the two fit ratios, capped at 1, so the bitmap is never
            // enlarged. For example, 2000x1000 with a 800x800 limit gives ratios 0.4 and 0.8, so
            // the scale is 0.4 and the result is 800x400.
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            // Math.max keeps each side at least 1 pixel for very small ratios.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The quality is truncated to an int. The round trip through JPEG bytes is what
            // applies the compression loss, and JPEG also drops any transparency.
            scaled.compress(Bitmap.CompressFormat.JPEG, (int) quality, out);
            byte[] data = out.toByteArray();
            Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Falls back to the scaled but uncompressed bitmap when the JPEG bytes cannot be
            // decoded.
            return result != null ? result : scaled;
        }

        public Bitmap parse(String path) {
            return BitmapFactory.decodeFile(path);
        }

        public Bitmap decorateParse(byte[] data) {
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        public boolean save(Bitmap bitmap, String dir, String fileName) {
            File folder = new File(dir);
            // Creates missing parent folders, and gives false when they cannot be made.
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            // A ".png" name in any case gives PNG; every other name gives JPEG. Locale.US keeps
            // the lower-casing independent of the device language.
            Bitmap.CompressFormat format = fileName.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // An existing file of that name is overwritten. try-with-resources closes the stream
            // even when compress fails.
            try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
                return bitmap.compress(format, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static class Bytes {
        public byte[] parse(Bitmap bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Always JPEG at quality 90, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return out.toByteArray();
        }

        /**
         * The whole content behind the uri, or null when it cannot be read.
         */
        public byte[] parse(Context context, Uri uri) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class Base64Utils {
        public String encodeStr(byte[] data) {
            // NO_WRAP keeps the output on one line, with no line breaks.
            return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        }
    }

    public static class Cache {
        public String getTotalCacheSize(Context context) {
            // getExternalCacheDir can be null when external storage is unavailable; folderSize
            // counts that as 0.
            double size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
            String[] units = {"B", "KB", "MB", "GB"};
            int unit = 0;
            // Divides by 1024 until the value is below 1024 or the unit reaches GB. For example,
            // 1536 bytes gives "1.50KB", while 500 bytes stays "500B" with no decimals.
            while (size >= 1024 && unit < units.length - 1) {
                size /= 1024;
                unit++;
            }
            // Locale.US keeps the decimal point a '.' on every device.
            return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
        }

        public void clearAllCache(Context context) {
            // Deletes only what the cache folders contain; the folders themselves remain.
            deleteChildren(context.getCacheDir());
            deleteChildren(context.getExternalCacheDir());
        }

        long folderSize(File file) {
            if (file == null || !file.exists()) {
                return 0;
            }
            if (file.isFile()) {
                return file.length();
            }
            long size = 0;
            // listFiles gives null on an I/O error, and that subtree then adds nothing.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += folderSize(child);
                }
            }
            return size;
        }

        void deleteChildren(File dir) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are emptied first because File.delete fails on a non-empty
                    // directory. Failed deletions are ignored.
                    deleteChildren(child);
                    child.delete();
                }
            }
        }
    }

    public static class Html {
        public String delHTMLTag(String html) {
            if (html == null) {
                return null;
            }
            // Script and style blocks are removed with their content before other tags, or their
            // code would remain as text. (?is) ignores case and lets '.' cross lines, and .*? ends
            // each block at its first closing tag. For example, "<p>Hi<script>x()</script></p>"
            // gives "Hi". Entities such as &amp; stay as they are.
            return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                    .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                    .replaceAll("<[^>]+>", "").trim();
        }
    }

    public static class FileUtils {
        /**
         * File system path of a file:// or content:// uri, or null when it has none.
         */
        public String path(Context context, Uri uri) {
            if (uri == null) {
                return null;
            }
            // A file uri already carries the path.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            // Other uris are asked for the MediaStore DATA column. A null or empty cursor, or any
            // exception, ends in null. try-with-resources closes the cursor and skips a null one.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
