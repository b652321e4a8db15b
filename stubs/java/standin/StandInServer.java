/*
 * Stand-in for the servers the app talks to (user center / sign-in, and later the app's own backends), which can't
 * be had. It listens on 127.0.0.1 only. Each service is a handler under a path prefix: the UC sign-in service is
 * registered here under /uc (every UC environment path: /uc/, /uc-preproduct/, ...); other parts add theirs with
 * handle(prefix, handler). The app's base URLs (MAFUri, com.nd.rmpersonal.constant.Server) point at
 * http://${rm.server.host}:${rm.server.port}/; start() listens on rm.server.port (a free port when it is unset or taken)
 * and sets rm.server.host / rm.server.port to where it listens, so start it before the Application is created.
 *
 * Run: java standin.StandInServer [port [mobile:password ...]]  (the accounts given are registered at start; SMS codes
 * "sent" are printed on stdout and kept for tests, see Uc.lastSmsCode)
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.Code;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs a small HTTP server on the loopback address that sends each request to the handler
 * registered for its path prefix; handle() can add or replace a prefix's handler before or after
 * start(). start() binds to rm.server.port, or to a free port when that property is unset or the
 * bind fails, and then writes the real host and port back into rm.server.host and rm.server.port.
 * The shared helpers read request bodies, parse them as JSON with Jackson, and send JSON replies
 * or error replies with a code and message for every handler. The nested Uc handler keeps
 * accounts, MAC tokens and SMS codes in static in-memory maps. It holds the Uc.class lock while it
 * dispatches on the path segment after the version marker. Other handlers call requireUser to
 * check a request's HMAC-SHA-256 Authorization header against a token that Uc issued.
 */
public final class StandInServer {

    public static final String HOST_PROPERTY = "rm.server.host";
    public static final String PORT_PROPERTY = "rm.server.port";

    private static final Map<String, HttpHandler> HANDLERS = new LinkedHashMap<String, HttpHandler>();
    private static final ObjectMapper JSON = new ObjectMapper();
    private static HttpServer server;

    static {
        HANDLERS.put("/uc", new Uc());
    }

    private StandInServer() {
    }

    /** Registers (or replaces) the handler of a path prefix; takes effect at once if the server runs. */
    public static synchronized void handle(String pathPrefix, HttpHandler handler) {
        if (server != null && HANDLERS.containsKey(pathPrefix)) {
            server.removeContext(pathPrefix);
        }
        HANDLERS.put(pathPrefix, handler);
        if (server != null) {
            server.createContext(pathPrefix, handler);
        }
    }

    /** Starts the server if it isn't running; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "0"));
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
            for (Map.Entry<String, HttpHandler> e : HANDLERS.entrySet()) {
                s.createContext(e.getKey(), e.getValue());
            }
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.setProperty(HOST_PROPERTY, "127.0.0.1");
            System.setProperty(PORT_PROPERTY, String.valueOf(port()));
        }
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            System.setProperty(PORT_PROPERTY, args[0]);
        }
        for (int i = 1; i < args.length; i++) {
            String[] account = args[i].split(":", 2);
            System.out.println("account " + account[0] + " uid " + Uc.addAccount(account[0], account[1]));
        }
        ContentServiceStandIn.register();
        AppBackendStandIn.register();
        start();
        System.out.println("stand-in server on " + url() + " prefixes " + HANDLERS.keySet());
    }

    // ---------------------------------------------------------------- helpers for handlers

    /** Request body as UTF-8 text. */
    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Request body parsed as a JSON object (empty map when there is no body). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> jsonBody(HttpExchange ex) throws IOException {
        String text = body(ex);
        return text.trim().isEmpty() ? new LinkedHashMap<String, Object>() : JSON.readValue(text, Map.class);
    }

    /** Sends a JSON reply (object serialised with Jackson, or a String as is; null = no body). */
    public static void reply(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = json == null ? new byte[0]
                : (json instanceof String ? (String) json : JSON.writeValueAsString(json)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
        ex.close();
    }

    /** Sends the servers' error body {"code","message"}. */
    public static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        m.put("server_time", time(new Date()));
        reply(ex, status, m);
    }

