/* Part of the replacement for the app's back-end server (stubs/server/): the paths of one area of the app. */
package com.quanotra.skuser.server;

class ServiceRoutes {
    static void register(AppServer s) {
    }
}
