/*
 * Stands in for the servers the app talks to: the sign-in/subscription service (API and CIP), the account
 * service (OK-API) and the news backend, all on localhost:8765. State is kept in memory; content comes from
 * the data files in stubs/server/data.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final int PORT = 8765;
    public static final Path DATA = Paths.get("stubs", "server", "data");

    static final Gson GSON = new Gson();

    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once; later calls find it running. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            SignInService signIn = new SignInService();
            HttpServer created = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            created.createContext("/c1/", new Route("/c1/", signIn::api));
            created.createContext("/cip/", new Route("/cip/", signIn::cip));
            created.createContext("/okapi/", new Route("/okapi/", new AccountService(signIn)::handle));
            created.createContext("/news/", new Route("/news/", new NewsBackend()::handle));
            created.setExecutor(Executors.newCachedThreadPool());
            created.start();
            server = created;
        } catch (IOException e) {
            throw new IllegalStateException("Port " + PORT + " is not free", e);
        }
    }

    static JsonElement read(String file) {
        try (Reader reader = Files.newBufferedReader(DATA.resolve(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Missing data file " + file, e);
        }
    }

    /** Captures the "*" segments of pattern in path, or null when path has another form. */
    static String[] match(String pattern, String path) {
        String[] expected = pattern.split("/");
        String[] actual = path.split("/");
        if (expected.length != actual.length) {
            return null;
        }
        String[] captured = new String[expected.length];
        int count = 0;
        for (int i = 0; i < expected.length; i++) {
            if (expected[i].equals("*")) {
                captured[count++] = URLDecoder.decode(actual[i], StandardCharsets.UTF_8);
            } else if (!expected[i].equals(actual[i])) {
                return null;
            }
        }
        return Arrays.copyOf(captured, count);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A request as the services see it: method, path below the base, query, body. */
    static final class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final String body;

        Request(HttpExchange exchange, String base) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath().substring(base.length());
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
                }
            }
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String[] match(String method, String pattern) {
            return this.method.equals(method) ? StandInServer.match(pattern, path) : null;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        <T> T json(Class<T> type) {
            T value = GSON.fromJson(body, type);
            if (value == null) {
                throw new Failure(400, "bad_request", "Missing body");
            }
            return value;
        }
    }

    /** An answer: status code and JSON body (none for 204). */
    static final class Answer {
        final int code;
        final Object body;

        Answer(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Ends a request with an HTTP error. */
    static final class Failure extends RuntimeException {
        final int code;
        final String reason;

        Failure(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }

    interface Service {
        Answer handle(Request request) throws Exception;
    }

    private static final class Route implements HttpHandler {
        private final String base;
        private final Service service;

        Route(String base, Service service) {
            this.base = base;
            this.service = service;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Answer answer;
            try {
                answer = service.handle(new Request(exchange, base));
                if (answer == null) {
                    answer = new Answer(404, errorBody(404, "not_found", "No such resource"));
                }
            } catch (Failure failure) {
                answer = new Answer(failure.code, errorBody(failure.code, failure.reason, failure.getMessage()));
            } catch (Exception e) {
                answer = new Answer(400, errorBody(400, "bad_request", String.valueOf(e.getMessage())));
            }
            if (answer.body == null) {
                exchange.sendResponseHeaders(answer.code, -1);
            } else {
                byte[] bytes = GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer.code, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        }

        private Object errorBody(int code, String reason, String message) {
            if (base.equals("/okapi/")) {
                return map("status", map("code", code, "text", message));
            }
            return base.equals("/news/")
                    ? map("error", reason, "message", message)
                    : map("status", "ERROR", "errors", List.of(map("code", reason, "message", message)));
        }
    }
}
