/*
 * Answers the app's HTTP calls from JSON loaded into memory once, with a server bound to the
 * loopback address when it is constructed and run on a cached thread pool until stop. Each
 * exchange goes to serve, which hands GET requests to serveGet and turns the /error query and body
 * into one report. Every other POST body goes through answer, whose helpers page, ads and inArea
 * filter new lists built from the data, and whose results are wrapped by envelope. The received
 * map is shared across handler threads, and record, received and the /received dump all touch it
 * under the instance lock. A path it does not know gets a 404 envelope, and a body it cannot parse
 * as JSON gets a 400 envelope; neither is recorded.
 */
package com.zenreno.stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (the real one cannot be had), on 127.0.0.1.
 *
 * Every API call is a POST of the app's JSON request (its own values under "extra"); the answer is
 * {"code", "message", "id", "data"}: 2000000 with data, 2000001 with an empty page (not cached by
 * the app), 4xx codes for what it cannot use. The data comes from data.json beside this file:
 * lists newest first, pages older than oldestId, filters by catalogType and area, ads newer than
 * latestId. Applications, stats and crash reports are kept, printed, and shown at GET /received
 * (with every other request). Relative URLs in the data ("/img/...", "/page/...") are served here:
 * the placeholder images of img/ and a plain page for each item, course and ad.
 *
 * Run: mvn -q compile exec:java   (port 8080, or -Dexec.args="PORT")
 */
public class ApiServer {
    public static final int CODE_OK = 2000000;
    public static final int CODE_EMPTY = 2000001;
    public static final int CODE_BAD_REQUEST = 4000000;
    public static final int CODE_NOT_FOUND = 4040000;
    static final int PAGE_SIZE = 10;

    private final JSONObject data;
    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, List<JSONObject>> received = new LinkedHashMap<String, List<JSONObject>>();
    private boolean verbose = false;

    public ApiServer(int port, File dataFile) throws IOException, JSONException {
        dataDir = dataFile.getParentFile();
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(executor);
    }

    /** data.json in the source tree, from the project's directory. */
    public static File defaultDataFile() {
        return new File("stubs/com/zenreno/stub/api/data.json");
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, defaultDataFile());
        api.verbose = true;
        api.start();
        System.out.println("Stand-in API server at " + api.baseUrl()
                + " (set -Dzenreno.api.base=" + api.baseUrl() + "); what it received: " + api.baseUrl() + "/received");
        Thread.currentThread().join();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The bodies received on an API path, oldest first (for /error: its query and its report). */
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    private synchronized void record(String path, JSONObject body) {
        List<JSONObject> list = received.get(path);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            received.put(path, list);
        }
        list.add(body);
        if (verbose && (path.equals("/courseApply") || path.equals("/stat") || path.equals("/error"))) {
            System.out.println("received " + path + ": " + body);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                serveGet(exchange, path);
            } else if (path.equals("/error")) {
                JSONObject report = new JSONObject();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : (query == null ? "" : query).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        report.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                report.put("report", URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8"));
                record(path, report);
                send(exchange, 200, "text/plain", "ok");
            } else {
                JSONObject request;
                try {
                    request = new JSONObject(read(exchange.getRequestBody()));
                } catch (JSONException e) {
                    sendJson(exchange, 400, envelope(CODE_BAD_REQUEST, "unreadable request", null, null));
                    return;
                }
                Object answer = answer(path, request);
                if (answer == null) {
                    sendJson(exchange, 404, envelope(CODE_NOT_FOUND, "no such call: " + path, request.opt("id"), null));
                } else {
                    record(path, request);
                    sendJson(exchange, 200, (JSONObject) answer);
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", "server error: " + e);
        }
    }

    /** The envelope for an API call, or null for an unknown path. */
    private JSONObject answer(String path, JSONObject request) throws JSONException {
        JSONObject extra = request.optJSONObject("extra");
        if (extra == null) {
            extra = new JSONObject();
        }
        Object id = request.opt("id");
        if (path.equals("/getBMS")) {
            List<JSONObject> pool = list("items");
            pool.addAll(list("courses"));
            String catalogType = extra.optString("catalogType", "0");
            List<JSONObject> matching = new ArrayList<JSONObject>();
            for (JSONObject item : pool) {
                if (catalogType.equals("0") || catalogType.equals(String.valueOf(item.optInt("catalogType")))) {
                    matching.add(item);
                }
            }
            return page(matching, extra, id);
        } else if (path.equals("/getCourse")) {
            return page(inArea(list("courses"), extra), extra, id);
        } else if (path.equals("/getIndexAD")) {
            return ads(list("indexAds"), extra, id);
        } else if (path.equals("/getCourseAD")) {
            return ads(inArea(list("courseAds"), extra), extra, id);
        } else if (path.equals("/getCourseArea")) {
            return ok(id, data.getJSONArray("areas"));
        } else if (path.equals("/getCatalogType")) {
            return ok(id, data.getJSONArray("catalogs"));
        } else if (path.equals("/splash")) {
            return ok(id, withUrls(data.getJSONObject("splash")));
        } else if (path.equals("/courseApply")) {
            if (find(list("courses"), extra.optLong("courseId", -1)) == null) {
                return envelope(4000001, "no such course", id, null);
            }
            if (extra.optString("userName").isEmpty() || extra.optString("contactNum").isEmpty()) {
                return envelope(4000002, "name and phone are needed", id, null);
            }
            return ok(id, new JSONArray());
        } else if (path.equals("/stat")) {
            return ok(id, new JSONArray());
        } else if (path.equals("/checkUpgrade")) {
            JSONObject upgrade = withUrls(data.getJSONObject("upgrade"));
            upgrade.put("hasUpdate", request.optInt("versionCode") < upgrade.getInt("versionCode"));
            return ok(id, upgrade);
        }
        return null;
    }

    /** Newest first; only those older than extra.oldestId when it is given; one page. */
    private JSONObject page(List<JSONObject> items, JSONObject extra, Object id) throws JSONException {
        long oldestId = extra.has("oldestId") ? extra.getLong("oldestId") : Long.MAX_VALUE;
        sortNewestFirst(items);
        JSONArray page = new JSONArray();
        for (JSONObject item : items) {
            if (item.getLong("id") < oldestId && page.length() < PAGE_SIZE) {
                page.put(withUrls(item));
            }
        }
        return page.length() == 0 ? envelope(CODE_EMPTY, "no more", id, page) : ok(id, page);
    }

    /** The unexpired ads newer than extra.latestId, newest first. */
    private JSONObject ads(List<JSONObject> ads, JSONObject extra, Object id) throws JSONException {
        long latestId = extra.optLong("latestId", 0);
        sortNewestFirst(ads);
        JSONArray result = new JSONArray();
        for (JSONObject ad : ads) {
            if (ad.getLong("id") > latestId && ad.getLong("expiredTime") > System.currentTimeMillis()) {
                result.put(withUrls(ad));
            }
        }
        return result.length() == 0 ? envelope(CODE_EMPTY, "nothing newer", id, result) : ok(id, result);
    }

    /** Those of extra.area (an area code), with the ones for every area (code 0); all for area 0. */
    private static List<JSONObject> inArea(List<JSONObject> items, JSONObject extra) {
        String area = extra.optString("area", "0");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            int code = item.optInt("areaCode");
            if (area.equals("0") || code == 0 || area.equals(String.valueOf(code))) {
                result.add(item);
            }
        }
        return result;
    }

