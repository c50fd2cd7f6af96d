/*
 * Replacement for the app's back-end server (stubs/server/, not the real server): a small HTTP
 * server on the JDK's com.sun.net.httpserver, on loopback only, answering the paths under
 * /rest/iuser that the app calls in the envelope the app parses (resultCode, resultMsg, result,
 * extendResult). Its state lives in memory (Store), seeded from stubs/server/seed/*.json; every
 * answer is computed from that state and the request. The routes are registered by the *Routes
 * classes beside it, one per area of the app.
 */
package com.quanotra.skuser.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.TreeMap;

public class AppServer {
    public static final String PREFIX = "/rest/iuser";

    /** Answers one request; what it returns becomes "result" (or the whole envelope, see Envelope). */
    public interface Handler {
        Object handle(Request request);
    }

    /** Thrown by a handler to answer with an error code and message. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(-1, message);
        }
    }

    /** A handler's answer that sets extendResult too (and resultMsg, where the app reads it). */
    public static class Envelope {
        final Object result;
        final Object extendResult;
        final String resultMsg;

        public Envelope(Object result, Object extendResult) {
            this(result, extendResult, null);
        }

        public Envelope(Object result, Object extendResult, String resultMsg) {
            this.result = result;
            this.extendResult = extendResult;
            this.resultMsg = resultMsg;
        }
    }

    /** A handler's answer whose fields stand at the envelope's top level, beside resultCode. */
    public static class TopLevel {
        final JsonObject fields;

        public TopLevel(JsonObject fields) {
            this.fields = fields;
        }
    }

    private static AppServer shared;

    public final Store store;
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    /** Exact paths, and paths ending in '/' that take the rest of the path as Request.tail. */
    private final Map<String, Handler> routes = new TreeMap<>();

    public AppServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        LoginRoutes.register(this);
        AssetRoutes.register(this);
        HomeRoutes.register(this);
        FeeRoutes.register(this);
        ServiceRoutes.register(this);
        CommunityRoutes.register(this);
        GoodsRoutes.register(this);
        MineRoutes.register(this);
        OssStore.register(http);
    }

    /** One server for the whole JVM, started on first use; sets the setting skuser.server to it. */
    public static synchronized AppServer shared() {
        if (shared == null) {
            try {
                shared = new AppServer(Store.seeded());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shared.start();
            System.setProperty("skuser.server", shared.url());
        }
        return shared;
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** path is the part after /rest/iuser, e.g. "/login/v1/citys" or "/login/v1/rooms/" (prefix). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private Handler find(String path, Request request) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String p : routes.keySet()) {
            if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        if (best == null) return null;
        request.tail = path.substring(best.length());
        return routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath();
            Request request = read(ex);
            Handler h = path.startsWith(PREFIX) ? find(path.substring(PREFIX.length()), request) : null;
            if (h == null) {
                status = 404;
                envelope.put("resultCode", -1);
                envelope.put("resultMsg", "no such path: " + path);
            } else {
                Object result;
                synchronized (store) {
                    result = h.handle(request);
                }
                envelope.put("resultCode", 1);
                envelope.put("resultMsg", "成功");
                if (result instanceof TopLevel) {
                    for (Map.Entry<String, JsonElement> e : ((TopLevel) result).fields.entrySet()) {
                        envelope.putIfAbsent(e.getKey(), e.getValue());
                    }
                } else if (result instanceof Envelope) {
                    envelope.put("result", ((Envelope) result).result);
                    envelope.put("extendResult", ((Envelope) result).extendResult);
                    if (((Envelope) result).resultMsg != null) envelope.put("resultMsg", ((Envelope) result).resultMsg);
                } else {
                    envelope.put("result", result);
                }
            }
        } catch (Fail f) {
            envelope.put("resultCode", f.code);
            envelope.put("resultMsg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("resultCode", -2);
            envelope.put("resultMsg", "服务器错误: " + e);
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Request read(HttpExchange ex) throws IOException {
        Request r = new Request(this);
        r.method = ex.getRequestMethod();
        r.token = ex.getRequestHeaders().getFirst("token");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!body.isEmpty()) {
            if (type.contains("json") || body.startsWith("{")) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                        if (en.getValue().isJsonPrimitive()) r.params.putIfAbsent(en.getKey(), en.getValue().getAsString());
                    }
                }
            } else if (type.contains("multipart")) {
                r.body = body;
            } else {
                parseForm(body, r.params);
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** A JSON object of the given key/value pairs, for answers built by hand. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) o.add((String) kv[i], null);
            else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }
}
