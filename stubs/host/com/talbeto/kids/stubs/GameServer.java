// Stand-in for the game's server and for the IP lookup service, run beside the app in the start and
// the tests: an HTTP server on loopback at server_url's port. It serves the game server's calls
// (login, checkPayStatus, createOrder) with real state, and the lookup's GET /json/, which reaches
// it through the JVM's proxy setting. It prints each request it serves.
package com.talbeto.kids.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Parses each request's query into a map, then answers by path: /login mints a token whose trial
 * end goes into trialEnds, and every later call needs a known token or gets code 1. In
 * /checkPayStatus a paid mark wins over an expired trial, so code 0 comes before 2, and a running
 * trial gives code 3 with the whole seconds left, just under trialSeconds right after login.
 * /createOrder numbers orders from 1001 upward and prices them from prices.
 */
public class GameServer {
    public static final int PORT = 8088;

    /** How long a new token's trial lasts. */
    public volatile int trialSeconds = 600;
    /** Price of each product id (the app's whetherPay). */
    public final Map<Integer, Float> prices = new ConcurrentHashMap<>();
    /** City of each caller's address, for the IP lookup. */
    public final Map<String, String> cities = new ConcurrentHashMap<>();
    /** The path of each request served, in order. */
    public final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    private final Map<String, Long> trialEnds = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final AtomicInteger orders = new AtomicInteger(1000);
    private final HttpServer server;

    /** Starts serving, and points the JVM's HTTP proxy (used for ip-api.com, not for loopback) at it. */
    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
    }

    public void stop() {
        server.stop(0);
    }

    /** Mints a token whose trial ends trialSeconds from now. */
    public String login() {
        String token = UUID.randomUUID().toString().replace("-", "");
        trialEnds.put(token, System.currentTimeMillis() + trialSeconds * 1000L);
        return token;
    }

    /** Marks a token paid: only a test's own call does. */
    public void markPaid(String token) {
        paid.add(token);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[game server] GET " + exchange.getRequestURI());
        served.add(path);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body;
        try {
            body = answer(path, query, exchange.getRemoteAddress().getAddress().getHostAddress()).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> query, String caller) throws JSONException {
        if (path.equals("/json/")) {
            String city = cities.get(caller);
            return city == null
                    ? new JSONObject().put("status", "fail").put("message", "reserved range").put("query", caller)
                    : new JSONObject().put("status", "success").put("city", city).put("query", caller);
        }
        if (path.equals("/login")) {
            return result(0, "ok").put("token", login());
        }
        String token = query.get("token");
        Long trialEnd = token == null ? null : trialEnds.get(token);
        if (trialEnd == null) {
            return result(1, "unknown token");
        }
        if (path.equals("/checkPayStatus")) {
            long left = trialEnd - System.currentTimeMillis();
            if (paid.contains(token)) {
                return result(0, "paid");
            }
            if (left <= 0) {
                return result(2, "expired");
            }
            return result(3, "trial").put("experienceTime", String.valueOf(left / 1000))
                    .put("validTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(trialEnd)));
        }
        if (path.equals("/createOrder")) {
            Float price = prices.get(Integer.valueOf(query.get("whetherPay")));
            return price == null ? result(1, "unknown product")
                    : result(0, "ok").put("orderId", orders.incrementAndGet()).put("amount", price);
        }
        return result(404, "no such call");
    }

    private static JSONObject result(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