    public static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(date);
    }

    /**
     * Checks the request's MAC Authorization header (a token issued by the UC stand-in); on failure answers 401 with
     * the UC error code and returns null. Use: {@code Long uid = StandInServer.requireUser(ex); if (uid == null) return;}
     */
    public static Long requireUser(HttpExchange ex) throws IOException {
        return Uc.requireUser(ex);
    }

    // ---------------------------------------------------------------- UC sign-in service (/uc[-env]/v0.93/...)

    /**
     * Accounts registered on the stand-in (through POST users or addAccount), their tokens and the SMS codes sent.
     * Tests read the last code sent to a mobile with lastSmsCode.
     */
    public static final class Uc implements HttpHandler {

        static final String VERSION = "/v0.93/";
        private static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;
        private static final long SMS_LIFE_MS = 10L * 60 * 1000;
        private static final long NONCE_WINDOW_MS = 5L * 60 * 1000;
        private static final SecureRandom RANDOM = new SecureRandom();

        static final class Account {
            long uid;
            String mobile;
            String passwordHash;
            String nickName;
            String userName;
        }

        static final class Token {
            long uid;
            String accessToken;
            String refreshToken;
            String macKey;
            long expiresAt;
        }

        static final class Sms {
            String code;
            int opType;
            long expiresAt;
        }

        private static final Map<Long, Account> ACCOUNTS = new ConcurrentHashMap<Long, Account>();
        private static final Map<String, Token> TOKENS = new ConcurrentHashMap<String, Token>();
        private static final Map<String, Sms> SMS = new ConcurrentHashMap<String, Sms>();
        private static long nextUid = 100001;

        /** Registers an account directly (as if it had signed up); returns its uid. */
        public static synchronized long addAccount(String mobile, String password) {
            Account a = new Account();
            a.uid = nextUid++;
            a.mobile = mobile;
            a.passwordHash = UCUtil.encryptMD5WithSalt(password);
            a.nickName = mobile;
            ACCOUNTS.put(a.uid, a);
            return a.uid;
        }

        /** The last SMS code sent to this mobile, or null. */
        public static String lastSmsCode(String mobile) {
            Sms sms = SMS.get(mobile);
            return sms == null ? null : sms.code;
        }

        /** Forgets accounts, tokens and codes. */
        public static synchronized void reset() {
            ACCOUNTS.clear();
            TOKENS.clear();
            SMS.clear();
        }

        /** Makes every issued access token expired (the client then has to refresh it). */
        public static void expireTokens() {
            for (Token t : TOKENS.values()) {
                t.expiresAt = System.currentTimeMillis() - 1;
            }
        }

        static Account byLoginName(String name) {
            // a login name may carry its organisation: "<mobile>@<org>"
            name = name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
            for (Account a : ACCOUNTS.values()) {
                if (name.equals(a.mobile) || name.equals(a.userName)) {
                    return a;
                }
            }
            return null;
        }

        private static String random(int bytes) {
            byte[] b = new byte[bytes];
            RANDOM.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02X", x & 0xff));
            }
            return sb.toString();
        }

        private static Map<String, Object> issue(long uid) {
            Token t = new Token();
            t.uid = uid;
            t.accessToken = random(16);
            t.refreshToken = random(16);
            t.macKey = random(8);
            t.expiresAt = System.currentTimeMillis() + TOKEN_LIFE_MS;
            TOKENS.put(t.accessToken, t);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("user_id", uid);
            m.put("access_token", t.accessToken);
            m.put("refresh_token", t.refreshToken);
            m.put("expires_at", time(new Date(t.expiresAt)));
            m.put("mac_key", t.macKey);
            m.put("mac_algorithm", "hmac-sha-256");
            m.put("server_time", time(new Date()));
            return m;
        }

        private static Map<String, Object> user(Account a) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("user_id", a.uid);
            m.put("nick_name", a.nickName);
            m.put("user_name", a.userName);
            m.put("mobile", a.mobile);
            return m;
        }

        static String mac(String content, String key) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static final Pattern AUTH = Pattern.compile(
                "MAC\\s+id=\"([^\"]*)\"\\s*,\\s*nonce=\"([^\"]*)\"\\s*,\\s*mac=\"([^\"]*)\"");

        static Long requireUser(HttpExchange ex) throws IOException {
            String header = ex.getRequestHeaders().getFirst("Authorization");
            Matcher m = header == null ? null : AUTH.matcher(header.trim());
            if (m == null || !m.matches()) {
                error(ex, 401, Code.AUTH_INVALID_TOKEN.getCode(), "missing MAC authorization");
                return null;
            }
            Token t = TOKENS.get(m.group(1));
            if (t == null) {
                error(ex, 401, Code.AUTH_INVALID_TOKEN.getCode(), "unknown token");
                return null;
            }
            if (t.expiresAt < System.currentTimeMillis()) {
                error(ex, 401, Code.AUTH_TOKEN_EXPIRED.getCode(), "token expired");
                return null;
            }
            String nonce = m.group(2);
            int colon = nonce.indexOf(':');
            long ts;
            try {
                ts = Long.parseLong(colon < 0 ? nonce : nonce.substring(0, colon));
            } catch (NumberFormatException e) {
                ts = 0;
            }
            if (Math.abs(ts - System.currentTimeMillis()) > NONCE_WINDOW_MS) {
                error(ex, 401, Code.AUTH_INVALID_TIMESTAMP.getCode(), "nonce time out of range");
                return null;
            }
            String uri = ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
            String content = nonce + "\n" + ex.getRequestMethod() + "\n" + uri + "\n"
                    + ex.getRequestHeaders().getFirst("Host") + "\n";
            if (!mac(content, t.macKey).equals(m.group(3))) {
                error(ex, 401, Code.AUTH_INVALID_TOKEN.getCode(), "MAC mismatch");
                return null;
            }
            return t.uid;
        }

        /** Checks and consumes the code sent to mobile for opType; answers the error and returns false if wrong. */
        private static boolean checkSms(HttpExchange ex, String mobile, String code, int opType) throws IOException {
            Sms sms = SMS.get(mobile);
            if (sms == null || sms.opType != opType || !sms.code.equals(code)) {
                error(ex, 400, Code.SMS_INVALID.getCode(), "verification code is wrong");
                return false;
            }
            if (sms.expiresAt < System.currentTimeMillis()) {
                error(ex, 400, Code.SMS_EXPIRED.getCode(), "verification code expired");
                return false;
            }
            SMS.remove(mobile);
            return true;
        }

        private static String str(Map<String, Object> body, String key) {
            Object v = body.get(key);
            return v == null ? null : v.toString();
        }

        private static boolean require(HttpExchange ex, Map<String, Object> body, String... keys) throws IOException {
            for (String k : keys) {
                String v = str(body, k);
                if (v == null || v.isEmpty()) {
                    error(ex, 400, Code.REQUIRE_ARGUMENT.getCode(), k + " is required");
                    return false;
                }
            }
            return true;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                route(ex);
            } catch (RuntimeException e) {
                error(ex, 500, "UC/INTERNAL_SERVER_ERROR", String.valueOf(e));
            }
        }

        private void route(HttpExchange ex) throws IOException {
            String full = ex.getRequestURI().getPath();
            int v = full.indexOf(VERSION);
            if (v < 0 || full.substring(1, v).contains("/")) {
                error(ex, 404, "UC/NOT_FOUND", full);
                return;
            }
            String[] p = full.substring(v + VERSION.length()).split("/");
            String method = ex.getRequestMethod();
            synchronized (Uc.class) {
                if (p[0].equals("tokens")) {
                    tokens(ex, method, p);
                } else if (p[0].equals("smses") && method.equals("POST")) {
                    smses(ex);
                } else if (p[0].equals("users")) {
                    users(ex, method, p);
                } else if (full.endsWith("/server/time") && method.equals("GET")) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("server_time", time(new Date()));
                    reply(ex, 200, m);
                } else {
                    error(ex, 404, "UC/NOT_FOUND", full);
                }
            }
        }

        private void tokens(HttpExchange ex, String method, String[] p) throws IOException {
            if (p.length == 1 && method.equals("POST")) {
                Map<String, Object> body = jsonBody(ex);
                if (!require(ex, body, "login_name", "password")) {
                    return;
                }
                Account a = byLoginName(str(body, "login_name"));
                if (a == null) {
                    error(ex, 404, Code.ACCOUNT_NOT_EXIST.getCode(), "account does not exist");
                } else if (!a.passwordHash.equals(str(body, "password"))) {
                    error(ex, 400, Code.PASSWORD_NOT_CORRECT.getCode(), "password is not correct");
                } else {
                    reply(ex, 201, issue(a.uid));
                }
            } else if (p.length == 2 && method.equals("DELETE")) {
                Long uid = requireUser(ex);
                if (uid != null) {
                    TOKENS.remove(p[1]);
                    reply(ex, 200, null);
                }
            } else if (p.length == 4 && p[3].equals("refresh") && method.equals("POST")) {
                for (Token t : new ArrayList<Token>(TOKENS.values())) {
                    if (t.refreshToken.equals(p[1])) {
                        TOKENS.remove(t.accessToken);
                        reply(ex, 201, issue(t.uid));
                        return;
                    }
                }
                error(ex, 401, Code.AUTH_INVALID_TOKEN.getCode(), "unknown refresh token");
            } else if (p.length == 4 && p[3].equals("valid") && method.equals("POST")) {
                Map<String, Object> body = jsonBody(ex);
                Token t = TOKENS.get(p[1]);
                if (t == null || t.expiresAt < System.currentTimeMillis()) {
                    error(ex, 401, Code.AUTH_INVALID_TOKEN.getCode(), "token is not valid");
                    return;
                }
                String content = str(body, "nonce") + "\n" + str(body, "http_method") + "\n"
                        + str(body, "request_uri") + "\n" + str(body, "host") + "\n";
                if (!mac(content, t.macKey).equals(str(body, "mac"))) {
                    error(ex, 401, Code.AUTH_INVALID_TOKEN.getCode(), "MAC mismatch");
                    return;
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("user_id", t.uid);
                m.put("expires_at", time(new Date(t.expiresAt)));
                reply(ex, 200, m);
            } else {
                error(ex, 404, "UC/NOT_FOUND", ex.getRequestURI().getPath());
            }
        }

        private void smses(HttpExchange ex) throws IOException {
            Map<String, Object> body = jsonBody(ex);
            if (!require(ex, body, "mobile", "op_type")) {
                return;
            }
            String mobile = str(body, "mobile");
            if (!mobile.matches("1\\d{10}")) {
                error(ex, 400, Code.PHONE_NUMBER_FORMAT_INVALID.getCode(), "mobile number format is invalid");
                return;
            }
            int op;
            try {
                op = Integer.parseInt(str(body, "op_type"));
            } catch (NumberFormatException e) {
                op = -1;
            }
            boolean registered = byLoginName(mobile) != null;
            if (op < 0 || op > 2) {
                error(ex, 400, Code.SMS_TYPE_INVALID.getCode(), "op_type is invalid");
            } else if (op == 1 && !registered) {
                error(ex, 404, Code.USER_NOT_EXIST.getCode(), "no user with this mobile");
            } else if (op != 1 && registered) {
                error(ex, 400, Code.PHONE_HAS_REGISTER.getCode(), "mobile is already registered");
            } else {
                Sms sms = new Sms();
                sms.code = String.format("%06d", RANDOM.nextInt(1000000));
                sms.opType = op;
                sms.expiresAt = System.currentTimeMillis() + SMS_LIFE_MS;
                SMS.put(mobile, sms);
                System.out.println("SMS to " + mobile + ": verification code " + sms.code);
                reply(ex, 201, "{}");
            }
        }

        private void users(HttpExchange ex, String method, String[] p) throws IOException {
            if (p.length == 1 && method.equals("POST")) {
                Map<String, Object> body = jsonBody(ex);
                if (!require(ex, body, "mobile", "password", "mobile_code")) {
                    return;
                }
                String mobile = str(body, "mobile");
                if (byLoginName(mobile) != null) {
                    error(ex, 400, Code.PHONE_HAS_REGISTER.getCode(), "mobile is already registered");
                    return;
                }
                if (!checkSms(ex, mobile, str(body, "mobile_code"), 0)) {
                    return;
                }
                Account a = new Account();
                a.uid = nextUid++;
                a.mobile = mobile;
                a.passwordHash = str(body, "password");
                a.userName = str(body, "user_name");
                a.nickName = str(body, "nick_name") != null ? str(body, "nick_name") : mobile;
                ACCOUNTS.put(a.uid, a);
                reply(ex, 201, user(a));
            } else if (p.length == 4 && p[1].equals("password") && p[3].equals("reset") && method.equals("PUT")) {
                Map<String, Object> body = jsonBody(ex);
                if (!require(ex, body, "mobile", "mobile_code", "new_password")) {
                    return;
                }
                Account a = byLoginName(str(body, "mobile"));
                if (a == null) {
                    error(ex, 404, Code.USER_NOT_EXIST.getCode(), "no user with this mobile");
                } else if (checkSms(ex, a.mobile, str(body, "mobile_code"), 1)) {
                    a.passwordHash = str(body, "new_password");
                    reply(ex, 200, "{}");
                }
            } else if (p.length == 3 && p[1].equals("actions") && p[2].equals("search") && method.equals("GET")) {
                if (requireUser(ex) == null) {
                    return;
                }
                String query = ex.getRequestURI().getQuery();
                String name = "";
                for (String kv : query == null ? new String[0] : query.split("&")) {
                    if (kv.startsWith("name=")) {
                        name = kv.substring(5);
                    }
                }
                List<Object> items = new ArrayList<Object>();
                for (Account a : ACCOUNTS.values()) {
                    if (String.valueOf(a.nickName).contains(name) || a.mobile.contains(name)) {
                        items.add(user(a));
                    }
                }
                reply(ex, 200, Collections.singletonMap("items", items));
            } else if (p.length >= 2 && p[1].matches("\\d+")) {
                Long uid = requireUser(ex);
                if (uid == null) {
                    return;
                }
                Account a = ACCOUNTS.get(Long.parseLong(p[1]));
                if (a == null) {
                    error(ex, 404, Code.USER_NOT_EXIST.getCode(), "user does not exist");
                } else if (p.length == 2 && method.equals("GET")) {
                    reply(ex, 200, user(a));
                } else if (a.uid != uid) {
                    error(ex, 403, "UC/AUTH_DENIED", "only the user may change himself");
                } else if (p.length == 2 && method.equals("PUT")) {
                    Map<String, Object> body = jsonBody(ex);
                    if (str(body, "nick_name") != null) {
                        a.nickName = str(body, "nick_name");
                    }
                    reply(ex, 200, user(a));
                } else if (p.length == 3 && p[2].equals("mobile") && method.equals("PUT")) {
                    Map<String, Object> body = jsonBody(ex);
                    if (!require(ex, body, "mobile", "mobile_code")) {
                        return;
                    }
                    String mobile = str(body, "mobile");
                    if (byLoginName(mobile) != null) {
                        error(ex, 400, Code.PHONE_HAS_REGISTER.getCode(), "mobile is already registered");
                    } else if (checkSms(ex, mobile, str(body, "mobile_code"), 2)) {
                        a.mobile = mobile;
                        reply(ex, 200, user(a));
                    }
                } else {
                    error(ex, 404, "UC/NOT_FOUND", ex.getRequestURI().getPath());
                }
            } else {
                error(ex, 404, "UC/NOT_FOUND", ex.getRequestURI().getPath());
            }
        }
    }
}
