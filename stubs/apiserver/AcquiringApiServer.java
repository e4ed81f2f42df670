// Stand-in for the acquiring API server: a small HTTP server on this machine that answers the app's methods.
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
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;

/**
 * Checks each request's Token against the terminal's password and makes a RequestKey for AddCard.
 * AttachCard sends the card under that key, RSA-encrypted under the server's {@link #publicKey()}; for
 * a check type that holds money the server holds a random amount that it writes to its log, and
 * SubmitRandomAmount must send that amount back. Start: {@code main(port, terminalKey, password)}.
 */
public final class AcquiringApiServer {
    private final HttpServer server;
    private final String terminalKey;
    private final String password;
    private final PrintStream log;
    private final Map<String, String> checkTypes = new ConcurrentHashMap<>();
    private final Map<String, Long> heldAmounts = new ConcurrentHashMap<>();
    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong cardIds = new AtomicLong(100000);

    public AcquiringApiServer(int port, String terminalKey, String password, PrintStream log) throws IOException {
        this.terminalKey = terminalKey;
        this.password = password;
        this.log = log;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/", this::handle);
        server.start();
    }

    /** The base URL the app's "acquiring.api.url" setting takes. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/v2";
    }

    /** The key the app encrypts cards under (the "public_key" extra): base-64 X.509. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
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
                checkTypes.put(requestKey, String.valueOf(params.get("CheckType")));
                answer.addProperty("CustomerKey", params.get("CustomerKey"));
                answer.addProperty("RequestKey", requestKey);
                break;
            }
            case "AttachCard": {
                String requestKey = params.get("RequestKey");
                String checkType = requestKey == null ? null : checkTypes.remove(requestKey);
                if (checkType == null) {
                    return error("7", "Unknown RequestKey");
                }
                String pan = pan(params.get("CardData"));
                if (pan == null) {
                    return error("99", "Card data can't be read");
                }
                log.println("took card *" + pan.substring(pan.length() - 4) + " for RequestKey " + requestKey);
                answer.addProperty("RequestKey", requestKey);
                if ("HOLD".equals(checkType) || "3DSHOLD".equals(checkType)) {
                    long amount = 100 + random.nextInt(9900);
                    heldAmounts.put(requestKey, amount);
                    log.println("held " + amount + " kopecks for RequestKey " + requestKey);
                } else {
                    answer.addProperty("CardId", cardIds.incrementAndGet());
                }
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
        // Only the DATA key is dropped by name; any other object parameter enters the hash as its
        // JSON text from parse, whereas the public service leaves every nested object out of the
        // token.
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

    /** The card number in "PAN=..;ExpDate=MMYY;CVV=..", once decrypted; null when it can't be read. */
    private String pan(String cardData) {
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(cardData)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
        Matcher card = Pattern.compile("PAN=(\\d{13,19});ExpDate=(0[1-9]|1[0-2])\\d\\d;CVV=\\d{0,4}").matcher(plain);
        return card.matches() ? card.group(1) : null;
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
        System.out.println("listening at " + server.baseUrl() + " with public key " + server.publicKey());
    }
}
