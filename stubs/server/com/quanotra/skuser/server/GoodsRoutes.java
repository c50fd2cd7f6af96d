/*
 * Part of the replacement for the app's back-end server (stubs/server/): the paths of the
 * second-hand goods (/good/v1/*) and of the homes for rent or sale (/room/v1/*), plus the
 * resident's own lists that /good/v1/myPublish and /good/v1/collect give for every kind
 * (the community's activities and posts come from CommunityRoutes).
 * Tables: goods, goodsCollects, rentals, roomCollects, roomBasics (area, layout of each room).
 * Status of a goods item or a listing, as the app's adapters read it: "6" on show (what a
 * resident publishes shows at once), "7" taken down, "3" deal done, "4" under review,
 * "2"/"5" rejected, "0" deleted by its publisher.
 */
package com.quanotra.skuser.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.quanotra.skuser.server.AppServer.obj;
import static com.quanotra.skuser.server.Store.str;

class GoodsRoutes {
    static final int PAGE_SIZE = 10;
    static final String ON_SHOW = "6";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> OWNER_STATUSES = Arrays.asList("0", "3", "6", "7");
    private static final Map<String, String> TOWARDS = Map.of("dong", "东", "nan", "南", "xi", "西", "bei", "北",
            "nanbei", "南北", "dongxi", "东西", "dongnan", "东南", "xinan", "西南", "dongbei", "东北", "xibei", "西北");
    private static final Map<String, String> ADORN = Map.of("mp", "毛坯", "jian", "简装", "jing", "精装", "haohua", "豪华");
    private static final Map<String, String> RENT_TYPE = Map.of("zz", "整租", "hz", "合租");
    private static final Map<String, String> PAYMENT = Map.of("1", "押一付一", "2", "押一付三", "3", "半年付", "4", "年付");

    static void register(AppServer s) {
        s.route("/good/v1/goodList", r -> goodsPage(r, r.store().where("goods", g -> ON_SHOW.equals(str(g, "status"))
                && String.valueOf(str(r.user(), "xqId")).equals(str(g, "xqId")))));
        s.route("/good/v1/goodListXq", GoodsRoutes::goodsDetails);
        s.route("/good/v1/increaseGoods", r -> {
            JsonObject user = r.user();
            JsonObject g = r.store().insert("goods", obj("goodsId", r.store().newId(), "userId", str(user, "userId"),
                    "xqId", str(user, "xqId"), "publishTime", now(), "status", ON_SHOW, "clickNum", 0));
            fillGoods(r, g);
            return str(g, "goodsId");
        });
        s.route("/good/v1/modifyGoods", r -> {
            fillGoods(r, myGoods(r));
            return "修改成功";
        });
        s.route("/good/v1/modifyStatus", r -> {
            JsonObject g = myGoods(r);
            g.addProperty("status", status(r));
            return "操作成功";
        });
        s.route("/good/v1/collect", GoodsRoutes::collect);
        s.route("/good/v1/myPublish", GoodsRoutes::myPublish);

        s.route("/room/v1/roomRentalList", GoodsRoutes::rentalList);
        s.route("/room/v1/roomRentalXq", r -> homeView(r.store(), rental(r, false), r.user(), true));
        s.route("/room/v1/collect", r -> {
            JsonObject h = rental(r, false);
            String me = str(r.user(), "userId");
            if (myRoomCollects(r.store(), me, str(h, "rentalId")).isEmpty())
                r.store().insert("roomCollects", obj("userId", me, "rentalId", str(h, "rentalId"), "createDate", now()));
            return "收藏成功";
        });
        s.route("/room/v1/revokeCollect", r -> {
            r.store().table("roomCollects").removeAll(myRoomCollects(r.store(), str(r.user(), "userId"), r.require("rentalId")));
            return "已取消收藏";
        });
        s.route("/room/v1/modifyRoomStatus", r -> {
            JsonObject h = rental(r, true);
            h.addProperty("status", status(r));
            return "操作成功";
        });
        s.route("/room/v1/roomBasic", r -> {
            JsonObject asset = ownAsset(r, r.require("roomId"));
            JsonObject basic = r.store().first("roomBasics", "roomId", str(asset, "assetId"));
            JsonObject room = r.store().first("rooms", "roomId", str(asset, "assetId"));
            if (basic == null) throw new AppServer.Fail("暂无该房屋的基础信息");
            JsonObject out = basic.deepCopy();
            if (room != null && !out.has("floor")) out.addProperty("floor", str(room, "floor"));
            return out;
        });
        s.route("/room/v1/pushRoomRental", GoodsRoutes::pushRoomRental);
    }

