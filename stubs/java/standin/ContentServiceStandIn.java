/*
 * Stand-in for the content service (file store) and the app update service, which can't be had. Registers with
 * StandInServer (call register() before or after start()):
 *
 *   POST <prefix>contacts/v0.1/cs/session            {"expires":n}  -> {"path","session","expire_at"}  (signed-in user)
 *   POST <prefix>cs/v0.1/upload?session=S           multipart: path, name[, other_name, scope, md5, expire_days,
 *                                                    meta, info], file -> dentry {"dentry_id","path","name",...,"inode"}
 *   GET  <prefix>cs/v0.1/download?dentryId=|path=[&size=n][&session=S]  -> the file bytes; for an image and size>0
 *                                                    the image scaled so its longer side is at most n
 *   GET  <prefix>cs/v0.1/static/<path>[?size=n]      -> the stored file <path> (as download by path)
 *   GET  <prefix>cs/v0.1/hosts                       -> {"proxy":{"download","upload"}}  (this server)
 *   GET  /update/<env>/v0.1/versions/latest?package=&version_code=  -> the latest version set with setLatestVersion
 *   GET  /update/<env>/v0.1/packages/latest.apk      -> the package file set with setLatestVersion
 *
 * <prefix> is "/" or "/<deploy>/" (dev, test, preproduction, release: the app's per-environment paths). Files are
 * stored for real in a temporary directory. A session is valid for the given seconds and grants the path it was
 * issued for; an unknown or expired session is answered 403 {"code":"CS/SESSION_EXPIRED","message":"Session过期"}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ContentServiceStandIn implements HttpHandler {

    private static final String[] DEPLOYS = {"dev", "test", "preproduction", "release"};

    static final class Session {
        String path;
        long expiresAt;
    }

    static final class StoredDentry {
        UUID id;
        String path;
        String name;
        String otherName;
        int scope;
        String md5;
        File file;
    }

    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<String, Session>();
    private static final Map<UUID, StoredDentry> DENTRIES = new ConcurrentHashMap<UUID, StoredDentry>();
    private static File storeDir;

    private static volatile Map<String, Object> latestVersion;
    private static volatile File latestPackage;

    private ContentServiceStandIn() {
    }

    /** Registers the content-service and update handlers with StandInServer. */
    public static synchronized void register() {
        ContentServiceStandIn handler = new ContentServiceStandIn();
        StandInServer.handle("/cs/", handler);
        StandInServer.handle("/update/", handler);
        for (String deploy : DEPLOYS) {
            StandInServer.handle("/" + deploy + "/cs/", handler);
            StandInServer.handle("/" + deploy + "/contacts/v0.1/cs/session", handler);
        }
    }

    /** Issues a session for the path (as the session request does), valid for the given seconds. */
    public static String newSession(String path, long seconds) {
        String id = UUID.randomUUID().toString();
        Session s = new Session();
        s.path = path;
        s.expiresAt = System.currentTimeMillis() + seconds * 1000;
        SESSIONS.put(id, s);
        return id;
    }

    /** Makes every issued session expired. */
    public static void expireSessions() {
        for (Session s : SESSIONS.values()) {
            s.expiresAt = System.currentTimeMillis() - 1;
        }
    }

    /**
     * Sets the version the update service answers with; apk (may be null) is the package file served for it.
     */
    public static void setLatestVersion(int versionCode, String versionName, String describe, boolean force, File apk) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("version_code", versionCode);
        m.put("version_name", versionName);
        m.put("version_describe", describe);
        m.put("force", force);
        latestVersion = m;
        latestPackage = apk;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (path.startsWith("/update/")) {
                update(ex, path, query);
            } else if (path.endsWith("/contacts/v0.1/cs/session") && "POST".equals(method)) {
                session(ex);
            } else if (path.endsWith("/cs/v0.1/upload") && "POST".equals(method)) {
                upload(ex, query);
            } else if (path.endsWith("/cs/v0.1/download") && "GET".equals(method)) {
                download(ex, query);
            } else if (path.contains("/cs/v0.1/static/") && "GET".equals(method)) {
                query.put("path", path.substring(path.indexOf("/cs/v0.1/static/") + 15));
                download(ex, query);
            } else if (path.endsWith("/cs/v0.1/hosts") && "GET".equals(method)) {
                String base = StandInServer.url() + path.substring(1, path.indexOf("/cs/v0.1/") + 3);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("download", base);
                data.put("upload", base);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("proxy", data);
                StandInServer.reply(ex, 200, m);
            } else {
                StandInServer.error(ex, 404, "CS/NOT_FOUND", "no such api: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            StandInServer.error(ex, 500, "CS/INTERNAL_SERVER_ERROR", String.valueOf(e));
        }
    }

    private static void session(HttpExchange ex) throws IOException {
        Long uid = StandInServer.requireUser(ex);
        if (uid == null) {
            return;
        }
        Map<String, Object> body = StandInServer.jsonBody(ex);
        Object expires = body.get("expires");
        long seconds = expires instanceof Number ? ((Number) expires).longValue() : 86400;
        String path = "/rmpersonal/" + uid;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("path", path);
        m.put("session", newSession(path, seconds));
        m.put("expire_at", String.valueOf(seconds));
        StandInServer.reply(ex, 200, m);
    }

    /** The session of the request if valid for the path, else answers the error and returns null. */
    private static Session session(HttpExchange ex, String sessionId, String path) throws IOException {
        Session s = sessionId == null ? null : SESSIONS.get(sessionId);
        if (s == null || s.expiresAt < System.currentTimeMillis()) {
            StandInServer.error(ex, 403, "CS/SESSION_EXPIRED", "Session过期");
            return null;
        }
        if (path != null && !(path.equals(s.path) || path.startsWith(s.path + "/"))) {
            StandInServer.error(ex, 403, "CS/SESSION_DENTY", "session has no right on " + path);
            return null;
        }
        return s;
    }

    private static void upload(HttpExchange ex, Map<String, String> query) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            StandInServer.error(ex, 400, "CS/INVALID_ARGUMENT", "multipart body expected");
            return;
        }
        Map<String, byte[]> parts = multipart(body, contentType.substring(b + "boundary=".length()));
        String path = text(parts, "path");
        String name = text(parts, "name");
        byte[] data = parts.get("file");
        if (path == null || name == null || data == null) {
            StandInServer.error(ex, 400, "CS/REQUIRE_ARGUMENT", "path, name and file are required");
            return;
        }
        if (session(ex, query.get("session"), path) == null) {
            return;
        }
        String md5 = md5(data);
        String given = text(parts, "md5");
        if (given != null && !given.equalsIgnoreCase(md5)) {
            StandInServer.error(ex, 400, "CS/MD5_NOT_MATCH", "md5 of the file does not match");
            return;
        }
        StoredDentry d = new StoredDentry();
        d.id = UUID.randomUUID();
        d.path = path;
        d.name = name;
        d.otherName = text(parts, "other_name");
        d.scope = text(parts, "scope") == null ? 0 : Integer.parseInt(text(parts, "scope"));
        d.md5 = md5;
        d.file = new File(store(), d.id.toString());
        Files.write(d.file.toPath(), data);
        for (StoredDentry old : DENTRIES.values()) {
            if (old.path.equals(path) && old.name.equals(name)) {
                DENTRIES.remove(old.id);
            }
        }
        DENTRIES.put(d.id, d);
        StandInServer.reply(ex, 201, dentryJson(d));
    }

    private static void download(HttpExchange ex, Map<String, String> query) throws IOException {
        StoredDentry d = null;
        String id = query.get("dentryId");
        String path = query.get("path");
        if (id != null) {
            try {
                d = DENTRIES.get(UUID.fromString(id));
            } catch (IllegalArgumentException e) {
                d = null;
            }
        } else if (path != null) {
            for (StoredDentry candidate : DENTRIES.values()) {
                if ((candidate.path + "/" + candidate.name).equals(path)) {
                    d = candidate;
                }
            }
        }
        if (d == null) {
            StandInServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such file");
            return;
        }
        // scope 1 is public; other files need a session of their path
        if (d.scope != 1 && session(ex, query.get("session"), d.path) == null) {
            return;
        }
        byte[] data = Files.readAllBytes(d.file.toPath());
        String size = query.get("size");
        if (size != null) {
            data = scaled(data, Integer.parseInt(size));
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        ex.close();
    }

    private static void update(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        Map<String, Object> latest = latestVersion;
        if (path.endsWith("/v0.1/versions/latest")) {
            if (latest == null) {
                StandInServer.error(ex, 404, "UPDATE/NO_VERSION", "no version published");
                return;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>(latest);
            if (latestPackage != null) {
                m.put("download_url", StandInServer.url() + path.substring(1, path.indexOf("/v0.1/") + 6)
                        + "packages/latest.apk");
            }
            StandInServer.reply(ex, 200, m);
        } else if (path.endsWith("/v0.1/packages/latest.apk") && latestPackage != null) {
            byte[] data = Files.readAllBytes(latestPackage.toPath());
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            ex.getResponseBody().write(data);
            ex.close();
        } else {
            StandInServer.error(ex, 404, "UPDATE/NOT_FOUND", "no such api: " + path);
        }
    }

    private static Map<String, Object> dentryJson(StoredDentry d) {
        Map<String, Object> inode = new LinkedHashMap<String, Object>();
        inode.put("md5", d.md5);
        inode.put("size", d.file.length());
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("dentry_id", d.id.toString());
        m.put("path", d.path);
        m.put("name", d.name);
        m.put("other_name", d.otherName);
        m.put("scope", d.scope);
        m.put("inode", inode);
        return m;
    }

    /** For an image, the image scaled so its longer side is at most size (PNG or JPEG as given); else as is. */
    private static byte[] scaled(byte[] data, int size) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null || size <= 0 || Math.max(image.getWidth(), image.getHeight()) <= size) {
            return data;
        }
        double scale = (double) size / Math.max(image.getWidth(), image.getHeight());
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        boolean png = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P';
        ImageIO.write(out, png ? "png" : "jpg", bos);
        return bos.toByteArray();
    }

    private static synchronized File store() throws IOException {
        if (storeDir == null) {
            storeDir = Files.createTempDirectory("cs-standin").toFile();
            storeDir.deleteOnExit();
        }
        return storeDir;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }

    /** Parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // CRLF before the delimiter
                byte[] value = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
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

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
