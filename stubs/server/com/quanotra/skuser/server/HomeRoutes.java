/*
 * Part of the replacement for the app's back-end server (stubs/server/): the main screen's paths.
 * Ads, the estate's notices and questionnaires (with the residents' answers), global parameters,
 * the estate's contacts, and the profile change. Seed: stubs/server/seed/home.json, which also
 * holds the per-estate parameters (table xqParams) that ServiceRoutes' getXqParamsValue answers
 * from. /login/v1/getXqInfo and /arIntegral/getNum, which the profile tab calls too, are FeeRoutes'.
 */
package com.quanotra.skuser.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class HomeRoutes {
    static final int PAGE_SIZE = 10;

    static void register(AppServer s) {
        // ads of the user's estate (rows without xqId show in every estate), by place on the home screen
        s.route("/ad/v1/top", r -> {
            String xqId = Store.str(r.user(), "xqId");
            List<JsonObject> ads = r.store().where("ads", a -> a.get("xqId") == null || Store.str(a, "xqId").equals(xqId));
            JsonArray top = new JsonArray(), middle = new JsonArray(), foot = new JsonArray();
            for (JsonObject row : ads) {
                JsonObject a = local(r, row, "adImgUrl", "adHtmlUrl");
                String place = Store.str(a, "place");
                ("middle".equals(place) ? middle : "foot".equals(place) ? foot : top).add(a);
            }
            return AppServer.obj("top", top.isEmpty() ? null : top.get(0), "foot", foot.isEmpty() ? null : foot.get(0),
                    "topList", top, "middleList", middle, "footList", foot);
        });
        // the estate's notices and questionnaires, newest first
        s.route("/notify/v1/notifys", r -> Store.page(notifys(r, "1"), r.intParam("page", 1), PAGE_SIZE));
        s.route("/notify/v1/notifybycond", r -> Store.page(notifys(r, r.require("cond")), r.intParam("page", 1), PAGE_SIZE));
        // home feed of the older home tab: the estate's latest notices; extendResult is the estate's extra page
        s.route("/home/v1/home", r -> {
            JsonObject xq = r.store().first("xqInfo", "xqId", Store.str(r.user(), "xqId"));
            return new AppServer.Envelope(Store.page(notifys(r, "1"), 1, 5), Store.str(xq, "extendUrl"));
        });
        // one questionnaire with the user's answers and everyone's counts; resultMsg tells whether the user answered
        s.route("/notify/v1/notifyInfo/", r -> {
            JsonObject user = r.user();
            JsonObject n = r.store().get("notifys", "notifyId", r.tail, "问卷不存在");
            List<JsonObject> answers = r.store().where("notifyAnswers", "notifyId", r.tail);
            boolean finished = answers.stream().anyMatch(a -> Store.str(user, "userId").equals(Store.str(a, "userId")));
            JsonArray quesList = new JsonArray();
            for (JsonObject q : r.store().where("notifyQuestions", "notifyId", r.tail)) {
                JsonObject ques = q.deepCopy();
                String quesId = Store.str(q, "quesId");
                List<JsonObject> qa = r.store().where("notifyAnswers", a -> quesId.equals(Store.str(a, "quesId")));
                for (JsonObject a : qa) {
                    if (Store.str(user, "userId").equals(Store.str(a, "userId"))) ques.addProperty("answerStr", Store.str(a, "quesValue"));
                }
                JsonArray options = new JsonArray();
                for (JsonElement e : q.has("optionList") ? q.getAsJsonArray("optionList") : new JsonArray()) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    String optionId = Store.str(o, "optionId");
                    int selected = 0;
                    boolean mine = false;
                    for (JsonObject a : qa) {
                        if ((("," + Store.str(a, "optionId") + ",")).contains("," + optionId + ",")) {
                            selected++;
                            mine |= Store.str(user, "userId").equals(Store.str(a, "userId"));
                        }
                    }
                    o.addProperty("quesId", quesId);
                    o.addProperty("selectedNum", selected);
                    o.addProperty("allAnswerNum", qa.size());
                    o.addProperty("isSelected", mine ? "1" : "0");
                    options.add(o);
                }
                ques.add("optionList", options);
                quesList.add(ques);
            }
            JsonObject info = AppServer.obj("notifyTitle", Store.str(n, "notifyTitle"), "notifyType", Store.str(n, "notifyType"),
                    "SimpleContent", Store.str(n, "simpleContent"), "publishDate", Store.str(n, "publishDate"), "quesList", quesList);
            return new AppServer.Envelope(info, null, String.valueOf(finished));
        });
        // a resident's answers to a questionnaire, once per resident
        s.route("/notify/v1/commitAnswer", r -> {
            JsonObject user = r.user();
            String notifyId = r.require("notifyId");
            r.store().get("notifys", "notifyId", notifyId, "问卷不存在");
            String userId = Store.str(user, "userId");
            if (!r.store().where("notifyAnswers", a -> notifyId.equals(Store.str(a, "notifyId")) && userId.equals(Store.str(a, "userId"))).isEmpty())
                throw new AppServer.Fail("您已提交过该问卷");
            JsonArray list = r.json != null && r.json.has("answerValList") ? r.json.getAsJsonArray("answerValList") : new JsonArray();
            for (JsonObject q : r.store().where("notifyQuestions", "notifyId", notifyId)) {
                JsonObject answer = null;
                for (JsonElement e : list) {
                    if (Store.str(q, "quesId").equals(Store.str(e.getAsJsonObject(), "quesId"))) answer = e.getAsJsonObject();
                }
                String value = answer == null ? null : Store.str(answer, "essayQuestion".equals(Store.str(q, "quesType")) ? "quesValue" : "optionId");
                if (value == null || value.trim().isEmpty()) throw new AppServer.Fail("您还有未完成题目，不能提交！");
            }
            for (JsonElement e : list) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("notifyId", notifyId);
                a.addProperty("roomId", r.param("roomId"));
                a.addProperty("userId", userId);
                r.store().insert("notifyAnswers", a);
            }
            return "";
        });
        // global parameters
        s.route("/comment/v1/getParamsValue", r -> {
            String v = Store.str(r.store().first("params", "paramCode", r.require("paramCode")), "value");
            return v != null && v.startsWith("/") ? r.server.url() + v : v;
        });
        // the estate's phone book
        s.route("/contact/v1/contacts", r -> Store.array(r.store().where("contacts", "xqId", Store.str(r.user(), "xqId"))));
        // the signed-in user's profile: avatar (custIcon) and name (custName)
        s.route("/user/v1/modifyUser", r -> {
            JsonObject user = r.user();
            if (r.param("custIcon") != null) user.addProperty("userIcon", r.param("custIcon"));
            if (r.param("custName") != null) user.addProperty("userName", r.param("custName"));
            return user;
        });
    }

    /** The user's estate's notices of one kind (cond), newest first. */
    private static List<JsonObject> notifys(Request r, String cond) {
        String xqId = Store.str(r.user(), "xqId");
        List<JsonObject> rows = r.store().where("notifys", n -> xqId.equals(Store.str(n, "xqId")) && cond.equals(Store.str(n, "cond")));
        rows.sort(Comparator.comparing((JsonObject n) -> Store.str(n, "publishDate")).reversed());
        rows.replaceAll(n -> local(r, n, "htmlUrl", "newsImgUrl"));
        return rows;
    }

    /** A copy of the row whose seed paths ("/files/...") point at this server. */
    private static JsonObject local(Request r, JsonObject row, String... fields) {
        JsonObject o = row.deepCopy();
        for (String f : fields) {
            String v = Store.str(o, f);
            if (v != null && v.startsWith("/")) o.addProperty(f, r.server.url() + v);
        }
        return o;
    }
}
