/*
 * Part of the replacement for the app's back-end server (stubs/server/): the paths of property
 * fees, payment orders, payment history, invoices, coupons, points and the estate's settings
 * (/ar/v1/*, /arIntegral/*, /arActivity/getActivity, /login/v1/getXqInfo). Amounts, arrears,
 * coupons and points are computed from the records of seed/fee.json and what the app posts.
 * The payment services stand behind it: no path marks an order paid when money is due; a test
 * does so with markPaid. An order that coupons and points cover in full is settled at once.
 * Orders live in table "payOrders" (orderId, userId, orderAmount, status "unpaid"/"paid"/"closed",
 * and for fees roomId and dueIds). A repair or service request that the estate has priced
 * (status 15, 待支付) is paid through PayOrderActivity under its own orderId: the first path that
 * asks for it puts it there, for its owner, at its feeInitAmount, with servId.
 */
package com.quanotra.skuser.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.quanotra.skuser.server.AppServer.obj;
import static com.quanotra.skuser.server.Store.num;
import static com.quanotra.skuser.server.Store.str;

public class FeeRoutes {
    static void register(AppServer s) {
        s.route("/login/v1/getXqInfo", FeeRoutes::xqInfo);
        s.route("/arActivity/getActivity", FeeRoutes::activity);
        s.route("/ar/v1/getPayChannel", r -> Store.array(r.store().where("payChannels", "xqId", r.require("xqId"))));
        // fees and arrears
        s.route("/ar/v1/assetfee", FeeRoutes::roomsWithFees);
        s.route("/ar/v1/assetfee/", FeeRoutes::roomFees);
        s.route("/ar/v1/commitOrder", FeeRoutes::commitOrder);
        s.route("/ar/v1/tradePayUrl", FeeRoutes::tradePay);
        s.route("/ar/v1/thawIntegralByOrder", r -> {
            thawOrder(r.store(), order(r, r.require("orderId")));
            return null;
        });
        // payment history
        s.route("/ar/v1/assetfee/historys", r -> {
            List<JsonObject> recs = recsOf(r.store(), str(r.user(), "custId"));
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject rec : recs) {
                bills.add(obj("recId", str(rec, "recId"), "payTime", str(rec, "payTime"),
                        "totalAmount", num(rec, "totalAmount"), "roomCode", str(room(r.store(), str(rec, "roomId")), "roomCode")));
            }
            return Store.page(bills, r.intParam("page", 1), 10);
        });
        s.route("/ar/v1/assetfee/history/", FeeRoutes::historyDetail);
        // coupons
        s.route("/ar/v1/ec/list", FeeRoutes::couponList);
        s.route("/ar/v1/ec/useList", FeeRoutes::couponsForOrder);
        // invoices
        s.route("/ar/v1/invoice/recs/", r -> {
            String custId = myCust(r, r.tail);
            List<JsonObject> recs = r.store().where("payRecs", o -> custId.equals(str(o, "custId")) && str(o, "invoiceSeqId") == null);
            return obj("custId", custId, "recList", invoiceRecs(r.store(), recs));
        });
        s.route("/ar/v1/invoice/invoice", FeeRoutes::drawInvoice);
        s.route("/ar/v1/invoice/invoice/", r -> {
            JsonObject inv = invoice(r, r.tail);
            return obj("invoiceInfo", inv, "custId", str(inv, "custId"), "assetId", str(inv, "assetId"));
        });
        s.route("/ar/v1/invoice/invoices/", r -> {
            String[] parts = r.tail.split("/");
            String custId = myCust(r, parts[0]);
            List<JsonObject> list = r.store().where("invoices", "custId", custId);
            list.sort(Comparator.comparing((JsonObject o) -> str(o, "invoiceDate")).reversed());
            int page = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            return obj("custId", custId, "invoiceList", Store.page(list, page, 10));
        });
        s.route("/ar/v1/invoice/invoicerecs/", r -> {
            JsonObject inv = invoice(r, r.tail);
            List<String> ids = Arrays.asList(str(inv, "recIds").split(","));
            return obj("custId", str(inv, "custId"),
                    "recList", invoiceRecs(r.store(), r.store().where("payRecs", o -> ids.contains(str(o, "recId")))));
        });
        // points
        s.route("/arIntegral/getNum", r -> integral(r.store(), str(r.user(), "userId")));
        s.route("/arIntegral/getLogList", r -> {
            String userId = str(r.user(), "userId");
            String status = r.param("status");
            List<JsonObject> logs = r.store().where("integralLogs",
                    o -> userId.equals(str(o, "userId")) && (status == null || status.equals(str(o, "status"))));
            logs.sort(Comparator.comparing((JsonObject o) -> str(o, "useDate")).reversed());
            return Store.page(logs, r.intParam("page", 1), 10);
        });
        s.route("/arIntegral/thawIntegral", r -> {
            JsonObject log = r.store().get("integralLogs", "useLogId", r.require("useLogId"), "积分记录不存在");
            if (!str(r.user(), "userId").equals(str(log, "userId")) || !"1".equals(str(log, "status"))) {
                throw new AppServer.Fail("该积分未冻结");
            }
            thaw(r.store(), log);
            return null;
        });
        s.route("/arIntegral/setAutoState", r -> {
            JsonObject acc = account(r.store(), str(r.user(), "userId"));
            acc.addProperty("isAutoFlg", Integer.parseInt(r.require("isAutoFlg")));
            acc.addProperty("isAutoDelNow", r.param("isAutoDelNow", "0"));
            return null;
        });
        s.route("/arIntegral/getIntegralRoomList", r -> integralRooms(r.store(), str(r.user(), "userId")));
        s.route("/arIntegral/addIntegralRoom", r -> {
            JsonObject user = r.user();
            JsonObject asset = myRoom(r, r.require("roomId"));
            String userId = str(user, "userId");
            for (JsonObject o : r.store().where("integralRooms", "userId", userId)) {
                if (str(asset, "assetId").equals(str(o, "roomId"))) throw new AppServer.Fail("该房屋已添加");
            }
            r.store().insert("integralRooms", obj("id", r.store().newId(), "userId", userId, "roomId", str(asset, "assetId"),
                    "xqName", str(asset, "xqName"), "roomName", str(asset, "assetName"), "sort", System.nanoTime()));
            return integralRooms(r.store(), userId);
        });
        s.route("/arIntegral/deleteIntegralRoom", r -> {
            JsonObject row = integralRoom(r);
            r.store().table("integralRooms").remove(row);
            return integralRooms(r.store(), str(row, "userId"));
        });
        s.route("/arIntegral/sortIntegralRoom", r -> {
            JsonObject row = integralRoom(r);
            List<JsonObject> rooms = sortedRooms(r.store(), str(row, "userId"));
            int i = rooms.indexOf(row);
            int j = "up".equals(r.require("sortType")) ? i - 1 : i + 1;
            if (j >= 0 && j < rooms.size()) {
                JsonElement sort = row.get("sort");
                row.add("sort", rooms.get(j).get("sort"));
                rooms.get(j).add("sort", sort);
            }
            return integralRooms(r.store(), str(row, "userId"));
        });
    }

    // ---- estate settings ----

    private static Object xqInfo(Request r) {
        JsonObject xq = r.store().get("xiaoqus", "xqId", r.require("xqId"), "小区不存在").deepCopy();
        JsonObject settings = r.store().first("xqSettings", "xqId", str(xq, "xqId"));
        xq.addProperty("miniStatus", settings == null ? "0" : str(settings, "miniStatus"));
        return xq;
    }

    private static Object activity(Request r) {
        String xqId = r.param("xqId");
        if (xqId == null && r.param("orderId") != null) {
            xqId = str(room(r.store(), str(order(r, r.param("orderId")), "roomId")), "xqId");
        }
        JsonObject a = r.store().first("feeActivities", "xqId", xqId);
        return a == null ? JsonNull.INSTANCE : a;
    }

    // ---- fees ----

    private static Object roomsWithFees(Request r) {
        JsonArray out = new JsonArray();
        List<JsonObject> assets = r.store().where("assets", "custId", str(r.user(), "custId"));
        assets.sort(Comparator.comparing((JsonObject o) -> str(o, "assetId")));
        for (JsonObject asset : assets) {
            double due = 0;
            for (JsonObject d : unpaidDues(r.store(), str(asset, "assetId"))) due += dueAmount(d);
            out.add(obj("roomId", str(asset, "assetId"), "roomName", str(asset, "xqName") + str(asset, "assetName"), "dueAmount", round(due)));
        }
        return out;
    }

    /** {roomId}: the room's arrears grouped by fee item; {roomId}/item/{itemId}: one item's arrears. */
    private static Object roomFees(Request r) {
        String[] parts = r.tail.split("/");
        JsonObject asset = myRoom(r, parts[0]);
        List<JsonObject> dues = unpaidDues(r.store(), parts[0]);
        if (parts.length == 3 && "item".equals(parts[1])) {
            JsonArray out = new JsonArray();
            for (JsonObject d : dues) {
                if (!parts[2].equals(str(d, "itemId"))) continue;
                JsonObject a = d.deepCopy();
                a.addProperty("dueTotalAmount", dueAmount(d));
                a.addProperty("recAmount", 0);
                out.add(a);
            }
            return out;
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject d : dues) {
            JsonObject g = groups.computeIfAbsent(str(d, "itemId"), k -> obj("groupName", str(d, "dueName"), "isChoose", "2",
                    "totalMoney", 0, "dueInfoList", new JsonArray()));
            g.addProperty("totalMoney", round(num(g, "totalMoney") + dueAmount(d)));
            g.getAsJsonArray("dueInfoList").add(obj("dueId", str(d, "dueId"), "itemId", str(d, "itemId"),
                    "itemName", str(d, "dueName"), "dueAmount", dueAmount(d), "dueDateS", str(d, "dueDateS"),
                    "dueDateE", str(d, "dueDateE"), "isChoose", "1"));
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        return obj("roomName", str(asset, "xqName") + str(asset, "assetName"), "area", num(room(r.store(), parts[0]), "area"),
                "feeGroupList", list);
    }

    /** Takes, per fee item, as many of the oldest arrears as the item's id is listed. */
    private static Object commitOrder(Request r) {
        JsonObject user = r.user();
        String roomId = myRoom(r, r.require("roomId")).get("assetId").getAsString();
        List<JsonObject> dues = unpaidDues(r.store(), roomId);
        List<JsonObject> chosen = new ArrayList<>();
        JsonArray itemIds = r.json == null || !r.json.has("itemIds") ? new JsonArray() : r.json.getAsJsonArray("itemIds");
        for (JsonElement e : itemIds) {
            JsonObject next = null;
            for (JsonObject d : dues) {
                if (e.getAsString().equals(str(d, "itemId")) && !chosen.contains(d)) {
                    next = d;
                    break;
                }
            }
            if (next == null) throw new AppServer.Fail("费用已缴清，请刷新");
            chosen.add(next);
        }
        if (chosen.isEmpty()) throw new AppServer.Fail("请选择缴费项");
        double amount = 0;
        JsonArray dueIds = new JsonArray();
        for (JsonObject d : chosen) {
            amount += dueAmount(d);
            dueIds.add(str(d, "dueId"));
        }
        amount = round(amount);
        if (Math.abs(amount - Double.parseDouble(r.require("dueAmount"))) > 0.005) throw new AppServer.Fail("费用已变化，请刷新");
        // an order not paid yet gives its arrears up to the new one
        for (JsonObject o : r.store().where("payOrders", o -> roomId.equals(str(o, "roomId")) && "unpaid".equals(str(o, "status")))) {
            thawOrder(r.store(), o);
            o.addProperty("status", "closed");
        }
        JsonObject order = obj("orderId", "O" + r.store().newId(), "userId", str(user, "userId"), "custId", str(user, "custId"),
                "roomId", roomId, "dueIds", dueIds, "orderAmount", amount, "status", "unpaid", "createTime", now());
        r.store().insert("payOrders", order);
        return obj("orderId", str(order, "orderId"), "orderAmount", amount);
    }

    /**
     * Prices the order with the chosen coupons and points (frozen until paid) and answers what the
     * chosen payment service needs; an order they cover in full is settled at once.
     */
    private static Object tradePay(Request r) {
        Store st = r.store();
        JsonObject order = order(r, r.require("orderId"));
        if ("GET".equals(r.method)) return "paid".equals(str(order, "status")); // the app asks whether it is paid
        if (!"unpaid".equals(str(order, "status"))) throw new AppServer.Fail("订单已支付或已关闭");
        thawOrder(st, order);
        double pay = num(order, "orderAmount");
        List<JsonObject> usable = usableCoupons(st, order);
        JsonArray ecardIds = new JsonArray();
        double couponAmount = 0;
        for (String id : r.param("ecardIds", "").split(",")) {
            if (id.isEmpty()) continue;
            JsonObject ec = st.first("ecards", "recordId", id);
            if (!usable.contains(ec)) throw new AppServer.Fail("优惠券不可用");
            couponAmount += num(ec, "ecAmount");
            ecardIds.add(id);
        }
        pay = round(Math.max(0, pay - couponAmount));
        order.add("ecardIds", ecardIds);
        order.addProperty("couponAmount", round(couponAmount));
        if ("1".equals(r.param("useIntegral")) && pay > 0) {
            JsonObject acc = account(st, str(order, "userId"));
            BigDecimal ratio = new BigDecimal(str(acc, "integralRatio"));
            double deduction = Math.min(pay, integralAmount(acc));
            long points = BigDecimal.valueOf(deduction).divide(ratio, 0, RoundingMode.CEILING).longValue();
            if (points > 0) {
                acc.addProperty("integralNum", (long) num(acc, "integralNum") - points);
                acc.addProperty("frozenIntegralNum", (long) num(acc, "frozenIntegralNum") + points);
                st.insert("integralLogs", obj("useLogId", "L" + st.newId(), "userId", str(order, "userId"), "orderId", str(order, "orderId"),
                        "roomId", str(order, "roomId"), "useDate", now(), "integralNum", points, "integralAmount", deduction,
                        "useType", "1", "useTypeStr", "物业费抵扣", "status", "1", "statusStr", "冻结"));
                order.addProperty("integralNum", points);
                order.addProperty("integralAmount", deduction);
                pay = round(pay - deduction);
            }
        }
        order.addProperty("payAmount", pay);
        String payType = r.param("payType", "");
        order.addProperty("payType", pay == 0 ? "" : payType);
        if (pay == 0) {
            markPaid(st, str(order, "orderId"));
            return "";
        }
        String orderId = str(order, "orderId");
        String nonce = st.newId();
        if ("weixin".equals(payType)) {
            return obj("appid", "wx0fee", "partnerID", "1900000109", "prepayID", "wx" + orderId + nonce,
                    "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign(orderId, pay, nonce));
        }
        if ("huaxia".equals(payType) && "weixin".equals(r.param("payChannel"))) {
            return obj("appId", "wx0huaxia", "miniType", "0", "originalId", "gh_huaxia", "orderId", orderId, "pages", "pages/pay/index");
        }
        // Alipay (directly or through Huaxia): the signed order string the SDK takes
        return "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + money(pay)
                + "\"}&charset=utf-8&method=alipay.trade.app.pay&sign=" + sign(orderId, pay, nonce);
    }

    /**
     * Marks an order paid as the payment service would report it: its arrears are paid, its
     * coupons used, its frozen points spent, and a payment record is kept. For tests.
     */
    public static JsonObject markPaid(Store st, String orderId) {
        synchronized (st) {
            JsonObject order = st.get("payOrders", "orderId", orderId, "订单不存在");
            if (!"unpaid".equals(str(order, "status"))) throw new IllegalStateException("order is " + str(order, "status"));
            String recId = "P" + st.newId();
            String time = now();
            order.addProperty("status", "paid");
            order.addProperty("recId", recId);
            List<String> itemNames = new ArrayList<>();
            for (JsonElement id : order.has("dueIds") ? order.getAsJsonArray("dueIds") : new JsonArray()) {
                JsonObject d = st.get("feeDues", "dueId", id.getAsString(), "费用不存在");
                d.addProperty("recId", recId);
                if (!itemNames.contains(str(d, "dueName"))) itemNames.add(str(d, "dueName"));
            }
            if (order.has("ecardIds")) {
                for (JsonElement id : order.getAsJsonArray("ecardIds")) {
                    JsonObject ec = st.get("ecards", "recordId", id.getAsString(), "优惠券不存在");
                    ec.addProperty("usedDate", time);
                    ec.addProperty("orderId", orderId);
                }
            }
            for (JsonObject log : st.where("integralLogs", o -> orderId.equals(str(o, "orderId")) && "1".equals(str(o, "status")))) {
                JsonObject acc = account(st, str(log, "userId"));
                acc.addProperty("frozenIntegralNum", (long) (num(acc, "frozenIntegralNum") - num(log, "integralNum")));
                acc.addProperty("usedIntegralNum", (long) (num(acc, "usedIntegralNum") + num(log, "integralNum")));
                log.addProperty("status", "2");
                log.addProperty("statusStr", "已使用");
                log.addProperty("recId", recId);
            }
            if (order.has("servId")) { // a priced request, once paid, is handled
                JsonObject request = st.get("services", "servId", str(order, "servId"), "服务不存在");
                request.addProperty("status", "21");
                itemNames.add(str(request, "subitemName"));
            }
            String payType = Map.of("weixin", "微信支付", "alipay", "支付宝支付", "huaxia", "华夏银行支付")
                    .getOrDefault(str(order, "payType"), "");
            if (num(order, "integralNum") > 0) payType = payType.isEmpty() ? "积分抵扣" : payType + "+积分抵扣";
            JsonObject rec = obj("recId", recId, "orderId", orderId, "custId", str(order, "custId"), "roomId", str(order, "roomId"),
                    "payTime", time, "totalAmount", num(order, "orderAmount"), "payAmount", num(order, "payAmount"),
                    "integralNum", (long) num(order, "integralNum"), "integralAmount", num(order, "integralAmount"),
                    "payType", payType, "arItemNames", String.join(",", itemNames));
            st.insert("payRecs", rec);
            return rec;
        }
    }

    private static Object historyDetail(Request r) {
        JsonObject rec = r.store().get("payRecs", "recId", r.tail, "缴费记录不存在");
        myCust(r, str(rec, "custId"));
        JsonObject asset = r.store().first("assets", "assetId", str(rec, "roomId"));
        JsonArray matchs = new JsonArray();
        for (JsonObject d : r.store().where("feeDues", "recId", str(rec, "recId"))) {
            JsonObject m = d.deepCopy();
            m.addProperty("matchAmount", dueAmount(d));
            matchs.add(m);
        }
        JsonObject out = rec.deepCopy();
        out.addProperty("RoomSimpleName", str(asset, "xqName") + str(asset, "assetName"));
        out.addProperty("custName", str(r.user(), "userName"));
        out.add("matchs", matchs);
        return out;
    }

    // ---- coupons ----

    /** status 1: can be used, 2: used, 3: expired. */
    private static Object couponList(Request r) {
        String userId = str(r.user(), "userId");
        String status = r.require("status");
        return Store.array(r.store().where("ecards", o -> userId.equals(str(o, "userId")) && status.equals(couponStatus(o))));
    }

    private static Object couponsForOrder(Request r) {
        JsonArray auth = new JsonArray();
        JsonArray made = new JsonArray();
        for (JsonObject ec : usableCoupons(r.store(), order(r, r.require("orderId")))) {
            ("auth".equals(str(ec, "kind")) ? auth : made).add(ec);
        }
        return obj("authEcard", auth, "madeEcard", made);
    }

    private static String couponStatus(JsonObject ec) {
        if (str(ec, "usedDate") != null) return "2";
        return LocalDate.parse(str(ec, "expDate").substring(0, 10)).isBefore(LocalDate.now()) ? "3" : "1";
    }

    /** The owner's coupons that can be used now, for this order's room and fee items. */
    private static List<JsonObject> usableCoupons(Store st, JsonObject order) {
        JsonObject asset = st.first("assets", "assetId", str(order, "roomId"));
        List<String> items = new ArrayList<>();
        if (order.has("dueIds")) {
            for (JsonElement id : order.getAsJsonArray("dueIds")) items.add(str(st.first("feeDues", "dueId", id.getAsString()), "dueName"));
        }
        String today = LocalDate.now().toString();
        return st.where("ecards", ec -> str(order, "userId").equals(str(ec, "userId")) && "1".equals(couponStatus(ec))
                && str(ec, "effDate").compareTo(today) <= 0
                && (str(ec, "useRoom") == null || asset != null && str(ec, "useRoom").equals(str(asset, "assetName")))
                && (str(ec, "useFeeItems") == null || items.stream().anyMatch(i -> str(ec, "useFeeItems").contains(i))));
    }

    // ---- invoices ----

    private static Object drawInvoice(Request r) {
        Store st = r.store();
        String custId = myCust(r, r.require("custId"));
        String titleType = r.require("invoiceTitleType");
        if (r.param("invoiceTitleName", "").trim().isEmpty()) throw new AppServer.Fail("请输入发票抬头");
        if ("Company".equals(titleType) && r.param("taxNo", "").trim().isEmpty()) throw new AppServer.Fail("请输入税号");
        String seqId = "I" + st.newId();
        List<JsonObject> recs = new ArrayList<>();
        for (String recId : r.require("recIds").split(",")) {
            JsonObject rec = st.get("payRecs", "recId", recId, "缴费记录不存在");
            if (!custId.equals(str(rec, "custId")) || str(rec, "invoiceSeqId") != null) throw new AppServer.Fail("该账单不可开票");
            recs.add(rec);
        }
        double amount = 0;
        List<String> names = new ArrayList<>();
        for (JsonObject rec : recs) {
            amount += num(rec, "payAmount");
            if (!names.contains(str(rec, "arItemNames"))) names.add(str(rec, "arItemNames"));
            rec.addProperty("invoiceSeqId", seqId);
        }
        JsonObject asset = st.first("assets", "assetId", str(recs.get(0), "roomId"));
        JsonObject inv = obj("seqId", seqId, "custId", custId, "recIds", r.require("recIds"), "status", "MakeOuting",
                "invoiceTitleType", titleType, "invoiceTitleName", r.param("invoiceTitleName").trim(), "taxNo", r.param("taxNo"),
                "email", r.param("email"), "tel", r.param("tel"), "custName", str(r.user(), "userName"),
                "assetId", str(asset, "assetId"), "assetName", str(asset, "assetName"), "xqId", str(asset, "xqId"),
                "invoiceAmount", round(amount), "taxAmount", round(amount / 1.06 * 0.06), "invoiceDate", now(),
                "arItemNames", String.join(",", names), "invoiceTypeReal", "电子普通发票");
        st.insert("invoices", inv);
        return inv;
    }

    private static JsonArray invoiceRecs(Store st, List<JsonObject> recs) {
        JsonArray out = new JsonArray();
        for (JsonObject rec : recs) {
            JsonObject o = rec.deepCopy();
            o.addProperty("assetName", str(st.first("assets", "assetId", str(rec, "roomId")), "assetName"));
            o.addProperty("isChoose", "0");
            out.add(o);
        }
        return out;
    }

    private static JsonObject invoice(Request r, String seqId) {
        JsonObject inv = r.store().get("invoices", "seqId", seqId, "发票不存在");
        myCust(r, str(inv, "custId"));
        return inv;
    }

    // ---- points ----

    private static JsonObject integral(Store st, String userId) {
        JsonObject out = account(st, userId).deepCopy();
        out.addProperty("integralAmount", integralAmount(account(st, userId)));
        return out;
    }

    /** The points' worth in yuan: points x ratio, cut to the fen. */
    private static double integralAmount(JsonObject acc) {
        return new BigDecimal(str(acc, "integralRatio")).multiply(BigDecimal.valueOf((long) num(acc, "integralNum")))
                .setScale(2, RoundingMode.DOWN).doubleValue();
    }

    private static JsonObject account(Store st, String userId) {
        JsonObject acc = st.first("integralAccounts", "userId", userId);
        if (acc == null) {
            acc = st.insert("integralAccounts", obj("userId", userId, "integralNum", 0, "frozenIntegralNum", 0,
                    "usedIntegralNum", 0, "integralRatio", "0.01", "isAutoFlg", 0));
        }
        return acc;
    }

    private static void thaw(Store st, JsonObject log) {
        JsonObject acc = account(st, str(log, "userId"));
        acc.addProperty("frozenIntegralNum", (long) (num(acc, "frozenIntegralNum") - num(log, "integralNum")));
        acc.addProperty("integralNum", (long) (num(acc, "integralNum") + num(log, "integralNum")));
        log.addProperty("status", "3");
        log.addProperty("statusStr", "已解冻");
    }

    /** Gives back the points frozen for an unpaid order. */
    private static void thawOrder(Store st, JsonObject order) {
        for (JsonObject log : st.where("integralLogs", o -> str(order, "orderId").equals(str(o, "orderId")) && "1".equals(str(o, "status")))) {
            thaw(st, log);
        }
        if (order.has("integralAmount")) order.addProperty("payAmount", round(num(order, "payAmount") + num(order, "integralAmount")));
        order.remove("integralNum");
        order.remove("integralAmount");
    }

    private static List<JsonObject> sortedRooms(Store st, String userId) {
        List<JsonObject> rooms = st.where("integralRooms", "userId", userId);
        rooms.sort(Comparator.comparingDouble(o -> num(o, "sort")));
        return rooms;
    }

    private static JsonArray integralRooms(Store st, String userId) {
        return Store.array(sortedRooms(st, userId));
    }

    private static JsonObject integralRoom(Request r) {
        JsonObject row = r.store().get("integralRooms", "id", r.require("id"), "抵扣房屋不存在");
        if (!str(r.user(), "userId").equals(str(row, "userId"))) throw new AppServer.Fail("抵扣房屋不存在");
        return row;
    }

    // ---- helpers ----

    /** The signed-in resident's room (a row of "assets"), or a failure. */
    private static JsonObject myRoom(Request r, String roomId) {
        String custId = str(r.user(), "custId");
        List<JsonObject> mine = r.store().where("assets", o -> roomId.equals(str(o, "assetId")) && custId.equals(str(o, "custId")));
        if (mine.isEmpty()) throw new AppServer.Fail("无权查看该资产");
        return mine.get(0);
    }

    private static String myCust(Request r, String custId) {
        if (!custId.equals(str(r.user(), "custId"))) throw new AppServer.Fail("无权查看");
        return custId;
    }

    private static JsonObject order(Request r, String orderId) {
        JsonObject order = r.store().first("payOrders", "orderId", orderId);
        if (order == null) order = pricedRequest(r.store(), orderId);
        if (order == null || !str(r.user(), "userId").equals(str(order, "userId"))) throw new AppServer.Fail("订单不存在");
        return order;
    }

    /** The order of a request that is 待支付 (status 15), or null. */
    private static JsonObject pricedRequest(Store st, String orderId) {
        JsonObject request = st.first("services", "orderId", orderId);
        if (request == null || !"15".equals(str(request, "status"))) return null;
        JsonObject owner = st.first("users", "userId", str(request, "userId"));
        return st.insert("payOrders", obj("orderId", orderId, "servId", str(request, "servId"), "userId", str(request, "userId"),
                "custId", str(owner, "custId"), "roomId", str(request, "assetId"), "orderAmount", round(num(request, "feeInitAmount")),
                "status", "unpaid", "createTime", now()));
    }

    private static JsonObject room(Store st, String roomId) {
        JsonObject room = st.first("feeRooms", "roomId", roomId);
        JsonObject asset = st.first("assets", "assetId", roomId);
        JsonObject out = room == null ? new JsonObject() : room.deepCopy();
        if (asset != null) out.addProperty("xqId", str(asset, "xqId"));
        return out;
    }

    private static List<JsonObject> unpaidDues(Store st, String roomId) {
        List<JsonObject> dues = st.where("feeDues", o -> roomId.equals(str(o, "roomId")) && str(o, "recId") == null);
        dues.sort(Comparator.comparing((JsonObject o) -> str(o, "dueDateS")));
        return dues;
    }

    private static List<JsonObject> recsOf(Store st, String custId) {
        List<JsonObject> recs = st.where("payRecs", "custId", custId);
        recs.sort(Comparator.comparing((JsonObject o) -> str(o, "payTime")).reversed());
        return recs;
    }

    /** A due's amount: unit price x quantity + adjustment. */
    private static double dueAmount(JsonObject due) {
        return round(num(due, "unitPrice") * num(due, "unitNumber") + num(due, "adjustAmount"));
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The sign is the hex of Java's String.hashCode over order id, amount and nonce, where WeChat
     * Pay and Alipay check a signature made with the merchant's key, so these answers from
     * tradePay do not carry a signature the services would accept.
     */
    private static String sign(String orderId, double amount, String nonce) {
        return Integer.toHexString((orderId + money(amount) + nonce).hashCode());
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
