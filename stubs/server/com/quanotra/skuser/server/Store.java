/*
 * Part of the replacement for the app's back-end server (stubs/server/): its state, in memory.
 * Tables of JSON objects, seeded from the files in stubs/server/seed/ (each a JSON object whose
 * keys are table names and whose values are arrays of rows); what the app posts is added to them.
 */
package com.quanotra.skuser.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** token -> userId */
    final Map<String, String> sessions = new HashMap<>();
    private long nextId = 1000;

    /** The seed files: stubs/server/seed/*.json, found from the working directory (the project root). */
    public static Store seeded() throws IOException {
        Store s = new Store();
        File dir = new File(System.getProperty("skuser.seed", "stubs/server/seed"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no seed files in " + dir.getAbsolutePath());
        Arrays.sort(files);
        for (File f : files) {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) s.table(e.getKey()).add(row.getAsJsonObject());
            }
        }
        return s;
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A fresh id, unique in this server's life. */
    public String newId() {
        return String.valueOf(++nextId);
    }

    public JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (p.test(o)) out.add(o);
        return out;
    }

    /** Rows whose field equals the value (compared as strings). */
    public List<JsonObject> where(String table, String field, String value) {
        return where(table, o -> value != null && value.equals(str(o, field)));
    }

    public JsonObject first(String table, String field, String value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The row, or a failure with the given message. */
    public JsonObject get(String table, String field, String value, String notFound) {
        JsonObject o = first(table, field, value);
        if (o == null) throw new AppServer.Fail(notFound);
        return o;
    }

    /** Signs the user in: a new token for a session of theirs. */
    public String session(String userId) {
        String token = LoginRoutes.newToken();
        sessions.put(token, userId);
        return token;
    }

    public JsonObject userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : first("users", "userId", id);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A page of a list: page counts from 1, with size rows each. */
    public static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray a = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < rows.size() && i < from + size; i++) a.add(rows.get(i));
        return a;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
