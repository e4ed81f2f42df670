// Stand-in for the acquiring API server: a small HTTP server on this machine that answers AddCard and SubmitRandomAmount.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Checks each request's Token against the terminal's password, makes a RequestKey for AddCard and,
 * for a check type that holds money, holds a random amount that it writes to its log; SubmitRandomAmount
 * must send that amount back. Start: {@code main(port, terminalKey, password)}.
 */
public final class AcquiringApiServer {
    private final HttpServer server;
    private final String terminalKey;
    private final String password;
    private final PrintStream log;
    private final Map<String, Long> heldAmounts = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong cardIds = new AtomicLong(100000);

    public AcquiringApiServer(int port, String terminalKey, String password, PrintStream log) throws IOException {
        this.terminalKey = terminalKey;
        this.password = password;
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/", this::handle);
        server.start();
    }

    /** The base URL the app's "acquiring.api.url" setting takes. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/v2";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/v2/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parse(body, exchange.getRequestHeaders().getFirst("Content-type"));
        JsonObject answer = answer(method, params);
        log.println(method + " " + params + " -> " + answer);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String method, Map<String, String> params) {
        if (!terminalKey.equals(params.get("TerminalKey"))) {
            return error("204", "Unknown terminal");
        }
        if (!token(params).equals(params.get("Token"))) {
            return error("204", "Wrong token");
        }
        JsonObject answer = new JsonObject();
        switch (method) {
            case "AddCard": {
                String requestKey = UUID.randomUUID().toString();
                String checkType = params.get("CheckType");
                if ("HOLD".equals(checkType) || "3DSHOLD".equals(checkType)) {
                    long amount = 100 + random.nextInt(9900);
                    heldAmounts.put(requestKey, amount);
                    log.println("held " + amount + " kopecks for RequestKey " + requestKey);
                }
                answer.addProperty("CustomerKey", params.get("CustomerKey"));
                answer.addProperty("RequestKey", requestKey);
                break;
            }
            case "SubmitRandomAmount": {
                Long held = heldAmounts.get(params.get("RequestKey"));
                if (held == null) {
                    return error("7", "Unknown RequestKey");
                }
                if (!String.valueOf(held).equals(params.get("Amount"))) {
                    return error("1101", "Wrong amount");
                }
                heldAmounts.remove(params.get("RequestKey"));
                answer.addProperty("CardId", cardIds.incrementAndGet());
                answer.addProperty("Status", "COMPLETED");
                break;
            }
            default:
                return error("9", "Unknown method " + method);
        }
        answer.addProperty("Success", true);
        answer.addProperty("ErrorCode", "0");
        answer.addProperty("TerminalKey", terminalKey);
        return answer;
    }

    /** SHA-256 of the values ordered by key, with the password in place of the Token and objects left out. */
    private String token(Map<String, String> params) {
        Map<String, String> sorted = new TreeMap<>(params);
        sorted.remove("Token");
        sorted.remove("DATA");
        sorted.put("Password", password);
        StringBuilder values = new StringBuilder();
        for (String value : sorted.values()) {
            values.append(value);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(values.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String body, String contentType) {
        Map<String, String> params = new HashMap<>();
        if (body.isEmpty()) {
            return params;
        }
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : new Gson().toJson(value));
            }
        }
        return params;
    }

    private static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", false);
        answer.addProperty("ErrorCode", code);
        answer.addProperty("Message", message);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        AcquiringApiServer server = new AcquiringApiServer(Integer.parseInt(args[0]), args[1], args[2], System.out);
        System.out.println("listening at " + server.baseUrl());
    }
}
