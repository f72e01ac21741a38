package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the verification server, which cannot be had here: a plain JDK HTTP server on this
 * machine that answers the SDK's requests from what they carry. It hands out tokens, checks that
 * uploaded images decode as images and steps through the verification sequence; it reads no
 * documents and compares no faces, so its answers carry no document data or scores.
 */
public final class VerificationServer {
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> verified = ConcurrentHashMap.newKeySet();

    /** Listens on 127.0.0.1 at the given port; 0 takes a free one. */
    public VerificationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new VerificationServer(Integer.parseInt(args[0])).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = type != null && type.startsWith("multipart/form-data")
                ? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(body);
        String path = exchange.getRequestURI().getPath();
        String token = fields.get("token");
        if (path.equals("/init")) {
            String apiKey = fields.get("api_key");
            if (apiKey == null || apiKey.isEmpty()) {
                reply(exchange, 401, "{\"error\":\"no api key\",\"should_terminate\":true}");
                return;
            }
            token = UUID.randomUUID().toString();
            tokens.add(token);
            reply(exchange, 200, "{\"token\":\"" + token + "\"," + next("extract"));
        } else if (token == null || !tokens.contains(token)) {
            reply(exchange, 401, "{\"error\":\"unknown token\",\"should_terminate\":true}");
        } else if (path.equals("/extract")) {
            String side = fields.get("type");
            // A front side of a two-sided document (1, 5, 7) is followed by its back side.
            boolean front = Set.of("1", "5", "7").contains(String.valueOf(side));
            String process = front ? "extract" : "match";
            replyChecked(exchange, fields.get("image"), "extract", process);
        } else if (path.equals("/match")) {
            String previous = fields.get("previous");
            if (previous != null && !verified.contains(previous)) {
                reply(exchange, 200, "{\"error\":\"no finished verification for the previous token\","
                        + "\"error_code\":[\"previous\"]," + next("match"));
            } else {
                replyChecked(exchange, fields.get("selfie"), "match", "transliterate");
            }
        } else if (path.equals("/transliterate")) {
            verified.add(token);
            reply(exchange, 200, "{\"should_terminate\":true,\"overall_status\":1}");
        } else {
            reply(exchange, 404, "{\"error\":\"no such call\"}");
        }
    }

    private void replyChecked(HttpExchange exchange, String image, String retry, String process)
            throws IOException {
        if (isImage(image)) {
            reply(exchange, 200, "{" + next(process));
        } else {
            reply(exchange, 200, "{\"error\":\"not an image\",\"error_code\":[\"image\"]," + next(retry));
        }
    }

    private static String next(String process) {
        return "\"next_process\":\"" + process + "\",\"should_terminate\":false,\"overall_status\":2}";
    }

    private static boolean isImage(String base64) {
        try {
            return base64 != null && ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) != null;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split("--" + boundary)) {
            int nameAt = part.indexOf("name=\"");
            int split = part.indexOf("\r\n\r\n");
            if (nameAt >= 0 && split > nameAt) {
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4);
                fields.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
    }
}
