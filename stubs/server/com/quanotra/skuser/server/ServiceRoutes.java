/* Part of the replacement for the app's back-end server (stubs/server/): the paths of one area of the app. */
package com.quanotra.skuser.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Services: repairs, complaints/praise/consultation/proposals, life services and outside-region
 * (home) services with their addresses and parts; the estate's parameters; parcels.
 * Tables: "services" (one row per request, owned by userId), "serviceMsgs", "addresses",
 * "srItems" (per estate and service type: groups with their subitemList), "parts" (per subitem),
 * "xqParams" ({xqId, paramCode, value}), "expresses" (parcels, by the resident's mobile).
 * A request moves on from 待受理 (13) only by the estate's staff; tests do that on the Store.
 */
class ServiceRoutes {
    static final int PAGE_SIZE = 10;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final String BOOKING = "yyyy-MM-dd HH:mm";
    /** A booking offered on a screen stays acceptable this long after it was offered. */
    static final int BOOKING_GRACE_MINUTES = 10;

    static final Map<String, String> SUBTYPE_NAMES = new LinkedHashMap<>();
    static final Map<String, String> STATUS_NAMES = new LinkedHashMap<>();

    static {
        String[] types = {"SrRepair", "报修", "SrLife", "生活服务", "SrPraise", "表扬", "SrComplaint", "投诉",
                "SrEnquiry", "咨询", "SrProposal", "建议", "SrOutRegion", "区外服务",
                "PersonalRepair", "个人报修", "PublicRepair", "公共报修"};
        for (int i = 0; i < types.length; i += 2) SUBTYPE_NAMES.put(types[i], types[i + 1]);
        String[] statuses = {"9", "撤销", "13", "待受理", "14", "挂起", "15", "待支付", "21", "处理中",
                "22", "待关闭", "23", "待处理", "24", "关闭", "25", "待确认"};
        for (int i = 0; i < statuses.length; i += 2) STATUS_NAMES.put(statuses[i], statuses[i + 1]);
    }

    static void register(AppServer s) {
        s.route("/service/v1/sersV2", ServiceRoutes::list);
        s.route("/service/v1/submitService", ServiceRoutes::submit);
        s.route("/service/v1/serviceInfo", ServiceRoutes::info);
        s.route("/service/v1/revokeService", r -> {
            JsonObject row = own(r, r.require("servId"));
            String status = Store.str(row, "status");
            if (!"13".equals(status) && !"23".equals(status)) throw new AppServer.Fail("当前状态不可取消");
            row.addProperty("status", "9");
            return null;
        });
        s.route("/service/v1/appraise", r -> {
            JsonObject row = own(r, r.require("servId"));
            if (!"24".equals(Store.str(row, "status"))) throw new AppServer.Fail("服务未完成，不能评价");
            if ("2".equals(Store.str(row, "flagAppraise"))) throw new AppServer.Fail("该服务已评价");
            row.addProperty("flagAppraise", "2");
            row.addProperty("score", r.intParam("score", 5));
            row.addProperty("appraiseMsg", r.param("msg", ""));
            return null;
        });
        s.route("/service/v1/msgList", r -> {
            JsonObject row = ownOrder(r, r.require("orderId"));
            List<JsonObject> msgs = r.store().where("serviceMsgs", "itemId", Store.str(row, "orderId"));
            return Store.page(msgs, r.intParam("page", 1), PAGE_SIZE);
        });
        s.route("/service/v1/submitMsg", r -> {
            JsonObject user = r.user();
            JsonObject row = ownOrder(r, r.require("itemId"));
            String info = r.require("msgInfo").trim();
            if (info.isEmpty()) throw new AppServer.Fail("请输入留言");
            return r.store().insert("serviceMsgs", AppServer.obj("msgId", r.store().newId(),
                    "itemId", Store.str(row, "orderId"), "msgInfo", info, "msgUserType", "Cust",
                    "msgUserName", Store.str(user, "userName"), "msgUserIcon", Store.str(user, "userIcon"),
                    "msgTime", now(TIME), "replyStatus", "0"));
        });
        s.route("/service/v1/serviceItemList", r -> {
            r.user();
            JsonArray groups = new JsonArray();
            for (JsonObject g : items(r, r.require("srItemCode"))) {
                groups.add(AppServer.obj("itemCode", Store.str(g, "itemCode"), "itemName", Store.str(g, "itemName"),
                        "subitemList", g.get("subitemList")));
            }
            return groups.size() == 0 ? null : groups;
        });
        s.route("/service/v1/outServiceItemList", r -> {
            r.user();
            JsonArray subitems = new JsonArray();
            for (JsonObject g : items(r, r.require("srItemCode"))) subitems.addAll(g.getAsJsonArray("subitemList"));
            return subitems;
        });
        s.route("/service/v1/listParts", r -> {
            r.user();
            return Store.array(r.store().where("parts", "subItemCode", r.param("subItemCode")));
        });
        s.route("/service/v1/minGoingTime", r -> minGoingTime(r, Store.str(r.user(), "xqId"), false, new Date()));
        s.route("/service/v1/outMinGoingTime", r -> minGoingTime(r, Store.str(r.user(), "xqId"), true, new Date()));
        // an estate's parameter, or null where the estate has none
        s.route("/comment/v1/getXqParamsValue", r -> {
            JsonObject p = param(r.store(), r.require("xqId"), r.require("paramCode"));
            return p == null ? null : Store.str(p, "value");
        });

        s.route("/service/v1/listAddress", r -> {
            List<JsonObject> mine = r.store().where("addresses", "userId", Store.str(r.user(), "userId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : mine) out.add(address(a));
            Collections.reverse(out);
            return Store.array(out);
        });
        s.route("/service/v1/addAddress", r -> {
            JsonObject row = AppServer.obj("id", r.store().newId(), "userId", Store.str(r.user(), "userId"));
            fillAddress(r, row);
            return address(r.store().insert("addresses", row));
        });
        s.route("/service/v1/editAddress", r -> {
            JsonObject row = ownAddress(r, r.require("id"));
            fillAddress(r, row);
            return address(row);
        });
        s.route("/service/v1/deleteAddress", r -> {
            JsonObject row = ownAddress(r, r.require("id"));
            r.store().table("addresses").remove(row);
            return null;
        });

        s.route("/express/v1/myexps", r -> {
            List<JsonObject> mine = r.store().where("expresses", "mobile", Store.str(r.user(), "userMobile"));
            mine.sort((a, b) -> String.valueOf(Store.str(b, "takeDate")).compareTo(String.valueOf(Store.str(a, "takeDate"))));
            return Store.page(mine, r.intParam("page", 1), PAGE_SIZE);
        });
    }

    /** The signed-in user's requests of a type ("enquiry" means praise, consultation and proposals), newest first. */
    private static Object list(Request r) {
        String userId = Store.str(r.user(), "userId");
        String type = r.require("type");
        List<String> types = "enquiry".equals(type) ? Arrays.asList("SrPraise", "SrEnquiry", "SrProposal") : Collections.singletonList(type);
        List<JsonObject> mine = r.store().where("services", o -> userId.equals(Store.str(o, "userId")) && types.contains(Store.str(o, "orderSubtype")));
        Collections.reverse(mine);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : mine) {
            out.add(AppServer.obj("servId", Store.str(row, "servId"), "orderId", Store.str(row, "orderId"),
                    "orderSubtype", Store.str(row, "orderSubtype"), "repairKind", Store.str(row, "repairKind"),
                    "status", Store.str(row, "status"), "statusName", STATUS_NAMES.get(Store.str(row, "status")),
                    "createTime", Store.str(row, "createTime"), "orderReqMsg", Store.str(row, "orderReqMsg"),
                    "feeInitAmount", Store.str(row, "feeInitAmount"), "flagAppraise", Store.str(row, "flagAppraise"),
                    "subitemName", Store.str(row, "subitemName"), "orderSubTypeName", subtypeName(row)));
        }
        return Store.page(out, r.intParam("page", 1), PAGE_SIZE);
    }

    private static Object submit(Request r) {
        JsonObject user = r.user();
        Store st = r.store();
        String subtype = r.require("orderSubtype");
        if (!SUBTYPE_NAMES.containsKey(subtype)) throw new AppServer.Fail("未知的服务类型");
        String msg = r.param("orderReqMsg", "").trim();
        if (msg.isEmpty()) throw new AppServer.Fail("请描述具体问题");
        if (msg.length() > 160) throw new AppServer.Fail("描述具体问题不得大于160字");
        String xqId = r.param("xqId", Store.str(user, "xqId"));
        JsonObject row = AppServer.obj("servId", st.newId(), "orderId", st.newId(), "orderNo", "SR" + st.newId(),
                "userId", Store.str(user, "userId"), "xqId", xqId, "orderSubtype", subtype,
                "repairKind", r.param("repairKind"), "status", "13", "flagAppraise", "1", "feeInitAmount", "0",
                "createTime", now(TIME), "orderReqMsg", msg, "custName", Store.str(user, "userName"),
                "custMobile", r.param("custMobile", Store.str(user, "userMobile")));
        String roomId = r.param("roomId");
        if (roomId != null && !roomId.isEmpty()) {
            JsonObject asset = st.first("assets", "assetId", roomId);
            if (asset == null || !Store.str(asset, "custId").equals(Store.str(user, "custId"))) throw new AppServer.Fail("资产不存在");
            row.addProperty("assetId", roomId);
            row.addProperty("assetName", Store.str(asset, "assetName"));
        }
        String booking = r.param("orderBookingTime");
        if (booking != null && !booking.isEmpty()) {
            Date at = parse(booking, BOOKING);
            if (at == null) throw new AppServer.Fail("预约时间格式不正确");
            Date earliest = parse(minGoingTime(r, xqId, "SrOutRegion".equals(subtype),
                    new Date(System.currentTimeMillis() - BOOKING_GRACE_MINUTES * 60000L)), BOOKING);
            if (at.before(earliest)) throw new AppServer.Fail("预约时间不得早于" + minGoingTime(r, xqId, "SrOutRegion".equals(subtype), new Date()));
            row.addProperty("orderBookingTime", booking);
        }
        String subitemId = r.param("subitemId");
        if (subitemId != null && !subitemId.isEmpty()) {
            JsonObject sub = subitem(st, xqId, subitemId);
            if (sub == null) throw new AppServer.Fail("服务项不存在");
            row.addProperty("subitemId", subitemId);
            row.addProperty("subitemName", Store.str(sub, "subitemName"));
        }
        if ("SrOutRegion".equals(subtype)) {
            JsonObject addr = ownAddress(r, r.require("outRegionAddressId"));
            row.add("addressInfo", address(addr));
            JsonArray parts = new JsonArray();
            JsonArray ids = r.json == null ? null : r.json.getAsJsonArray("partsIdList");
            if (ids != null) for (JsonElement id : ids) parts.add(st.get("parts", "partsId", id.getAsString(), "配件不存在"));
            row.add("partsList", parts);
        }
        JsonArray pics = new JsonArray();
        JsonArray urls = r.json == null ? null : r.json.getAsJsonArray("picUrlList");
        if (urls != null) for (JsonElement u : urls) pics.add(AppServer.obj("imgUrl", u.getAsString()));
        row.add("pubImgList", pics);
        st.insert("services", row);
        return AppServer.obj("servId", Store.str(row, "servId"));
    }

    private static Object info(Request r) {
        JsonObject row = own(r, r.require("servId"));
        String status = Store.str(row, "status");
        JsonObject order = AppServer.obj("orderId", Store.str(row, "orderId"), "orderNo", Store.str(row, "orderNo"),
                "orderSubtype", Store.str(row, "orderSubtype"), "orderSubtypeName", subtypeName(row),
                "orderReqMsg", Store.str(row, "orderReqMsg"), "assetId", Store.str(row, "assetId"),
                "assetName", Store.str(row, "assetName"), "custName", Store.str(row, "custName"),
                "custMobile", Store.str(row, "custMobile"), "createTime", Store.str(row, "createTime"),
                "feeInitAmount", Store.num(row, "feeInitAmount"), "orderBookingTime", Store.str(row, "orderBookingTime"),
                "flagAppraise", Store.str(row, "flagAppraise"), "subitemName", Store.str(row, "subitemName"));
        return AppServer.obj("servId", Store.str(row, "servId"), "servStatus", status,
                "servStatusName", STATUS_NAMES.get(status), "srItemId", Store.str(row, "subitemId"),
                "srItemName", Store.str(row, "subitemName"), "orderInfo", order, "pubImgList", row.get("pubImgList"),
                "wyServInfo", row.has("addressInfo") ? AppServer.obj("addressInfo", row.get("addressInfo")) : null,
                "partsList", row.has("partsList") ? row.get("partsList") : new JsonArray());
    }

    /** The earliest visit: now plus the estate's lead time; outside-region visits also fall inside the estate's booking hours. */
    static String minGoingTime(Request r, String xqId, boolean outRegion, Date from) {
        String lead = xqParam(r, xqId, outRegion ? "PO.SERVICE.OUTREGION.MINGOINGTIME" : "PO.SERVICE.MINGOINGTIME");
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        c.add(Calendar.MINUTE, Integer.parseInt(lead));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (outRegion) {
            String[] range = xqParam(r, xqId, "PO.SERVICE.OUTREGION.RANGETIME").split("-");
            int start = minutes(range[0]), end = minutes(range[1]);
            int at = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            if (at > end) c.add(Calendar.DAY_OF_MONTH, 1);
            if (at < start || at > end) {
                c.set(Calendar.HOUR_OF_DAY, start / 60);
                c.set(Calendar.MINUTE, start % 60);
            }
        }
        return new SimpleDateFormat(BOOKING).format(c.getTime());
    }

    static String xqParam(Request r, String xqId, String code) {
        JsonObject p = param(r.store(), xqId, code);
        if (p == null) throw new AppServer.Fail("小区未配置参数" + code);
        return Store.str(p, "value");
    }

    static JsonObject param(Store st, String xqId, String code) {
        for (JsonObject p : st.where("xqParams", "xqId", xqId)) {
            if (code.equals(Store.str(p, "paramCode"))) return p;
        }
        return null;
    }

    private static List<JsonObject> items(Request r, String srItemCode) {
        String xqId = r.param("xqId", Store.str(r.user(), "xqId"));
        return r.store().where("srItems", o -> xqId.equals(Store.str(o, "xqId")) && srItemCode.equals(Store.str(o, "srItemCode")));
    }

    private static JsonObject subitem(Store st, String xqId, String code) {
        for (JsonObject g : st.where("srItems", "xqId", xqId)) {
            for (JsonElement e : g.getAsJsonArray("subitemList")) {
                if (code.equals(Store.str(e.getAsJsonObject(), "subitemCode"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in user's request by servId. */
    private static JsonObject own(Request r, String servId) {
        JsonObject row = r.store().get("services", "servId", servId, "服务不存在");
        if (!Store.str(row, "userId").equals(Store.str(r.user(), "userId"))) throw new AppServer.Fail("服务不存在");
        return row;
    }

    private static JsonObject ownOrder(Request r, String orderId) {
        JsonObject row = r.store().get("services", "orderId", orderId, "服务不存在");
        return own(r, Store.str(row, "servId"));
    }

    private static JsonObject ownAddress(Request r, String id) {
        JsonObject row = r.store().get("addresses", "id", id, "地址不存在");
        if (!Store.str(row, "userId").equals(Store.str(r.user(), "userId"))) throw new AppServer.Fail("地址不存在");
        return row;
    }

    private static void fillAddress(Request r, JsonObject row) {
        String mobile = r.require("mobile");
        if (!mobile.matches("1\\d{10}")) throw new AppServer.Fail("请输入正确的手机号");
        row.addProperty("name", r.require("name"));
        row.addProperty("mobile", mobile);
        row.addProperty("address", r.require("address"));
    }

    private static JsonObject address(JsonObject a) {
        return AppServer.obj("id", Store.str(a, "id"), "name", Store.str(a, "name"), "mobile", Store.str(a, "mobile"),
                "address", Store.str(a, "address"));
    }

    private static String subtypeName(JsonObject row) {
        String kind = Store.str(row, "repairKind");
        if ("SrRepair".equals(Store.str(row, "orderSubtype")) && SUBTYPE_NAMES.containsKey(kind)) return SUBTYPE_NAMES.get(kind);
        return SUBTYPE_NAMES.get(Store.str(row, "orderSubtype"));
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static Date parse(String s, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
