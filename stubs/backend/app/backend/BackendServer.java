// Replacement for the app's backend, which can't be had here: serves /api/statussaverapi.php on
// this machine and keeps the devices it is sent in memory.
// Start: java stubs/backend/app/backend/BackendServer.java [port]   (port 8080 by default)
package app.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** Each registered device's form fields, by uuid. */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/statussaverapi.php", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String uuid = form.get("uuid");
        String reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply = answer(0, "POST is required");
        } else if (!"manage_device_info".equals(form.get("flag"))) {
            reply = answer(0, "Unknown flag");
        } else if (uuid == null || uuid.isEmpty()) {
            reply = answer(0, "uuid is required");
        } else {
            boolean known = devices.put(uuid, form) != null;
            reply = answer(1, known ? "Device updated" : "Device added");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(int success, String message) {
        return "{\"data\":{\"success\":" + success + ",\"messages\":\"" + message + "\"}}";
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on http://127.0.0.1:" + backend.port() + "/");
    }
}