    // ---- second-hand goods

    static JsonObject goodsView(Store st, JsonObject g, JsonObject user) {
        JsonObject v = g.deepCopy();
        String me = str(user, "userId");
        JsonObject owner = st.first("users", "userId", str(g, "userId"));
        v.addProperty("mine", me.equals(str(g, "userId")));
        v.addProperty("collect", !myGoodsCollects(st, me, str(g, "goodsId")).isEmpty());
        v.addProperty("releaseParty", str(owner, "userName"));
        v.addProperty("userName", str(owner, "userName"));
        v.addProperty("custUrl", str(owner, "userIcon"));
        return v;
    }

    static Object goodsPage(Request r, List<JsonObject> rows) {
        Store st = r.store();
        JsonObject user = r.user();
        return page(newestFirst(rows, "publishTime"), r, g -> goodsView(st, g, user));
    }

    static JsonObject goods(Request r) {
        JsonObject g = r.store().first("goods", "goodsId", r.require("goodsId"));
        if (g == null || "0".equals(str(g, "status"))) throw new AppServer.Fail("物品不存在或已删除");
        return g;
    }

    static JsonObject myGoods(Request r) {
        JsonObject g = goods(r);
        if (!str(r.user(), "userId").equals(str(g, "userId"))) throw new AppServer.Fail("只能修改自己发布的物品");
        return g;
    }

    /** Details; a look by someone other than the publisher counts as a view. */
    static Object goodsDetails(Request r) {
        JsonObject g = goods(r), user = r.user();
        if (!str(user, "userId").equals(str(g, "userId"))) g.addProperty("clickNum", (int) Store.num(g, "clickNum") + 1);
        return goodsView(r.store(), g, user);
    }

    /** The fields PutUnusedActivity posts, checked as a publish form is. */
    static void fillGoods(Request r, JsonObject g) {
        String name = r.require("goodsName").trim(), dec = r.require("goodsDec").trim();
        String price = r.require("price").trim(), mobile = r.require("mobile").trim();
        if (name.length() > 30) throw new AppServer.Fail("标题不得大于30字");
        number(price, "价格不正确");
        if (!mobile.matches("\\d{11}")) throw new AppServer.Fail("请输入正确手机号");
        JsonArray pics = pics(r);
        if (pics.size() == 0) throw new AppServer.Fail("图片不能为空");
        g.addProperty("goodsName", name);
        g.addProperty("goodsDec", dec);
        g.addProperty("price", price);
        g.addProperty("mobile", mobile);
        g.addProperty("isChange", "1".equals(r.param("isChange")) ? "1" : "0");
        g.add("picUrlList", pics);
        g.addProperty("goodsImgUrl", r.param("goodsImgUrl", pics.get(0).getAsString()));
    }

    static List<JsonObject> myGoodsCollects(Store st, String userId, String goodsId) {
        return st.where("goodsCollects", c -> userId.equals(str(c, "userId")) && goodsId.equals(str(c, "goodsId")));
    }

    /** POST: collect or uncollect one goods item; GET: the resident's collection of one kind. */
    static Object collect(Request r) {
        Store st = r.store();
        JsonObject user = r.user();
        String me = str(user, "userId");
        if ("GET".equals(r.method)) {
            String kind = r.require("actionType");
            if ("idleGoods".equals(kind))
                return page(collected(st, "goodsCollects", "goods", "goodsId", me), r, g -> goodsView(st, g, user));
            if ("room".equals(kind))
                return page(collected(st, "roomCollects", "rentals", "rentalId", me), r, h -> homeView(st, h, user, false));
            if ("activity".equals(kind))
                return Store.page(CommunityRoutes.collectedActivities(st, user), r.intParam("page", 1), PAGE_SIZE);
            throw new AppServer.Fail("收藏类型不正确");
        }
        JsonObject g = goods(r);
        List<JsonObject> mine = myGoodsCollects(st, me, str(g, "goodsId"));
        String type = r.require("collectType");
        if ("collect".equals(type)) {
            if (mine.isEmpty()) st.insert("goodsCollects", obj("userId", me, "goodsId", str(g, "goodsId"), "createDate", now()));
            return "收藏成功";
        }
        if ("unCollect".equals(type)) {
            st.table("goodsCollects").removeAll(mine);
            return "已取消收藏";
        }
        throw new AppServer.Fail("收藏类型不正确");
    }

