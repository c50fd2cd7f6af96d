package com.quanotra.skuser.view.popupselect;

import java.io.Serializable;

/**
 * One choice of a picker: the id (code) the caller keeps and the name it shows.
 */
public class SelectorInfo implements Serializable {
    private String id;
    private String name;

    public SelectorInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
