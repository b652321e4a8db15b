/*
 * Stand-in for the REST APIs the framework's cached data layer (com.nd.smartcan.datalayer, CacheDao) reads and the
 * pending POST queue writes to; the real APIs are whatever server an app points it at, none of which can be had.
 * Under /datalayer/<collection> it keeps collections of JSON objects in memory, in the platform's REST form:
 *   GET  /datalayer/<c>?$offset=&$limit=  -> {"items":[...],"count":total}; header "tick" = the collection's version
 *   GET  /datalayer/<c>/<id>              -> the object, 404 when absent
 *   POST /datalayer/<c>                   -> stores the body (an "id" is given when it has none), 201 with the object
 * Every request is counted per collection (requests(c)), so a test can tell a cache answer from a server one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DataLayerStandIn implements HttpHandler {

    public static final String PREFIX = "/datalayer";

    private static final Map<String, Map<String, Map<String, Object>>> COLLECTIONS = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> REQUESTS = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> VERSIONS = new ConcurrentHashMap<>();

    private DataLayerStandIn() {
    }

    /** Registers the service on the stand-in server and starts it; returns the collections' base URL. */
    public static String start() throws IOException {
        StandInServer.handle(PREFIX, new DataLayerStandIn());
        StandInServer.start();
        return StandInServer.url() + PREFIX.substring(1) + "/";
    }

    /** Stores (or replaces) an object in a collection, as a POST would. */
    public static void put(String collection, Map<String, Object> item) {
        synchronized (COLLECTIONS) {
            Map<String, Map<String, Object>> c = COLLECTIONS.computeIfAbsent(collection, k -> new LinkedHashMap<>());
            if (item.get("id") == null) {
                item.put("id", String.valueOf(c.size() + 1));
            }
            c.put(String.valueOf(item.get("id")), item);
            VERSIONS.computeIfAbsent(collection, k -> new AtomicInteger()).incrementAndGet();
        }
    }

    /** Requests served for the collection so far. */
    public static int requests(String collection) {
        AtomicInteger n = REQUESTS.get(collection);
        return n == null ? 0 : n.get();
    }

    public static void reset() {
        synchronized (COLLECTIONS) {
            COLLECTIONS.clear();
            REQUESTS.clear();
            VERSIONS.clear();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring(PREFIX.length()).replaceAll("^/+|/+$", "").split("/");
        String collection = path[0];
        REQUESTS.computeIfAbsent(collection, k -> new AtomicInteger()).incrementAndGet();
        if ("POST".equals(ex.getRequestMethod()) && path.length == 1) {
            Map<String, Object> item = StandInServer.jsonBody(ex);
            put(collection, item);
            StandInServer.reply(ex, 201, item);
            return;
        }
        if (!"GET".equals(ex.getRequestMethod())) {
            StandInServer.error(ex, 405, "METHOD_NOT_ALLOWED", ex.getRequestMethod());
            return;
        }
        List<Map<String, Object>> items;
        synchronized (COLLECTIONS) {
            items = new ArrayList<>(COLLECTIONS.getOrDefault(collection, new LinkedHashMap<>()).values());
        }
        if (path.length > 1) {
            for (Map<String, Object> item : items) {
                if (path[1].equals(String.valueOf(item.get("id")))) {
                    StandInServer.reply(ex, 200, item);
                    return;
                }
            }
            StandInServer.error(ex, 404, "NOT_FOUND", "no " + collection + "/" + path[1]);
            return;
        }
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        int offset = parse(query.get("$offset"), 0);
        int limit = parse(query.get("$limit"), items.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("items", items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size())));
        page.put("count", items.size());
        AtomicInteger version = VERSIONS.get(collection);
        ex.getResponseHeaders().set("tick", String.valueOf(version == null ? 0 : version.get()));
        StandInServer.reply(ex, 200, page);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                m.put(java.net.URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return m;
    }

    private static int parse(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
