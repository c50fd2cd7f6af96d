/* Part of the replacement for the app's back-end server (stubs/server/): the paths of one area of the app. */
package com.quanotra.skuser.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Estates, buildings and rooms, owner authentication, the resident's assets and the people
 * authorised on a room. Tables: citys, xiaoqus, units (a building's unit, per estate), rooms (with
 * the owner's phones, ownMobiles), assets (one row per person and room: custId, realType, custXqId
 * as the member id), custs (people who are no app users), ownerRegs (applications to review).
 */
class AssetRoutes {
    static void register(AppServer s) {
        Store st = s.store;
        s.route("/login/v1/citys", r -> st.table("citys"));
        s.route("/login/v1/xiaoqus", r -> Store.array(st.where("xiaoqus", "ctCode", r.require("ctCode"))));
        s.route("/login/v1/units/", r -> Store.array(st.where("units", "xqId", r.tail)));
        s.route("/login/v1/rooms/", r -> Store.array(st.where("rooms", "unitId", r.tail)));
        s.route("/login/v1/chooseXq", r -> {
            JsonObject user = r.user();
            JsonObject xq = st.get("xiaoqus", "xqId", r.require("xqId"), "小区不存在");
            user.addProperty("xqId", Store.str(xq, "xqId"));
            user.addProperty("xqName", Store.str(xq, "xqName"));
            if (xq.has("xqMobile")) user.add("xqMobile", xq.get("xqMobile"));
            JsonObject asset = first(st.where("assets", a -> same(a, "custId", user) && same(a, "xqId", xq)));
            user.addProperty("defaultAssetId", asset == null ? null : Store.str(asset, "assetId"));
            return LoginRoutes.userJson(st, user, r.token);
        });
        s.route("/login/v1/room/", r -> {
            JsonObject user = r.user();
            JsonObject room = st.get("rooms", "roomId", r.tail, "房间不存在");
            JsonObject answer = AppServer.obj("roomId", r.tail, "roomName", roomName(st, room));
            String custId = Store.str(user, "custId");
            List<JsonObject> regs = st.where("ownerRegs", "roomId", r.tail);
            if (!st.where("assets", a -> r.tail.equals(Store.str(a, "assetId")) && "Owner".equals(Store.str(a, "realType"))
                    && !Store.str(a, "custId").equals(custId)).isEmpty()) {
                answer.addProperty("flag", "2");
            } else if (regs.stream().anyMatch(g -> "pending".equals(Store.str(g, "status")))) {
                answer.addProperty("flag", "3");
            } else if (regs.stream().anyMatch(g -> "rejected".equals(Store.str(g, "status")) && same(g, "userId", user))) {
                answer.addProperty("flag", "4");
                answer.addProperty("busiId", Store.str(regs.get(regs.size() - 1), "id"));
            } else if (room.getAsJsonArray("ownMobiles").size() > 0) {
                answer.addProperty("flag", "1");
                answer.add("ownMobiles", room.get("ownMobiles"));
            } else {
                answer.addProperty("flag", "0");
            }
            return answer;
        });
        // The resident confirmed the owner's phone: the room becomes the resident's asset.
        s.route("/login/v1/auth", r -> {
            JsonObject user = r.user();
            JsonObject room = st.get("rooms", "roomId", r.require("roomId"), "房间不存在");
            if (Store.str(user, "custId") == null) {
                user.addProperty("custId", "c" + st.newId());
                user.addProperty("userName", r.require("custName"));
            }
            user.addProperty("userType", "AuthCustomer");
            JsonObject asset = member(st, room, Store.str(user, "custId"));
            if (asset == null) asset = addMember(st, room, Store.str(user, "custId"), r.param("authType", "Owner"));
            if (Store.str(user, "defaultAssetId") == null) {
                user.addProperty("defaultAssetId", Store.str(room, "roomId"));
                user.addProperty("xqId", Store.str(asset, "xqId"));
                user.addProperty("xqName", Store.str(asset, "xqName"));
            }
            return LoginRoutes.userJson(st, user, r.token);
        });
        // An application with photos for a room whose owner phone is not on record; staff review it.
        s.route("/ownerReg/v1/submit", r -> {
            JsonObject user = r.user();
            JsonObject a = r.json == null ? null : r.json.getAsJsonObject("simpleArgs");
            if (a == null) throw new AppServer.Fail(900001, "缺少必须的参数: simpleArgs");
            st.get("rooms", "roomId", Store.str(a, "roomId"), "房间不存在");
            st.insert("ownerRegs", AppServer.obj("id", st.newId(), "userId", Store.str(user, "userId"),
                    "roomId", Store.str(a, "roomId"), "reqName", Store.str(a, "regName"), "reqMobile", Store.str(a, "regMobile"),
                    "reqDesc", Store.str(a, "regDesc"), "authType", Store.str(a, "authType"), "status", "pending",
                    "imgList", r.json.has("imgList") ? r.json.get("imgList") : new JsonArray()));
            return null;
        });
        s.route("/ownerReg/v1/getInfo/", r -> {
            r.user();
            // AssestAuthActivity reads the application's fields from the answer's top level
            return new AppServer.TopLevel(st.get("ownerRegs", "id", r.tail, "申请不存在"));
        });
        s.route("/asset/v1/myAssets", r -> {
            JsonObject user = r.user();
            String xqId = r.param("xqId");
            return Store.array(st.where("assets", a -> same(a, "custId", user)
                    && (xqId == null || xqId.isEmpty() || xqId.equals(Store.str(a, "xqId")))));
        });
        s.route("/asset/v1/delAuthAsset", r -> {
            JsonObject user = r.user();
            String assetId = r.require("assetId");
            JsonObject asset = first(st.where("assets", a -> same(a, "custId", user) && assetId.equals(Store.str(a, "assetId"))));
            if (asset == null) throw new AppServer.Fail("资产不存在");
            if ("Owner".equals(Store.str(asset, "realType"))) throw new AppServer.Fail("业主请前往物业中心移除");
            st.table("assets").remove(asset);
            if (assetId.equals(Store.str(user, "defaultAssetId"))) {
                JsonObject other = first(st.where("assets", a -> same(a, "custId", user)));
                user.addProperty("defaultAssetId", other == null ? null : Store.str(other, "assetId"));
            }
            return null;
        });
        s.route("/asset/v1/authCusts", r -> {
            JsonObject room = st.get("rooms", "roomId", r.require("roomId"), "房间不存在");
            if (member(st, room, Store.str(r.user(), "custId")) == null) throw new AppServer.Fail("您不是该资产的成员");
            JsonArray out = new JsonArray();
            for (JsonObject a : st.where("assets", "assetId", Store.str(room, "roomId"))) {
                JsonObject person = person(st, Store.str(a, "custId"));
                out.add(AppServer.obj("realId", Store.str(a, "custXqId"), "custXqId", Store.str(a, "custXqId"),
                        "custId", Store.str(a, "custId"), "custName", Store.str(person, "custName"),
                        "mobile", Store.str(person, "mobile"), "realType", Store.str(a, "realType"),
                        "xqName", Store.str(a, "xqName"), "roomName", Store.str(a, "assetName")));
            }
            return out;
        });
        // POST adds a person to the owner's room; DELETE removes one (by realId).
        s.route("/asset/v1/authCust", r -> {
            JsonObject room = st.get("rooms", "roomId", r.require("roomId"), "房间不存在");
            JsonObject mine = member(st, room, Store.str(r.user(), "custId"));
            if (mine == null || !"Owner".equals(Store.str(mine, "realType"))) throw new AppServer.Fail("只有业主可以管理家庭成员");
            if ("DELETE".equals(r.method)) {
                String realId = r.require("realId");
                JsonObject a = first(st.where("assets", x -> realId.equals(Store.str(x, "custXqId")) && same(x, "assetId", room)));
                if (a == null) throw new AppServer.Fail("成员不存在");
                if ("Owner".equals(Store.str(a, "realType"))) throw new AppServer.Fail("业主请前往物业中心移除");
                st.table("assets").remove(a);
                return null;
            }
            String name = r.require("custName");
            String mobile = r.require("mobile");
            JsonObject user = st.first("users", "userMobile", mobile);
            String custId = user == null ? null : Store.str(user, "custId");
            if (custId == null) {
                JsonObject cust = st.first("custs", "mobile", mobile);
                if (cust == null) cust = st.insert("custs", AppServer.obj("custId", "c" + st.newId(), "custName", name, "mobile", mobile));
                custId = Store.str(cust, "custId");
                if (user != null) user.addProperty("custId", custId);
            }
            if (member(st, room, custId) != null) throw new AppServer.Fail("该成员已在此房间");
            addMember(st, room, custId, r.param("realType", "Relative"));
            return null;
        });
    }

