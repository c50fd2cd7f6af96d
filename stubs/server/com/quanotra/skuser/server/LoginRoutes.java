/*
 * Part of the replacement for the app's back-end server (stubs/server/): sign-in. It stands in
 * for the SMS gateway too: it issues the codes, keeps them and prints them on its console.
 */
package com.quanotra.skuser.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** phone -> the last code issued for it */
    public static final Map<String, String> codes = new HashMap<>();

    static void register(AppServer s) {
        s.route("/login/v1/verifyCode/", r -> {
            String phone = r.tail;
            if (!phone.matches("1\\d{10}")) throw new AppServer.Fail("手机号码格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[server] SMS code for " + phone + ": " + code);
            return "";
        });
        s.route("/login/v1/", r -> {
            if (!r.tail.isEmpty()) throw new AppServer.Fail("no such path: /login/v1/" + r.tail);
            String phone = r.require("userMobile");
            String code = r.require("verifyCode");
            if (!code.equals(codes.get(phone))) throw new AppServer.Fail("验证码错误");
            codes.remove(phone);
            Store store = r.store();
            JsonObject user = store.first("users", "userMobile", phone);
            if (user == null) {
                user = store.insert("users", AppServer.obj("userId", store.newId(), "userMobile", phone,
                        "userName", "", "userType", "Customer", "userIcon", ""));
            }
            return userJson(store, user, store.session(Store.str(user, "userId")));
        });
        s.route("/login/v1/token", r -> userJson(r.store(), r.user(), r.token));
        // The user names themselves: a customer of the estates with that name and the user's
        // phone (table custs) who holds a room makes the user an AuthCustomer of it.
        s.route("/login/v1/beforeAuth", r -> {
            Store store = r.store();
            JsonObject user = r.user();
            String name = r.require("custName");
            for (JsonObject cust : store.where("custs", "custName", name)) {
                JsonObject asset = store.first("assets", "custId", Store.str(cust, "custId"));
                if (asset != null && Store.str(user, "userMobile").equals(Store.str(cust, "mobile"))) {
                    user.addProperty("custId", Store.str(cust, "custId"));
                    user.addProperty("userName", name);
                    user.addProperty("userType", "AuthCustomer");
                    user.addProperty("defaultAssetId", Store.str(asset, "assetId"));
                }
            }
            return userJson(store, user, r.token);
        });
    }

    /** The user as the app parses it (entity User): the row, its token and its default asset. */
    public static JsonObject userJson(Store store, JsonObject row, String token) {
        JsonObject u = row.deepCopy();
        u.addProperty("tokenId", token);
        JsonObject asset = store.first("assets", "assetId", Store.str(row, "defaultAssetId"));
        if (asset != null) u.add("defaultAsset", asset.deepCopy());
        return u;
    }

    /** A new session for the user; the token the app then sends. */
    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
