/*
 * Part of the replacement for the app's back-end server (stubs/server/): the paths of the
 * community (/bbs/*: activities and sign-ups, posts, votes, collections, block lists) and of the
 * comments and messages (/comment/v1/commtens, increaseCommten, msgApp).
 * Tables: bbsPosts (activities, shares, requests for help, votes), bbsEnrolls, bbsCollects,
 * voteOptions, voteRecords, bbsBlacks, comments, appMessages (messages addressed to a resident).
 * Audit status of a post: "3" approved (what the resident publishes here shows at once),
 * "1" pending, "2" rejected, "5" voided, "-1" deleted by its publisher.
 */
package com.quanotra.skuser.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.quanotra.skuser.server.AppServer.obj;
import static com.quanotra.skuser.server.Store.str;

class CommunityRoutes {
    static final int PAGE_SIZE = 10;
    static final String APPROVED = "3";
    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(AppServer s) {
        s.route("/bbs/v1/activityList", CommunityRoutes::activityList);
        s.route("/bbs/v1/activityXq", r -> activeView(r.store(), post(r, "activity"), r.user()));
        s.route("/bbs/v1/collect", CommunityRoutes::collect);
        s.route("/bbs/v1/participant", CommunityRoutes::participant);
        s.route("/bbs/v1/eventRegistration", CommunityRoutes::eventRegistration);
        s.route("/bbs/v1/modifyEnrollStatus", CommunityRoutes::modifyEnrollStatus);
        s.route("/bbs/v1/modifyPostStatus", CommunityRoutes::modifyPostStatus);
        s.route("/bbs/v1/launchBbsPost", CommunityRoutes::launchBbsPost);
        s.route("/bbs/v1/share", CommunityRoutes::share);
        s.route("/bbs/v1/vote", CommunityRoutes::vote);
        s.route("/bbs/v1/voteXq", CommunityRoutes::voteXq);
        s.route("/bbs/v1/doVoteBbsPost", CommunityRoutes::doVote);
        s.route("/bbs/v1/community", CommunityRoutes::community);
        s.route("/bbs/black/do", CommunityRoutes::blackDo);
        s.route("/bbs/black/list", CommunityRoutes::blackList);
        s.route("/comment/v1/commtens", CommunityRoutes::comments);
        s.route("/comment/v1/increaseCommten", CommunityRoutes::increaseComment);
        s.route("/comment/v1/msgApp", r -> Store.page(newestFirst(r.store().where("appMessages", "userId", str(r.user(), "userId")), "createDate"),
                r.intParam("page", 1), PAGE_SIZE));
    }

    static String now() {
        return LocalDateTime.now().format(F);
    }

    /** The app's pickers give "yyyy-MM-dd HH:mm"; stored times carry seconds. */
    static String time(String t) {
        return t != null && t.length() == 16 ? t + ":00" : t;
    }

