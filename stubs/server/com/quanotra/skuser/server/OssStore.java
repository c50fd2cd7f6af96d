/*
 * Part of the replacement for the app's back-end server (stubs/server/): the object storage the
 * app's image upload (OSSUitls, Aliyun OSS SDK) writes to. With an IP endpoint the SDK addresses
 * objects path-style, "/<bucket>/<key>": a PUT keeps the bytes in memory and answers with an
 * ETag (the SDK's sign of success); a GET gives them back. Signatures are not checked.
 */
package com.quanotra.skuser.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssStore {
    /** The bucket OSSUitls uploads to. */
    public static final String BUCKET = "skuser";
    /** Stored objects by path ("/skuser/image/....jpg"). */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static final Map<String, String> types = new ConcurrentHashMap<>();

    static void register(HttpServer http) {
        http.createContext("/" + BUCKET + "/", OssStore::serve);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = new byte[0];
        int status = 200;
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            objects.put(path, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            types.put(path, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        } else if (objects.containsKey(path)) {
            out = objects.get(path);
            ex.getResponseHeaders().set("Content-Type", types.get(path));
            ex.getResponseHeaders().set("ETag", "\"" + md5(out) + "\"");
        } else {
            status = 404;
        }
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, out.length == 0 || head ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(out);
        }
    }

    private static String md5(byte[] b) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
