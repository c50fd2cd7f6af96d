/* Part of the replacement for the app's back-end server (stubs/server/): one request as a handler sees it. */
package com.quanotra.skuser.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final AppServer server;
    public String method;
    /** The "token" header the app sends once signed in. */
    public String token;
    /** Query parameters, form fields and the top-level primitive fields of a JSON body. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The JSON body, when there is one. */
    public JsonObject json;
    /** A multipart or other raw body. */
    public String body;
    /** For a route registered with a trailing '/', the rest of the path. */
    public String tail = "";

    Request(AppServer server) {
        this.server = server;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** The parameter, or the app's "missing parameter" answer (900001). */
    public String require(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new AppServer.Fail(900001, "缺少必须的参数: " + name);
        return v;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The signed-in user (a row of the "users" table), or the app's "not signed in" answer (100001). */
    public JsonObject user() {
        JsonObject u = server.store.userByToken(token);
        if (u == null) throw new AppServer.Fail(100001, "未登录");
        return u;
    }

    public Store store() {
        return server.store;
    }
}