    /** Sorted on the field, newest first; rows of the same time newest-inserted first. */
    static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        java.util.Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, field))).reversed());
        return rows;
    }

    /** The post named by the request's postId, of the given kind (null: any kind). */
    static JsonObject post(Request r, String type) {
        JsonObject p = r.store().first("bbsPosts", "postId", r.require("postId"));
        if (p == null || "-1".equals(str(p, "auditStatus")) || type != null && !type.equals(str(p, "postType")))
            throw new AppServer.Fail("内容不存在或已删除");
        return p;
    }

    /** Posts of the resident's estate that others may see, without those of authors the resident blocked. */
    static List<JsonObject> visiblePosts(Store st, JsonObject user, java.util.function.Predicate<JsonObject> kind) {
        String me = str(user, "userId");
        return newestFirst(st.where("bbsPosts", p -> kind.test(p) && APPROVED.equals(str(p, "auditStatus"))
                && String.valueOf(str(user, "xqId")).equals(str(p, "xqId"))
                && st.where("bbsBlacks", b -> me.equals(str(b, "regId")) && str(p, "publishUserId").equals(str(b, "blackRegId"))).isEmpty()), "createDate");
    }

    static boolean isActivity(JsonObject p) {
        return "activity".equals(str(p, "postType"));
    }

    static List<JsonObject> enrolls(Store st, String postId) {
        return st.where("bbsEnrolls", e -> postId.equals(str(e, "postId")) && !"0".equals(str(e, "enrollType")));
    }

    static JsonObject myEnroll(Store st, String postId, String userId) {
        for (JsonObject e : enrolls(st, postId)) if (userId.equals(str(e, "userId"))) return e;
        return null;
    }

    static int enrollSum(Store st, String postId) {
        int n = 0;
        for (JsonObject e : enrolls(st, postId)) n += (int) Store.num(e, "enrollNum");
        return n;
    }

    /** "1" signing up, "2" sign-up closed, "3" the activity is over. */
    static String activityType(JsonObject p) {
        String now = now();
        if (now.compareTo(String.valueOf(str(p, "endTime"))) < 0) return "1";
        if (now.compareTo(String.valueOf(str(p, "activityTime"))) < 0) return "2";
        return "3";
    }

    /** An activity as the entity Active reads it, for the given resident. */
    static JsonObject activeView(Store st, JsonObject p, JsonObject user) {
        JsonObject a = p.deepCopy();
        String postId = str(p, "postId"), me = str(user, "userId");
        JsonObject mine = myEnroll(st, postId, me);
        a.addProperty("enrollNum", enrollSum(st, postId));
        a.addProperty("activityType", activityType(p));
        a.addProperty("enroll", mine != null);
        a.addProperty("enrollType", mine == null ? null : str(mine, "enrollType"));
        a.addProperty("collect", !st.where("bbsCollects", c -> me.equals(str(c, "userId")) && postId.equals(str(c, "postId"))).isEmpty());
        return a;
    }

    /** A share, request for help or vote as the entity Association reads it. */
    static JsonObject associationView(Store st, JsonObject p) {
        JsonObject a = p.deepCopy();
        if (!a.has("imgList") || !a.get("imgList").isJsonArray()) a.add("imgList", new JsonArray());
        a.addProperty("commtenNum", st.where("comments", c -> "BBS".equals(str(c, "itemType")) && str(p, "postId").equals(str(c, "itemId"))).size());
        return a;
    }

    static JsonArray views(List<JsonObject> rows, int page, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.page(rows, page, PAGE_SIZE)) out.add(view.apply(e.getAsJsonObject()));
        return out;
    }

    /** The estate's activities; with type=MyPublish (MineJoinActivity) the activities the resident signed up for. */
    static Object activityList(Request r) {
        Store st = r.store();
        JsonObject user = r.user();
        String me = str(user, "userId");
        List<JsonObject> rows;
        if ("MyPublish".equals(r.param("type"))) {
            rows = newestFirst(st.where("bbsPosts", p -> isActivity(p) && !"-1".equals(str(p, "auditStatus"))
                    && st.where("bbsEnrolls", e -> me.equals(str(e, "userId")) && str(p, "postId").equals(str(e, "postId"))
                    && "1".equals(str(e, "enrollType"))).size() > 0), "activityTime");
        } else {
            rows = visiblePosts(st, user, CommunityRoutes::isActivity);
        }
        return views(rows, r.intParam("page", 1), p -> activeView(st, p, user));
    }

    /** The activities the resident collected (for the collection list). */
    static List<JsonObject> collectedActivities(Store st, JsonObject user) {
        String me = str(user, "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(st.where("bbsCollects", "userId", me), "createDate")) {
            JsonObject p = st.first("bbsPosts", "postId", str(c, "postId"));
            if (p != null && !"-1".equals(str(p, "auditStatus"))) out.add(activeView(st, p, user));
        }
        return out;
    }

    /** What the resident published: activities (as Active) or the other posts (as Association). */
    static List<JsonObject> publishedBy(Store st, JsonObject user, boolean activities) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newestFirst(st.where("bbsPosts", p -> str(user, "userId").equals(str(p, "publishUserId"))
                && !"-1".equals(str(p, "auditStatus")) && isActivity(p) == activities), "createDate"))
            out.add(activities ? activeView(st, p, user) : associationView(st, p));
        return out;
    }

    static Object collect(Request r) {
        JsonObject p = post(r, null);
        String me = str(r.user(), "userId"), postId = str(p, "postId");
        List<JsonObject> mine = r.store().where("bbsCollects", c -> me.equals(str(c, "userId")) && postId.equals(str(c, "postId")));
        String type = r.require("collectType");
        if ("collect".equals(type)) {
            if (mine.isEmpty()) r.store().insert("bbsCollects", obj("userId", me, "postId", postId,
                    "postType", r.param("postType", str(p, "postType")), "createDate", now()));
            return "收藏成功";
        }
        if ("unCollect".equals(type)) {
            r.store().table("bbsCollects").removeAll(mine);
            return "已取消收藏";
        }
        throw new AppServer.Fail("收藏类型不正确");
    }

    static Object participant(Request r) {
        JsonObject p = post(r, "activity");
        List<JsonObject> rows = enrolls(r.store(), str(p, "postId"));
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "enrollTime"))));
        return obj("enrollSum", enrollSum(r.store(), str(p, "postId")), "list", Store.page(rows, r.intParam("page", 1), PAGE_SIZE));
    }

    static int positive(String value, String msg) {
        try {
            int n = Integer.parseInt(value.trim());
            if (n > 0) return n;
        } catch (RuntimeException ignored) {
        }
        throw new AppServer.Fail(msg);
    }

    static Object eventRegistration(Request r) {
        Store st = r.store();
        JsonObject user = r.user(), p = post(r, "activity");
        String name = r.require("enrollUserName"), mobile = r.require("enrollUserMobile");
        int n = positive(r.require("enrollNum"), "参与人数应大于0人");
        String postId = str(p, "postId"), me = str(user, "userId");
        if (!"1".equals(activityType(p))) throw new AppServer.Fail("报名已截止");
        if (myEnroll(st, postId, me) != null) throw new AppServer.Fail("您已参与该活动");
        int max = (int) Store.num(p, "joinMaxNum");
        if (max != 0 && enrollSum(st, postId) + n > max) throw new AppServer.Fail("报名人数已满");
        st.insert("bbsEnrolls", obj("enrollId", st.newId(), "postId", postId, "userId", me, "enrollUserName", name,
                "enrollUserMobile", mobile, "enrollUserImg", str(user, "userIcon"), "enrollNum", n,
                "enrollTime", now(), "enrollType", "1"));
        message(st, str(p, "publishUserId"), me, name + " 报名了您发起的活动「" + str(p, "postTitle") + "」，参与人数" + n);
        return "报名成功";
    }

    /** enrollType "0": quit while sign-up is open; "2": remove an activity one took part in from one's list. */
    static Object modifyEnrollStatus(Request r) {
        JsonObject p = post(r, "activity");
        String me = str(r.user(), "userId"), type = r.require("enrollType");
        JsonObject mine = myEnroll(r.store(), str(p, "postId"), me);
        if (mine == null) throw new AppServer.Fail("您未参与该活动");
        if ("0".equals(type) && !"1".equals(activityType(p))) throw new AppServer.Fail("报名已截止，不能退出");
        if (!"0".equals(type) && !"2".equals(type)) throw new AppServer.Fail("状态不正确");
        mine.addProperty("enrollType", type);
        return null;
    }

    static Object modifyPostStatus(Request r) {
        JsonObject p = post(r, null);
        if (!str(r.user(), "userId").equals(str(p, "publishUserId"))) throw new AppServer.Fail("只能修改自己发布的内容");
        p.addProperty("auditStatus", r.require("auditStatus"));
        return null;
    }

    static JsonObject newPost(Request r, String type, String title) {
        JsonObject user = r.user();
        return r.store().insert("bbsPosts", obj("postId", r.store().newId(), "postType", type, "postTitle", title,
                "createDate", now(), "publishUserId", str(user, "userId"), "publishUserName", str(user, "userName"),
                "publishUserImg", str(user, "userIcon"), "xqId", str(user, "xqId"), "auditStatus", APPROVED));
    }

    static Object launchBbsPost(Request r) {
        String title = r.require("postTitle"), content = r.require("postContent");
        String end = time(r.require("endTime")), start = time(r.require("activityTime"));
        String place = r.require("activityPlace"), contact = r.require("contactUserName"), mobile = r.require("contactUserMobile");
        int max;
        try {
            max = Integer.parseInt(r.param("joinMaxNum", "0").trim());
        } catch (NumberFormatException e) {
            throw new AppServer.Fail("人数上限须为数字");
        }
        if (end.compareTo(now()) <= 0 || start.compareTo(now()) <= 0) throw new AppServer.Fail("时间必须大于当前时间");
        JsonObject p = newPost(r, "activity", title);
        p.addProperty("postContent", content);
        p.addProperty("postImgUrl", r.param("postImgUrl", ""));
        p.addProperty("joinMaxNum", Math.max(0, max));
        p.addProperty("sexLimit", r.param("sexLimit", "NoLimit"));
        p.addProperty("endTime", end);
        p.addProperty("activityTime", start);
        p.addProperty("activityPlace", place);
        p.addProperty("contactUserName", contact);
        p.addProperty("contactUserMobile", mobile);
        return str(p, "postId");
    }

    /** A JSON array field of the body, also when the app sent it as a string. */
    static JsonArray array(Request r, String field) {
        JsonElement e = r.json == null ? null : r.json.get(field);
        if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) out.add(x.getAsString());
        return out;
    }

    static Object share(Request r) {
        JsonObject p = newPost(r, "share", r.require("postTitle"));
        p.add("imgList", array(r, "imgList"));
        return str(p, "postId");
    }

    static Object vote(Request r) {
        String title = r.require("postTitle"), type = r.require("postVoteType"), end = time(r.require("voteEndTime"));
        if (!"SingleSelect".equals(type) && !"MultiSelect".equals(type)) throw new AppServer.Fail("投票类型不正确");
        JsonArray options = array(r, "optionTextList");
        if (options.size() < 2) throw new AppServer.Fail("请输入至少两个选项");
        if (options.size() > 24) throw new AppServer.Fail("选项不能多于24个");
        JsonObject p = newPost(r, "vote", title);
        p.addProperty("postVoteType", type);
        p.addProperty("voteEndTime", end);
        for (int i = 0; i < options.size(); i++)
            r.store().insert("voteOptions", obj("optionId", r.store().newId(), "postId", str(p, "postId"),
                    "optionNo", String.valueOf((char) ('A' + i)), "optionText", options.get(i).getAsString(), "sortNo", i + 1));
        return str(p, "postId");
    }

    static Object voteXq(Request r) {
        Store st = r.store();
        JsonObject p = post(r, "vote");
        String postId = str(p, "postId"), me = str(r.user(), "userId");
        List<JsonObject> records = st.where("voteRecords", "postId", postId);
        JsonArray options = new JsonArray();
        boolean voted = false;
        for (JsonObject o : st.where("voteOptions", "postId", postId)) {
            JsonObject v = o.deepCopy();
            int n = 0;
            boolean mine = false;
            for (JsonObject rec : records) {
                if (!str(o, "optionId").equals(str(rec, "optionId"))) continue;
                n++;
                mine |= me.equals(str(rec, "userId"));
            }
            voted |= mine;
            v.addProperty("voteNum", n);
            v.addProperty("choicetype", mine ? "1" : "0");
            options.add(v);
        }
        JsonObject v = p.deepCopy();
        v.addProperty("vote", voted);
        v.addProperty("count", records.size());
        v.add("optionList", options);
        return v;
    }

    static Object doVote(Request r) {
        Store st = r.store();
        JsonObject p = post(r, "vote");
        String postId = str(p, "postId"), me = str(r.user(), "userId");
        JsonArray chosen = array(r, "optionTextList");
        if (chosen.size() == 0) throw new AppServer.Fail("请选择您想投的选项");
        if (!st.where("voteRecords", v -> postId.equals(str(v, "postId")) && me.equals(str(v, "userId"))).isEmpty())
            throw new AppServer.Fail("您已投过票");
        if (now().compareTo(String.valueOf(str(p, "voteEndTime"))) > 0) throw new AppServer.Fail("投票已截止");
        if ("SingleSelect".equals(str(p, "postVoteType")) && chosen.size() > 1) throw new AppServer.Fail("单选投票只能选择一项");
        for (JsonElement id : chosen) {
            JsonObject o = st.first("voteOptions", "optionId", id.getAsString());
            if (o == null || !postId.equals(str(o, "postId"))) throw new AppServer.Fail("投票选项不存在");
        }
        for (JsonElement id : chosen) st.insert("voteRecords", obj("postId", postId, "optionId", id.getAsString(), "userId", me));
        return "投票成功";
    }

    static Object community(Request r) {
        Store st = r.store();
        List<JsonObject> rows = visiblePosts(st, r.user(), p -> !isActivity(p));
        return views(rows, r.intParam("page", 1), p -> associationView(st, p));
    }

    /** status "1" blocks the resident blackRegId, "0" unblocks them. */
    static Object blackDo(Request r) {
        Store st = r.store();
        String me = str(r.user(), "userId"), other = r.require("blackRegId"), status = r.require("status");
        List<JsonObject> mine = st.where("bbsBlacks", b -> me.equals(str(b, "regId")) && other.equals(str(b, "blackRegId")));
        if ("1".equals(status)) {
            if (me.equals(other)) throw new AppServer.Fail("不能拉黑自己");
            st.get("users", "userId", other, "用户不存在");
            if (mine.isEmpty()) st.insert("bbsBlacks", obj("regId", me, "blackRegId", other, "createDate", now()));
            return "拉黑成功";
        }
        if ("0".equals(status)) {
            st.table("bbsBlacks").removeAll(mine);
            return "取消拉黑成功";
        }
        throw new AppServer.Fail("状态不正确");
    }

    static Object blackList(Request r) {
        Store st = r.store();
        JsonArray out = new JsonArray();
        for (JsonObject b : newestFirst(st.where("bbsBlacks", "regId", str(r.user(), "userId")), "createDate")) {
            JsonObject u = st.first("users", "userId", str(b, "blackRegId"));
            out.add(obj("regId", str(b, "regId"), "blackRegId", str(b, "blackRegId"), "blackUserName", str(u, "userName"),
                    "blackUserIcon", str(u, "userIcon"), "remark", str(b, "remark")));
        }
        return out;
    }

    static Object comments(Request r) {
        String itemId = r.require("itemId"), itemType = r.require("itemType");
        List<JsonObject> rows = newestFirst(r.store().where("comments", c -> itemId.equals(str(c, "itemId")) && itemType.equals(str(c, "itemType"))), "commentDate");
        return obj("count", rows.size(), "list", Store.page(rows, r.intParam("page", 1), PAGE_SIZE));
    }

    static Object increaseComment(Request r) {
        Store st = r.store();
        JsonObject user = r.user();
        String itemId = r.require("itemId"), itemType = r.require("itemType");
        String text = r.param("commnetText", "").trim();
        if (text.isEmpty()) throw new AppServer.Fail("请输入留言内容");
        String owner = null, what = null;
        if ("BBS".equals(itemType)) {
            JsonObject p = st.first("bbsPosts", "postId", itemId);
            if (p == null || "-1".equals(str(p, "auditStatus"))) throw new AppServer.Fail("内容不存在或已删除");
            owner = str(p, "publishUserId");
            what = (isActivity(p) ? "活动「" : "帖子「") + str(p, "postTitle") + "」";
        } else if ("idlegoods".equals(itemType) && st.first("goods", "goodsId", itemId) != null) {
            JsonObject g = st.first("goods", "goodsId", itemId);
            owner = str(g, "userId");
            what = "闲置物品「" + str(g, "goodsName") + "」";
        }
        st.insert("comments", obj("commentId", st.newId(), "itemId", itemId, "itemType", itemType, "commentInfo", text,
                "commentDate", now(), "userId", str(user, "userId"), "userName", str(user, "userName"),
                "userIcon", str(user, "userIcon"), "userType", "Cust"));
        if (owner != null) message(st, owner, str(user, "userId"), str(user, "userName") + " 评论了您的" + what + "：" + text);
        return "留言成功";
    }

    /** A message for resident to (shown by /comment/v1/msgApp), unless they caused it themselves. */
    static void message(Store st, String to, String from, String text) {
        if (to == null || to.equals(from)) return;
        st.insert("appMessages", obj("msgId", st.newId(), "userId", to, "pushContent", text, "createDate", now()));
    }
}