    private static JsonObject addMember(Store st, JsonObject room, String custId, String realType) {
        JsonObject xq = st.first("xiaoqus", "xqId", Store.str(room, "xqId"));
        return st.insert("assets", AppServer.obj("assetId", Store.str(room, "roomId"), "custId", custId,
                "assetName", roomName(st, room), "xqId", Store.str(room, "xqId"), "xqName", Store.str(xq, "xqName"),
                "realType", realType, "custXqId", "cx" + st.newId()));
    }

    private static JsonObject member(Store st, JsonObject room, String custId) {
        return custId == null ? null : first(st.where("assets", a -> same(a, "assetId", room) && custId.equals(Store.str(a, "custId"))));
    }

    /** Name and phone of a customer: an app user's, or a person the owner added. */
    private static JsonObject person(Store st, String custId) {
        JsonObject user = st.first("users", "custId", custId);
        if (user != null) return AppServer.obj("custName", Store.str(user, "userName"), "mobile", Store.str(user, "userMobile"));
        JsonObject cust = st.first("custs", "custId", custId);
        return cust == null ? new JsonObject() : cust;
    }

    private static String roomName(Store st, JsonObject room) {
        return Store.str(st.first("units", "unitId", Store.str(room, "unitId")), "bdUnitName") + Store.str(room, "roomCode");
    }

    /** Whether row a's field equals the same-named (or roomId) field of b. */
    private static boolean same(JsonObject a, String field, JsonObject b) {
        String v = Store.str(b, field);
        if (v == null && "assetId".equals(field)) v = Store.str(b, "roomId");
        return v != null && v.equals(Store.str(a, field));
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }
}
