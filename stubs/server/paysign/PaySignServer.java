/*
 * Stand-in for the game's pay server behind the Domain string (xiaomi/paysign), in plain Java
 * with the JDK alone. For each POSTed form it makes a new unique order id and answers
 * {"order": ..., "cpUserInfo": ...}; a form without productId or uid gets HTTP 400.
 * Start it with: java stubs/server/paysign/PaySignServer.java [port, 18093 by default]
 */
package paysign;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PaySignServer {

    private final HttpServer server;
    private final AtomicLong sequence = new AtomicLong();
    /** The path of each request served, in order. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    public PaySignServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        if (!path.endsWith("/xiaomi/paysign") || !"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String productId = form.getOrDefault("productId", "");
        String uid = form.getOrDefault("uid", "");
        if (productId.isEmpty() || uid.isEmpty()) {
            answer(exchange, 400, "{\"error\":\"productId and uid are required\"}");
            return;
        }
        String order = "xm" + System.currentTimeMillis() + String.format("%04d", sequence.incrementAndGet() % 10000)
                + Integer.toHexString((productId + uid).hashCode());
        String cpUserInfo = uid + "|" + productId + "|" + form.getOrDefault("applicationID", "");
        System.out.println("paysign " + productId + " for " + uid + " -> " + order);
        answer(exchange, 200, "{\"order\":\"" + order + "\",\"cpUserInfo\":\"" + cpUserInfo.replace("\"", "") + "\"}");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18093;
        new PaySignServer(port);
        System.out.println("pay server on http://localhost:" + port + "/");
    }
}
