/*
 * Wraps a single push content string behind a getter and a setter.
 */
package com.quanotra.skuser.entity;

public class Message {

    private String pushContent;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
