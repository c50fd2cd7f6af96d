package com.quanotra.skuser;

import com.quanotra.skuser.server.AppServer;

/**
 * Robolectric runs the app under this subclass of MainApplication when it exists: the server
 * replacement is started (and skuser.server set) before MainApplication loads any app class.
 */
public class TestMainApplication extends MainApplication {
    static {
        AppServer.shared();
    }
}