    private void serveGet(HttpExchange exchange, String path) throws IOException, JSONException {
        if (path.equals("/received")) {
            JSONObject all = new JSONObject();
            synchronized (this) {
                for (Map.Entry<String, List<JSONObject>> entry : received.entrySet()) {
                    all.put(entry.getKey(), new JSONArray(entry.getValue()));
                }
            }
            send(exchange, 200, "application/json; charset=UTF-8", all.toString(2));
        } else if (path.startsWith("/img/") && !path.contains("..")
                && new File(dataDir, path.substring(1)).isFile()) {
            byte[] png = Files.readAllBytes(new File(dataDir, path.substring(1)).toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        } else if (path.startsWith("/page/") && pageItem(path) != null) {
            JSONObject item = pageItem(path);
            String title = item.optString("title");
            send(exchange, 200, "text/html; charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>" + item.optString("summary") + "</p></body></html>");
        } else {
            send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    /** The item, course or ad whose id ends the path /page/.../ID. */
    private JSONObject pageItem(String path) throws JSONException {
        try {
            long id = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            List<JSONObject> all = list("items");
            all.addAll(list("courses"));
            all.addAll(list("indexAds"));
            all.addAll(list("courseAds"));
            return find(all, id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<JSONObject> list(String name) throws JSONException {
        JSONArray array = data.getJSONArray(name);
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    private static JSONObject find(List<JSONObject> items, long id) {
        for (JSONObject item : items) {
            if (item.optLong("id") == id) {
                return item;
            }
        }
        return null;
    }

    private static void sortNewestFirst(List<JSONObject> items) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("id"), a.optLong("id"));
            }
        });
    }

    /** A copy whose relative URLs (fields named url or ...Url starting with "/") point here. */
    private JSONObject withUrls(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        JSONArray names = copy.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object value = copy.get(name);
            if ((name.equals("url") || name.endsWith("Url")) && value instanceof String
                    && ((String) value).startsWith("/")) {
                copy.put(name, baseUrl() + value);
            }
        }
        return copy;
    }

    private static JSONObject ok(Object id, Object data) throws JSONException {
        return envelope(CODE_OK, "ok", id, data);
    }

    private static JSONObject envelope(int code, String message, Object id, Object data) {
        try {
            return new JSONObject().put("code", code).put("message", message)
                    .put("id", id == null ? JSONObject.NULL : id).put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", body.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
