/*
 * Stand-in for the school server, which cannot be had here: a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that answers the app's requests from the data files in its folder
 * (stubs/server) and from what it has been sent. REST bodies are encrypted both ways with the
 * app's message scheme (DefaultEncryptor's cipher, then Base64).
 */
package schoolserver;

import com.evrotec.schoolorder.rest.DefaultEncryptor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SchoolServer {
    private static final DefaultEncryptor CIPHER = new DefaultEncryptor();
    private final Gson gson = new Gson();
    private final Path dataDir;
    private HttpServer server;
    private int port;
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> studyTimes = Collections.synchronizedList(new ArrayList<>());

    public SchoolServer(String dataDir) throws IOException {
        this.dataDir = Paths.get(dataDir);
        for (JsonObject order : gson.fromJson(read("orders.json"), JsonObject[].class)) {
            orders.put(order.get("order_id").getAsString(), order);
        }
    }

    /** Starts on a free port the first time, then again on the same port. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** The logs posted to /log, oldest first. */
    public List<Map<String, String>> logs() {
        return logs;
    }

    /** The study-time reports, oldest first. */
    public List<Map<String, String>> studyTimes() {
        return studyTimes;
    }

    /** The pay status of an order, as the pay callbacks left it. */
    public int payStatus(String orderId) {
        return orders.get(orderId).get("pay_status").getAsInt();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/upgrade/config.html")) {
                send(exchange, 200, read("config.json"));
            } else if (path.equals("/public/mobile/zone.html")) {
                send(exchange, 200, read("zone.json").replace("${server}", url()));
            } else if (path.endsWith("/mobile/stdLogin")) {
                login(exchange, query);
            } else if (path.endsWith("/ayth/studyTime")) {
                studyTimes.add(query);
                send(exchange, 200, "ok");
            } else if (path.endsWith(".html")) {
                send(exchange, 200, "<html><head><title>" + path + "</title></head><body>" + path + "</body></html>");
            } else {
                rest(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private void login(HttpExchange exchange, Map<String, String> query) throws IOException {
        for (JsonObject user : gson.fromJson(read("users.json"), JsonObject[].class)) {
            if (!user.get("name").getAsString().equals(query.get("name"))) {
                continue;
            }
            JsonObject response = new JsonObject();
            if (user.get("pass").getAsString().equals(query.get("pass"))) {
                response.addProperty("msg", "登录成功");
                exchange.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID() + "; Path=/");
            } else {
                response.addProperty("errinfo", "用户名或密码错误");
            }
            send(exchange, 200, response.toString());
            return;
        }
        send(exchange, 404, "no such user");
    }

    /** The encrypted REST calls; each needs the app's platform and version headers. */
    private void rest(HttpExchange exchange, String path) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("EvrotecToken");
        if (!"android".equals(exchange.getRequestHeaders().getFirst("platform"))
                || exchange.getRequestHeaders().getFirst("version") == null) {
            send(exchange, 400, "platform and version headers are required");
        } else if (path.endsWith("/user/qrcode")) {
            String user = tokenUser(token);
            sendJson(exchange, user == null ? 401 : 200, "QRCODE:" + user);
        } else if (path.endsWith("/log")) {
            logs.add(readJson(exchange, new TypeToken<Map<String, String>>() { }));
            sendJson(exchange, 200, "ok");
        } else if (path.contains("/service/mobile/order/")) {
            JsonObject order = orders.get(path.substring(path.lastIndexOf('/') + 1));
            sendJson(exchange, order == null ? 404 : 200, order);
        } else if (path.endsWith("/service/mobile/pay/orderPay")) {
            JsonObject pay = readJson(exchange, new TypeToken<JsonObject>() { });
            JsonObject order = orders.get(pay.get("order_id").getAsString());
            if (order == null || !order.get("allow_pay_method").toString().contains("\"" + pay.get("pay_method").getAsString() + "\"")) {
                sendJson(exchange, 400, "order or pay method not allowed");
                return;
            }
            JsonObject response = new JsonObject();
            response.addProperty("order_id", order.get("order_id").getAsString());
            response.addProperty("pay_info", "method=" + pay.get("pay_method").getAsString() + "&total_fee=" + order.get("total_fee").getAsString());
            sendJson(exchange, 200, response);
        } else if (path.endsWith("/service/mobile/pay/callback")) {
            JsonObject callback = readJson(exchange, new TypeToken<JsonObject>() { });
            JsonObject order = orders.get(callback.get("order_id").getAsString());
            if (order == null) {
                sendJson(exchange, 404, "no such order");
                return;
            }
            boolean paid = callback.get("status").getAsInt() == 0;
            order.addProperty("pay_status", paid ? 1 : 0);
            order.addProperty("status_text", paid ? "已支付" : "未支付");
            sendJson(exchange, 200, order.get("status_text").getAsString());
        } else {
            send(exchange, 404, "not found");
        }
    }

    private String tokenUser(String token) throws IOException {
        for (JsonObject user : gson.fromJson(read("users.json"), JsonObject[].class)) {
            if (user.get("token").getAsString().equals(token)) {
                return user.get("name").getAsString();
            }
        }
        return null;
    }

    private <T> T readJson(HttpExchange exchange, TypeToken<T> type) throws IOException {
        byte[] data = Base64.getMimeDecoder().decode(exchange.getRequestBody().readAllBytes());
        CIPHER.data_encrypt(data, 0, data.length);
        return gson.fromJson(new String(data, StandardCharsets.UTF_8), type.getType());
    }

    private void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] data = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        CIPHER.data_encrypt(data, 0, data.length);
        send(exchange, status, Base64.getEncoder().encodeToString(data));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<html>") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
