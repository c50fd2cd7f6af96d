/*
 * A LitePal record (it extends DataSupport) holding an int id, a client id and a login-exit flag
 * stored as a string.
 */
package com.quanotra.skuser.entity;

import org.litepal.crud.DataSupport;

public class Simpleness extends DataSupport {
    /**
     * id and clientId are public, so code can write them directly and bypass the setters.
     */
    public int id;
    public String clientId;
    private String isLoginExit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsLoginExit() {
        return isLoginExit;
    }

    public void setIsLoginExit(String isLoginExit) {
        this.isLoginExit = isLoginExit;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