    /** The rows of itemTable the resident collected (newest collection first), without deleted ones. */
    static List<JsonObject> collected(Store st, String collectTable, String itemTable, String idField, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(st.where(collectTable, "userId", userId), "createDate")) {
            JsonObject item = st.first(itemTable, idField, str(c, idField));
            if (item != null && !"0".equals(str(item, "status"))) out.add(item);
        }
        return out;
    }

    /** What the resident published, of one kind (deleted ones left out). */
    static Object myPublish(Request r) {
        Store st = r.store();
        JsonObject user = r.user();
        String me = str(user, "userId"), kind = r.require("actionType");
        switch (kind) {
            case "idleGoods":
                return goodsPage(r, st.where("goods", g -> me.equals(str(g, "userId")) && !"0".equals(str(g, "status"))));
            case "room":
                return page(newestFirst(st.where("rentals", h -> me.equals(str(h, "userId"))
                        && !"0".equals(str(h, "status"))), "publishDate"), r, h -> homeView(st, h, user, false));
            case "activity":
            case "communit":
                return Store.page(CommunityRoutes.publishedBy(st, user, "activity".equals(kind)), r.intParam("page", 1), PAGE_SIZE);
            default:
                throw new AppServer.Fail("发布类型不正确");
        }
    }

    // ---- homes for rent or sale

    static JsonObject rental(Request r, boolean mine) {
        JsonObject h = r.store().first("rentals", "rentalId", r.require("rentalId"));
        if (h == null || "0".equals(str(h, "status"))) throw new AppServer.Fail("房源不存在或已删除");
        if (mine && !str(r.user(), "userId").equals(str(h, "userId"))) throw new AppServer.Fail("只能修改自己发布的房源");
        return h;
    }

    static List<JsonObject> myRoomCollects(Store st, String userId, String rentalId) {
        return st.where("roomCollects", c -> userId.equals(str(c, "userId")) && rentalId.equals(str(c, "rentalId")));
    }

    /** A listing as the entity Home reads it; the details show the payment by name. */
    static JsonObject homeView(Store st, JsonObject h, JsonObject user, boolean details) {
        JsonObject v = h.deepCopy();
        v.addProperty("collect", !myRoomCollects(st, str(user, "userId"), str(h, "rentalId")).isEmpty());
        v.addProperty("towards", label(TOWARDS, str(h, "towards")));
        v.addProperty("adornType", label(ADORN, str(h, "adornType")));
        v.addProperty("rentType", label(RENT_TYPE, str(h, "rentType")));
        if (details) v.addProperty("payment", label(PAYMENT, str(h, "payment")));
        return v;
    }

    /** The estate's listings of one kind on show, with the screen's room-count and price filters. */
    static Object rentalList(Request r) {
        Store st = r.store();
        JsonObject user = r.user();
        String kind = r.param("rentalKind", "Rent"), rooms = r.param("roomNum", "not"), price = r.param("price", "");
        double low = 0, high = Double.MAX_VALUE;
        if (!price.isEmpty()) {
            String[] lh = price.split("-", -1);
            low = number(lh[0], "价格条件不正确");
            if (lh.length > 1 && !lh[1].isEmpty()) high = number(lh[1], "价格条件不正确");
        }
        final double lo = low, hi = high;
        List<JsonObject> rows = st.where("rentals", h -> ON_SHOW.equals(str(h, "status")) && kind.equals(str(h, "rentalKind"))
                && String.valueOf(str(user, "xqId")).equals(str(h, "xqId"))
                && ("not".equals(rooms) || ("more".equals(rooms) ? Store.num(h, "roomNum") > 5 : rooms.equals(str(h, "roomNum"))))
                && Store.num(h, "price") >= lo && Store.num(h, "price") < hi);
        return page(newestFirst(rows, "publishDate"), r, h -> homeView(st, h, user, false));
    }

    /** The resident's own room (table "assets", by custId), which only its owner may publish. */
    static JsonObject ownAsset(Request r, String roomId) {
        String custId = String.valueOf(str(r.user(), "custId"));
        List<JsonObject> mine = r.store().where("assets", a -> roomId.equals(str(a, "assetId")) && custId.equals(str(a, "custId")));
        if (mine.isEmpty()) throw new AppServer.Fail("该房屋不是您的资产");
        if (!"Owner".equals(str(mine.get(0), "realType"))) throw new AppServer.Fail("您不是该资产业主");
        return mine.get(0);
    }

    static Object pushRoomRental(Request r) {
        Store st = r.store();
        JsonObject user = r.user(), asset = ownAsset(r, r.require("roomId"));
        String kind = r.require("rentalKind");
        if (!"Rent".equals(kind) && !"Sell".equals(kind)) throw new AppServer.Fail("发布类型不正确");
        String title = r.require("title").trim(), price = r.require("price").trim();
        number(price, "金额不正确");
        if (title.length() > 50) throw new AppServer.Fail("标题不得超过50字");
        if ("Rent".equals(kind)) {
            r.require("rentType");
            r.require("payment");
        }
        String roomNum = r.require("roomNum"), hall = r.require("hallNum"), bath = r.require("bathroomNum");
        JsonObject basic = st.first("roomBasics", "roomId", str(asset, "assetId"));
        JsonObject room = st.first("rooms", "roomId", str(asset, "assetId"));
        JsonArray pics = pics(r);
        JsonObject h = st.insert("rentals", obj("rentalId", st.newId(), "roomId", str(asset, "assetId"), "userId", str(user, "userId"),
                "xqId", str(asset, "xqId"), "xqName", str(asset, "xqName"), "rentalKind", kind, "title", title,
                "price", price, "priceTel", price, "roomNum", roomNum, "hallNum", hall, "bathroomNum", bath,
                "roomType", roomNum + "室" + hall + "厅" + bath + "卫", "towards", r.require("towards"),
                "adornType", r.require("adornType"), "rentType", r.param("rentType"), "payment", r.param("payment"),
                "roomUseTime", r.param("roomUseTime"), "roomCompletionTime", r.param("roomCompletionTime"),
                "content", r.require("content"), "name", r.require("name"), "mobile", r.require("mobile"),
                "sex", r.param("sex", "man"), "buildingArea", basic == null ? 0 : Store.num(basic, "buildingArea"),
                "floor", room == null ? str(basic, "floor") : str(room, "floor"), "housingType", str(basic, "housingType"),
                "publishDate", now(), "status", ON_SHOW, "picUrl", pics.size() == 0 ? "" : pics.get(0).getAsString()));
        h.add("imgUrl", pics);
        return str(h, "rentalId");
    }

    // ---- shared

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Sorted on the (time) field, newest first; rows of the same time newest-inserted first. */
    static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, field))).reversed());
        return rows;
    }

    /** The picture URLs of the body's picUrlList, also when the app sent the array as a string. */
    static JsonArray pics(Request r) {
        JsonElement e = r.json == null ? null : r.json.get("picUrlList");
        if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) out.add(x.getAsString());
        return out;
    }

    /** The name of a code the forms post (e.g. "nan" -> "南"); an unknown code or none as it is. */
    static String label(Map<String, String> names, String code) {
        return code == null ? null : names.getOrDefault(code, code);
    }

    static String status(Request r) {
        String status = r.require("status");
        if (!OWNER_STATUSES.contains(status)) throw new AppServer.Fail("状态不正确");
        return status;
    }

    static double number(String s, String msg) {
        try {
            double d = Double.parseDouble(s.trim());
            if (d >= 0) return d;
        } catch (RuntimeException ignored) {
        }
        throw new AppServer.Fail(msg);
    }

    static JsonArray page(List<JsonObject> rows, Request r, Function<JsonObject, JsonObject> view) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.page(rows, r.intParam("page", 1), PAGE_SIZE)) out.add(view.apply(e.getAsJsonObject()));
        return out;
    }
}
