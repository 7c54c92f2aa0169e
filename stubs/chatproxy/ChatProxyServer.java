// Stand-in for the app maker's chat proxy (https://chat-proxy.example, not available): a local HTTP server that answers in the chat-completions shape with a reply computed from the request.
package chatproxy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code java -cp <gson.jar> stubs/chatproxy/ChatProxyServer.java [port]} (or the compiled class), port 0 or
 * none (and no -Dchatproxy.port) takes any free port; the port in use is printed.
 */
public class ChatProxyServer {
    private static final Pattern PERSONA = Pattern.compile("(?i)\\byou are ((?:an?|the|your) [\\w' -]+?)(?= and | who | that |[.,;:!?\\n]|$)");
    private static final Set<String> STOP_WORDS = new HashSet<>(Arrays.asList(("about after again also been being both could does doing from have having here into just more most much only other over same should some such than that their them then there these they this those through very what when where which while with would your yours will shall want need like make know tell please").split(" ")));

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ChatProxyServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chat-proxy");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("chatproxy.port", 0);
        HttpServer server = start(port);
        System.out.println("chat-proxy stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("Only POST is accepted", "invalid_request_error"));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("X-Firebase-AppCheck");
            if (token == null || token.trim().isEmpty()) {
                send(exchange, 401, error("Missing App Check token (header X-Firebase-AppCheck)", "unauthorized"));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request;
            try {
                request = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, error("Body is not a JSON object", "invalid_request_error"));
                return;
            }
            String system = "", user = null;
            JsonArray messages = request.has("messages") ? request.getAsJsonArray("messages") : new JsonArray();
            for (JsonElement element : messages) {
                JsonObject message = element.getAsJsonObject();
                String role = message.has("role") ? message.get("role").getAsString() : "";
                String content = message.has("content") ? message.get("content").getAsString() : "";
                if ("system".equals(role)) system = content;
                else if ("user".equals(role)) user = content;
            }
            if (user == null || user.trim().isEmpty()) {
                send(exchange, 400, error("No user message in 'messages'", "invalid_request_error"));
                return;
            }
            String reply = reply(system, user);
            JsonObject message = new JsonObject();
            message.addProperty("role", "assistant");
            message.addProperty("content", reply);
            JsonObject choice = new JsonObject();
            choice.addProperty("index", 0);
            choice.add("message", message);
            choice.addProperty("finish_reason", "stop");
            JsonObject response = new JsonObject();
            response.addProperty("id", "chatcmpl-" + Integer.toHexString(body.hashCode()));
            response.addProperty("object", "chat.completion");
            response.addProperty("created", System.currentTimeMillis() / 1000);
            response.addProperty("model", request.has("model") ? request.get("model").getAsString() : "stand-in");
            response.add("choices", new JsonArray());
            response.getAsJsonArray("choices").add(choice);
            send(exchange, 200, response);
        } catch (RuntimeException e) {
            send(exchange, 400, error("Malformed request: " + e.getMessage(), "invalid_request_error"));
        }
    }

    /** Answers as the system prompt's persona: the user's message quoted (cut at 25 words), with its word count and key terms. */
    static String reply(String system, String user) {
        Matcher persona = PERSONA.matcher(system);
        String who = persona.find() ? persona.group(1).trim() : "your assistant";
        String question = user.trim().replaceAll("\\s+", " ");
        List<String> words = new ArrayList<>();
        for (String w : question.split("[^\\p{L}\\p{N}']+")) {
            if (!w.isEmpty()) words.add(w);
        }
        String[] spaced = question.split(" ");
        String restated = spaced.length <= 25 ? question : String.join(" ", Arrays.copyOf(spaced, 25)) + " ...";
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String w : words) {
            String key = w.toLowerCase(Locale.ROOT);
            boolean acronym = w.length() >= 2 && w.chars().allMatch(Character::isUpperCase);
            if ((key.length() >= 4 || acronym) && !STOP_WORDS.contains(key)) counts.merge(key, 1, Integer::sum);
        }
        List<String> terms = new ArrayList<>(counts.keySet());
        terms.sort((a, b) -> counts.get(b) - counts.get(a));
        terms = terms.subList(0, Math.min(5, terms.size()));
        String first = words.isEmpty() ? "" : words.get(0).toLowerCase(Locale.ROOT);
        String focus = terms.isEmpty() ? "what you wrote" : "\"" + terms.get(0) + "\"";
        String angle;
        if (first.equals("how")) angle = "A step-by-step answer would start from " + focus + " and work through the rest in order.";
        else if (first.equals("why")) angle = "An explanation would look at the causes behind " + focus + ".";
        else if (Arrays.asList("what", "who", "which", "where", "when").contains(first)) angle = "A direct answer would centre on " + focus + ".";
        else if (Arrays.asList("can", "could", "should", "is", "are", "do", "does", "will", "would").contains(first)) angle = "This is a yes-or-no question; the answer turns on " + focus + ".";
        else if (question.endsWith("?")) angle = "Your question turns on " + focus + ".";
        else angle = "You made a statement rather than a question; a follow-up would start from " + focus + ".";
        return "### Speaking as " + who + "\n"
                + "You said: \"" + restated + "\" (" + words.size() + (words.size() == 1 ? " word" : " words") + ").\n"
                + (terms.isEmpty() ? "I found no key terms in it." : "Key terms: " + String.join(", ", terms) + ".") + "\n"
                + angle + "\n"
                + "(Computed by the local chat-proxy stand-in, not by a language model.)";
    }

    private static JsonObject error(String message, String type) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("type", type);
        JsonObject error = new JsonObject();
        error.add("error", detail);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
