/* Part of the replacement for the app's back-end server (stubs/server/): the paths of one area of the app. */
package com.quanotra.skuser.server;

import com.google.gson.JsonObject;

class MineRoutes {
    static void register(AppServer s) {
        // Notices of one kind (infoType: BZ help, XQ estate notices). A notice with an xqId
        // belongs to that estate and is listed only to users of it.
        s.route("/notice/v1/notices", r -> {
            String xqId = Store.str(r.user(), "xqId");
            String type = r.require("infoType");
            return Store.array(r.store().where("notices", n -> type.equals(Store.str(n, "infoType"))
                    && (Store.str(n, "xqId") == null || Store.str(n, "xqId").equals(xqId))));
        });
        // Account removal: the user's row and every session of theirs go; their token no longer
        // signs in.
        s.route("/user/v1/unsubscribe", r -> {
            JsonObject user = r.user();
            String userId = Store.str(user, "userId");
            r.store().table("users").remove(user);
            r.store().sessions.values().removeIf(userId::equals);
            return null;
        });
    }
}
