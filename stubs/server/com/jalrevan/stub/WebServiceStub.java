/*
 * Stand-in for the app's web service (https://backend.example/index.php/web_service_user/), which
 * can't be had here. It serves the calls of com.jalrevan.api.ApiInterface on 127.0.0.1: each call
 * is a form-encoded POST to <base>/<method name>, answered with JSON. The data comes from
 * /webservice.json (stubs/data) and is read afresh on every start(); WebServiceState does the work.
 */
package com.jalrevan.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One running stand-in: start() binds a free port and loads fresh state, baseUrl() gives the URL to
 * put in the System property "jalrevan.api.base", stop() frees the port.
 */
public final class WebServiceStub {

    private static final String ROOT_PATH = "/index.php/web_service_user/";

    private final HttpServer server;
    private final WebServiceState state;
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();

    private WebServiceStub(HttpServer server, WebServiceState state) {
        this.server = server;
        this.state = state;
    }

    /**
     * Starts a new stand-in with the data of /webservice.json on a free port of 127.0.0.1.
     */
    public static WebServiceStub start() {
        WebServiceState state = WebServiceState.load();
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            WebServiceStub stub = new WebServiceStub(server, state);
            server.createContext("/", stub::handle);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the web-service stand-in", e);
        }
    }

    /**
     * The base URL of the service, ending in "/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * While on, every call is answered with System_Update "2" (RESULT "NO") and does nothing.
     */
    public void setMaintenance(boolean maintenance) {
        state.setMaintenance(maintenance);
    }

    /**
     * Answers every later call of the given method with this HTTP status (an error body) instead
     * of doing its work, though it is still counted; 0 lets it work again.
     */
    public void failWith(String method, int status) {
        if (status == 0) {
            failing.remove(method);
        } else {
            failing.put(method, status);
        }
    }

    /**
     * Takes a product off the menu: lists, search and detail no longer show it.
     */
    public void removeProduct(String productId) {
        state.removeProduct(productId);
    }

    /**
     * The form fields of the latest call of the given method (empty when it was never called).
     */
    public Map<String, String> lastRequest(String method) {
        return state.lastRequest(method);
    }

    /**
     * How many times the given method has been called.
     */
    public int requestCount(String method) {
        return state.requestCount(method);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (Map.Entry<String, String> e : parseForm(query).entrySet()) {
                    form.putIfAbsent(e.getKey(), e.getValue());
                }
            }

            int status = 200;
            JsonObject answer;
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                status = 405;
                answer = state.error("100");
            } else if (failing.containsKey(method)) {
                state.record(method, form);
                status = failing.get(method);
                answer = state.error("100");
            } else {
                answer = state.dispatch(method, form);
                if (answer == null) {
                    status = 404;
                    answer = state.error("100");
                }
            }
            byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            byte[] out = ("{\"RESULT\":\"NO\",\"Message\":\"100\",\"error\":"
                    + new Gson().toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(500, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /**
     * application/x-www-form-urlencoded: name=value pairs joined by "&", each part URL-decoded
     * ("+" is a space). A repeated name keeps its last value.
     */
    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
