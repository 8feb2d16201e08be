// Backend stand-in for the app's server (which cannot be had here): a small HTTP server on 127.0.0.1
// with an in-memory store seeded from seed.json beside this file. Each endpoint the app posts to does
// its work on the store; the endpoints live in the *Api classes of this folder.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
    /** How many records one page of a list holds. */
    public static final int PAGE = 20;

    public interface Endpoint {
        JSONObject handle(JSONObject body) throws JSONException;
    }

    public final JSONObject store;
    /** The codes sent, by phone or address: the stand-in's SMS and mail gateway. */
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer server;

    public Backend(int port) throws IOException, JSONException {
        File seed = new File("stubs/server/backend/seed.json");
        store = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        UserApi.register(this);
        MessageApi.register(this);
        MineApi.register(this);
        AddressApi.register(this);
        AccountApi.register(this);
        StatisticsApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        IntegralApi.register(this);
        DiscoveryApi.register(this);
        TeamApi.register(this);
        MarketApi.register(this);
        AdminShopApi.register(this);
        GoodsManageApi.register(this);
        ShopApi.register(this);
        server.start();
    }

    /** Starts the stand-in on a free port. */
    public static Backend start() throws IOException, JSONException {
        return new Backend(0);
    }

    /** The scheme://host:port that the app's zhangyun.server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int status = 200;
        if (path.startsWith("/download/")) {
            answer = ("file " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Endpoint endpoint = endpoints.get(path);
            String text = read(exchange.getRequestBody()).trim();
            String reply;
            try {
                synchronized (this) {
                    reply = endpoint == null ? null : String.valueOf(
                            endpoint.handle(text.isEmpty() ? new JSONObject() : new JSONObject(text)));
                }
            } catch (JSONException e) {
                reply = "{\"bizCode\":3000}";
            }
            if (reply == null) {
                status = 404;
                answer = new byte[0];
            } else {
                answer = reply.getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Sends a fresh six-digit code to a phone or address: kept here and printed, as a gateway delivers it. */
    public void sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        System.out.println("[code] " + to + ": " + code);
    }

    /** An answer that carries only its bizCode. */
    public static JSONObject code(int bizCode) throws JSONException {
        return new JSONObject().put("bizCode", bizCode);
    }

    /** The records of the given collection that pass the test, in the store's order. */
    public List<JSONObject> select(String collection, Predicate<JSONObject> test) throws JSONException {
        JSONArray all = store.getJSONArray(collection);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (test.test(all.getJSONObject(i))) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** The records of the given collection whose field equals value (compared as text), in the store's order. */
    public List<JSONObject> findAll(String collection, String field, Object value) throws JSONException {
        return select(collection, item -> String.valueOf(item.opt(field)).equals(String.valueOf(value)));
    }

    /** The record of the given collection whose field equals value, or null. */
    public JSONObject find(String collection, String field, Object value) throws JSONException {
        List<JSONObject> found = findAll(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The page of PAGE records that starts at the 1-based startNum (the first page for anything below 1). */
    public static <T> List<T> page(List<T> all, int startNum) {
        int from = Math.min(Math.max(startNum - 1, 0), all.size());
        return all.subList(from, Math.min(from + PAGE, all.size()));
    }

    /** Sorts the records newest first by a "yyyy-MM-dd..." field. */
    public static List<JSONObject> newestFirst(List<JSONObject> list, String field) {
        list.sort((a, b) -> b.optString(field).compareTo(a.optString(field)));
        return list;
    }

    /** Copies the named fields of a record into an answer. */
    public static JSONObject copy(JSONObject from, JSONObject to, String... fields) throws JSONException {
        for (String field : fields) {
            to.put(field, from.opt(field));
        }
        return to;
    }
}
